package com.chinamobile.mcloud.client.view.refreshlayout.api;

import android.support.annotation.NonNull;

/**
 * 交给头部/底部的刷新布局操作接口
 */
public interface RefreshKernel {
    @NonNull
    RefreshLayout getRefreshLayout();

    /**
     * 把头部/底部移到 offset 位置（下拉为正，上拉为负）
     */
    RefreshKernel moveSpinner(int offset);
}
