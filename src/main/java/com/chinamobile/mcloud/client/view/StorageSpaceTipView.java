package com.chinamobile.mcloud.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 空间提醒条：一行提示文字和右侧的关闭按钮
 */
public class StorageSpaceTipView extends LinearLayout {

    private final TextView mContent;

    private final ImageView mClose;

    public StorageSpaceTipView(Context context) {
        this(context, null);
    }

    public StorageSpaceTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        mContent = new TextView(context);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(mContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mClose = new ImageView(context);
        mClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mClose.setContentDescription("关闭");
        addView(mClose, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContent(CharSequence content) {
        mContent.setText(content);
    }

    public void setCloseListener(OnClickListener listener) {
        mClose.setOnClickListener(listener);
    }
}
