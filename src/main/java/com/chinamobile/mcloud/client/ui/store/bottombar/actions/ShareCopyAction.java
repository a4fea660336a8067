/*
 * Opens NDCloudPathActivity at a root catalog so a destination can be picked for copying a shared
 * file, with request code 1001. handle() first requires network and login, showing a toast on each
 * failure, then requires a selected file. A received share that fails isSafe gets a warning
 * ConfirmDialog instead of the picker. The root item is built locally from the fixed catalogId.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.store.NDCloudPathActivity;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;

public class ShareCopyAction implements IBottomAction {

    private Context context;
    private CloudFileInfoModel cloudFile;
    // catalogId就是根节点，请勿更改！！！
    private String catalogId = "00019700101000000001";
    /**
     * Null until the first warning, so getConfirmSureDialog can return null. After that the same
     * instance is reused.
     */
    private ConfirmDialog confirmSureDialog;

    public ShareCopyAction(@NonNull Context context, CloudFileInfoModel cloudFile) {
        this.context = context;
        this.cloudFile = cloudFile;
    }

    private CloudFileInfoModel createRootCloudFile(String catalogId) {
        // Sets only the ID, the parent ID (both catalogId), the display name and the local path
        // "/". The picker receives this object as the intent_bean extra.
        CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
        cloudFileInfoModel.setParentCatalogID(catalogId);
        cloudFileInfoModel.setFileID(catalogId);
        cloudFileInfoModel.setName(StringUtils.getResString(context, R.string.root_catalog_name));
        cloudFileInfoModel.setLocalPath("/");
        return cloudFileInfoModel;
    }

    private boolean isSafe(CloudFileInfoModel cloudFile) {
        // Only a safe state of exactly 2 counts as unsafe.
        return (cloudFile.getSafeState() != 2);
    }

    private void showSureConfirmDialog(String showText, String title, ConfirmDialog.DialogSureCallback callback) {
        if (confirmSureDialog == null) {
            confirmSureDialog = new ConfirmDialog(context, R.style.dialog);
        }

        // A null or empty title falls back to the generic info title, and handle passes null.
        if (StringUtils.isNotEmpty(title)) {
            confirmSureDialog.setTitle(title);
        } else {
            confirmSureDialog.setTitle(StringUtils.getResString(context, R.string.dialog_title_info));
        }

        confirmSureDialog.setText(showText);
        // Only the left button gets a label. The callback from handle has an empty submit, so
        // confirming starts no copy.
        confirmSureDialog.setLeftBtn(StringUtils.getResString(context ,R.string.tip_confirm));
        confirmSureDialog.setSureCallback(callback);
        confirmSureDialog.show();
    }

    public ConfirmDialog getConfirmSureDialog() {
        return confirmSureDialog;
    }

    @Override
    public void handle() {
        if (context == null) {
            return;
        }
        // Network and login are checked before the selection, so an offline user sees the offline
        // toast even when no file is selected.
        if (!isOnlineAndLogined()) {
            return;
        }
        if (cloudFile == null) {
            ToastUtil.showDefaultToast(context, R.string.activity_hint_down_selected);
            return;
        }
        // Only received shares go through the safety check. Any other file goes straight to the
        // picker.
        if (cloudFile.isRecShare() && !isSafe(cloudFile)) {
            showSureConfirmDialog(StringUtils.getResString(context, R.string.unsafe_copy_warning), null, new ConfirmDialog.DialogSureCallback() {
                @Override
                public void submit() {

                }
            });
            return;
        }

        Intent rootIntent = new Intent(context, NDCloudPathActivity.class);
        CloudFileInfoModel rootBean = createRootCloudFile(catalogId);
        rootIntent.putExtra("intent_bean", rootBean);
        rootIntent.putExtra("intent_choice_path_title", R.string.nd_copy_share_folder);
        // CLEAR_TOP clears any activities above an existing NDCloudPathActivity in the task before
        // delivering this intent.
        rootIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A result can only be requested from an Activity, so any other Context starts nothing.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(rootIntent, 1001);
        }
    }

    /**
     * Shows a toast for the first failing condition and returns false. Network is checked before
     * login.
     */
    protected boolean isOnlineAndLogined() {
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showDefaultToast(context, R.string.transfer_offline_no_operate);
            return false;
        }

        if (!GlobalConfig.getInstance().isLogined(context)) {
            ToastUtil.showDefaultToast(context, R.string.activity_filemanager_hint_no_login);
            return false;
        }
        return true;
    }
}
