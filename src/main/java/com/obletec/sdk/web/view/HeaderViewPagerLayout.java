package com.obletec.sdk.web.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.obletec.sdk.web.controls.HeaderViewPagerHelper;

/**
 * 头部可滑出的布局 (vertical): its first child is the header. A drag up scrolls the header away
 * (up to its height less the top offset) before the page scrolls; a drag down brings it back
 * once the current page is at its top. The listener hears each scroll, the release of the
 * finger and whether the header is fully away.
 */
public class HeaderViewPagerLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);

        void onUpOrCancelMotionEvent(int action);

        void onScroll2Top(boolean isTop);
    }

    private final HeaderViewPagerHelper mHelper = new HeaderViewPagerHelper();
    private final int mTouchSlop;
    private OnScrollListener mOnScrollListener;
    private ViewPager mViewPager;
    private ValueAnimator mAnimator;
    private int mTopOffset;
    private int mMaxY;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private boolean mIsTop;

    public HeaderViewPagerLayout(Context context) {
        this(context, null);
    }

    public HeaderViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setTopOffset(int topOffset) {
        mTopOffset = topOffset;
    }

    public void setScrollViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public void setCurrentScrollableContainer(HeaderViewPagerHelper.ScrollableContainer container) {
        mHelper.setCurrentScrollableContainer(container);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        mMaxY = header == null ? 0 : Math.max(0, header.getMeasuredHeight() - mTopOffset);
        if (mViewPager != null && header != null) {
            // The pager gets the room that the header leaves when it is fully away.
            int height = MeasureSpec.getSize(heightMeasureSpec) - mTopOffset;
            int used = 0;
            for (int i = 1; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mViewPager && child.getVisibility() != GONE) {
                    used += child.getMeasuredHeight();
                }
            }
            mViewPager.getLayoutParams().height = Math.max(0, height - used);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean up = dy < 0;
                    if ((up && getScrollY() < mMaxY) || (!up && getScrollY() > 0 && mHelper.isTop())) {
                        mDragging = true;
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOnScrollListener != null) {
                    mOnScrollListener.onUpOrCancelMotionEvent(ev.getActionMasked());
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(0, (int) (mLastY - ev.getY()));
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mOnScrollListener != null) {
                    mOnScrollListener.onUpOrCancelMotionEvent(ev.getActionMasked());
                }
                return true;
            default:
                return mDragging;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int target = Math.max(0, Math.min(y, mMaxY));
        super.scrollTo(x, target);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(target, mMaxY);
            boolean isTop = mMaxY > 0 && target >= mMaxY;
            if (isTop != mIsTop) {
                mIsTop = isTop;
                mOnScrollListener.onScroll2Top(isTop);
            }
        }
    }

    /** 头部从start滑动distance */
    public void startHeaderScrollAnim(int start, int distance) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(start, start + distance);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    public void releaseResource() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mOnScrollListener = null;
        mViewPager = null;
        mHelper.setCurrentScrollableContainer(null);
    }
}
