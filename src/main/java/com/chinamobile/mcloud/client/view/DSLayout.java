package com.chinamobile.mcloud.client.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloud.R;

/**
 * 页面状态布局：加载中、空内容（图标+文字）、出错（可点按钮重试），或隐藏以显示页面内容
 */
public class DSLayout extends FrameLayout {

    /** 隐藏状态布局，显示内容 */
    public static final int GONE = View.GONE;

    public static final int LOADING = 16;

    public static final int EMPTY = 17;

    public static final int NET_ERROR = 18;

    private final ProgressBar mProgress;

    private final ImageView mIcon;

    private final TextView mDesc;

    private final Button mButton;

    public DSLayout(Context context) {
        this(context, null);
    }

    public DSLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        mProgress = new ProgressBar(context);
        mIcon = new ImageView(context);
        mDesc = new TextView(context);
        mDesc.setGravity(Gravity.CENTER);
        mButton = new Button(context);
        mButton.setId(R.id.btn_dsl);
        box.addView(mProgress);
        box.addView(mIcon);
        box.addView(mDesc);
        box.addView(mButton);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * 切换状态：GONE(8)、LOADING(16)、EMPTY(17)、NET_ERROR(18)
     */
    public DSLayout setState(int state) {
        if (state == GONE) {
            setVisibility(View.GONE);
            return this;
        }
        setVisibility(View.VISIBLE);
        mProgress.setVisibility(state == LOADING ? View.VISIBLE : View.GONE);
        mIcon.setVisibility(state == EMPTY ? View.VISIBLE : View.GONE);
        mDesc.setVisibility(state == LOADING ? View.GONE : View.VISIBLE);
        mButton.setVisibility(state == NET_ERROR ? View.VISIBLE : View.GONE);
        if (state == NET_ERROR) {
            mDesc.setText(R.string.unavailable_network);
            mButton.setText("重试");
        }
        return this;
    }

    public DSLayout icon(int resId) {
        mIcon.setImageResource(resId);
        mIcon.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 图标及其宽高（像素）
     */
    public DSLayout icon(int resId, int width, int height) {
        icon(resId);
        android.view.ViewGroup.LayoutParams params = mIcon.getLayoutParams();
        params.width = width;
        params.height = height;
        mIcon.setLayoutParams(params);
        return this;
    }

    public DSLayout gif(int resId) {
        Glide.with(getContext()).asGif().load(resId).into(mIcon);
        return this;
    }

    public DSLayout desc(String text) {
        mDesc.setText(text);
        mDesc.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * 按钮文字与可见性
     */
    public DSLayout button(String text, int visibility) {
        mButton.setText(text);
        mButton.setVisibility(visibility);
        return this;
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }
}
