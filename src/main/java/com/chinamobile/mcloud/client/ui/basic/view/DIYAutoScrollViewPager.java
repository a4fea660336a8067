package com.chinamobile.mcloud.client.ui.basic.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播用的 ViewPager：记下用户最后一次触摸的时间，轮播方据此在用户刚拖动过时暂缓自动翻页
 */
public class DIYAutoScrollViewPager extends ViewPager {

    private long mLastScrollTime;

    public DIYAutoScrollViewPager(Context context) {
        super(context);
    }

    public DIYAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 用户最后一次触摸（按下、拖动或抬起）的时间，毫秒；从未触摸时为 0
     */
    public long getLastScrollTime() {
        return mLastScrollTime;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mLastScrollTime = System.currentTimeMillis();
        return super.dispatchTouchEvent(ev);
    }
}
