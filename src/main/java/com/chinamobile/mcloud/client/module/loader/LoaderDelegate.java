/*
 * Tracks whether a list is scrolled to its last row and, when scrolling stops there, moves the
 * load state to loading so the caller can fetch more. onScroll must update isEnd before
 * onScrollStateChanged reads it, and setState lets the caller report the outcome.
 */
package com.chinamobile.mcloud.client.module.loader;

import android.widget.AbsListView;

/**
 * @Description: 控件加载失败、加载中、加载完成 帮助类
 */
@Deprecated
public class LoaderDelegate {

    public boolean isEnd = false;
    public int state = 0;
    public static final int STATE_DONE = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_REFRESHING = 3;
    public static final int STATE_NOMORE = 4;
    public boolean isRefreshing = false;

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 10 plus visible 5 reaches total 15, so the end counts as reached;
        // zero visible rows never count.
        isEnd = visibleItemCount > 0
                && (firstVisibleItem + visibleItemCount >= totalItemCount);
    }

    public boolean onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && isEnd) {
            // Only DONE or ERROR start a load, so one load runs until setState changes the state.
            if (state < STATE_LOADING) {
                state = STATE_LOADING;
                return true;
            }
        }
        return false;
    }

    public void setState(int state) {
        this.state = state;
    }

}
