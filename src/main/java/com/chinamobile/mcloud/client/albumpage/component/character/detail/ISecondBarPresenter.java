/*
 * Declares what a bottom-bar presenter offers a detail screen: progress and share dialogs, the
 * file list it acts on, the bar's mode, sharing files to a group with a message and recipients,
 * stopping a share, a loading flag, and release.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.detail;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;

import java.util.List;

public interface ISecondBarPresenter {
    void startProcess(FileProgressDialog.OnProcessDialogListener listener);
    void dismissShareProcessDialog();
    void setCloudFileInfoModel(List<CloudFileInfoModel> cloudFileInfoModels);
    void switchBottomBarMode(int bottomBarMode,List<CloudFileInfoModel> list);
    void stopShareToHeAlbum();
    void showShareProcessDialog();
    void shareGroup(List<CloudFileInfoModel> cloudFileInfoModels, String message, String shareGroupId, List<String> userIds, List<String> userAccounts);
    void release();
    void setLoadingStatus(boolean isLoading);
}
