package com.chinamobile.mcloud.client.view.refreshlayout.listener;

import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;

/**
 * 下拉刷新回调
 */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
