package com.chinamobile.mcloud.client.view.refreshlayout.api;

/**
 * 下拉刷新的头部
 */
public interface RefreshHeader extends RefreshInternal {
}
