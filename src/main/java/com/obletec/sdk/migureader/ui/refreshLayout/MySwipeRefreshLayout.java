package com.obletec.sdk.migureader.ui.refreshLayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A pull-to-refresh layout that asks its listener whether the content can still scroll up and
 * whether a refresh is allowed now.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public interface ScrollViewListener {
        boolean canTargetScrollUp();

        boolean canRefresh();
    }

    private ScrollViewListener mScrollListener;

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollViewListener listener) {
        mScrollListener = listener;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mScrollListener != null) {
            return mScrollListener.canTargetScrollUp() || !mScrollListener.canRefresh();
        }
        return super.canChildScrollUp();
    }
}
