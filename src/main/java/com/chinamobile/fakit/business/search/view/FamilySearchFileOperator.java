/*
 * Runs single-item actions on family cloud search results for one Activity: rename, delete,
 * download, transfer to a family folder, an album or the personal cloud, file detail, and an album
 * content check. Each public entry point checks rights, network or storage permission, shows a
 * dialog, and then calls FileModel, ModifyCatalogModel or AlbumDetailModel with a FamilyCallback.
 * Copy and delete create a server batch task, store its ID in taskID and in BatchOprTaskCache, and
 * then poll the task once a second until its status is 2, driving a progress dialog. delete and
 * rename first store the item and its folder flag in operateContent and isCatalog, which the
 * success paths later read to tell the IOperationSuccessListener which ID changed.
 * BatchOprTaskCache's type (1 for copy, 0 for delete) is written when a task is created and read
 * while polling, so it selects how the finished task is reported.
 */
package com.chinamobile.fakit.business.search.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.model.AlbumDetailModel;
import com.chinamobile.fakit.business.album.view.AddToOtherAlbumActivity;
import com.chinamobile.fakit.business.file.model.ModifyCatalogModel;
import com.chinamobile.fakit.business.file.view.SelectCatalogActivity;
import com.chinamobile.fakit.business.file.view.SelectFamilyCloudActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.AddToOtherDialog;
import com.chinamobile.fakit.common.custom.CustomDialog;
import com.chinamobile.fakit.common.custom.CustomEditTextDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.FileDetailUtils;
import com.chinamobile.fakit.common.custom.PermissionDeniedDialog;
import com.chinamobile.fakit.common.custom.TransInCellularConfirmDialog;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.net.uploadNew.DownLoadUtils;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.permission.BaseMPermission;
import com.chinamobile.fakit.common.permission.MPermission;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.common.util.ThreadRunner;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.support.mcloud.home.file.FileModel;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDownloadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.BaseRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyContentInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds one Activity for dialogs, toasts and startActivityForResult, so the request codes below
 * come back to that Activity's onActivityResult. Instance fields carry state between a user action
 * and its asynchronous callbacks, so one operator follows one rename or batch task at a time.
 */
public class FamilySearchFileOperator implements IFamilySearchFileOperator{

    /**
     * The open rename dialog; its confirm listener reads the typed name from it, and
     * modifyFileNameSuccess dismisses it.
     */
    private CustomEditTextDialog customEditTextDialog;
    /**
     * Filled by delete with bare content IDs and by copyToFamilyFolder with full paths; set to
     * null when the user cancels or the network check fails.
     */
    private List<String> mCatalogIds; //批量删除的文件夹的Ids
    private List<String> mContentIds; //批量删除的文件的Ids
    /**
     * Used only by loadContentInfoCheck.
     */
    private AlbumDetailModel albumDetailModel;

    /**
     * Kept as an Activity rather than a Context because the code needs isFinishing,
     * startActivityForResult and the instanceof SearchFamilyActivity checks.
     */
    private Activity context;
    /**
     * Account snapshot taken once in the constructor; checkLimit and the album branch of delete
     * compare against it, while the non-album branch of delete reads UserInfoHelper again.
     */
    private CommonAccountInfo usetInfo;
    /**
     * Shown only by the two rename calls; hidden by the rename result handlers, showDeleteResult
     * and showCreateResult.
     */
    private LoadingView mLoadingView;
    /**
     * Set by delete and rename; it picks whether a reported ID goes in the content list or the
     * catalog list, and which message getExceptionMsg returns for two of its codes.
     */
    private boolean isCatalog = false;
    /**
     * Stays null until setOperationSuccessListener is called; each notification is skipped while
     * it is null.
     */
    private IOperationSuccessListener operationSuccessListener;
    /**
     * Both are requested by requestPermissions, but checkPermission tests only the read
     * permission.
     */
    private final String[] UPLOAD_PICTURE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Passed to MPermission, so the permission result comes back to the Activity under this code.
     */
    private static final int UPLOAD_PERMISSION_CODE = 0x42;

    /**
     * The item last given to delete or rename. copyToFamilyFolder and addToOthers take a parameter
     * of the same name and leave this field unchanged.
     */
    private CloudContent operateContent;
    private ModifyCatalogModel modifyCatalogModel;
    /**
     * Creates batch copy and delete tasks and queries their progress.
     */
    private FileModel mFileModel;
    /**
     * Set by createBatchOprTaskSuccess before the progress dialog opens. The polling, progress and
     * result helpers all read it, so starting a new task overwrites the one being followed.
     */
    private String taskID;
    private CustomDialog customConfirmDialog;
    /**
     * Set to zero before a copy or delete and raised by updateResultCount, one step per returned
     * item.
     */
    private int mSuccessCount;
    private int mFailureCount;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes. isFileSmallerThan10 uses it when the
     * "common.previewFileSize" setting is missing or does not parse as a long.
     */
    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024L;
    /**
     * Request code for both catalog pickers opened by showSelectCatalogActivity.
     */
    public static final int REQUEST_CODE_SELECT_CATALOG = 5;
    /**
     * Request code for AddToOtherAlbumActivity opened by addToOtherAlbum.
     */
    public static final int ADD_T0_OTHER_CODE = 10002;

    /**
     * 复制
     */
    public static final int TASK_FOR_COPY = 1;
    public static final int TASK_FOR_DELETE = 3;

    /**
     * Must be built with the Activity that handles the results. The account is read here once, so
     * a later account change is not seen by checkLimit.
     */
    public FamilySearchFileOperator(Activity activity){
        context = activity;
        mFileModel = new FileModel();
        albumDetailModel = new AlbumDetailModel();
        modifyCatalogModel = new ModifyCatalogModel();
        mLoadingView = new LoadingView(context);
        usetInfo = UserInfoHelper.getCommonAccountInfo();
    }

    /**
     * 添加到相册
     * @param contentInfo
     * @param albumInfo
     */
    private void addToOtherAlbum(ContentInfo contentInfo, AlbumInfo albumInfo){
        CaiYunLogUploadUtils.sendPoint(context,"Android.Family.Album.Transfer.Click.Album");
        Intent intent = new Intent(context, AddToOtherAlbumActivity.class);
        ArrayList<ContentInfo> selectItems = new ArrayList<>();
        selectItems.add(contentInfo);

        // The one-item selection goes through the AlbumDetailCache singleton rather than the
        // intent, so it has to be set before the activity starts.
        AlbumDetailCache.getInstance().setSelectContentList(selectItems);
        intent.putExtra("AlbumInfo", albumInfo);
        intent.putExtra("intent_is_batch", true);
        context.startActivityForResult( intent, ADD_T0_OTHER_CODE);
    }

    /**
     * Rename right: true only when the signed-in account equals the item's owner or its last
     * modifier. A null item or null account info gives false. Example: account "A", owner "B",
     * modifier "A" gives true.
     */
    private boolean checkLimit(CloudContent cloudContent) {

        if (cloudContent == null) {
            return false;
        }
        return usetInfo != null
                && (usetInfo.account.equals(cloudContent.getOwnerAccount())// 创建人权限
                || usetInfo.account.equals(cloudContent.getModifier()));// 或者修改人权限

    }

