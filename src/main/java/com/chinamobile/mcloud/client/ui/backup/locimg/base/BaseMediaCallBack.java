/*
 * Callbacks a media screen answers for upload, title, album, left and right button, group header
 * and thumbnail events. The button, group and long-click methods return a boolean. selectChange
 * receives two counts and an all-selected flag.
 */
package com.chinamobile.mcloud.client.ui.backup.locimg.base;

import com.chinamobile.mcloud.client.logic.store.FileBase;

public interface BaseMediaCallBack {

    void onUploadClick();

    void onTitleClick();

    void onAlbumClick(String albumName);

    boolean onRightBtnClick();

    boolean onLeftBtnClick();

    /**
     * 左边按钮点击
     */
    boolean onGroupLeftClick(int common);

    /**
     * 右边按钮点击
     */
    boolean onGroupRightClick(int common);

    void onItemSelectClick(int grounpPosition, int childPosition, FileBase fileBase);

    boolean onItemLongClick(int childPosition, FileBase fileBase);

    void onItemPreviewClick(int childPosition, FileBase fileBase);

    void selectChange(int result, int sum, boolean isAllSelect);

}
