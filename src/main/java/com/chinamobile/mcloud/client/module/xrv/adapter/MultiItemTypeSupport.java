package com.chinamobile.mcloud.client.module.xrv.adapter;

/**
 * RecyclerView 多种条目类型：按数据给出类型，再按类型给出布局
 */
public interface MultiItemTypeSupport<T> {
    int getLayoutId(int viewType);

    int getItemViewType(int position, T t);
}
