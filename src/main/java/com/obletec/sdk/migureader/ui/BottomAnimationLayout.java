/*
 * Slides panels up from the bottom of a parent RelativeLayout, one at a time. The constructor
 * builds a hidden full-size container inside the given layout and places this vertical layout at
 * its bottom, topped by a shadow strip. show(View) first dismisses the current panel and queues
 * the reveal as a ProcessEvent, which is posted once the slide-down animation ends, or at once if
 * nothing is shown. The shared animation listener finishes each transition by hiding the outgoing
 * view, hiding the container when no panel remains, notifying the observer and releasing the
 * queued event.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obletec.sdk.migureader.R;

public class BottomAnimationLayout extends LinearLayout {
    /**
     * Length in milliseconds of both the slide-up and the slide-down animation.
     */
    private final int ANIMATION_DURATION = 300;

    /**
     * Non-null only while the matching animation is in progress; dispatchTouchEvent reads them to
     * block input, and onAnimationEnd sets them back to null.
     */
    private Animation mShowAnim, mDismissAnim;

    /**
     * mShowView is the panel now visible; mDismissView is the panel sliding out, held only until
     * the dismiss animation ends.
     */
    private View mDismissView, mShowView;

    /**
     * Holds at most one pending action; a new dismissProcessEvent replaces any earlier event that
     * has not been posted yet.
     */
    private ProcessEvent mProcessEvent;

    private BottomAnimationLayoutObserver mObserver;

    private ImageView mShadowLine;

    private RelativeLayout mContentContainer;
    
    private Animation.AnimationListener mAnimListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {

        }

        public void onAnimationRepeat(Animation animation) {

        }

        // Identity checks tell the two transitions apart, since createAnimation returns a new set
        // for every call.
        public void onAnimationEnd(Animation animation) {
            if (animation == mDismissAnim) {
                mDismissAnim = null;
                // fillAfter left this layout translated down by its height; clearing the animation
                // returns it to its resting position so the next slide-up starts from there.
                clearAnimation();
                if (mDismissView != null) {
                    mDismissView.setVisibility(View.GONE);
                    mDismissView = null;
                }
                // During a dismiss started by show(View), mShowView is still null at this point,
                // so the container is hidden here and made visible again by the queued event
                // posted below.
                if (mShowView == null) {
                    mContentContainer.setVisibility(View.GONE);
                }
                if (mObserver != null) {
                    mObserver.onDismissed();
                }
                if (mProcessEvent != null) {
                    // Posting runs the queued action on a later pass of the message loop, after
                    // this callback has returned.
                    post(mProcessEvent);
                    mProcessEvent = null;
                }
            } else if (animation == mShowAnim) {
                mShowAnim = null;
                if (mShowView != null) {
                    mShowView.clearAnimation();
                }
            }
        }
    };

    /**
     * Runnable wrapper so a queued action can be handed to post(); subclasses put the work in
     * process().
     */
    public static abstract class ProcessEvent implements Runnable {
        @Override
        public void run() {
            process();
        }

        public abstract void process();
    };

    public static interface BottomAnimationLayoutObserver {
        void onShown();
        void onDismissed();
    }

    public BottomAnimationLayout(Context context, RelativeLayout layout) {
        super(context);
        initView(context, layout);
    }

    /**
     * Moves this whole layout vertically; for example createAnimation(0, h) slides it down by h
     * pixels and createAnimation(h, 0) brings it back up. fillAfter holds the end position until
     * clearAnimation is called.
     */
    private Animation createAnimation(float fromYDelta, float toYDelta) {
        AnimationSet animSet = new AnimationSet(true);
        TranslateAnimation anim;
        anim = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
        animSet.addAnimation(anim);
        
        animSet.setDuration(ANIMATION_DURATION);
        animSet.setFillAfter(true);
        animSet.setAnimationListener(mAnimListener);

        return animSet;
    }

    private void initView(Context context, RelativeLayout layout) {
        setOrientation(VERTICAL);

        mContentContainer = new RelativeLayout(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The container fills the parent and starts hidden; while visible it receives taps over
        // the rest of the screen.
        layout.addView(mContentContainer, params);

        mContentContainer.setVisibility(View.GONE);

        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mContentContainer.addView(this, params);

        mShadowLine = new ImageView(context);
        mShadowLine.setBackgroundResource(R.drawable.mg_read_sdk_reader_bottom_shadow);

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_8));
        // The shadow strip stays the first child, so every panel added later stacks beneath it.
        addView(mShadowLine, linearParams);

        // Consuming every touch on the panel keeps it from reaching the container, whose listener
        // below dismisses.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mContentContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }

    /**
     * Returns true when the screen point lies outside the visible part of the shown panel, and
     * false when no panel is shown.
     */
    public boolean canDismiss(int x, int y) {
        if (mShowView != null) {
            Rect rt = new Rect();
            mShowView.getGlobalVisibleRect(rt);
            return !rt.contains(x, y);
        }
        return false;
    }

    public void dismiss() {
        Log.e("BAL","dismiss", new Exception().fillInStackTrace());
        if (mShowView == null) {
            if (mProcessEvent != null) {
                post(mProcessEvent);
                mProcessEvent = null;
            }
            return;
        }
        mShowView.setTag(true);
        mDismissView = mShowView;
        mShowView = null;
        // The distance is this layout's measured height, so the panel ends fully below its resting
        // position.
        mDismissAnim = createAnimation(0, getMeasuredHeight());
        startAnimation(mDismissAnim);
    }

    /**
     * Queues processEvent to run after the current panel has slid away, or posts it straight away
     * when nothing is shown.
     */
    public void dismissProcessEvent(ProcessEvent processEvent) {
        mProcessEvent = processEvent;
        dismiss();
    }

    /**
     * Hides the panel at once; unlike dismiss it neither posts a queued ProcessEvent nor calls
     * onDismissed.
     */
    public void dismissWithoutAnimation() {
        if (mShowView == null) {
            return;
        }
        mShowView.clearAnimation();
        mShowView.setVisibility(View.GONE);
        mShowView = null;
        clearAnimation();
        mContentContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While either slide is still running, touches are refused, so a tap cannot start a second
        // transition midway.
        if (mShowAnim != null && !mShowAnim.hasEnded() || mDismissAnim != null
                && !mDismissAnim.hasEnded()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e("BAL", "onInterceptTouchEvent 0 : ev="+ev);
        return super.onInterceptTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.e("BAL", "onTouchEvent 0 : ev="+ev);
        return super.onTouchEvent(ev);
    }

    public void onResume() {

    }
    public void clear() {

    }

    public void setBottomAnimationLayoutObserver(
            BottomAnimationLayoutObserver observer) {
        mObserver = observer;
    }

    public void show(final View view) {
        // Asking to show the panel that is already up does nothing.
        if (view == null || mShowView == view) {
            return;
        }

        dismissProcessEvent(new ProcessEvent() {
            @Override
            public void process() {
                mContentContainer.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                // Linear search for view among the children; i equals getChildCount() when it is
                // absent, in which case it is appended and measured, while later shows reuse the
                // same child.
                int i = 0;
                for (; i < getChildCount(); i++) {
                    if (getChildAt(i) == view) {
                        break;
                    }
                }
                if (i >= getChildCount()) {
                    LinearLayout.LayoutParams par = new LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    addView(view, par);
                    view.measure(0, 0);
                }
                view.setVisibility(View.VISIBLE);
                mShowView = view;
                // The slide-up starts this layout's current measured height below its place and
                // travels back to zero.
                int oldh = getMeasuredHeight();
                mShowAnim = createAnimation(oldh, 0);
                startAnimation(mShowAnim);
            }
        });
    }
}
