/*
 * A GridView that lays out every row at full height instead of scrolling, so it can sit inside a
 * scrolling parent. When a blank-position listener is set, each touch first goes through the
 * grid's normal handling, and the listener's return value then decides whether the event counts as
 * consumed.
 */
package com.chinamobile.mcloud.client.ui.subscribtion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * 不带滚动的GridView
 */
public class NoScollGridView extends GridView {

    private OnTouchBlankPositionListener mTouchBlankPosListener;

    public NoScollGridView(Context context) {
        super(context);

    }

    public NoScollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public NoScollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, whose top two
        // bits hold the mode. With AT_MOST, the grid may grow as tall as all its rows need.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE
                >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public interface OnTouchBlankPositionListener {
        boolean onTouchBlankPosition(MotionEvent event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchBlankPosListener != null) {
            if (!isEnabled()) {
                // A disabled view that is clickable still consumes the touch
                // events, it just doesn't respond to them.
                return isClickable() || isLongClickable();
            }

            pointToPosition((int) event.getX(),
                    (int) event.getY());
            super.onTouchEvent(event);
            // super.onTouchEvent still runs the usual item press and click handling, but the
            // listener's result replaces the grid's own return value for every event.
            return mTouchBlankPosListener.onTouchBlankPosition(event);
        }

        return super.onTouchEvent(event);

    }

    public void setOnTouchBlankPositionListener(
            OnTouchBlankPositionListener listener) {
        mTouchBlankPosListener = listener;
    }

}
