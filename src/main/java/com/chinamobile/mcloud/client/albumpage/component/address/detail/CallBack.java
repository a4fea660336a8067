/*
 * Lets the address detail screen report title-bar, list, item and drag-selection events to the
 * object that owns its data and navigation.
 */
package com.chinamobile.mcloud.client.albumpage.component.address.detail;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

public interface CallBack {
    /*
    * view触发的刷新
    * */
    void onRefresh();

    /*
    * 列表加载更多
    * */
    void onLoadMore();

    /**
     * 点击顶部左侧按钮
     */
    boolean onLeftBtnClick();

    /**
     * 点击顶部右侧按钮
     */
    boolean onRightBtnClick();

    /**
     * item单击选择事件
     */
    void onItemSelectClick(int groupPosition, int childPosition, CloudFileInfoModel model);

    /**
     * item预览事件
     */
    void onItemPreviewClick(int childPosition, CloudFileInfoModel model);

    /**
     * 时间组点击事件
     */
    boolean onGroupLeftClick(int groupPosition);

    /**
     * item长按事件
     */
    boolean onItemLongClick(int groupPosition, CloudFileInfoModel model);

    /**
     * Receives the start and end positions of a drag-selection from the list's
     * DragSelectTouchListener, together with whether that range became selected.
     */
    void selectChange( int startPosition, int endPosition, boolean isSelected);
}
