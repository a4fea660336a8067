/*
 * Static helpers for the transfer list screens. They build confirmation dialogs for deleting or
 * clearing tasks and for transferring on mobile data. They also open a task's local file in a
 * matching viewer and show toasts. Each confirmation dialog's callback hands the user's choice
 * back to the calling activity or fragment, which does the actual work. Upload or download wording
 * is chosen from an integer task type, where 2, 6 and 8 count as upload. The cellular dialog is
 * kept in one static field so it can be closed later through dismissTransInCellularConfirmDialog.
 */
package com.chinamobile.mcloud.client.transfer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.basic.TransInCellularConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.TransferConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.transfer.TransferBaseFragment;
import com.chinamobile.mcloud.client.transfer.TransferListBaseActivity;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.ui.store.OpenCloudFileOperator;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileOperate;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/********
 * 传输管理相关弹框
 *****/
public class ActivityUtils {
    public static final int UPLOAD_FORBIDDEN_SIZE = 1024;

    public static final String TAG = "ActivityUtils";
    public static final int DELETE_TYPE_SELECT = 0;//多选删除
    public static final int DELETE_TYPE_CLEAR_TASK = 1;//清空任务
    public static final int DELETE_TYPE_CLEAR_RECORD = 2;//清空记录

    /**
     * Callbacks for reporting task counts, whether a list has data, record selection, select-all
     * state and edit-mode changes. The tab argument tells the receiver which list a report is
     * about.
     */
    public interface OnFragmentCallback {
        void onTaskNumChange(int count, int tab);

        void onDataState(boolean hasData, int tab);

        void onCheckRecordSate(int sum, boolean isSelectedAll, boolean operate);

        void isSelectedAll(boolean isSelectedAll);

        void onCheckboxChange(boolean isEdit);

        void onLongItemSelect(boolean isEdit);
    }

    /********
     * 多选删除传输任务记录时弹出的弹框
     *******/
    public static void taskSelectedDeleteDialog(final TransferListBaseActivity activity, int tab) {
        // Confirming deletes the selected tasks and then calls onTextShow(false), in that order.
        // Cancelling only calls the activity's cancel handler.
        TransferConfirmDialog.DialogCallback dialogCallback = new TransferConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                activity.onBtnTaskDeletedClicked();
                activity.onTextShow(false);
            }

