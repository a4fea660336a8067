/*
 * Connects the picker screen's TransferArchivedViewController, which owns the views and the
 * directory path, with TransferArchivedDataManager, which loads listings and creates folders. The
 * view controller calls back here for navigation, cancel, confirm and new-folder actions. For
 * each, the presenter shows a spinner and asks the data manager; when the data manager reports
 * back, the presenter hides the spinner, shows a toast where needed and hands the data to the
 * view. setSelectedCount must come before onShow, which loads the root listing. Confirm and cancel
 * both finish the hosting activity, and confirm also returns the path with RESULT_OK.
 */
package com.chinamobile.mcloud.client.groupshare.transferarchived;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.app.tabpresenter.ITabPresenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.List;

public class TransferArchivedPresenter implements ITabPresenter, TransferArchivedViewController.Callback, TransferArchivedDataManager.OnDataCallback {
    private static final String TAG = "TransferArchivedPresenter";

    /**
     * Must be the hosting TransferArchivedActivity, since cancel and confirm finish it through
     * this reference.
     */
    private Context context;

    private TransferArchivedViewController viewController;

    private TransferArchivedDataManager dataManager;

    private int selectedCount;

    public TransferArchivedPresenter(Context context) {
        this.context = context;
        // Both collaborators are created in the constructor, so getView works right after
        // construction.
        initView();
    }

    private void getCloudCatalogList(CloudFileInfoModel cloudFileInfoModel) {
        // A null entry leads to no load at all.
        if (null != cloudFileInfoModel) {
            dataManager.getCloudCatalogList(cloudFileInfoModel);
        }
    }

    private void initView() {
        viewController = new TransferArchivedViewController(context, this);
        dataManager = new TransferArchivedDataManager(context, this);
    }

    @Override
    public View getView() {
        return viewController.getView();
    }

    @Override
    public void onShow() {
        LogUtil.i(TAG, "onShow");
        viewController.showSpinner();
        // The listing load is asynchronous; onGetCatalogListSuccess hides the spinner shown here.
        viewController.setData(selectedCount);
        getCloudCatalogList(viewController.getRootCloudFile());
    }

    @Override
    public void onHide() {
        //                do nothing
    }


    @Override
    public void onDestroy() {
        //                do nothing
    }

    @Override
    public void navigateToNextDirectory(CloudFileInfoModel cloudFileInfoModel) {
        viewController.showSpinner();
        getCloudCatalogList(cloudFileInfoModel);
    }

    @Override
    public void onCancel() {
        TransferArchivedActivity transferArchivedActivity = (TransferArchivedActivity) context;
        transferArchivedActivity.finish();
    }

    @Override
    public void onConfirmTransfer(String fullPath) {
        // Puts the chosen full path under KEY_FULL_CURRENT_CATALOG_PATH with RESULT_OK and closes;
        // any other context leaves the screen open.
        if (context instanceof TransferArchivedActivity) {
            LogUtil.i(TAG, "onConfirmTransfer");
            TransferArchivedActivity transferArchivedActivity = (TransferArchivedActivity) context;
            Intent intent = new Intent();
            intent.putExtra(TransferArchivedActivity.KEY_FULL_CURRENT_CATALOG_PATH, fullPath);
            transferArchivedActivity.setResult(Activity.RESULT_OK, intent);
            transferArchivedActivity.finish();
        }
    }

    @Override
    public void onShowNewFolderDialog() {
        viewController.showNewCatalogDialog();
    }

    @Override
    public void onNewFolder(Context context, String parentCatalogId, String folderName, String msisdn) {
        // The create spinner is separate from the listing spinner, and every create outcome
        // callback below hides it.
        viewController.showCreateFolderSpinner();
        dataManager.newFolderForNDCatalog(context, parentCatalogId, folderName, msisdn);
    }

    @Override
    public void onReturnToThePreviousDirectory() {
        viewController.hideSpinner();
        // No data-manager call is made here; the view controller refreshes the listing itself.
        viewController.refreshDataAfterBackward();
    }

    @Override
    public void onCreateFolderErrorForExist() {
        // Each create error hides the create spinner before showing its message.
        viewController.hideCreateFolderSpinner();
        ToastUtil.showDefaultToast(context, R.string.nd_new_catalog_exist);
    }

    @Override
    public void onCreateFolderErrorForWeakNet() {
        viewController.hideCreateFolderSpinner();
        ToastUtil.showDefaultToast(context, R.string.filemanager_mkdir_weaknet_fail);
    }

    @Override
    public void onCreateFolderErrorForIllegalChar() {
        viewController.hideCreateFolderSpinner();
        ToastUtil.showDefaultToast(context, R.string.group_shared_create_folder_name_contain_sensitive_word);
    }

    @Override
    public void onCreateFolderErrorForMAX() {
        viewController.hideCreateFolderSpinner();
        ToastUtil.showDefaultToast(context, R.string.nd_new_catalog_max);
    }

    @Override
    public void onCreateFolderErrorForNoAuthority() {
        viewController.hideCreateFolderSpinner();
        ToastUtil.showDefaultToast(context, R.string.filemanager_mkdir_weaknet_fail);
    }

    @Override
    public void onCreateFolderErrorForDefault() {
        viewController.hideCreateFolderSpinner();
        ToastUtil.showDefaultToast(context, R.string.filemanager_mkdir_weaknet_fail);
    }

    @Override
    public void onCreateFolderSuccess(List<CloudFileInfoModel> folderList, CloudFileInfoModel baseFileInfo) {
        viewController.hideCreateFolderSpinner();
        ToastUtil.showDefaultToast(context, R.string.nd_new_catalog_success);
        // Passes the re-read parent listing together with the new folder.
        viewController.refreshContentAfterNewFolder(folderList, baseFileInfo);
    }

    @Override
    public void onGetCatalogListSuccess(List<CloudFileInfoModel> folderList) {
        viewController.hideSpinner();
        viewController.refreshData(folderList);
    }

    public boolean retreatPrePath() {
        // True when the view moved up one level, which the activity uses to consume the back key.
        return viewController.retreatPrePath();
    }

    public void setSelectedCount(int selectedCount) {
        // Only stored here; it reaches the view at the next onShow.
        this.selectedCount = selectedCount;
    }
}
