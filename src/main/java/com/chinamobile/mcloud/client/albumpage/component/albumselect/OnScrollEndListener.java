/*
 * Triggers the abstract onLoadMore when a downward scroll reaches the end of a RecyclerView list.
 * Each onScrolled reads counts and the first visible position from the layout manager given at
 * construction. It then posts onLoadMore so that it runs after the current scroll callback.
 */
package com.chinamobile.mcloud.client.albumpage.component.albumselect;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class OnScrollEndListener extends RecyclerView.OnScrollListener {
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = false;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;

    private RecyclerView.LayoutManager mLayoutManager;

    public OnScrollEndListener(RecyclerView.LayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLayoutManager.getItemCount();
        if (mLayoutManager instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
        } else if (mLayoutManager instanceof GridLayoutManager) {
            firstVisibleItem = ((GridLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
        }

        // Example: 30 items, 12 attached and first visible 18 give 30 - 12 = 18 <= 18, so the end
        // is in view. dy > 0 restricts this to downward scrolls, and a first visible position of 0
        // never triggers.
        if ((totalItemCount - visibleItemCount) <= firstVisibleItem && firstVisibleItem > 0 && dy > 0) {
           recyclerView.post(new Runnable() {
               @Override
               public void run() {
                   onLoadMore();
               }
           });
        }
    }

    public abstract void onLoadMore();
}
