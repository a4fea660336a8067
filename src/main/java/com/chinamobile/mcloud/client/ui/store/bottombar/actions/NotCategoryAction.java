/*
 * Removes selected cloud items from a content tag after the user confirms. handle checks network
 * and login, rejects an empty selection and opens a limit dialog above 200 items. Otherwise it
 * remembers the first item and shows a confirmation whose submit runs deleteSubmit. deleteSubmit
 * collects the file IDs and enqueues one delete-tag-content request. It then passes the IDs to the
 * confirm listener at once, without waiting for the response. Both success and failure post the
 * same message code through MessageCenter.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.itag.DelTagContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.DelTagContentReq;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class NotCategoryAction implements IBottomAction {
    private boolean isBatch;
    private List<CloudFileInfoModel> cloudFiles;
    private Context context;
    private CloudFileInfoModel currentDirModel;
    /**
     * Set by handle to the first selected item just before the dialog opens. deleteSubmit reads it
     * to derive the tag ID, so it is null if deleteSubmit runs without handle.
     */
    private CloudFileInfoModel mSelectedFileModel;
    private ConfirmListener confirmListener;

    /**
     * currentDirModel may be null; confirmListener is null-checked before use.
     */
    public NotCategoryAction(@NonNull Context context, @NonNull IFileManagerLogic iFileManagerLogic,
                             @NonNull List<CloudFileInfoModel> cloudFiles, @Nullable CloudFileInfoModel currentDirModel,
                             ConfirmListener confirmListener, boolean isBatch) {
        this.context = context;
        this.cloudFiles = cloudFiles;
        this.currentDirModel = currentDirModel;
        this.confirmListener = confirmListener;
        this.isBatch = isBatch;
    }

    /**
     * Returns a callback whose submit runs deleteSubmit on the same list captured here; cancel
     * does nothing.
     */
    private ConfirmDialog.DialogCallback createDelCallback(final List<CloudFileInfoModel> cloudFiles) {
        return new ConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                deleteSubmit(cloudFiles);
            }

            @Override
            public void cancel() {

            }
        };
    }

    private void deleteSubmit(List<CloudFileInfoModel> cloudFiles) {
        // For example, items with IDs a and b give idList [a, b]. The list is sent as cntList and
        // later passed to the listener.
        List<String> idList = new ArrayList<>();
        for (CloudFileInfoModel cloudFileInfoModel : cloudFiles) {
            idList.add(cloudFileInfoModel.getFileID());
        }
        // The tag ID is the first item's content type as a string only when that item was fetched
        // by type; otherwise tagID stays null.
        String mContentType = null;
        if (mSelectedFileModel != null && mSelectedFileModel.isGetFileByType()) {
            mContentType = String.valueOf(mSelectedFileModel.getContentType());
        }
        DelTagContentReq delTagContentReq = new DelTagContentReq();
        delTagContentReq.tagID = mContentType;
        delTagContentReq.tagType = "";
        delTagContentReq.cntList = idList.toArray(new String[0]);
        delTagContentReq.account = McsConfig.get("user_account");
        // enqueue runs the call asynchronously. Success and failure both post message 318767226,
        // so receivers are notified whatever the outcome.
        MCloudApis.getNdApi().delTagContent(delTagContentReq).enqueue(new ApiCallback<DelTagContentOutput>() {
            @Override
            public void success(Call<DelTagContentOutput> call, DelTagContentOutput delTagContentOutput) {
                Message message = new Message();
                message.what = 318767226;
                MessageCenter.getInstance().sendMessage(message);

            }

            @Override
            public void fail(Call<DelTagContentOutput> call, McloudError mcloudError, Throwable throwable) {
                Message message = new Message();
                message.what = 318767226;
                MessageCenter.getInstance().sendMessage(message);

            }
        });
        // Runs right after enqueue and before any response, so the listener receives the IDs
        // whether or not the request later succeeds.
        onDeleteRequestCommit(idList);
    }

    private void onDeleteRequestCommit(List<String> id_list) {
        if (confirmListener != null) {
            confirmListener.onDeleteConfirm(id_list);
        }
    }

    /**
     * The title is the ok text when it is non-empty, otherwise the generic info title, and the
     * cancel argument becomes the tips text. The dialog is shown only when the context is an
     * Activity that is not finishing, but it is configured and returned either way.
     */
    private ConfirmDialog showConfirmDialog(final String content, final String ok, final String cancel,
                                            final ConfirmDialog.DialogCallback dialogCallback) {
        ConfirmDialog dialog = new ConfirmDialog(context, R.style.dialog);
        if (StringUtils.isNotEmpty(ok)) {
            dialog.setTitle(ok);
        } else {
            String dialog_title_info = StringUtils.getResString(context, R.string.dialog_title_info);
            dialog.setTitle(dialog_title_info);
        }
        dialog.setNoTitleMode(true);
        dialog.setText(content);
        String delete = StringUtils.getResString(context, R.string.delete);
        dialog.setLeftBtn(delete);
        dialog.setTips(cancel);
        dialog.setCallback(dialogCallback);
        if (context != null && context instanceof Activity) {
            if (!((Activity) context).isFinishing())
                dialog.show();
        }
        dialog.setLeftBtnTextColor(R.color.selector_dialog_bottom_cancel_button);
        dialog.setRightBtnTextColor(R.color.selector_dialog_bottom_del_button);
        return dialog;
    }

    /**
     * Builds a single-button notice with fixed text and a right button labelled from resources.
     * Like the confirmation, it is shown only for a live Activity.
     */
    private ConfirmDialog showMaxDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context, R.style.dialog);
        dialog.setNoTitleMode(true);
        dialog.setText("单次操作数量不能超过200张，减少点试试吧");
        dialog.setButtonShow(0, 0);
        dialog.setRigthBtn(StringUtils.getResString(context, R.string.akey_backup_sucess_dialog));
        if (context != null && context instanceof Activity) {
            if (!((Activity) context).isFinishing())
                dialog.show();
        }
        return dialog;
    }

    private void showMsg(final int res) {
        ToastUtil.showDefaultToast(context, res);
    }

    /**
     * 获取用户手机号
     */
    public String getUserNumber() {
        // Reads phone_number from local config and returns an empty string when it is unset.
        return ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
    }

    @Override
    public void handle() {
        // isOnlineAndLogined has already shown a toast for whichever check failed.
        if (!isOnlineAndLogined()) {
            return;
        }
        if (cloudFiles == null
                || cloudFiles.size() == 0) {
            showMsg(R.string.activity_hint_down_selected);
            return;
        }
        // More than 200 selected files opens the limit dialog instead of the confirmation.
        if (cloudFiles.size() > 200) {
            showMaxDialog();
            return;
        }
        // Stored here because deleteSubmit later needs the first item's type to fill the tag ID.
        mSelectedFileModel = cloudFiles.get(0);
        // The message resource is formatted with the selection size; for example, 5 items pass 5.
        // The title is the delete text and the tips text is empty.
        showConfirmDialog(context.getString(R.string.activity_diaplay_basic_confirm_not_category, cloudFiles.size())
                , StringUtils.getResString(context, R.string.delete), "", createDelCallback(cloudFiles));
    }

    /**
     * Checks the network first and then login, toasting on the first failure. It is protected, so
     * subclasses may override it.
     */
    protected boolean isOnlineAndLogined() {
        if (!NetworkUtil.checkNetwork(context)) {
            showMsg(R.string.transfer_offline_no_operate);
            return false;
        }
        if (!GlobalConfig.getInstance().isLogined(context)) {
            showMsg(R.string.activity_filemanager_hint_no_login);
            return false;
        }

        return true;
    }

    /**
     * Receives the IDs of the items sent for removal, right after the request is enqueued.
     */
    public interface ConfirmListener {
        void onDeleteConfirm(List<String> idList);
    }
}
