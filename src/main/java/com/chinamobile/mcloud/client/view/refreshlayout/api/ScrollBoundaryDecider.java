package com.chinamobile.mcloud.client.view.refreshlayout.api;

import android.view.View;

/**
 * 判断内容是否已滚到顶部（可下拉刷新）或底部（可上拉加载）
 */
public interface ScrollBoundaryDecider {
    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