            @Override
            public void cancel() {
                activity.onBtnTaskCancelClicked();
            }

        };
        // Tabs 2, 6 and 8, the same numbers isUploadTask treats as upload, get the upload-record
        // wording. Any other tab, such as the safe-box download tab's 5, gets the delete-file
        // wording.
        String content;
        String tips;
        /******区分任务类型,传输中删除文件时**/
        switch (tab) {
            //上传删除传输记录
            case 2:
            case 6:
            case 8:
                content = activity.getString(R.string.transfer_confirm_delete_upload_record);
                tips = activity.getString(R.string.transfer_confirm_delete_upload_record_content);
                break;
            default:
                content = activity.getString(R.string.transfer_confirm_delete_file);
                tips = activity.getString(R.string.transfer_confirm_delete_file_tip);
                break;
        }
        // As in the other two delete dialogs, the checkbox is hidden and setTips gets 0 as its
        // second argument.
        newDialog(activity)
                .setText(content)
                .setTips(tips, 0)
                .checkBoxVisible(false)
                .setCallback(dialogCallback)
                .show();
    }

    /**
     * 主要用于传输记录下载类型，用于区分删除本地文件还是传输记录
     *
     * @param transferBaseFragment
     * @param isChosenTab
     */
    public static void clearTaskDialog(final TransferBaseFragment transferBaseFragment, final boolean isChosenTab) {
        // Shows nothing when the fragment has no activity, since the activity is the dialog's
        // context.
        if (transferBaseFragment.getActivity() == null)
            return;
        // The dialog is created before its callback so that submit can read dialog.delDownFile()
        // at the moment the user confirms.
        final TransferConfirmDialog dialog = newDialog(transferBaseFragment.getActivity());
        TransferConfirmDialog.DialogCallback callback = new TransferConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                transferBaseFragment.onClearBtnConfirm(isChosenTab, dialog.delDownFile());
            }

            @Override
            public void cancel() {
            }
        };
        String content;
        String tips;
        // Wording depends on the fragment's task type and on isChosenTab. True picks the
        // delete-file texts and false picks the cancel texts. For example, type 6 with false gets
        // the cancel-upload tip, and type 5 with true gets the delete-downloaded-file tip.
        int taskType = transferBaseFragment.getTaskType();
        if (isUploadTask(taskType)) {
            content = isChosenTab ? transferBaseFragment.getString(R.string.transfer_delete_upload_file) : transferBaseFragment.getString(R.string.transfer_confirm_cancel);
            tips = isChosenTab ? transferBaseFragment.getString(R.string.transfer_undelete_upload_file) : transferBaseFragment.getString(R.string.transfer_cancel_upload_tip);
        } else {
            content = isChosenTab ? transferBaseFragment.getString(R.string.transfer_delete_download_file) : transferBaseFragment.getString(R.string.transfer_confirm_cancel);
            tips = isChosenTab ? transferBaseFragment.getString(R.string.transfer_delete_download_file_tip) : transferBaseFragment.getString(R.string.transfer_delete_downloading_file_tip);
        }
        dialog
                .setText(content)
                .setTips(tips, 0)
                .checkBoxVisible(false)
                .setCallback(callback)
                .show();
    }

    /**
     * Decides by number only: 2, 6 and 8 give true, and every other value, including 5, gives
     * false.
     */
    public static boolean isUploadTask(int taskType) {
        return 2 == taskType || 8 == taskType || 6 == taskType;
    }

    /***************
     * 单独删除时候弹框
     ***/
    public static void deleteSingleTaskDialog(final TransferBaseFragment transferBaseFragment, final boolean isChosenTab, final TransferTaskInfo taskNode) {
        // The fragment must be attached, because getActivity() is used as the dialog context here
        // without a check.
        final TransferConfirmDialog dialog = newDialog(transferBaseFragment.getActivity());
        TransferConfirmDialog.DialogCallback callback = new TransferConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                // isChosenTab true deletes a finished task and passes along the dialog's
                // delDownFile() choice. False deletes a transferring task and never reads that
                // choice.
                if (isChosenTab) {
                    transferBaseFragment.deleteOneFinishTask(dialog.delDownFile(), taskNode);
                } else {
                    transferBaseFragment.deleteOneTransferringTask(taskNode);
                }
            }

            @Override
            public void cancel() {
            }
        };

        String string;
        String title;
        // Wording here follows the task's own isUploadTask(), not the tab number as in the two
        // dialogs above.
        if (taskNode.isUploadTask()) {
            string = transferBaseFragment.getString(R.string.transfer_confirm_delete_upload_record);
            title = transferBaseFragment.getString(R.string.transfer_confirm_delete_upload_record_content);
        } else {
            string = transferBaseFragment.getString(R.string.transfer_confirm_delete_file);
            title = transferBaseFragment.getString(R.string.transfer_delete_download_file_tip);
        }
        dialog
                .setText(string)
                .setTips(title, 0)
                .checkBoxVisible(false)
                .setCallback(callback)
                .show();
    }

    /*******
     * 弹出4g弹框提示
     ****/
    private static TransInCellularConfirmDialog transInCellularConfirmDialog;

    /**
     * Each call builds a new dialog and stores it in the static field, which
     * dismissTransInCellularConfirmDialog later closes and clears. "Always" turns the Wi-Fi-only
     * setting off and continues, and "only Wi-Fi" turns it on and takes the fragment's cancel
     * path. "Only this once" continues without changing the setting, and cancel does nothing.
     */
    public static void confirm4GDialog(final TransferBaseFragment transferBaseFragment, final int taskType, final boolean clickStartAll) {
        transInCellularConfirmDialog = new TransInCellularConfirmDialog(transferBaseFragment.getActivity(), R.style.dialog);
        transInCellularConfirmDialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {

            @Override
            public void onAlwaysClick() {
                ConfigUtil.setTransWifi(transferBaseFragment.getActivity().getApplicationContext(), false);
                transferBaseFragment.onBtn4gConfirm(taskType, clickStartAll);
            }

            @Override
            public void cancel() {

            }

            @Override
            public void onOnlyWiFiClick() {
                ConfigUtil.setTransWifi(transferBaseFragment.getActivity().getApplicationContext(), true);
                transferBaseFragment.onBtn4gCancel(clickStartAll);
            }

            @Override
            public void onOnlyThisOnceClick() {
                transferBaseFragment.onBtn4gConfirm(taskType, clickStartAll);
            }
        });
        // The dialog was just constructed, so isShowing() is false here and the real gate is
        // whether the activity is finishing.
        if (!transInCellularConfirmDialog.isShowing() && !transferBaseFragment.getActivity().isFinishing())
            transInCellularConfirmDialog.show();
    }

    /**
     * Works whether or not a dialog exists. It dismisses only a showing dialog but always clears
     * the field, which drops the reference to the dialog and its callback.
     */
    public static void dismissTransInCellularConfirmDialog() {
        if (transInCellularConfirmDialog != null && transInCellularConfirmDialog.isShowing()) {
            transInCellularConfirmDialog.dismiss();
        }
        transInCellularConfirmDialog = null;
    }

    /**
     * Shared factory, so every confirm dialog built here uses R.style.dialog.
     */
    public static TransferConfirmDialog newDialog(Context context) {
        return new TransferConfirmDialog(context, R.style.dialog);
    }

    /**
     * 点击item详情
     *
     * @param transferTaskInfo
     */
    public static void openFile(TransferTaskInfo transferTaskInfo, List<TransferTaskInfo> transferTaskInfoList, Activity activity) {
        // Toasts use the application context, while viewers are started from the passed activity.
        Context context = CCloudApplication.getContext();
        String path = transferTaskInfo.getLocalPath();
        LogUtil.d("ActivityUtils", "openWithTools path=" + path);
        String fileMIME = FileUtil.getFileMIME(path);
        // The MIME type is derived from the local path. When none is found, the user is told no
        // app can open the file and nothing else happens.
        if (StringUtils.isEmpty(fileMIME)) {
            showMsg(context.getString(R.string.transfer_no_relate_softwarenew));
            return;
        }
        //判断是否是多媒体,是否可以直接打开
        List<CloudFileInfoModel> videoList = new ArrayList<>();
        CloudFileInfoModel cloudFileInfoModel;
        // Images open in a gallery made of every image task in the list that has a non-empty task
        // id, and the clicked task's index in that filtered list is the start position. For
        // example, with [imgA, doc, imgB], clicking imgB gives the gallery [imgA, imgB] at
        // position 1. If indexOf does not find the clicked task, nothing opens.
        if (FileUtil.isImageType(path)) {
            List<TransferTaskInfo> taskNodeList = new ArrayList<>();
            for (TransferTaskInfo node : transferTaskInfoList) {
                if (node.getTaskId() == null || TextUtils.isEmpty(node.getTaskId())) {
                    continue;
                }
                if (FileUtil.isImageType(node.getLocalPath())) {
                    cloudFileInfoModel = taskInfoToCloudFileInfoModel(node);
                    taskNodeList.add(node);
                    videoList.add(cloudFileInfoModel);
                }
            }
            if (taskNodeList.size() == 0)
                return;
            int position = taskNodeList.indexOf(transferTaskInfo);
            if (position < 0)
                return;
            // Task types 1 and 2 pass 1 to the big-thumbnail viewer; every other type passes 2.
            int i = transferTaskInfo.getTaskType() == 2
                    || transferTaskInfo.getTaskType() == 1
                    ? 1 : 2;
            CloudFileOpenUtils.openDownOrUpdateBigThumbnail(activity,
                    videoList.get(position), videoList, i);
        } else if (transferTaskInfo.getFileType() == 2
                || transferTaskInfo.getFileType() == 3) {
            // File types 2 and 3 go to the media player. The playlist gathers every audio or video
            // task with a task id, and the clicked item is rebuilt separately below.
            for (TransferTaskInfo node : transferTaskInfoList) {
                if (node.getTaskId() == null || TextUtils.isEmpty(node.getTaskId())) {
                    continue;
                }
                if (FileUtil.isMusicType(node.getLocalPath())) {
                    videoList.add(taskInfoToCloudFileInfoModel(node));
                } else if (FileUtil.isVideoType(node.getLocalPath())) {
                    videoList.add(taskInfoToCloudFileInfoModel(node));
                }
            }
            // Filled like taskInfoToCloudFileInfoModel, but takes its content type from
            // getFileType() and sets no group id. getNode().file must be non-null or reading its
            // id throws.
            cloudFileInfoModel = new CloudFileInfoModel();
            cloudFileInfoModel.setContentType(transferTaskInfo.getFileType());
            cloudFileInfoModel.setName(transferTaskInfo.getFileName());
            cloudFileInfoModel.setUploadPath(transferTaskInfo.getLocalPath());
            cloudFileInfoModel.setIdPath(transferTaskInfo.getIdPath());
            cloudFileInfoModel.setLocalPath(transferTaskInfo.getLocalPath());
            cloudFileInfoModel.setParentCatalogID(transferTaskInfo.getParentCatalogId());
            cloudFileInfoModel.setThumbnailURL(transferTaskInfo.getThumbnailUrl());
            cloudFileInfoModel.setbigThumbnailURL(transferTaskInfo.getThumbnailUrl());
            cloudFileInfoModel.setSize(transferTaskInfo.getFileSize());
            cloudFileInfoModel.setFileID(transferTaskInfo.getNode().file.id);
            cloudFileInfoModel.setParentCatalogID(transferTaskInfo.getParentCatalogId());
            OpenCloudFileOperator.openCloudMedia(activity, cloudFileInfoModel, 1, videoList);
        } else {
            // Anything that is neither image nor media is checked by path. Documents open in
            // ImageBrowserActivity, archives go to the decompression screen, and anything else
            // gets a toast saying preview is not supported.
            if (FileUtil.isDocumentType(path)) {
                String localPath = transferTaskInfo.getLocalPath();
                cloudFileInfoModel = new CloudFileInfoModel();
                cloudFileInfoModel.setContentType(transferTaskInfo.getFileType());
                cloudFileInfoModel.setName(transferTaskInfo.getFileName());
                cloudFileInfoModel.setUploadPath(localPath);
                cloudFileInfoModel.setIdPath(transferTaskInfo.getIdPath());
                cloudFileInfoModel.setLocalPath(localPath);
                cloudFileInfoModel.setParentCatalogID(transferTaskInfo.getParentCatalogId());
                cloudFileInfoModel.setThumbnailURL(transferTaskInfo.getThumbnailUrl());
                cloudFileInfoModel.setbigThumbnailURL(transferTaskInfo.getThumbnailUrl());
                cloudFileInfoModel.setSize(transferTaskInfo.getFileSize());
                cloudFileInfoModel.setFileID(transferTaskInfo.getNode().file.id);
                cloudFileInfoModel.setParentCatalogID(transferTaskInfo.getParentCatalogId());

                cloudFileInfoModel.setDownloadPath(localPath);
                cloudFileInfoModel.setTempDownloadPath(localPath);
                // The model and an entry source of 1 are stored in PassValueUtil before
                // ImageBrowserActivity is started, and the MIME type travels as the "other" extra.
                PassValueUtil.putValue("image_bean", cloudFileInfoModel);
                PassValueUtil.putValue("entry_from", 1);

                if (StringUtils.isEmpty(fileMIME)) {
                    fileMIME = "NotSupportFromat";
                }
                Intent intent = new Intent(activity, ImageBrowserActivity.class);
                intent.putExtra("other", fileMIME);
                activity.startActivity(intent);
            } else if (FileUtil.isCompressType(path)) {
                String localPath = transferTaskInfo.getLocalPath();
                cloudFileInfoModel = new CloudFileInfoModel();
                cloudFileInfoModel.setContentType(transferTaskInfo.getFileType());
                cloudFileInfoModel.setName(transferTaskInfo.getFileName());
                cloudFileInfoModel.setUploadPath(localPath);
                cloudFileInfoModel.setIdPath(transferTaskInfo.getIdPath());
                cloudFileInfoModel.setLocalPath(localPath);
                cloudFileInfoModel.setParentCatalogID(transferTaskInfo.getParentCatalogId());
                cloudFileInfoModel.setThumbnailURL(transferTaskInfo.getThumbnailUrl());
                cloudFileInfoModel.setbigThumbnailURL(transferTaskInfo.getThumbnailUrl());
                cloudFileInfoModel.setSize(transferTaskInfo.getFileSize());
                cloudFileInfoModel.setFileID(transferTaskInfo.getNode().file.id);
                cloudFileInfoModel.setParentCatalogID(transferTaskInfo.getParentCatalogId());

                cloudFileInfoModel.setDownloadPath(localPath);
                cloudFileInfoModel.setTempDownloadPath(localPath);
                // Archives get the same model fields as documents, including both download paths
                // set to the local path, and false is passed as the third argument.
                FileOperate.startDecompressionActivity(activity, cloudFileInfoModel, false);
            } else {
                ToastUtil.showDefaultToast(activity, "该文件格式不支持预览");
            }
        }
    }

    /**
     * Convert TransferTaskInfo to CloudFileInfoModel.
     *
     * @param taskInfo
     * @return
     */
    private static CloudFileInfoModel taskInfoToCloudFileInfoModel(TransferTaskInfo taskInfo) {
        // Needs non-null getNode() and getNode().file, since the file id and group id are read
        // from them. Content type comes from getBase().getFileType(), unlike the media branch
        // above.
        CloudFileInfoModel cloudFileInfoModel;
        cloudFileInfoModel = new CloudFileInfoModel();
        cloudFileInfoModel.setName(taskInfo.getFileName());
        cloudFileInfoModel.setUploadPath(taskInfo.getLocalPath());
        cloudFileInfoModel.setIdPath(taskInfo.getIdPath());
        cloudFileInfoModel.setLocalPath(taskInfo.getLocalPath());
        cloudFileInfoModel.setParentCatalogID(taskInfo.getParentCatalogId());
        cloudFileInfoModel.setThumbnailURL(taskInfo.getThumbnailUrl());
        cloudFileInfoModel.setbigThumbnailURL(taskInfo.getThumbnailUrl());
        cloudFileInfoModel.setSize(taskInfo.getFileSize());
        cloudFileInfoModel.setFileID(taskInfo.getNode().file.id);
        cloudFileInfoModel.setParentCatalogID(taskInfo.getParentCatalogId());
        cloudFileInfoModel.setGroupId(taskInfo.getNode().file.groupID);
        cloudFileInfoModel.setContentType(taskInfo.getBase().getFileType());
        return cloudFileInfoModel;
    }

    public static void showMsg(int msgId) {
        Context context = CCloudApplication.getContext();
        // A message id of 0, or no application context, shows nothing. Otherwise the resolved text
        // goes through the string overload below.
        if (msgId == 0 || context == null) {
            return;
        }
        String msg = context.getString(msgId);
        showMsg(msg);
    }

    public static void showMsg(String msg) {
        Context context = CCloudApplication.getContext();
        // The application context lets a toast appear without an activity; when the context is
        // null this returns without showing anything.
        if (context == null) {
            return;
        }
        ToastUtil.showDefaultToast(context, msg);
    }
}
