/*
 * Shows a spinning ring image above a tip text, centred in a vertical layout. The ring is a frame
 * animation set as the image's background. Each style method stops the running animation, sets
 * another animation drawable, starts it and sets a matching tip color. init applies the blue
 * style, so the ring is already animating when construction ends.
 */
package com.chinamobile.mcloud.client.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;

public class LoadingRingLayout extends LinearLayout {

    protected ImageView ivLoading;
    protected TextView tvTips;
    private AnimationDrawable rotateAnimation;

    public LoadingRingLayout(Context context) {
        this(context, null);
    }

    public LoadingRingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingRingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflating with this as root attaches the views to this layout and returns it, so the
        // lookups search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.common_layout_loading_ring, this);
        ivLoading = view.findViewById(R.id.iv_loading);
        tvTips = view.findViewById(R.id.tv_loading_ring);
        setBlueType();
    }

    /**
     * 蓝色
     */
    public void setBlueType() {
        // The previous animation is stopped before its drawable is replaced. The cast below
        // requires the resource to be an AnimationDrawable, or it throws ClassCastException.
        if (rotateAnimation != null && rotateAnimation.isRunning()) {
            rotateAnimation.stop();
        }
        ivLoading.setBackgroundResource(R.drawable.fasdk_refresh_and_loading_view_rotating_bg);
        rotateAnimation = (AnimationDrawable) ivLoading.getBackground();
        rotateAnimation.start();
        setTipsColor(Color.parseColor("#4000050D"));
    }

    public void setBlueWhiteType() {
        if (rotateAnimation != null && rotateAnimation.isRunning()) {
            rotateAnimation.stop();
        }
        ivLoading.setBackgroundResource(R.drawable.refresh_and_loading_view_rotating_bg);
        rotateAnimation = (AnimationDrawable) ivLoading.getBackground();
        rotateAnimation.start();
        setTipsColor(Color.parseColor("#FFFFFFFF"));
    }

    public void setTips(CharSequence charSequence) {
        tvTips.setText(charSequence);
    }

    /**
     * Takes a color value as passed to TextView.setTextColor(int), such as the parsed ARGB values
     * used by the style methods.
     */
    public void setTipsColor(int colorId) {
        tvTips.setTextColor(colorId);
    }

    /**
     * Uses TextView's default unit, scaled pixels.
     */
    public void setTipsTextSize(float res) {
        tvTips.setTextSize(res);
    }

    public void setTipsTopMargin(int topMargin) {
        // The cast requires the tip's parameters to be LinearLayout.LayoutParams. Only the top
        // margin changes, and the other margins are copied back.
        LayoutParams layoutParams = (LayoutParams) tvTips.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        tvTips.setLayoutParams(layoutParams);
    }

    @Override
    public void setVisibility(int visibility) {
        // Copies the visibility to the ring image before applying it to the layout. This neither
        // stops nor starts the animation.
        switch (visibility) {
            case View.VISIBLE:
                ivLoading.setVisibility(VISIBLE);
                break;
            case View.GONE:
                ivLoading.setVisibility(GONE);
                break;
            case View.INVISIBLE:
                ivLoading.setVisibility(INVISIBLE);
                break;
            default:
                break;
        }
        super.setVisibility(visibility);
    }

    public void setWhiteType() {
        if (rotateAnimation != null && rotateAnimation.isRunning()) {
            rotateAnimation.stop();
        }
        ivLoading.setBackgroundResource(R.drawable.fasdk_loading_view_white_rotating_bg);
        rotateAnimation = (AnimationDrawable) ivLoading.getBackground();
        rotateAnimation.start();
        setTipsColor(Color.parseColor("#FFFFFFFF"));
    }
}
