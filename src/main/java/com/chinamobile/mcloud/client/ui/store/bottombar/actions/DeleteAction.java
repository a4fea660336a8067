/*
 * Deletes the selected cloud files after the user confirms, checking the network and the login
 * first. handle either shows a warning ConfirmDialog or goes straight to the final UpDownDialog.
 * It shows the warning when any file is shared to others or the first file is a received share.
 * Confirming the UpDownDialog splits the files into catalog and content ids, picks a parent id,
 * calls IFileManagerLogic.deleteNDFile and then reports the file ids to the ConfirmListener.
 * mSelectedFileModel is set from the first file in handle and read again during the delete, so
 * handle must run before any delete is submitted.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.UpDownDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DeleteAction implements IBottomAction {

    private Context context;
    private IFileManagerLogic iFileManagerLogic;
    private List<CloudFileInfoModel> cloudFiles;//  删除的文件列表
    private CloudFileInfoModel currentDirModel;// 当前文件夹
    /**
     * First file of the list, set in handle. It drives the received-share checks and the fallback
     * parent id.
     */
    private CloudFileInfoModel mSelectedFileModel;
    private boolean isBatch;
    /**
     * Optional; it receives the file ids after the delete is submitted. When it is null, nothing
     * is reported.
     */
    private ConfirmListener confirmListener;

    /**
     * Only stores the arguments; nothing is checked until handle runs.
     */
    public DeleteAction(@NonNull Context context,
                        @NonNull IFileManagerLogic iFileManagerLogic,
                        @NonNull List<CloudFileInfoModel> cloudFiles,
                        @Nullable CloudFileInfoModel currentDirModel,
                        ConfirmListener confirmListener,
                        boolean isBatch){
        this.context = context;
        this.iFileManagerLogic = iFileManagerLogic;
        this.cloudFiles = cloudFiles;
        this.currentDirModel = currentDirModel;
        this.confirmListener = confirmListener;
        this.isBatch = isBatch;
    }

    /**
     * 获取本机用户号
     *
     * @return
     */
    public String getUserNumber() {
        // Reads phone_number from the local config, falling back to the given default when it is
        // unset. It is sent as the user number to deleteNDFile.
        return ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
    }

    @Override
    public void handle() {
        // An offline or logged-out user stops here; isOnlineAndLogined has already shown the
        // matching toast.
        if(!isOnlineAndLogined()){
            return ;
        }
        if (null == cloudFiles || cloudFiles.size() == 0) {
            showMsg(R.string.activity_hint_down_selected);
            return ;
        }


        if (cloudFiles.size() < 1)
            return ;

        boolean isDirect = false;
        String msg = "";
        String tips = "";

        // Only the first file is remembered, so the received-share checks and the parent-id
        // fallback look at that one file.
        mSelectedFileModel = cloudFiles.get(0);
        // Share-to-others takes precedence. If any file has share type 2 or 3, the warning carries
        // the share-delete message plus tips. Otherwise, if the first file is a received share,
        // only the message is set. In any other case no warning is shown.
        if (isShareToOther(cloudFiles)) {
            msg = StringUtils.getResString(context, R.string.activity_display_basic_confirm_share_del);
            tips = StringUtils.getResString(context, R.string.activity_display_basic_confirm_share_del_tips);
        } else if (isRecShare()) {
            msg = StringUtils.getResString(context, R.string.activity_diaplay_basic_confirm_share_del);
        } else {
            isDirect = true;
        }

        // Both paths end in showDeleteDialog; the ConfirmDialog only adds one extra confirmation
        // step in front of it.
        if (isDirect) {
            showDeleteDialog();
        } else {
            showConfirmDialog(msg, StringUtils.getResString(context, R.string.delete), tips,
                    createDelCallback(cloudFiles));
        }


    }

    /**
     * 是否已联网及是否已登录
     *
     * @return
     */
    protected boolean isOnlineAndLogined() {
        // The network is checked before the login, so an offline user only ever sees the offline
        // toast.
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

    private void showMsg(int resId) {
        ToastUtil.showDefaultToast(context, resId);
    }

    /**
     * The dialog title shows leftButton when it is non-empty (the caller passes the delete
     * string), otherwise the generic info title. The title argument becomes the body text and text
     * becomes the tips. The dialog is shown only for an Activity that is not finishing, but it is
     * returned either way.
     */
    private ConfirmDialog showConfirmDialog(String title, String leftButton, String text,
                                            ConfirmDialog.DialogCallback dialogCallback) {
        ConfirmDialog dialog = new ConfirmDialog(context, R.style.dialog);
        if (StringUtils.isNotEmpty(leftButton)) {
            dialog.setTitle(leftButton);
        } else {
            dialog.setTitle(StringUtils.getResString(context, R.string.dialog_title_info));
        }
        dialog.setNoTitleMode(true);
        dialog.setText(title);
        dialog.setLeftBtn(StringUtils.getResString(context, R.string.delete));
        dialog.setTips(text);
        dialog.setCallback(dialogCallback);
        if (context != null && context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
        dialog.setLeftBtnTextColor(R.color.selector_dialog_bottom_cancel_button);
        dialog.setRightBtnTextColor(R.color.selector_dialog_bottom_del_button);
        return dialog;
    }

    /**
     * Scans every file, not just the first, and returns at the first share type of 2 or 3. For
     * example, types [0, 3] give true.
     */
    private boolean isShareToOther(List<CloudFileInfoModel> fileDatas) {
        for (CloudFileInfoModel cloudFileInfoModel : fileDatas) {
            int shareType = cloudFileInfoModel.getShareType();
            switch (shareType) {
                case 2:
                case 3:
                    return true;
            }
        }
        return false;
    }

    /**
     * Looks only at mSelectedFileModel. It is true when that file's id contains either fixed
     * marker or the model's own isRecShare flag is set, and false before handle has set the field.
     */
    private boolean isRecShare() {
        if (null == mSelectedFileModel) {
            return false;
        }

        if (checkCurOffRecShare()) {
            return true;
        } else if (checkCurRecShare()) {
            return true;
        } else if (mSelectedFileModel.isRecShare()) {
            return true;
        }
        return false;
    }

    private boolean checkCurRecShare() {
        return mSelectedFileModel.getFileID().contains("00019700101000000067");
    }

    private boolean checkCurOffRecShare() {
        return mSelectedFileModel.getFileID().contains("1234567890123");
    }

    /**
     * 删除弹框回调
     *
     * @param list
     * @return
     */
    private ConfirmDialog.DialogCallback createDelCallback(List<CloudFileInfoModel> list) {
        // submit moves on to the final delete dialog. cancel does nothing, so dismissing the
        // warning deletes nothing.
        ConfirmDialog.DialogCallback callback = new ConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                showDeleteDialog();
            }

            @Override
            public void cancel() {

            }
        };
        return callback;
    }

    /**
     * Final confirmation. Only its positive button leads to deleteSubmit, which is applied to the
     * cloudFiles field.
     */
    private void showDeleteDialog() {
        final UpDownDialog dialog = new UpDownDialog(context);
        dialog.setContent("删除后文件不可恢复，是否确认删除？");
        dialog.setPositiveBtnContent("删除");
        dialog.setPositiveOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete is submitted before the dialog is dismissed.
                deleteSubmit(cloudFiles);
                dialog.dismiss();
            }
        });

        dialog.setNegativeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveBtnBackground(R.drawable.btn_red_8dp_bg);
        dialog.show();
    }

    /**
     * 删除提交实现
     *
     * @param list
     */
    private void deleteSubmit(List<CloudFileInfoModel> list) {
        List<String> catalogIds = new ArrayList<>();
        List<String> contentIds = new ArrayList<>();
        List<String> fileIds = new ArrayList<>();
        // Folders go to catalogIds and other files to contentIds. Received shares use their id
        // path and all others their file id, while fileIds always gets the file id. For example, a
        // received-share folder and a plain file give one catalog id (the id path), one content id
        // and two fileIds.
        for (CloudFileInfoModel cloudFileInfoModel : list) {
            if (cloudFileInfoModel.isFolder()) {
                if (cloudFileInfoModel.isRecShare())
                    catalogIds.add(cloudFileInfoModel.getIdPath());
                else
                    catalogIds.add(cloudFileInfoModel.getFileID());
            } else {
                if (cloudFileInfoModel.isRecShare())
                    contentIds.add(cloudFileInfoModel.getIdPath());
                else
                    contentIds.add(cloudFileInfoModel.getFileID());
            }
            fileIds.add(cloudFileInfoModel.getFileID());
        }
        if (iFileManagerLogic != null) {
            String parentId = "";
            // Parent id order: first the first file's content type as text when it was listed by
            // type, then the current folder's id, and finally the first file's parent catalog id.
            if (mSelectedFileModel != null && mSelectedFileModel.isGetFileByType()) {
                parentId = String.valueOf(mSelectedFileModel.getContentType());
            } else if (currentDirModel != null) {
                parentId = currentDirModel.getFileID();
            } else {
                parentId = mSelectedFileModel.getParentCatalogID();
            }
            // isRecShare is evaluated again here on the first file only, so the whole batch is
            // sent with that one file's received-share flag.
            iFileManagerLogic.deleteNDFile(context, list, catalogIds.toArray(new String[catalogIds.size()]),
                    contentIds.toArray(new String[contentIds.size()]), parentId, getUserNumber(),
                    isRecShare(), isBatch);
        }
        // The listener is called even when iFileManagerLogic is null, so the call means the user
        // confirmed, not that a request was sent.
        onDeleteRequestCommit(fileIds);
    }

    private void onDeleteRequestCommit(List<String> fileIds) {
        if (null != confirmListener) {
            confirmListener.onDeleteConfirm(fileIds);
        }
    }

    /**
     * Implemented by the screen that owns the list, so it can react to the ids of the files the
     * user confirmed for deletion.
     */
    public interface ConfirmListener {
        void onDeleteConfirm(List<String> fileIds);
    }
}