    /**
     * 检查网络连接状态
     *
     * @param isDownload 是否是下载方式
     * @param isMoveTo   是否为移动方式
     * @return boolean true为连接正常， false为连接失败。
     */
    private boolean checkNetworkConnection(boolean isDownload,
                                           boolean isMoveTo, boolean isCopy, boolean isToastInfo) {
        // Every branch shows the same network-error text; the flags only choose how. Move uses
        // showCreateResult, which also hides the loading view. Copy uses showCopyResult, which
        // also closes the progress dialog. Otherwise a long toast is shown. The first flag that is
        // true wins.
        if (!NetworkUtil.isNetWorkConnected(context)) {
            if (isMoveTo) {
                showCreateResult(false,
                        context.getString(R.string.fasdk_family_file_net_error_tip));
            } else if (isCopy) {
                showCopyResult(false,
                        context.getString(R.string.fasdk_family_file_net_error_tip));
            } else if (isToastInfo){
                ToastUtil.showInfo(context,
                        context.getString(R.string.fasdk_family_file_net_error_tip), Toast.LENGTH_LONG);
            } else {
                ToastUtil.showInfo(context,
                        context.getString(R.string
                                .fasdk_family_file_net_error_tip), Toast.LENGTH_LONG);
            }

            return false;
        }
        return true;
    }

    /**
     * 检查权限是否已开启
     *
     * @return true为已开启权限，false为未开启权限
     */
    private boolean checkPermission() {
        // Only READ_EXTERNAL_STORAGE is tested; a grant for it alone lets downloads go ahead.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * taskType is 0 for delete and TASK_FOR_COPY for copy; BatchOprUtils turns the code into user
     * feedback, and the progress dialog is closed.
     */
    private void createBatchOprTaskFailure(int taskType, String resultCode) {
        BatchOprUtils.handleCreateBatchFailureCode(context, taskType, resultCode);
        dismissCopyProgressDialog();
    }

    /**
     * taskID must be stored before showCopyProgressDialog, which passes it to the dialog, and
     * before polling starts with the same ID.
     */
    private void createBatchOprTaskSuccess(String taskID) {
        this.taskID = taskID;
        showCopyProgressDialog();
        queryBatchOprTaskDetail(taskID);
    }

    /**
     * @param taskType           任务类型
     * @param catalogType        目录类型
     * @param catalogID          目录ID
     * @param catalogIDList      目录id列表
     * @param contentIdList      内容id列表
     * @param destCatalogID      目标目录ID
     * @param currentSrcType     来源类型
     * @param destCloudID        目标云ID
     * @param destCatalogNewFlag 是否需要新建目标目录
     */
    private void createFileBatch(int taskType, int catalogType, String catalogID,
                                 List<String> catalogIDList, List<String> contentIdList, String destCatalogID, int currentSrcType, String destCloudID, String destCatalogNewFlag) {

        // createFileBatchForFamily takes its arguments in a different order from this method's
        // parameters: cloud ID and source catalog come before the catalog type and the
        // new-directory flag.
        mFileModel.createFileBatchForFamily(taskType, destCloudID, catalogID, catalogType, destCatalogNewFlag, destCatalogID, currentSrcType,
                catalogIDList, contentIdList, new FamilyCallback<CreateBatchOprTaskRsp>() {
                    @Override
                    public void success(CreateBatchOprTaskRsp createBatchOprTaskRsp) {
                        if (null != createBatchOprTaskRsp) {
                            Log.d("createBatchOprTask", createBatchOprTaskRsp.toString());
                            // The cache keeps the task ID and marks the task as a copy (type 1),
                            // so queryBatchOprTaskDetail does not take the delete-result path for
                            // it.
                            BatchOprTaskCache.getInstance(context).setCurTaskID(createBatchOprTaskRsp.getTaskID());
                            BatchOprTaskCache.getInstance(context).setType(TASK_FOR_COPY);
                            createBatchOprTaskSuccess(createBatchOprTaskRsp.getTaskID());
                        } else {
                            // A null response is handled as a failure with an empty code.
                            createBatchOprTaskFailure(TASK_FOR_COPY, "");
                        }
                    }

                    @Override
                    public void failure(McloudError error, Throwable exception) {
                        // error can be null, in which case the code stays empty.
                        String errorCode = "";
                        if (null != error) {
                            errorCode = error.errorCode;
                        }
                        createBatchOprTaskFailure(TASK_FOR_COPY, errorCode);
                    }
                });
    }

    /**
     * Creates a batch task with the literal task type 2 and the given catalog type, passing null
     * where the copy path passes its destination.
     */
    private void deleteFile(String cloudId, List<String> catalogIdList, List<String> contentIdList, String parentCatalogIDPath, int type) {
        CaiYunLogUploadUtils.sendPoint(context, "Android.Family.SeaResult.Model.DeleteBtn");
        mFileModel.createFileBatch(2, type, cloudId, catalogIdList, contentIdList,
                null, parentCatalogIDPath, new FamilyCallback<CreateBatchOprTaskRsp>() {
                    @Override
                    public void success(CreateBatchOprTaskRsp createBatchOprTaskRsp) {
                        if (null != createBatchOprTaskRsp) {
                            Log.d("createBatchOprTask", createBatchOprTaskRsp.toString());
                            BatchOprTaskCache.getInstance(context).setCurTaskID(createBatchOprTaskRsp.getTaskID());
                            // Type 0 is the value queryBatchOprTaskDetail and
                            // queryBatchOprTaskDetailSuccess test for to treat the task as a
                            // delete.
                            BatchOprTaskCache.getInstance(context).setType(0);
                            createBatchOprTaskSuccess(createBatchOprTaskRsp.getTaskID());
                        } else {
                            createBatchOprTaskFailure(0, "");
                        }
                    }

                    @Override
                    public void failure(McloudError error, Throwable exception) {
                        String errorCode = "";
                        if (null != error) {
                            errorCode = error.errorCode;
                        }
                        createBatchOprTaskFailure(0, errorCode);
                    }
                });
    }

    /**
     * Skipped while the Activity is finishing. The dialog helper is addressed by its class-name
     * string and method name through BaseObjectUtil.
     */
    private void dismissCopyProgressDialog() {
        if (!context.isFinishing()) {
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils" +
                    ".CopyAsyncLoadingDialogUtil", "dismiss");
        }
    }

