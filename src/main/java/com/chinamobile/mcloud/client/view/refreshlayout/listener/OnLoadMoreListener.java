package com.chinamobile.mcloud.client.view.refreshlayout.listener;

import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;

/**
 * 上拉加载回调
 */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
