package com.chinamobile.mcloud.client.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.client.view.dialog.base.BaseDialog;

/**
 * 居中的普通提示框：可选标题、正文，下方 1 到 3 个按钮（从左到右）。
 * 按钮点击时才读取 setOnBtnClickL 设的回调，所以可在 show 之后再设；没有回调的按钮点击后关闭对话框
 */
public class NormalDialog extends BaseDialog<NormalDialog> {

    private String mTitle = "温馨提示";

    private boolean mIsTitleShow = true;

    private String mContent = "";

    private float mContentTextSize = 16F;

    private int mContentGravity = Gravity.CENTER_VERTICAL;

    private int mContentTextColor = Color.parseColor("#383838");

    private int mBtnNum = 2;

    private String[] mBtnTexts = {"取消", "确定", "继续"};

    private int[] mBtnTextColors = {Color.parseColor("#8a000000"), Color.parseColor("#8a000000"), Color.parseColor("#8a000000")};

    private float[] mBtnTextSizes = {15F, 15F, 15F};

    private OnBtnClickL[] mListeners = new OnBtnClickL[0];

    public NormalDialog(Context context) {
        super(context);
        widthScale(0.85F);
    }

    public NormalDialog title(String title) {
        mTitle = title;
        return this;
    }

    public NormalDialog isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return this;
    }

    public NormalDialog content(String content) {
        mContent = content;
        return this;
    }

    public NormalDialog contentTextSize(float sizeSp) {
        mContentTextSize = sizeSp;
        return this;
    }

    public NormalDialog contentGravity(int gravity) {
        mContentGravity = gravity;
        return this;
    }

    public NormalDialog contentTextColor(int color) {
        mContentTextColor = color;
        return this;
    }

    /**
     * 按钮个数，1 到 3，超出时忽略
     */
    public NormalDialog btnNum(int btnNum) {
        if (btnNum >= 1 && btnNum <= 3) {
            mBtnNum = btnNum;
        }
        return this;
    }

    public NormalDialog btnText(String... btnTexts) {
        for (int i = 0; i < btnTexts.length && i < mBtnTexts.length; i++) {
            mBtnTexts[i] = btnTexts[i];
        }
        return this;
    }

    /**
     * 只给一个颜色时所有按钮都用它
     */
    public NormalDialog btnTextColor(int... colors) {
        for (int i = 0; i < mBtnTextColors.length; i++) {
            mBtnTextColors[i] = colors.length == 1 ? colors[0] : (i < colors.length ? colors[i] : mBtnTextColors[i]);
        }
        return this;
    }

    /**
     * 只给一个大小时所有按钮都用它（sp）
     */
    public NormalDialog btnTextSize(float... sizes) {
        for (int i = 0; i < mBtnTextSizes.length; i++) {
            mBtnTextSizes[i] = sizes.length == 1 ? sizes[0] : (i < sizes.length ? sizes[i] : mBtnTextSizes[i]);
        }
        return this;
    }

    /**
     * 各按钮的回调，从左到右
     */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        mListeners = listeners == null ? new OnBtnClickL[0] : listeners;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mDisplayMetrics);
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);
        int padding = dp(20);

        if (mIsTitleShow) {
            TextView title = new TextView(mContext);
            title.setText(mTitle);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setTextColor(Color.parseColor("#000A18"));
            title.setGravity(Gravity.CENTER);
            title.setPadding(padding, padding, padding, 0);
            root.addView(title);
        }

        TextView content = new TextView(mContext);
        content.setText(mContent);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentTextSize);
        content.setTextColor(mContentTextColor);
        content.setGravity(mContentGravity);
        content.setPadding(padding, padding, padding, padding);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < mBtnNum; i++) {
            if (i > 0) {
                View divider = new View(mContext);
                divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
                buttons.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            TextView btn = new TextView(mContext);
            btn.setText(mBtnTexts[i]);
            btn.setTextColor(mBtnTextColors[i]);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBtnTextSizes[i]);
            btn.setGravity(Gravity.CENTER);
            final int index = i;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < mListeners.length && mListeners[index] != null) {
                        mListeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(btn, new LinearLayout.LayoutParams(0, dp(48), 1F));
        }
        root.addView(buttons);
        return root;
    }

    @Override
    public void setUiBeforeShow() {
    }
}