    /**
     * 传入选中的文件进行批量下载
     */
    private void downloadFile(boolean isAlbumInfo, boolean isMusic, List<CloudContent> list, String cloudId, boolean isWifi, boolean isTemp) {
        // Builds one download request per item. An item whose content ID already has a download
        // task is skipped with its own toast; the rest still go to addDownTask, and the "added"
        // toast is shown even when every item was skipped.
        List<GetDownloadFileURLReq> downloadList = new ArrayList<GetDownloadFileURLReq>();
        for (CloudContent cloudContent : list) {
            if (DownLoadUtils.getInstance().isTaskExists(cloudContent.getContentID())) {
                ToastUtil.showInfo(context, "正在下载，请稍后操作", Toast.LENGTH_SHORT);
                continue;
            }
            GetDownloadFileURLReq getDownloadFileURLReq = new GetDownloadFileURLReq();
            getDownloadFileURLReq.setContentID(cloudContent.getContentID());
            // Album items use ALBUM_PATH plus the parent catalog ID as their path; other items use
            // their own path.
            getDownloadFileURLReq.setPath(isAlbumInfo ? Address.ALBUM_PATH + cloudContent.getParentCatalogID() : cloudContent.getPath());
            getDownloadFileURLReq.setContentName(cloudContent.getContentName());
            getDownloadFileURLReq.setThumbUrl(cloudContent.getThumbnailURL());
            getDownloadFileURLReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
            getDownloadFileURLReq.setCloudType(1);
            // Catalog type: album 1, music 2, cloud catalog type "1005" gives 5, anything else 3.
            // Example: a non-album, non-music item of type "1005" gets 5. A null cloud catalog
            // type on a non-album, non-music item would throw here.
            int type = isAlbumInfo ? 1 : (isMusic ? 2 : (cloudContent.getCloudCatalogType().equals("1005") ? 5 : 3));
            getDownloadFileURLReq.setCatalogType(type);
            getDownloadFileURLReq.setCloudID(cloudId);
            getDownloadFileURLReq.setDate(cloudContent.getLastUpdateTime());
            getDownloadFileURLReq.setContentType(cloudContent.getContentType());
            // The size is set only when present; a non-numeric size throws NumberFormatException
            // and aborts the whole batch.
            if (!TextUtils.isEmpty(cloudContent.getContentSize())) {
                getDownloadFileURLReq.contentSize = Long.parseLong(cloudContent.getContentSize());
            }
            downloadList.add(getDownloadFileURLReq);
        }
        // isWifi and isTemp are passed through unchanged from the caller's choice.
        DownLoadUtils.getInstance().addDownTask(downloadList, DownLoadUtils.getInstance().getDownLoadPath(context), isWifi, isTemp);
        ToastUtil.showInfo(context, "已添加至下载列表", Toast.LENGTH_SHORT);
        //收起多选bar,只有搜索页需要，主要是本地刷新数据
        if(context instanceof SearchFamilyActivity){
            SearchFamilyActivity searchActivity = (SearchFamilyActivity)context;
            if (searchActivity.searchResultAdapter.isSelectMode()) {
                searchActivity.updateSelectModeAndPosition(false, -1);
                //更新选中数量
                searchActivity.updateSelectCount();
            }
        }
    }

    /**
     * Turns a rename error code into a message. Codes 1809111402 and 1809011607 give a folder or
     * file wording based on isCatalog; an empty code, as passed for a null response, falls to the
     * default retry message.
     */
    private String getExceptionMsg(String errorCode, boolean isCatalog) {
        String msg = "";
        // A switch on a String throws NullPointerException for null, which is why the callers pass
        // "" when no error object exists.
        switch (errorCode) {
            case "1809010116":
                msg = "修改失败，此家庭不存在";
                break;
            case "1809012303":
                msg = context.getResources().getString(R.string.fasdk_family_had_delete);
                break;
            case "1809011501":
                msg = context.getResources().getString(R.string.fasdk_delete_two);
                break;
            case "1809011510":
                msg = "修改失败，文件夹已删除";
                break;
            case "1809111402":
            case "1809011607":
                if (isCatalog) {
                    msg = "修改失败，文件夹已删除";
                } else {
                    msg = "修改失败，文件已删除";
                }
                break;
            case "1809012000":
                msg = "存在敏感词，请重新输入";
                break;
            case "1809011614":
                msg = "修改失败，文件已删除";
                break;
            default:
                msg = "修改失败，请稍后再试";
                break;
        }
        return msg;
    }

    /**
     * On confirm with a live network it resets the counters and starts the delete with the stored
     * ID lists. On cancel or with no network it clears both lists, so stale IDs cannot reach a
     * later delete.
     */
    private void handleDeleteConfirm(boolean isDelete, String cloudType, String catalogID, String cloudId) {
        if (isDelete) {
            if (!checkNetworkConnection(false, false, false, true)) {
                mCatalogIds = null;
                mContentIds = null;
                return;
            }

            mSuccessCount = 0;
            mFailureCount = 0;
            // cloudType is the item's cloud catalog type string; a non-numeric value throws
            // NumberFormatException here.
            deleteFile(cloudId, mCatalogIds, mContentIds, catalogID, Integer.parseInt(cloudType));
        } else {
            mCatalogIds = null;
            mContentIds = null;
            return;
        }
    }

