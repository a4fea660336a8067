package com.chinamobile.mcloud.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * 设置页的一行：左侧标题，右侧提示文字与开关。设了 OnToggleListener 的行显示开关，
 * 用户拨动开关时回调 onToggle(本行, 新状态)；setOpen 只改显示，不回调
 */
public class RowLayout extends LinearLayout {

    /**
     * 开关被用户拨动
     */
    public interface OnToggleListener {
        void onToggle(View v, boolean isOpen);
    }

    private final TextView mTitleView;

    private final TextView mHintView;

    private final Switch mSwitch;

    private OnToggleListener mToggleListener;

    /** setOpen 改状态时为 true，此时不回调 */
    private boolean mSilent;

    public RowLayout(Context context) {
        this(context, null);
    }

    public RowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(minHeight);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F));

        mHintView = new TextView(context);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintView.setVisibility(GONE);
        addView(mHintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mSwitch = new Switch(context);
        mSwitch.setVisibility(GONE);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!mSilent && mToggleListener != null) {
                    mToggleListener.onToggle(RowLayout.this, isChecked);
                }
            }
        });
        addView(mSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 标题
     */
    public void setText(CharSequence text) {
        mTitleView.setText(text);
    }

    /**
     * 右侧提示文字，空时隐藏
     */
    public void setHintText(CharSequence hint) {
        mHintView.setText(hint);
        mHintView.setVisibility(hint == null || hint.length() == 0 ? GONE : VISIBLE);
    }

    /**
     * 设置开关状态，不回调 OnToggleListener
     */
    public void setOpen(boolean open) {
        mSilent = true;
        mSwitch.setChecked(open);
        mSilent = false;
    }

    public boolean isOpen() {
        return mSwitch.isChecked();
    }

    public void setOnToggleListener(OnToggleListener listener) {
        mToggleListener = listener;
        mSwitch.setVisibility(listener == null ? GONE : VISIBLE);
    }
}
