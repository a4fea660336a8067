/*
 * Both touch entry points share one guard. When canSwipe is false, ViewPager never receives the
 * event and false is returned. An IllegalArgumentException thrown by ViewPager is printed and the
 * event is reported as unhandled.
 */
package com.chinamobile.mcloud.client.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that catches IllegalArgumentException thrown while handling touch events
 * and can have swiping turned off.
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return canSwipe && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent v) {
        try {
            return canSwipe && super.onTouchEvent(v);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 开启/关闭滑动
     */
    public void setCanSwipe(boolean canSwipe) {
        // Takes effect from the next touch event; only touch handling is gated, so pages can still
        // be changed from code.
        this.canSwipe = canSwipe;
    }

    /**
     * 是否允许滑动
     */
    private boolean canSwipe = true;
}
