/*
 * Declares what the file manager page exposes to its helper presenters. That covers the host
 * Activity and a Handler, the current catalog ID, file info model, page model and FileCache. It
 * also includes hooks to show the loading view and the rename and move dialogs, refresh the
 * adapter, record catalogs being deleted and set the ID path from a file.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.interfaces;

import android.app.Activity;
import android.os.Handler;

import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.SecondBarDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileCache;

import java.util.List;

public interface IFileManagerBasePresenter {

    void showLoadingView();

    Activity getActivity();

    void showRenameDialog(InputConfirmDialog dialog);

    void setIdPath(CloudFileInfoModel fileInfoModel);

    void modifyClick(boolean value);

    FileManagerPageModel<CloudFileInfoModel> getCloudFilePageModel();

    FileCache getFileCache();

    CloudFileInfoModel getCloudFileInfoModel();

    void dismissMoveFileDialog();

    void showMoveFileDialog(SecondBarDialog dialog, SecondBarDialog.OnSecondBarDialogDismissListener checkListener);

    void notifyAdapter();

    void addToDeletingsList(List<String> deletingCatalogs);

    String getCatalogID();

    Handler getHandler();
}
