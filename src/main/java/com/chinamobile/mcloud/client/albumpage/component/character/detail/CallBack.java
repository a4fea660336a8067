/*
 * Declares the events a character-detail screen reports to its handler: list refresh and paging,
 * toolbar button presses, selection counts, and clicks on groups or on CloudFileInfoModel items
 * located by group position.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.detail;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

public interface CallBack {
    void onRefresh();

    void onLoadMore();

    boolean onRightBtnClick();

    boolean onLeftBtnClick();

    void onMoreBtnClick();

    void onReCoverClick();

    void onTopClick(boolean isClickTop);

    void onReNameClick();

    void selectChange(int selectCount, int unSelectCount, boolean isSelectAll);

    boolean onItemLongClick(int groupPosition, CloudFileInfoModel childData);

    void onItemPreviewClick(int groupPosition, CloudFileInfoModel childData);

    /**
     * Only the select callback also passes the child position, so a handler can locate the exact
     * cell being toggled.
     */
    void onItemSelectClick(int groupPosition, int childPosition, CloudFileInfoModel childData);

    boolean onGroupLeftClick(int groupPosition);
}
