/*
 * Calls onLoadMore when a list scrolled by a LinearLayoutManager reaches its end, leaving the
 * paging state to the subclass through isLoading and isLastPage.
 */
package com.chinamobile.mcloud.client.membership.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView滚动监听类，当加载到最后一条时触发onLoadMore事件
 */
public abstract class onScrollEndListener extends RecyclerView.OnScrollListener {
    //分页，当前页
    private int currentPage = 0;
    //总条数
    private int totalItemCount;
    //可见item的数量
    private int visibleItemCount;
    //上一个totalItemCount
    private int previousTotal = 0;
    //是否正在加载
    private boolean loading = false;
    private LinearLayoutManager mLinearLayoutManager;

    public onScrollEndListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // The subclass must report loading as true once a request starts, or every further scroll
        // event calls onLoadMore again.
        if (isLoading() || isLastPage())
            return;
        // Fires once the first visible position reaches total minus visible: with 20 items, 5 on
        // screen and first at 15, 20-5=15<=15 triggers. Requiring first > 0 keeps a list that fits
        // on one screen from loading more.
        if ((totalItemCount - visibleItemCount) <= (firstVisibleItem ) && firstVisibleItem > 0) {
            onLoadMore();
        }
    }

    public abstract boolean isLoading();
    public abstract boolean isLastPage();
    private int firstVisibleItem;

    /**
     * 当滑到最后条目时触发，可在反馈添加分页网络请求
     */
    public abstract void onLoadMore();
}
