/*
 * Builds a vertical, centered loading indicator: an image whose background is a frame-by-frame
 * AnimationDrawable ring, with a tip text below it. The three set*Type methods swap the ring
 * drawable and the tip color, stopping any animation held in rotateAnimation before starting the
 * new one. setImageView shows a static drawable instead. Subclasses can override init and reach
 * both protected views.
 */
package com.chinamobile.mcloud.common.ui.loading;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;

public class LoadingRingLayout extends LinearLayout {


    public LoadingRingLayout(Context context) {
        this(context, null);
    }

    protected ImageView ivLoading ;

    protected TextView tvTips ;

    public LoadingRingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingRingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from the three-argument constructor, which the other two chain into, so the views are
     * bound once per instance.
     */
    protected void init(Context context){
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        View mView = LayoutInflater.from(context).inflate(R.layout.common_layout_loading_ring,this);
        ivLoading = mView.findViewById(R.id.iv_loading);
        tvTips = mView.findViewById(R.id.tv_loading_ring);
    }

    public void setImageView(Drawable drawable) {
        if (ivLoading != null) {
            LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) ivLoading.getLayoutParams();
            DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
            // Converts 38 dp to pixels with the screen density, for example 38 px at density 1.0
            // and 114 px at 3.0; the cast drops any fraction.
            linearParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,38,displayMetrics);
            linearParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,38,displayMetrics);
            ivLoading.setLayoutParams(linearParams);
            ivLoading.setImageDrawable(drawable);
            // Clearing the background removes any ring set by a set*Type call, so only the given
            // drawable shows.
            ivLoading.setBackgroundResource(0);
        }
    }

    /**
     * The ring animation currently attached as ivLoading's background; it stays null until a
     * set*Type method runs.
     */
    private AnimationDrawable rotateAnimation;

    public void setTips(CharSequence tips){
        tvTips.setText(tips);
    }

    public void setTipsColor(@ColorInt int color){
        tvTips.setTextColor(color);
    }
    public void setWhiteType() {
        // Stops the previous ring before the background is replaced, so the old AnimationDrawable
        // is not left running.
        if (rotateAnimation != null && rotateAnimation.isRunning()) {
            rotateAnimation.stop();
        }
        ivLoading.setBackgroundResource(R.drawable.loading_view_white_rotating_bg);
        // The cast holds only while the drawable resource is an animation-list; getBackground
        // returns the drawable just set.
        rotateAnimation = (AnimationDrawable) ivLoading.getBackground();
        rotateAnimation.start();
        setTipsColor(Color.parseColor("#FFFFFFFF"));
    }

    public void setBlueType() {
        if (rotateAnimation != null && rotateAnimation.isRunning()) {
            rotateAnimation.stop();
        }
        ivLoading.setBackgroundResource(R.drawable.refresh_and_loading_view_rotating_bg);
        rotateAnimation = (AnimationDrawable) ivLoading.getBackground();
        rotateAnimation.start();
        setTipsColor(Color.parseColor("#4000050D"));
    }

    public void setBlueWhiteType() {
        if (rotateAnimation != null && rotateAnimation.isRunning()) {
            rotateAnimation.stop();
        }
        // Uses the same ring as setBlueType, but with the tip color used by setWhiteType.
        ivLoading.setBackgroundResource(R.drawable.refresh_and_loading_view_rotating_bg);
        rotateAnimation = (AnimationDrawable) ivLoading.getBackground();
        rotateAnimation.start();
        setTipsColor(Color.parseColor("#FFFFFFFF"));
    }


    public void setTipsTextSize(float size){
        tvTips.setTextSize(size);
    }

    public void setTipsTopMargin(int topMargin){
        LinearLayout.LayoutParams mPara =  (LinearLayout.LayoutParams) tvTips.getLayoutParams();
        // Keeps the other three margins and replaces only the top one, given in pixels.
        mPara.setMargins(mPara.leftMargin,topMargin,mPara.rightMargin,mPara.bottomMargin);
        tvTips.setLayoutParams(mPara);
    }

    @Override
    public void setVisibility(int visibility) {

        // Copies the visibility onto the ring image before applying it to the whole layout; any
        // other value reaches only the super call.
        switch (visibility){
            case VISIBLE:
                ivLoading.setVisibility(VISIBLE);

                break;
            case INVISIBLE:
                ivLoading.setVisibility(INVISIBLE);

                break;
            case GONE:
                ivLoading.setVisibility(GONE);

                break;

        }
        super.setVisibility(visibility);

    }
}
