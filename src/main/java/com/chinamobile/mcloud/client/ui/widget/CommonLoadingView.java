/*
 * Shows a GIF loaded from the assets folder above a text caption. It plays the GIF only while this
 * view and the view whose visibility changed are both visible, and stops it when hidden or
 * detached from the window.
 */
package com.chinamobile.mcloud.client.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Describe: 公共的loading控件
 * 功能：加载gif，设置提示文字
 */

public class CommonLoadingView extends LinearLayout {
    private GifImageView gifImageView;
    private TextView textView;
    private GifDrawable gifDrawable;
    private View rootView;
    private Context context;

    public CommonLoadingView(Context context) {
        this(context, null);
    }

    public CommonLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        rootView = LayoutInflater.from(context).inflate(R.layout.common_loading_layout, this);
        gifImageView = (GifImageView) rootView.findViewById(R.id.loading_gif_iv);
        textView = (TextView) rootView.findViewById(R.id.loading_tv);
        init();
    }

    private void init() {
        // Loads the asset only when there is no usable drawable. If reading it throws, gifDrawable
        // stays null and startLoading and stopLoading do nothing.
        if (gifDrawable == null || gifDrawable.isRecycled()) {
            try {
                gifDrawable = new GifDrawable(context.getAssets(), "common_loading.gif");
                gifImageView.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops playback once the view leaves the window.
        stopLoading();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // visibility belongs to changedView, which may be an ancestor, so hiding a parent stops
        // the GIF even though this view itself stays VISIBLE.
        final boolean shouldStartLoading = (visibility == VISIBLE && getVisibility() == VISIBLE);
        super.onVisibilityChanged(changedView, visibility);
        if (!shouldStartLoading) {
            stopLoading();
        } else {
            startLoading();
        }
    }

    public void setLoadingTv(String str) {
        if (textView != null) {
            textView.setText(str);
        }
    }

    public void startLoading() {
        // Skips a drawable that has been recycled, as well as the null left by a failed load.
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            gifDrawable.start();
        }
    }

    public void stopLoading() {
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            gifDrawable.stop();
        }
    }
}
