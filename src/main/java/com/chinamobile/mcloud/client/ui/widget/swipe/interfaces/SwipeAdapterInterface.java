package com.chinamobile.mcloud.client.ui.widget.swipe.interfaces;

/**
 * desc : {关联的adapter}
 */
public interface SwipeAdapterInterface {
    /**
     * 返回 SwipeLayout 的资源id
     *
     * @param position item的位置
     */
    int getSwipeLayoutResourceId(int position);

    void notifyDatasetChanged();
}
