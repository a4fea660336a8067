/*
 * Declares the bottom toolbar actions a presenter must handle: share, collect, download, rename,
 * move, delete, PDF and info taps. It also covers control of the loading and progress dialogs, a
 * group membership query and access to a BottomBarHelper.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.interfaces;

import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.BottomBarHelper;

/**
 * @Description: (底部工具栏业务类接口)
 */
public interface IBaseSecondBarPresenter {

    BottomBarHelper getBottomBarHelper();


    void exitShare();

    void clickCancelShare();

    void clickShareCopy();

    void clickCancelCollect();

    void clickAddCollect();

    void clickPdfTool();

    void clickShare();

    void clickDownload();

    void clickToAlbum();

    void clickRename();

    void clickMove();

    void clickMoveSafeBox();

    void clickDelete();

    void clickDeleteShare();

    void clickInfo();

    void clickTurnToPdf();

    void showLoadingDialog(int waitingDialog);

    void disMissLoadingDialog();

    void queryIsJoinGroup();

    /**
     * 隐藏进度条
     */
    void disMissProcessDialog();
}
