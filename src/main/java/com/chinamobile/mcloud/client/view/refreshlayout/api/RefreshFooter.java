package com.chinamobile.mcloud.client.view.refreshlayout.api;

/**
 * 上拉加载的底部
 */
public interface RefreshFooter extends RefreshInternal {
    /**
     * 设置是否已没有更多数据；返回是否处理
     */
    boolean setNoMoreData(boolean noMoreData);
}
