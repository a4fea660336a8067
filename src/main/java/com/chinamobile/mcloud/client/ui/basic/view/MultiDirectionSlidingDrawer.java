package com.chinamobile.mcloud.client.ui.basic.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 从底部拉出的抽屉：内容为本控件的子View，拉手由 {@link #setMyHandle} 指定(可在控件之外)。
 * 关闭时内容整体下移到自身高度之外；点拉手切换开合，拖动拉手跟手移动，松手后按位置开或合。
 * 开合的监听沿用 {@link SlidingDrawer} 的监听，每次拉手触摸结束时通知 {@link SlidingDrawer.OnToucnFinishListener}
 */
public class MultiDirectionSlidingDrawer extends FrameLayout {

    private static final long ANIMATION_DURATION = 250;

    private View mHandle;
    private boolean mExpanded;
    private boolean mTracking;
    private float mDownY;
    private float mDownTranslation;
    private ValueAnimator mAnimator;

    private SlidingDrawer.OnDrawerOpenListener mOnDrawerOpenListener;
    private SlidingDrawer.OnDrawerCloseListener mOnDrawerCloseListener;
    private SlidingDrawer.OnToucnFinishListener mFinishListener;

    public MultiDirectionSlidingDrawer(Context context) {
        this(context, null);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!mExpanded && !isMoving()) {
            setContentTranslation(getHeight());
        }
    }

    public void setMyHandle(View handle) {
        mHandle = handle;
        mHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onHandleTouch(event);
            }
        });
    }

    private boolean onHandleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mTracking = true;
                mDownY = event.getRawY();
                mDownTranslation = getContentTranslation();
                return true;
            case MotionEvent.ACTION_MOVE:
                float translation = mDownTranslation + event.getRawY() - mDownY;
                setContentTranslation(Math.max(0, Math.min(getHeight(), translation)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                boolean moved = Math.abs(event.getRawY() - mDownY) > getResources().getDisplayMetrics().density * 8;
                boolean open = moved ? getContentTranslation() < getHeight() / 2f : !mExpanded;
                if (open) {
                    animateOpen();
                } else {
                    animateClose();
                }
                if (mFinishListener != null) {
                    mFinishListener.onfinish();
                }
                return true;
            default:
                return false;
        }
    }

    private float getContentTranslation() {
        return getChildCount() > 0 ? getChildAt(0).getTranslationY() : (mExpanded ? 0 : getHeight());
    }

    private void setContentTranslation(float translation) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(translation);
        }
    }

    public void animateOpen() {
        animateTo(0, true);
    }

    public void animateClose() {
        animateTo(getHeight(), false);
    }

    private void animateTo(float target, final boolean open) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(getContentTranslation(), target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setContentTranslation((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (canceled) {
                    return;
                }
                boolean changed = mExpanded != open;
                mExpanded = open;
                if (!changed) {
                    return;
                }
                if (open && mOnDrawerOpenListener != null) {
                    mOnDrawerOpenListener.onDrawerOpened();
                } else if (!open && mOnDrawerCloseListener != null) {
                    mOnDrawerCloseListener.onDrawerClosed();
                }
            }
        });
        mAnimator.start();
    }

    public boolean isOpened() {
        return mExpanded;
    }

    /**
     * 正在拖动或开合动画中
     */
    public boolean isMoving() {
        return mTracking || mAnimator != null;
    }

    public void setOnDrawerOpenListener(SlidingDrawer.OnDrawerOpenListener listener) {
        mOnDrawerOpenListener = listener;
    }

    public void setOnDrawerCloseListener(SlidingDrawer.OnDrawerCloseListener listener) {
        mOnDrawerCloseListener = listener;
    }

    public void setFinishListner(SlidingDrawer.OnToucnFinishListener listener) {
        mFinishListener = listener;
    }
}