    /**
     * 在非wifi下点击下载按钮执行该方法
     */
    private void handleDownloadClick(boolean isAlbum, boolean isMusic, List<CloudContent> list, String cloudId) {
        // When getNetWorkState returns 0, the download goes ahead at once only if the saved
        // "always" flag is set or the total size is within the limit; otherwise the confirm dialog
        // decides. Example: state 0, flag false, 12 MB against the default 10 MB limit opens the
        // dialog. Any other state downloads with isTemp false.
        if (NetworkUtil.checkNetwork(context)) {
            int state = NetworkUtil.getNetWorkState(context);
            if (state == 0) {
                if (SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false) || isFileSmallerThan10(list)) {
                    downloadFile(isAlbum, isMusic, list, cloudId, false, true);
                } else {
                    showTrans4gConfirmDialog(isAlbum, isMusic, list, cloudId);
                }
            } else {
                downloadFile(isAlbum, isMusic, list, cloudId, false, false);
            }
        } else {
            ToastUtil.showInfo(context, context.getResources().getString(R.string.fasdk_net_error), Toast.LENGTH_LONG);
        }
    }

    /**
     * Returns the customEditTextDialog field. Without rename rights no new edit dialog is made, so
     * the caller gets whatever the field already held, possibly null.
     */
    private CustomEditTextDialog handleModifyName(Context context, final boolean isCatalog, final CloudContent content) {
        if (checkLimit(content)) {
            // Folders are prefilled with their full name; files are prefilled with
            // FileUtils.getFileName of the name.
            customEditTextDialog = DialogUtil.showModifyDialog(context, "重命名", isCatalog ? content.getContentName() : FileUtils.getFileName(content.getContentName()), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Checks run in order: empty, special characters, trailing dot. Each failure
                    // shows a toast and returns with the dialog still open. Every early return
                    // first calls onClickEventExit so the instrumentation enter and exit calls
                    // stay paired.
                    String folderName = customEditTextDialog.getEditPhoneNumber();
                    if (TextUtils.isEmpty(folderName)) {
                        ToastUtil.showInfo(context, isCatalog ? "文件夹名称不能为空" : "文件名称不能为空", Toast.LENGTH_LONG);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (StringUtil.isContainsSpecialChar(folderName)) {
                        ToastUtil.showInfo(context, isCatalog ? "文件夹名称不能包含:*/?\\\"<>|等字符" : "文件名称不能包含:*/?\\\"<>|等字符", Toast.LENGTH_LONG);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (StringUtil.isEndsWithDotChar(folderName)) {
                        ToastUtil.showInfo(context, isCatalog ? "文件夹名称不能以.字符结尾" : "文件名称不能以.字符结尾", Toast.LENGTH_LONG);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The server path is the item's path plus "/" plus its ID; for example path
                    // "/a/b" and ID "c" give "/a/b/c".
                    if (isCatalog) {
                        modifyCatalogName(content.getCloudID(), folderName, content.getContentID(), content.getPath() + "/" + content.getContentID());
                    } else {
                        modifyFileName(content.getContentID(), folderName, content.getPath() + "/" + content.getContentID());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The second button only empties the text field; it does not close the dialog.
                    customEditTextDialog.clearEditText();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Without rename rights only a one-button notice is shown, naming folder or file
            // according to isCatalog.
            DialogUtil.showSureDialog(context, "操作失败", "暂无该" + (isCatalog ? "文件夹" : "文件") + "重命名权限",
                    R.string.fasdk_know_ok, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).show();
        }
        return customEditTextDialog;
    }

    /**
     * Adds up the sizes of all items, skipping empty sizes, and compares the sum with the
     * configured limit; equal counts as within. Example: 4 MiB + 6 MiB = 10,485,760 bytes passes
     * at the default. A non-numeric item size throws before the try block is reached.
     */
    private boolean isFileSmallerThan10(List<CloudContent> list) {
        long size = 0;
        for (int i = 0; i < list.size(); i++) {
            String contentSize = list.get(i).getContentSize();
            if (TextUtils.isEmpty(contentSize)) {
                continue;
            } else {
                size = size + Long.parseLong(contentSize);
            }
        }
        long configSize = DOWN_SIZE_LIMIT;
        // If the config value fails to parse, the exception is swallowed and configSize keeps
        // DOWN_SIZE_LIMIT.
        try {
            configSize = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(DOWN_SIZE_LIMIT)));
        } catch (Exception e) {
        }
        return size <= configSize;
    }

    private void loadFail(String code) {
        SharedPreferenceFamilyUtil.putBoolean("detail_has_data", false);
        String msg = "";
        if ("400".equals(code)) {
            msg = context.getResources().getString(R.string.fasdk_no_internet);
        } else if ("404".equals(code)) {
            msg = context.getResources().getString(R.string.fasdk_album_not_exist);
        } else if ("1809010021".equals(code)) {
            msg = context.getResources().getString(R.string.fasdk_album_dismiss);
        } else if ("1809111400".equals(code) || "1809010041".equals(code) || "1809011501".equals(code)) {
            msg = context.getResources().getString(R.string.fasdk_delete_two);
        } else if ("1809010036".equals(code) || "1809111401".equals(code) || "1809010032".equals(code)) {
            // 这些错误码只弹出空提示
        } else if ("1809012303".equals(code) || "1809012303".equals(code)) {
            // This broadcast goes through Context.sendBroadcast, not LocalBroadcastManager. The
            // message is set only after a 100 ms sleep on the calling thread; if that sleep is
            // interrupted the message stays empty.
            Intent intent2 = new Intent();
            intent2.setAction("fasdk_change_family_cloud");
            intent2.putExtra("change_title_bar", false);
            context.sendBroadcast(intent2);
            try {
                TimeUnit.MILLISECONDS.sleep(100);
                msg = context.getResources().getString(R.string.fasdk_family_had_delete);
            } catch (InterruptedException e) {
                e.printStackTrace();
                msg = "";
            }
        } else if ("1809010116".equals(code)) {
            msg = context.getResources().getString(R.string.fasdk_album_had_del);
        } else {
            ToastUtil.showInfo(context, R.string.fasdk_fail_and_retry, Toast.LENGTH_LONG);
            return;
        }
        // The dialog has an empty title and no button listener.
        DialogUtil.showIKnowDialog(context, "", msg, null).show();
    }

    /**
     * 修改文件夹名字
     */
    private void modifyCatalogName(String cloudId, final String updateCatalogName, String updateCatalogID, String parentCatalogID) {

        // The network check runs before the loading view is shown, so this early return leaves no
        // loading view to hide.
        if (!modifyCatalogModel.isNetWorkConnected(context)) {
            ToastUtil.showInfo(context,context.getString(R.string.fasdk_networl_error_miss), Toast.LENGTH_LONG);
            return;
        }
        mLoadingView.showLoading("正在修改，请稍候...");
        modifyCatalogModel.modifyCatalogName(cloudId, updateCatalogName, updateCatalogID, parentCatalogID, new FamilyCallback<BaseRsp>() {

            @Override
            public void success(BaseRsp result) {
                if (result != null) {
                    TvLogger.d("modifyCloudDoc Rsp: " + result.toString());
                    // BaseRsp carries no name, so the name the user typed is reported. The file
                    // rename path reports the name returned by the server instead.
                    modifyFileNameSuccess(updateCatalogName);
                } else {
                    modifyNameFail("");
                }
            }


            @Override
            public void failure(McloudError error, Throwable exception) {
                String code = "";
                if (null != error) {
                    code = error.errorCode;
                }
                modifyNameFail(code);
            }
        });
    }

    /**
     * 修改文件名字
     * @param updateContentID
     * @param updateContentName
     * @param catalogPath
     */
    private void modifyFileName(String updateContentID, final String updateContentName, String catalogPath) {
        // Same shape as modifyCatalogName: the network check runs first, then the loading view,
        // then the model call with success and failure sent to the shared handlers.
        if (!modifyCatalogModel.isNetWorkConnected(context)) {
            ToastUtil.showInfo(context,context.getString(R.string.fasdk_networl_error_miss),
                    Toast.LENGTH_LONG);
            return;
        }
        mLoadingView.showLoading("正在修改，请稍候...");
        modifyCatalogModel.modifyFileName(updateContentID, updateContentName, catalogPath,
                new FamilyCallback<ModifyContentInfoRsp>() {
            @Override
            public void success(ModifyContentInfoRsp modifyContentInfoRsp) {
                if (null != modifyContentInfoRsp) {
                    TvLogger.d("modifyFileName Rsp: " + modifyContentInfoRsp.toString());
                    // Takes the new name from the response's updated content info rather than from
                    // the typed text.
                    modifyFileNameSuccess(modifyContentInfoRsp.getUpdateContentInfoRes().getContentName());
                } else {
                    modifyNameFail("");
                }
            }

            @Override
            public void failure(McloudError error, Throwable exception) {
                String code = "";
                if (null != error) {
                    code = error.errorCode;
                }
                modifyNameFail(code);
            }
        });
    }

    /**
     * Hides the loading view and closes the rename dialog, then reports the change and sends a
     * local REFRESH_FILE_TAB broadcast. The listener gets 0 and 3 plus the item ID in either the
     * content or the catalog list, chosen by isCatalog, and the new name.
     */
    private void modifyFileNameSuccess(String newName){
        mLoadingView.hideLoading();
        ToastUtil.showInfo(context, "修改成功",Toast.LENGTH_SHORT);
        if (customEditTextDialog != null) {
            customEditTextDialog.dismiss();
        }
        if (null != operateContent && null != operationSuccessListener) {
            List<String> contentList = new ArrayList<>();
            contentList.add(operateContent.getContentID());
            // The content list is the third argument and the catalog list the fourth; exactly one
            // of them is non-null.
            operationSuccessListener.onFamilyOperationSuccess(0, 3,
                    isCatalog ? null : contentList,
                    isCatalog ? contentList : null, newName);
        }

        //同步刷新首页电影，相册等列表页面
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(EventTag.REFRESH_FILE_TAB);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * The loading view is hidden before the toast; isCatalog picks the folder or file wording for
     * the shared codes.
     */
    private void modifyNameFail(String errorCode) {
        mLoadingView.hideLoading();
        ToastUtil.showInfo(context, getExceptionMsg(errorCode, isCatalog),Toast.LENGTH_LONG);
    }

    /**
     * Reads one snapshot of the task. Status 2 with a null result code or result code 3 goes to
     * the failure path. Status 2 on a delete task (cache type 0) counts the items, reports the
     * delete and notifies the listener with 0 and 4. Every task that does not fail goes on to
     * queryBatchOprTaskDetailSuccess, which either finishes or schedules the next poll.
     */
    private void queryBatchOprTaskDetail(String taskID) {
        mFileModel.queryBatchOprTaskDetail(taskID, new FamilyCallback<QueryBatchOprTaskDetailRsp>() {
            @Override
            public void success(QueryBatchOprTaskDetailRsp queryBatchOprTaskDetailRsp) {
                if (null != queryBatchOprTaskDetailRsp) {
                    if (null != queryBatchOprTaskDetailRsp.getBatchOprTask()) {
                        BatchOprTask task = queryBatchOprTaskDetailRsp.getBatchOprTask();
                        // Example: status 2, result code 3 leads to failure; status 2, result code
                        // 0 on a delete leads to the delete report and then the success handler;
                        // status 1 reaches the success handler, which polls again.
                        if (task.getTaskStatus() == 2 && (task.getTaskResultCode() == null
                                || task.getTaskResultCode() == 3)) {
                            queryBatchOprTaskDetailFailure(taskID, task.getResultCode() + "");
                        } else {
                            if (task.getTaskStatus() == 2 && BatchOprTaskCache.getInstance
                                    (context).getType() == 0) { //删除成功
                                updateResultCount(queryBatchOprTaskDetailRsp);
                                showDeleteResult(task.getTaskResultCode());
                                if (null != operateContent
                                        && null != operationSuccessListener) {
                                    List<String> contentList = new ArrayList<>();
                                    contentList.add(operateContent.getContentID());
                                    operationSuccessListener.onFamilyOperationSuccess(0,
                                            4,
                                            isCatalog ? null : contentList,
                                            isCatalog ? contentList : null);
                                }
                            }
                            queryBatchOprTaskDetailSuccess(queryBatchOprTaskDetailRsp.getBatchOprTask());
                        }
                    } else {
                        // A response without a task is a failure using the response's own result
                        // code.
                        queryBatchOprTaskDetailFailure(taskID, queryBatchOprTaskDetailRsp
                                .getResultCode());
                    }
                } else {
                    // A null response and a failed request both use code "0", and neither
                    // schedules another poll.
                    queryBatchOprTaskDetailFailure(taskID, "0");
                }


            }

            @Override
            public void failure(McloudError error, Throwable exception) {
                queryBatchOprTaskDetailFailure(taskID, "0");
            }
        });
    }

    /**
     * The progress dialog is closed before BatchOprUtils shows the outcome for this task ID and
     * code.
     */
    private void queryBatchOprTaskDetailFailure(String taskID, String resultCode) {
        dismissCopyProgressDialog();
        BatchOprUtils.handleBatchFailureCode(context, taskID, resultCode, true);
    }

    /**
     * When the task is null nothing happens, and polling stops. When only its progress is null,
     * the task is queried again one second later.
     */
    private void queryBatchOprTaskDetailSuccess(BatchOprTask task) {
        // Each progress value is sent with the task ID to the dialog helper by class and method
        // name. With status 2 the last progress is set and the dialog closes 500 ms later; any
        // other status updates the progress and schedules the next query.
        if (null != task && task.getProgress() != null) {
            if (task.getTaskStatus() == 2) {
                List<BaseObjectParameterBean> params = new ArrayList<>();
                params.add(new BaseObjectParameterBean(Integer.class, task.getProgress()));
                params.add(new BaseObjectParameterBean(String.class, taskID));
                BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", params);

                // The delayed block also sends the REFRESH_FILE_TAB local broadcast and, on the
                // search screen, leaves select mode.
                new Handler().postDelayed(() -> {
                    dismissCopyProgressDialog();
                    //同步刷新首页电影，相册等列表页面
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
                    Intent intent = new Intent(EventTag.REFRESH_FILE_TAB);
                    localBroadcastManager.sendBroadcast(intent);
                    //收起多选bar,只有搜索页需要，主要是本地刷新数据
                    if(context instanceof SearchFamilyActivity){
                        SearchFamilyActivity searchActivity = (SearchFamilyActivity)context;
                        if (searchActivity.searchResultAdapter.isSelectMode()) {
                            searchActivity.updateSelectModeAndPosition(false, -1);
                            //更新选中数量
                            searchActivity.updateSelectCount();
                        }
                    }
                }, 500);
                // A delete task was already reported by showDeleteResult in
                // queryBatchOprTaskDetail, so only copy tasks are reported here; this keeps a
                // delete from being reported twice.
                if (BatchOprTaskCache.getInstance(context).getType() != 0) {
                    BatchOprUtils.handleBatchSuccessCode(context, taskID, task.getTaskResultCode());
                }
            } else {
                List<BaseObjectParameterBean> params = new ArrayList<>();
                params.add(new BaseObjectParameterBean(Integer.class, task.getProgress()));
                params.add(new BaseObjectParameterBean(String.class, taskID));
                BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", params);
                queryBatchOprTaskDetailLater();
            }
        } else if (null != task) {
            queryBatchOprTaskDetailLater();
        }
    }

    /**
     * Queries the task again one second later; the pause runs on a new thread, not on the caller's.
     */
    private void queryBatchOprTaskDetailLater() {
        // The lambda reads the taskID field when it runs, not when it is scheduled, so a task
        // started in between is polled in its place.
        ThreadRunner.runInNewThreadAfter(1000, () -> queryBatchOprTaskDetail(taskID));
    }

    /**
     * Logs the permission state, then requests both storage permissions with the given code; the
     * grant result comes back to the Activity.
     */
    private void requestPermissions(final int permissionCode) {
        BaseMPermission.printMPermissionResult(true, context,
                UPLOAD_PICTURE_PERMISSIONS);
        MPermission.with(context).setRequestCode(permissionCode).permissions(UPLOAD_PICTURE_PERMISSIONS).request();
    }

    /**
     * Skipped while the Activity is finishing; the Activity and the current taskID are sent to the
     * dialog helper as a parameter list.
     */
    private void showCopyProgressDialog() {
        if (!context.isFinishing()) {
            List<BaseObjectParameterBean> params = new ArrayList<>();
            params.add(new BaseObjectParameterBean(Activity.class, context));
            params.add(new BaseObjectParameterBean(String.class, taskID));
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils" +
                    ".CopyAsyncLoadingDialogUtil", "show", params);
        }
    }

    /**
     * With delete rights, a two-button dialog: confirm closes it and starts
     * handleDeleteConfirm(true); cancel calls handleDeleteConfirm(false), which only clears the ID
     * lists. Without rights, a one-button dialog whose only button also clears the lists. msg is
     * the text chosen by delete.
     */
    private void showDeleteConfirm(final String cloudType, final String catalogID, final String cloudId, boolean isCanDel, String msg) {
        if (isCanDel) {
            DialogUtil.createPhoneCustomDialog(context, context.getString(R.string.fasdk_note), msg,
                    R.string.fasdk_delete, (dialog, which) -> {
                        dialog.dismiss();
                        handleDeleteConfirm(true, cloudType, catalogID, cloudId);
                        SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                    }, R.string.fasdk_cancel, (dialog, which) -> {
                        handleDeleteConfirm(false, cloudType, catalogID, cloudId);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }).show();
        } else {
            DialogUtil.showSureDialog(context, context.getString(R.string.fasdk_note), msg,
                    R.string.fasdk_cancel, (dialog, which) -> {
                        handleDeleteConfirm(false, cloudType, catalogID, cloudId);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }).show();
        }

    }

    /**
     * Hides the loading view and reports the task's result code, clears both ID lists so the next
     * delete starts fresh, and sends the "family_dynamic_action" local broadcast.
     */
    private void showDeleteResult(int deleteErrCode) {
        mLoadingView.hideLoading();
        BatchOprUtils.handleBatchSuccessCode(context, taskID, deleteErrCode);
        mCatalogIds = null;
        mContentIds = null;
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent("family_dynamic_action");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Builds the one selected path as the item's path plus "/" plus its ID. With exactly one
     * family cloud the catalog picker opens directly; with a null, empty or longer list the
     * family-cloud picker opens first.
     */
    private void showSelectCatalogActivity(CloudContent cloudContent){
        CaiYunLogUploadUtils.sendPoint(context,"Android.Family.File.Transfer.Click.Folder");
        String parentPath = cloudContent.getPath();
        ArrayList<String> selectItems = new ArrayList<>();
        selectItems.add(parentPath + "/" + cloudContent.getContentID());

        //多个家庭云跳选择家庭云界面
        if(FamilyCloudCache.getFamilyCloudList()!=null&&FamilyCloudCache.getFamilyCloudList().size()==1){
            // In this branch catalog_id gets the item's path, while the other branch passes its
            // parent catalog ID.
            Intent intent = new Intent(context, SelectCatalogActivity.class);
            intent.putExtra("catalog_path", parentPath);
            intent.putExtra("catalog_id", cloudContent.getPath());
            intent.putExtra("catalog_name","");
            intent.putExtra("addto_count", selectItems.size());
            intent.putStringArrayListExtra("addto_catalog_paths", selectItems);
            intent.putExtra("intent_is_batch", true);
            context.startActivityForResult(intent, REQUEST_CODE_SELECT_CATALOG);
            return;
        }
        // The family-cloud picker gets the same single path in both content_list and catalog_list.
        Intent addToIntent = new Intent(context, SelectFamilyCloudActivity.class);
        addToIntent.putExtra("catalog_path", parentPath);
        addToIntent.putExtra("catalog_id", cloudContent.getParentCatalogID());
        addToIntent.putExtra("catalog_name", "");

        addToIntent.putExtra("from_source", true);
        String[] selectStr = selectItems.toArray(new String[0]);
        addToIntent.putExtra("content_list", selectStr);
        List<String> list = new ArrayList<>();
        if (selectItems.size() > 0) {
            list.add(selectItems.get(0));
        }
        String[] selectPaths = list.toArray(new String[0]);
        addToIntent.putExtra("catalog_list", selectPaths);
        // total_file_size holds the number of selected items as a long, here 1, not a byte count.
        addToIntent.putExtra("total_file_size", (long) selectItems.size());
        addToIntent.putExtra("addto_count", selectItems.size());
        addToIntent.putExtra("type_from_file", true);

        context.startActivityForResult(addToIntent, REQUEST_CODE_SELECT_CATALOG);
    }

    /**
     * An empty cloudId is replaced by the current family cloud's ID. "Always" saves the download
     * flag, so later handleDownloadClick calls skip this dialog, and downloads with isWifi and
     * isTemp both false. "Only this once" sets isTemp true, "only on Wi-Fi" sets isWifi true, and
     * cancel does nothing.
     */
    private void showTrans4gConfirmDialog(final boolean isAlbum, final boolean isMusic, final List<CloudContent> list, final String cloudId) {
        String id = StringUtil.isEmpty(cloudId) ? FamilyCloudCache.getFamilyCloud().getCloudID() : cloudId;
        TransInCellularConfirmDialog mTransConfirmDialog = new TransInCellularConfirmDialog(context, R.style.dialog);
        mTransConfirmDialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onAlwaysClick() {
                SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", true);
                downloadFile(isAlbum, isMusic, list, id, false, false);
            }

            @Override
            public void onOnlyThisOnceClick() {
                downloadFile(isAlbum, isMusic, list, id, false, true);
            }

            @Override
            public void onOnlyWiFiClick() {
                downloadFile(isAlbum, isMusic, list, id, true, false);
            }

            @Override
            public void cancel() {

            }
        });

        if (mTransConfirmDialog.isShowing()) {
            return;
        }
        mTransConfirmDialog.show();
    }

    /**
     * An item counts as a failure only when its reason is non-empty and not "0"; an empty or "0"
     * reason counts as a success. Example: reasons "", "0", "5" give two successes and one
     * failure. Content items are counted before catalog items.
     */
    private void updateResultCount(QueryBatchOprTaskDetailRsp queryBatchOprTaskDetailRsp) {
        List<IdRspInfo> contentList = queryBatchOprTaskDetailRsp.getContentList();
        List<IdRspInfo> catalogList = queryBatchOprTaskDetailRsp.getCatalogList();
        for (IdRspInfo idRspInfo : contentList) {
            if (!StringUtil.isEmpty(idRspInfo.getReason()) && !idRspInfo.getReason().equals("0")) {
                mFailureCount++;
            } else {
                mSuccessCount++;
            }
        }
        for (IdRspInfo idRspInfo : catalogList) {
            if (!StringUtil.isEmpty(idRspInfo.getReason()) && !idRspInfo.getReason().equals("0")) {
                mFailureCount++;
            } else {
                mSuccessCount++;
            }
        }
    }

    /**
     * intType is 0 for album, 2 for special and 1 otherwise. The dialog opens only when the
     * VipOperation benefit query returns true; otherwise this method does nothing more.
     */
    @Override
    public void addToOthers(CloudContent operateContent, ContentInfo contentInfo, AlbumInfo albumInfo,
                            boolean isAlbum, boolean isSpecial, boolean isFolder) {
        int intType = isAlbum ? 0 : (isSpecial ? 2 : 1);
        CaiYunLogUploadUtils.sendPoint(context,"Android.Family.SeaResult.Model.UnloadingBtn");
        boolean isVip = new VipOperation("RHR004").queryAvailableBenefit(context, 1L);
        if (isVip) {
            AddToOtherDialog.show(context, isAlbum ? AddToOtherDialog.ALBUM: AddToOtherDialog.CLOUD,new AddToOtherDialog.AddToOtherListener() {

                @Override
                public void onPersonalCloudClick() {
                    CaiYunLogUploadUtils.sendPoint(context,"Android.Family.File.Transfer.Click.mCloud");

                    // The call is addressed by class and method name, so this parameter list must
                    // match the "handle" method in order and types: Context, a list of content
                    // infos, an optional list of cloud contents, the type, an optional Bundle,
                    // then true.
                    List<BaseObjectParameterBean> paramsList = new ArrayList<>();
                    paramsList.add(new BaseObjectParameterBean(Context.class, context));

                    List<ContentInfo> list = new ArrayList<>();
                    List<CloudContent> cloudContents = new ArrayList<>();
                    // A folder goes in as a CloudContent and leaves the ContentInfo list empty; a
                    // file goes in as its ContentInfo.
                    if (isFolder) {
                        cloudContents.add(operateContent);
                    } else {
                        String path = contentInfo.getParentCatalogId();
                        // Strips the album path prefix by skipping ALBUM_PATH's length; for
                        // example ALBUM_PATH + "123" becomes "123". This changes the passed
                        // ContentInfo itself.
                        if (path != null && path.contains(Address.ALBUM_PATH)) {
                            try {
                                String newPath = path.substring(Address.ALBUM_PATH.length(), path.length());
                                contentInfo.setParentCatalogId(newPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        list.add(contentInfo);
                    }
                    paramsList.add(new BaseObjectParameterBean(List.class, list));
                    if (cloudContents.size() > 0) {
                        paramsList.add(new BaseObjectParameterBean(List.class, cloudContents));
                    }
                    paramsList.add(new BaseObjectParameterBean(Integer.class, intType));
                    if (isAlbum) {
                        Bundle bundle = new Bundle();
                        // Album transfers also pass the album's cloud ID in a Bundle under
                        // "dynamicCloudID".
                        bundle.putString("dynamicCloudID", albumInfo.getCloudID());
                        paramsList.add(new BaseObjectParameterBean(Bundle.class, bundle));
                    }
                    paramsList.add(new BaseObjectParameterBean(Boolean.class, true));
                    BaseObjectUtil.callMethodWithConstructor("com.chinamobile.mcloud.client.ui.store.bottombar.actions" +
                            ".CopyContentsToMCSAction", "handle", paramsList);
                    if(context instanceof SearchFamilyActivity){
                        SearchFamilyActivity searchActivity = (SearchFamilyActivity)context;
                        if (searchActivity.searchResultAdapter.isSelectMode()) {
                            searchActivity.updateSelectModeAndPosition(false, -1);
                            //更新选中数量
                            searchActivity.updateSelectCount();
                        }
                    }
                }
                @Override
                public void onFamilyFolderClick() {
                    // Album items go to the album picker; everything else goes to the family
                    // catalog picker.
                    if (isAlbum) {
                        addToOtherAlbum(contentInfo, albumInfo);
                    } else {
                        showSelectCatalogActivity(operateContent);
                    }
                }
            });
        }
    }

    @Override
    public void checkDownload(CloudContent content, boolean isAlbum, boolean isMusic) {
        // Without the read permission, nothing is downloaded; the denied dialog's confirm only
        // requests the permissions, and the user has to tap download again.
        if (checkPermission()) {
            CaiYunLogUploadUtils.sendPoint(context,"Android.Family.SeaResult.Choice.DownloadBtn");
            List<CloudContent> list = new ArrayList<>();
            list.add(content);
            // 非wifi下下载弹框确认
            handleDownloadClick(isAlbum, isMusic, list, content.getCloudID());
        } else {
            new PermissionDeniedDialog(context, "",
                    "", new PermissionDeniedDialog.OnConfirmListener() {
                @Override
                public void onClick() {
                    requestPermissions(UPLOAD_PERMISSION_CODE);
                }
            }).show();
        }
    }

    /**
     *
     * @param isCatalog  true 表示文件夹
     * @param operateContent  选中的内容
     * @param desCatalogID    目标文件夹 destCatalogID
     * @param isSaveToPhotoLib  标记是从列表界面直接保存到图片库，需要刷新图片库
     * @param desPath           目标文件夹的path
     */
    @Override
    public void copyToFamilyFolder(boolean isCatalog, CloudContent operateContent, String desCatalogID, boolean isSaveToPhotoLib, String desPath) {
        // With no network it shows the copy error, clears both lists and, for a save to the photo
        // library, still sends the REFRESH_FILE_TAB broadcast.
        if (!checkNetworkConnection(false, false, true, false)) {
            mCatalogIds = null;
            mContentIds = null;
            if (isSaveToPhotoLib) {
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
                Intent intent = new Intent(EventTag.REFRESH_FILE_TAB);
                localBroadcastManager.sendBroadcast(intent);
            }
            return;
        }
        mCatalogIds = new ArrayList<String>();
        mContentIds = new ArrayList<String>();
        // 路径中不含内容ID时拼接上
        String contentID = operateContent.getPath();
        // The check is a substring match, so a path that already contains the ID anywhere is used
        // unchanged; for example "/r/a" with ID "x" becomes "/r/a/x".
        if (!contentID.contains(operateContent.getContentID())) {
            contentID = contentID + "/" + operateContent.getContentID();
        }
        if (isCatalog) {
            mCatalogIds.add(contentID);
        } else {
            mContentIds.add(contentID);
        }
        mSuccessCount = 0;
        mFailureCount = 0;
        // Task type 1, the parsed cloud catalog type, the item's path as source catalog, source
        // type 1002 and the item's cloud ID. desPath goes in the destCatalogNewFlag position.
        createFileBatch(1, Integer.parseInt(operateContent.getCloudCatalogType()),
                operateContent.getPath(), mCatalogIds, mContentIds, desCatalogID, 1002,
                operateContent.getCloudID(), desPath);
    }

    @Override
    public void delete(CloudContent operateContent, ContentInfo contentInfo, AlbumInfo info, boolean isAlbum, boolean isFolder) {
        // Stored for the delete-result path, which reports this item's ID to the listener.
        this.operateContent = operateContent;
        this.isCatalog = isFolder;
        // 单个删除
        String ownerAccount = this.operateContent.getOwnerAccount();
        String userAccount = UserInfoHelper.getCommonAccountInfo().getAccount();
        // The owner may delete both files and folders; a file may also be deleted by its last
        // modifier, but a folder only by its owner.
        boolean canDelCatalog = userAccount.equals(ownerAccount);
        boolean canDelContent = false;
        mCatalogIds = new ArrayList<>();
        mContentIds = new ArrayList<>();

        if (isAlbum) {
            List<String> deleteThumbList = new ArrayList<>();
            // Album branch: allowed when the account snapshot equals the album's owner account or
            // the photo's modifier.
            if (usetInfo.getAccount().equals(info.getCommonAccountInfo().getAccount()) ||
                    usetInfo.getAccount().equals(contentInfo.modifier)) {
                mContentIds.add(contentInfo.getContentID());
                deleteThumbList.add(contentInfo.getThumbnailURL());
                // The title is formatted with "1" because exactly one item is deleted.
                String title = String.format(context.getString(R.string.fasdk_image_batch_delete_title), "1");
                customConfirmDialog = new CustomDialog(context, R.style.FasdkCustomDialog);
                customConfirmDialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Every occurrence of the content ID is removed from the path; for example
                        // "/a/x" with ID "x" gives "/a/".
                        String parentCatalogIDPath = operateContent.getPath().replace(operateContent.getContentID(), "");
                        deleteFile(info.getCloudID(), mCatalogIds, mContentIds,
                                parentCatalogIDPath, Integer.parseInt(operateContent.getCloudCatalogType()));
                        customConfirmDialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                customConfirmDialog.setOnNegateListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        customConfirmDialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                customConfirmDialog.setCanceledOnTouchOutside(false);
                customConfirmDialog.setButtonColor(context.getResources().getColor(R.color.fasdk_caiyun_btn_blue),
                        context.getResources().getColor(R.color.fasdk_caiyun_dialog_delete));
                customConfirmDialog.setTitle(title);
                customConfirmDialog.setMsg(context.getResources().getString(R.string.fasdk_file_batch_deltet_msg_tips));
                customConfirmDialog.setButtonMsg(context.getResources().getString(R.string.fasdk_image_batch_delete_btn_cancel),
                        context.getResources().getString(R.string.fasdk_image_batch_delete_btn_confirm));
                customConfirmDialog.show();
            } else {
                ToastUtil.showInfo(context, R.string.fasdk_modify_photo_album_you_can_only_delete_images_that_you_upload, Toast.LENGTH_LONG);
            }
        } else {
            // Non-album branch: fills the ID list only for permitted items and picks one of three
            // messages. Example: a folder owned by someone else adds nothing, and
            // showDeleteConfirm gets false and shows only the one-button notice.
            String delTips = "";
            // 单个删除
            if (!isFolder) {
                if (canDelCatalog) {
                    mContentIds.add(operateContent.getContentID());
                } else {
                    canDelContent = userAccount.equals(operateContent.getModifier());
                    if (canDelContent) {
                        mContentIds.add(operateContent.getContentID());
                    }
                }

            } else {
                if (canDelCatalog) {
                    mCatalogIds.add(operateContent.getContentID());
                }
            }
            if (canDelCatalog) {
                delTips = "确定删除已选文件？";
            } else {
                if (canDelContent) {
                    delTips = "只能删除自己上传的文件，确定删除？";
                } else {
                    delTips = "删除失败，只能删除自己上传的文件";
                }
            }
            String parentCatalogIDPath = operateContent.getPath().replace(operateContent.getContentID(), "");
            showDeleteConfirm(operateContent.getCloudCatalogType(), parentCatalogIDPath, operateContent.getCloudID(), canDelCatalog || canDelContent, delTips);
        }
    }

    @Override
    public void loadContentInfoCheck(AlbumInfo currentAlbum, int startNum, int endNum, boolean rightnowRefreshUi) {

        // Returns without any feedback when there is no network.
        if (!albumDetailModel.isNetWorkConnected(context)) {
            return;
        }
        // Only the network failure callback acts, through loadFail; both success callbacks and the
        // database failure callback do nothing.
        albumDetailModel.loadContentInfoCheck(currentAlbum, startNum, endNum,
                new AlbumDetailModel.DbCallBack<Iterable<ContentInfo>>(){
                    @Override
                    public void onSuccess(Iterable<ContentInfo> contentInfos) {

                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                }, new AlbumDetailModel.NetCallBack<Iterable<ContentInfo>>() {
                    @Override
                    public void onSuccess(Iterable<ContentInfo> contentInfos) {
                    }

                    @Override
                    public void onFailed(final String code) {
                        loadFail(code);
                    }
                });
    }

    @Override
    public void rename(CloudContent operateContent, boolean isCatalog) {
        // Stores the item and its folder flag before the dialog opens, because the rename result
        // handlers read them.
        CaiYunLogUploadUtils.sendPoint(context,"Android.Family.SeaResult.Model.RechristenBtn");
        this.operateContent = operateContent;
        this.isCatalog = isCatalog;
        customEditTextDialog = handleModifyName(context, isCatalog, operateContent);
    }

    @Override
    public void setOperationSuccessListener(IOperationSuccessListener operationSuccessListener) {
        // Replaces any earlier listener; passing null stops all notifications.
        this.operationSuccessListener = operationSuccessListener;
    }

    /**
     * 显示复制结果
     */
    public void showCopyResult(boolean isSuccess, final String msg){
        // A success shows a short toast only; a failure also closes the batch progress dialog and
        // shows a long toast.
        if(isSuccess){
            ToastUtil.showInfo(context, msg, Toast.LENGTH_SHORT);
        }else{
            dismissCopyProgressDialog();
            ToastUtil.showInfo(context, msg, Toast.LENGTH_LONG);
        }
    }

    /**
     * 显示创建结果
     */
    public void showCreateResult(boolean isSuccess, final String message){
        // The loading view is hidden in both cases, so this also serves the network-failure path
        // of a move.
        mLoadingView.hideLoading();
        if(isSuccess){
            ToastUtil.showInfo(context, message, Toast.LENGTH_SHORT);
        }else{
            ToastUtil.showInfo(context, message, Toast.LENGTH_LONG);

        }
    }

    /**
     * Detail type: album 1, folder 2, cloud catalog type "1005" gives 5, anything else 3. Album
     * items use ALBUM_PATH plus the parent catalog ID as their path; others use their path with
     * the content ID removed.
     */
    @Override
    public void showFileDetailDialog(CloudContent cloudContent, boolean isAlbum, boolean isFolder) {
        CaiYunLogUploadUtils.sendPoint(context,"Android.Family.SeaResult.Model.DetaileBtn");
        String parentCatalogIDPath = cloudContent.getPath().replace(cloudContent.getContentID(), "");
        String path = isAlbum ? Address.ALBUM_PATH + cloudContent.getParentCatalogID() : parentCatalogIDPath;
        FileDetailUtils.showFileDetailDialog(context, cloudContent.getCloudID(), path, cloudContent.getContentID(),
                isAlbum ? 1 : (isFolder ? 2 : (cloudContent.getCloudCatalogType().equals("1005") ? 5 : 3)));
    }

}
