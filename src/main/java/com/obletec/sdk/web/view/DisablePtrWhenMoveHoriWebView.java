/*
 * Follows each touch gesture so an enclosing pull-to-refresh container can ask whether the finger
 * is on a horizontal banner and whether the gesture is still horizontal. On down, the start point
 * is recorded. On move, the horizontal flag clears once vertical travel dominates beyond four
 * touch slops, and the banner flag is set when the touch point, shifted by the page scroll, lies
 * inside any banner's range. Up and cancel reset both flags. Every event is still passed to the
 * parent class, so these checks never consume a touch.
 */
package com.obletec.sdk.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.obletec.sdk.web.model.PagerBannerDesc;

import java.util.ArrayList;

/**
 * 下拉刷新时,水平滑动Banner,不会触发
 */
public class DisablePtrWhenMoveHoriWebView extends AdvancedWebView {
    private static final String TAG = "disablePtrWhenMoveHorizonWebView";
    /**
     * Banner vertical bounds checked against touch positions; while it is null or empty, no touch
     * counts as on a banner.
     */
    protected ArrayList<PagerBannerDesc> mPagerDesc;

    public DisablePtrWhenMoveHoriWebView(Context context) {
        super(context);
        initData(context);
    }

    public DisablePtrWhenMoveHoriWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    private int mStartX;
    private int mStartY;
    /**
     * Assumed true at each down and cleared once the gesture turns vertical; it stays cleared
     * until the next down.
     */
    private boolean mIsTouchMoveHorizon = false;
    private int mTouchSlop;
    /**
     * Once set during a gesture it stays true until up or cancel, even if the finger leaves the
     * banner.
     */
    private boolean mTouchIsScrollArea = false;

    /**
     * With a null context mTouchSlop stays 0, so any move that is more vertical than horizontal
     * and longer than 0 pixels clears the horizontal flag.
     */
    private void initData(Context context) {
        if (context == null)
            return;
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        boolean parent = false;
        int x,y,dx = 0,dy = 0;
        // For example, a scaled touch slop of 8 pixels gives a threshold of 32.
        int slop = mTouchSlop * 4;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mStartX = (int) ev.getX();
                mStartY = (int) ev.getY();
                mIsTouchMoveHorizon = true;
                // Adds the vertical scroll offset before comparing with banner bounds.
                y = mStartY + getScrollY();
                parent = checkIsTouchBannerArea(y);
                if (parent) {
                    mTouchIsScrollArea = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    x = (int) ev.getX();
                    dx = x - mStartX;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    y = (int) ev.getY();
                    dy = y - mStartY;
                } catch (Exception e) {
                    e.printStackTrace();
                    y = 0;
                    dy = 0;
                }
                // With slop 32, dx 10 and dy 40, the gesture counts as vertical; dx 50 and dy 40
                // keeps it horizontal.
                if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > slop) {
                    mIsTouchMoveHorizon = false;
                }
                y = y + getScrollY();
                parent = checkIsTouchBannerArea(y);
                if (parent) {
                    mTouchIsScrollArea = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                mTouchIsScrollArea = false;
                mIsTouchMoveHorizon = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mTouchIsScrollArea = false;
                mIsTouchMoveHorizon = false;
                break;
            default :
                break;
        }
        // The result comes only from the parent, whatever the flags say.
        parent = super.dispatchTouchEvent(ev);
        return parent;
    }

    /**
     * Returns true if the point lies strictly inside any banner. With top 100 and bottom 300, y
     * 101 through 299 match, but 100 and 300 do not.
     */
    private boolean checkIsTouchBannerArea(int y) {

        boolean isTouchScroller = false;
        if (mPagerDesc != null && mPagerDesc.size() > 0) {
            for (int index = 0; index < mPagerDesc.size(); index++) {
                PagerBannerDesc desc = mPagerDesc.get(index);
                int top = desc.mTop;
                int bottom = desc.mBottom;
                int height = bottom - top;
                int bot = top + height;
                if (y > top && y < bot) {
                    isTouchScroller = true;
                }
            }
        }

        return isTouchScroller;
    }

    /**
     * Read by the container while the gesture runs; after up or cancel both getters return false.
     */
    public boolean isTouchBannerScroll() {
        return mTouchIsScrollArea;
    }

    public boolean isTouchMoveHorizonTal() {
        return mIsTouchMoveHorizon;
    }

    public ArrayList<PagerBannerDesc> getPagerDesc() {
        return mPagerDesc;
    }

    @Override
    public void releaseResource() {
        super.releaseResource();
        // After release the list is gone, so later banner checks always return false.
        if (mPagerDesc != null) {
            mPagerDesc.clear();
            mPagerDesc = null;
        }
    }
}
