package com.chinamobile.mcloud.client.safebox.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 保险箱身份验证方式的一行（密码、安全邮箱、安全问题）：显示标题，整行可点
 */
public class SafeBoxAuthenticationItem extends LinearLayout {

    /**
     * 整行被点击
     */
    public interface OnAuthenticationItemClickListener {
        void onItemClick();
    }

    private final TextView mTitleView;

    private OnAuthenticationItemClickListener mListener;

    public SafeBoxAuthenticationItem(Context context) {
        this(context, null);
    }

    public SafeBoxAuthenticationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F));
        // 行的标题取自布局的 android:text
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        mTitleView.setText(a.getText(0));
        a.recycle();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick();
                }
            }
        });
    }

    public void setTitleText(CharSequence text) {
        mTitleView.setText(text);
    }

    public void setOnAuthenticationItemClickListener(OnAuthenticationItemClickListener listener) {
        mListener = listener;
    }
}
