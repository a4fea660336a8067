/*
 * Scroll listener that calls the abstract onLoadMore when scrolling comes to rest and the last
 * adapter item is laid out as the last child. Subclasses supply the loading and may override the
 * end check.
 */
package com.chinamobile.fakit.thirdparty.irecyclerview;

import android.support.v7.widget.RecyclerView;

public abstract class OnLoadMoreScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // The child-count test comes first, so canTriggerLoadMore never reads child index -1 of an
        // empty list. Checking only on IDLE fires once when a fling stops.
        boolean canTriggerListener = layoutManager.getChildCount() > 0
                && newState == RecyclerView.SCROLL_STATE_IDLE
                && canTriggerLoadMore(recyclerView);

        if (canTriggerListener) {
            onLoadMore(recyclerView);
        }
    }

    public abstract void onLoadMore(RecyclerView recyclerView);

    public boolean canTriggerLoadMore(RecyclerView recyclerView) {
        int position = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // Example: 20 items with the last child at position 19 gives 19 == 19, so loading is
        // triggered.
        return layoutManager.getItemCount() - 1 == position ;
    }
}
