/*
 * Lets a list adapter pick a layout and view type per position and item.
 */
package com.chinamobile.mcloud.client.module.lv;

/**
 * 多种layout类型，优化列表界面性能
 * @param <T>
 */
public interface MultiItemTypeSupport<T> {
    int getLayoutId(int position, T item);
    int getViewTypeCount();
    int getItemViewType(int postion, T item);
}
