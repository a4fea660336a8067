/*
 * Inflates a guide layout into itself and bobs it up and down. showGuideViewAnimator makes it
 * visible and runs a ValueAnimator that moves translationY from minus a dimension distance to 0
 * and back, with no end. hideGuideView hides it and drops the animator. Detaching cancels the
 * animator, and attaching again restarts it if one is still held.
 */
package com.chinamobile.mcloud.client.ui.menu.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;




public class GuideView extends LinearLayout {

    /**
     * inflate attaches to this and returns this, so root is the GuideView itself and hiding or
     * moving it affects the whole view.
     */
    private LinearLayout root;
    /**
     * Length of one leg of the motion in ms; with REVERSE, one full down-and-back cycle takes 700
     * ms.
     */
    private final int oneShotTimeMills = 350;
    /**
     * -1 equals ValueAnimator.INFINITE, so the motion runs until it is cancelled.
     */
    private final int repeatCount = -1;

    private ValueAnimator guideAnimator;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.menu_guide_animator_layout, this);
    }

    public  void hideGuideView() {
        root.setVisibility(GONE);
        if (guideAnimator != null) {
            guideAnimator.cancel();
            guideAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A cancelled animator reports not started, so reattaching resumes the animator kept from
        // the last show call. After hideGuideView the field is null and nothing restarts.
        if (guideAnimator != null && !guideAnimator.isStarted()) {
            guideAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (guideAnimator != null) {
            guideAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void showGuideViewAnimator() {
        root.setVisibility(VISIBLE);
        // Cancel the previous animator first so two animators never drive translationY at once.
        if (guideAnimator != null) {
            guideAnimator.cancel();
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(-this.getContext().getResources()
                .getDimensionPixelOffset(R.dimen.menu_activity_guide_animator_distance), 0);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(oneShotTimeMills);
        valueAnimator.setRepeatCount(repeatCount);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                root.setTranslationY((float) animation.getAnimatedValue());
            }
        });
        guideAnimator = valueAnimator;
        valueAnimator.start();
    }

}
