package com.chinamobile.mcloud.client.migrate.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

/**
 * 多行时也能在中间省略的文本：setMaxEnable(true) 后，超过最大行数时删去中间部分并以“…”代替，
 * 保留开头与结尾（如文件扩展名）
 */
public class MiddleMultilineTextView extends AppCompatTextView {

    private static final String ELLIPSIS = "\u2026";

    /** 关键字高亮色 */
    private static final int KEYWORD_COLOR = Color.parseColor("#3D6CFF");

    private boolean mMaxEnable;

    private CharSequence mFullText;

    private boolean mSelfSet;

    public MiddleMultilineTextView(Context context) {
        this(context, null);
    }

    public MiddleMultilineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxEnable(boolean maxEnable) {
        mMaxEnable = maxEnable;
        requestLayout();
    }

    /**
     * 显示 title，并把其中的 keyword 标为高亮色
     */
    public void setTextWithKeyword(String keyword, String title) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(keyword)) {
            setText(title);
            return;
        }
        SpannableString span = new SpannableString(title);
        String lowerTitle = title.toLowerCase();
        String lowerKey = keyword.toLowerCase();
        int from = 0;
        int index;
        while ((index = lowerTitle.indexOf(lowerKey, from)) >= 0) {
            span.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), index, index + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = index + keyword.length();
        }
        setText(span);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!mSelfSet) {
            mFullText = text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (!mMaxEnable || mFullText == null || width <= 0 || getMaxLines() <= 0) {
            return;
        }
        CharSequence fitted = fit(mFullText.toString(), width);
        if (!TextUtils.equals(fitted, getText())) {
            mSelfSet = true;
            setText(fitted);
            mSelfSet = false;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private CharSequence fit(String text, int width) {
        if (lines(text, width) <= getMaxLines()) {
            return mFullText;
        }
        int keep = text.length();
        while (keep > 1) {
            keep--;
            int head = (keep + 1) / 2;
            int tail = keep - head;
            String candidate = text.substring(0, head) + ELLIPSIS + text.substring(text.length() - tail);
            if (lines(candidate, width) <= getMaxLines()) {
                return TextUtils.concat(mFullText.subSequence(0, head), ELLIPSIS,
                        mFullText.subSequence(mFullText.length() - tail, mFullText.length()));
            }
        }
        return ELLIPSIS;
    }

    private int lines(String text, int width) {
        StaticLayout layout = new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getLineCount();
    }
}
