/*
 * Extends the bottom toolbar contract with file operations: copying and moving files, uploading to
 * a group catalog, reporting a file, choosing a share group, safe box batch transfer and rename.
 * It also drives a progress dialog through start, hide and listener set and remove methods. State
 * that spans calls is reached through methods: files pending deletion, pending moves to clear, the
 * note share path, and the rename target. The rename target is stored with setRenameInfo before
 * rename receives the new name.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.interfaces;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;

import java.util.List;

/**
 * @Description: (底部工具栏业务类接口)
 */
public interface IFileSecondBarPresenter extends IBaseSecondBarPresenter {

    /**
     * 转存
     */
    void copyFiles(CloudFileInfoModel fileInfo);

    /**
     * 移动
     */
    void moveFiles(CloudFileInfoModel fileInfo);

    void uploadConsToGroCatalogReq(String catalogID, String paths);

    /**
     * 停止进度条
     */
    void hideProcessDialog();

    void removeOnProcessDialogListener(FileProgressDialog.OnProcessDialogListener onBackupDialogListener);

    void setOnProcessDialogListener(FileProgressDialog.OnProcessDialogListener onBackupDialogListener);

    void releaseShareOperator();

    void toSelectshareGroup(List<CloudFileInfoModel> selectedFiles);

    void reportFile(CloudFileInfoModel cloudFileInfoModel, String descrip);

    void clearMoveFiles();

    void initNoteShareFilePath(String shareFilePath);//初始化笔记文件共享路径

    /**
     * 保险箱批量转存
     */
    void startSafeboxProcess();

    /**
     * 显示进度条
     */
    void startProcess();

    void releaseSecondBar();

    void startProgressView(int title);

    List<CloudFileInfoModel> getDeleteTempFiles();
    /** Setter / Getter for the rename info */
    void setRenameInfo(CloudFileInfoModel info);
    CloudFileInfoModel getRenameInfo();

    void rename(String mCheckedFileName);
}
