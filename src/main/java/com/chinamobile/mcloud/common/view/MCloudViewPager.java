/*
 * Wraps a ViewPager so paging by touch can be switched off at run time: while isScrollable is
 * false, both touch callbacks report the event as not consumed and never reach ViewPager, so
 * swipes neither turn pages nor get taken from child views.
 */
package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.tep.utils.Logger;

/**
 * 可设置是否滑动的viewpager
 */
public class MCloudViewPager extends ViewPager {

    private final String TAG = "MCloudViewPager";

    /**
     * 是否可以滑动
     */
    private boolean isScrollable = true;

    public MCloudViewPager(Context context) {
        super(context);
    }

    public MCloudViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScrollable() {
        return isScrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Any exception thrown by ViewPager's own handling is logged, and the event is then
        // reported as unhandled rather than crashing the view.
        try {
            if (isScrollable)
                return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            Logger.e(TAG, "onInterceptTouchEvent", e);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (isScrollable)
                return super.onTouchEvent(ev);
        } catch (Exception e) {
            Logger.e(TAG, "onTouchEvent", e);
        }
        return false;
    }

    public void setScrollable(boolean isScrollable) {
        this.isScrollable = isScrollable;
    }
}
