/*
 * Vertical, centered container that inflates a ring image and a tip text. It reads the loadingType
 * attribute, defaulting to blue, and applies one of three styles. Each style stops any running
 * frame animation and sets the ring's background drawable. It then starts that drawable as an
 * AnimationDrawable and sets the tip color. The styles can also be switched at runtime, and
 * visibility changes are mirrored onto the ring image.
 */
package com.chinamobile.fakit.common.custom.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;

/**
 * loading
 */
public class LoadingRingLayout extends LinearLayout {
    /**
     * These values match the integers that the loadingType attribute may hold.
     */
    private static final int TYPE_WHITE = 0;
    private static final int TYPE_BLUE = 1;
    private static final int TYPE_BLUE_WHITE = 2;

    private int type = TYPE_BLUE;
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

        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.fasdk_common_layout_loading_ring, this);
        ivLoading = (ImageView) layout.findViewById(R.id.iv_loading);
        tvTips = (TextView) layout.findViewById(R.id.tv_loading_ring);

        // With the one-argument constructor attrs is null, so the default TYPE_BLUE is used.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingRingLayout);
        if (ta != null) {
            type = ta.getInt(R.styleable.LoadingRingLayout_loadingType, TYPE_BLUE);
            ta.recycle();
        }

        // A value outside 0 to 2 matches no case, so no drawable is set and no animation starts.
        switch (type) {
            case TYPE_WHITE:
                setWhiteType();
                break;
            case TYPE_BLUE_WHITE:
                setBlueWhiteType();
                break;
            case TYPE_BLUE:
                setBlueType();
                break;
        }

    }

    public void setBlueType() {
        type = TYPE_BLUE;
        // The old animation is stopped before its drawable is replaced, so only one frame
        // animation runs at a time.
        if (rotateAnimation != null && rotateAnimation.isRunning()) {
            rotateAnimation.stop();
        }
        ivLoading.setBackgroundResource(R.drawable.fasdk_refresh_and_loading_view_rotating_bg);
        // The cast needs the drawable resource to be an animation list, otherwise it throws
        // ClassCastException.
        rotateAnimation = (AnimationDrawable) ivLoading.getBackground();
        rotateAnimation.start();

        // ARGB with alpha 0x40, which is about 25% opacity. Blue and blue-white use the same ring
        // drawable and differ only in this tip color.
        setTipsColor(Color.parseColor("#4000050D"));
    }

    public void setBlueWhiteType() {
        type = TYPE_BLUE_WHITE;
        if (rotateAnimation != null && rotateAnimation.isRunning()) {
            rotateAnimation.stop();
        }
        ivLoading.setBackgroundResource(R.drawable.fasdk_refresh_and_loading_view_rotating_bg);
        rotateAnimation = (AnimationDrawable) ivLoading.getBackground();
        rotateAnimation.start();

        setTipsColor(Color.parseColor("#FFFFFFFF"));
    }

    public void setTips(CharSequence tips) {
        tvTips.setText(tips);
    }

    public void setTipsColor(int color) {
        tvTips.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) reads the value as sp.
     */
    public void setTipsTextSize(float textSize) {
        tvTips.setTextSize(textSize);
    }

    @Override
    public void setVisibility(int visibility) {

        // Only the ring image's visibility is mirrored. Its animation keeps running or stopped as
        // it was.
        switch (visibility) {
            case VISIBLE:
                ivLoading.setVisibility(View.VISIBLE);
                break;
            case INVISIBLE:
                ivLoading.setVisibility(View.INVISIBLE);
                break;
            case GONE:
                ivLoading.setVisibility(View.GONE);
                break;
        }

        super.setVisibility(visibility);
    }

    public void setWhiteType() {
        type = TYPE_WHITE;
        if (rotateAnimation != null && rotateAnimation.isRunning()) {
            rotateAnimation.stop();
        }
        ivLoading.setBackgroundResource(R.drawable.fasdk_loading_view_white_rotating_bg);
        rotateAnimation = (AnimationDrawable) ivLoading.getBackground();
        rotateAnimation.start();

        setTipsColor(Color.parseColor("#FFFFFFFF"));
    }
}
