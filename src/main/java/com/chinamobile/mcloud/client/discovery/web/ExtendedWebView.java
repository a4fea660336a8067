/*
 * A WebView that shares touch handling with the view two levels up so the page can keep horizontal
 * swipes. A down event claims the gesture, and each move keeps the claim unless the latest
 * overscroll was clamped at a horizontal limit. Any other action gives the gesture up.
 * onOverScrolled records the clamped state that the next move reads.
 */
package com.chinamobile.mcloud.client.discovery.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.chinamobile.mcloud.client.utils.LogUtil;

public class ExtendedWebView extends WebView {

    private final static String TAG = "ExtendedWebView";

    /**
     * True after an overscroll that was clamped at a horizontal limit; cleared on each down event.
     */
    private boolean isScrollX = false;

    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        this.isScrollX = clampedX;

        LogUtil.d(TAG, "clampedX:" + clampedX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.isScrollX = false;
                this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                this.getParent().getParent().requestDisallowInterceptTouchEvent(!this.isScrollX);
                break;

            default:
                this.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.onTouchEvent(event);
    }
}
