package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.albumselect.AlbumSelectActivity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic.RequestTag;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.migratephotos.MigratePhotosActivity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.modifyalbum.ModifyAlbumActivity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.bean.AlbumSectionEntity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic.AlbumTagContentDataManager;
import com.chinamobile.mcloud.client.common.BatchOprTaskData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.entity.GroupShareErrorBean;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.transfer.TransferCloudActivity;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.share.IShareOperator;
import com.chinamobile.mcloud.client.ui.share.ShareOperator;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DeleteAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.BottomBarHelper;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaActivity;
import com.chinamobile.mcloud.client.ui.store.upload.video.CloudUploadLocVideoActivity;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.client.view.dialog.ReNameDialog;
import com.chinamobile.mcloud.client.view.statusview.callback.EmptyCallback;
import com.chinamobile.mcloud.client.view.statusview.callback.ErrorCallback;
import com.chinamobile.mcloud.client.view.statusview.callback.RingLoadingCallback;
import com.chinamobile.mcloud.client.view.statusview.core.StatusSir;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.IdRspInfo;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.SafeBoxMoveContentCatalogRes;
import com.huawei.mcs.transfer.file.data.querybatchoprtaskdetail.QueryBatchOprTaskDetailRes;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册-相册详情界面
 */
@NBSInstrumented
public class AlbumTagContentActivity extends BasicActivity implements AlbumTagContentViewController.ViewCallback, AlbumTagContentDataManager.DataCallBack, BroadcastHelper.Callback {
    /**
     * Log tag used by every LogUtil call in this class.
     */
    private final String TAG = AlbumTagContentActivity.class.getSimpleName();

    /**
     * Request code for the cloud album picker; onActivityResult matches it to read the picked
     * files and add them to this album.
     */
    private final int ADD_PHOTO_REQUEST_CODE = 1022088;
    /**
     * Request code whose RESULT_OK in onActivityResult only takes the list out of edit mode.
     */
    private final int SHATE_TO_FAMILY_ALBUM_REQUEST_CODE = 258;
    /**
     * Request code for the permission request made from storagePermissionTips; onPermissionsDenied
     * matches on it.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;

    public NBSTraceUnit _nbs_trace;

    /**
     * Owns the list, the edit mode, the selection, the status views and the normal progress
     * dialog. The data callbacks below drive it.
     */
    public AlbumTagContentViewController viewController;

    /**
     * Created in initData; every network operation for this album goes through it, and its results
     * return to this activity as DataCallBack calls. onDestroy removes its pending callbacks and
     * messages.
     */
    private AlbumTagContentDataManager dataManager;

    /**
     * Album id from the launch extras, "" when absent. Broadcasts and messages are filtered
     * against it, and it is the key under which the sort type is stored.
     */
    private String tagId;
    /**
     * Replaced when an ALBUM_RENAME_SUCCEED broadcast for this tagId arrives.
     */
    private String tagName;
    private String requestId;
    /**
     * When true, launchToAddMore opens the cloud picker right after creation.
     */
    private boolean needAddPhoto;

    /**
     * Registered on the application context in initData and unregistered in onDestroy.
     */
    private BroadcastHelper broadcastHelper;

    /**
     * Progress dialogs, one per long operation. A new one is created only after the old one is
     * dismissed, and every one still held is dismissed on error, on network error and in
     * onDestroy.
     */
    private FileProgressDialog delFromAlbumProDialog;

    private FileProgressDialog delFromCloudProDialog;

    private FileProgressDialog movProDialog;
    private FileProgressDialog shareProDialog;

    /**
     * Local receiver created and registered in initShareResultReceiver and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver shareResultReceiver;

    /**
     * Application context set first in getIntentData; used for most toasts and for every local
     * broadcast this class sends.
     */
    private Context context;

    /**
     * The file last opened in the image browser by startImageBrowserActivity.
     */
    private CloudFileInfoModel previewBean;

    /**
     * Screen width in dp taken at the end of onCreate. onConfigurationChanged compares the new
     * width with it so the view is rebuilt only when the width changes.
     */
    private int currentScreenWidthDp;


    /**
     * Extra keys read in getIntentData; the first three are also passed to the image browser in
     * its user data map.
     */
    public static final String KEY_ALBUM_TAG_ID = "key_album_tag_id";
    public static final String KEY_ALBUM_TAG_NAME = "key_album_tag_name";
    public static final String KEY_ALBUM_REQUEST_ID = "key_album_request_id";
    public static final String KEY_ALBUM_ADD_PHOTO = "key_album_add_photo";
    /**
     * Values of the type argument of addPhoto: 0 uploads from the phone, 1 picks files already in
     * the cloud.
     */
    public static final int TYPE_LOCAL = 0;
    public static final int TYPE_CLOUD = 1;

    /**
     * One builder shared by delPhotosFormAlbum and delPhotosFormCloud; each sets its own fields on
     * it and then builds the parameter for bottomBarHelper.clickItem.
     */
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    private BottomBarHelper bottomBarHelper;
    /**
     * File ids of models, rebuilt on every call to uploadConsToGroCatalogReq and sent with the
     * group share request.
     */
    private List<String> uploadContentList=new ArrayList<>();
    /**
     * Files chosen for a group share, filled by shareGroup. The join-group and share-result
     * messages and the group-path broadcast act only while it holds at least one file.
     */
    private List<CloudFileInfoModel> models=new ArrayList<>();
    /**
     * List from the last delPhotosFormCloud call; when the batch delete task reports completion,
     * these files are removed from the view.
     */
    private List<CloudFileInfoModel> deleteCloudFiles;




    /**
     * Starts the screen without the add-photo flag or a request id, so getIntentData falls back to
     * false and "".
     */
    public static void launch(Context context, String tagId, String tagName) {
        Intent intent = new Intent(context, AlbumTagContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ALBUM_TAG_ID, tagId);
        bundle.putString(KEY_ALBUM_TAG_NAME, tagName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same as the launch above, but also sets the flag that opens the cloud picker right after
     * creation.
     */
    public static void launch(Context context, String tagId, String tagName, boolean needAddPhoto) {
        Intent intent = new Intent(context, AlbumTagContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ALBUM_TAG_ID, tagId);
        bundle.putString(KEY_ALBUM_TAG_NAME, tagName);
        bundle.putBoolean(KEY_ALBUM_ADD_PHOTO, needAddPhoto);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Local broadcast actions sent on success. The receiver in this class also listens for the
     * rename and delete actions, but acts only when their "tagId" extra equals this album's id.
     */
    public static final String ALBUM_RENAME_SUCCEED = "album_tag_rename_succeed";
    public static final String ALBUM_HAS_MODIFY = "album_has_modify";
    public static final String ALBUM_DELETE_SUCCEED = "album_tag_delete_succeed";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and activityCreateEndIns closes it as the last
        // step.
        NBSTraceEngine.startTracing(AlbumTagContentActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_tag_content);
        // Intent data must come first because initView passes tagId and tagName to the view
        // controller. initView must run before initData because the first request disables a
        // button on the controller.
        getIntentData();
        initView();
        initData();
        initShareResultReceiver();
        launchToAddMore();
        currentScreenWidthDp = ScreenUtil.getScreenWidthDp(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void getIntentData() {
        context = this.getApplicationContext();
        // Both launch methods always attach a bundle, so extras is non-null when started through
        // them. Missing keys fall back to "" or false.
        Bundle extras = getIntent().getExtras();
        tagId = extras.getString(KEY_ALBUM_TAG_ID, "");
        tagName = extras.getString(KEY_ALBUM_TAG_NAME, "");
        requestId = extras.getString(KEY_ALBUM_REQUEST_ID, "");
        needAddPhoto = extras.getBoolean(KEY_ALBUM_ADD_PHOTO, false);
    }

    private void initView() {
        // Registers the empty, ring-loading and error status callbacks before the view controller
        // is built.
        StatusSir.beginBuilder().addCallback(new EmptyCallback()).addCallback(new RingLoadingCallback()).addCallback(new ErrorCallback()).commit();
        viewController = new AlbumTagContentViewController(this, findViewById(R.id.album_details_activity_container), tagId, tagName, this);
        // The bottom-bar helper gets this activity's handler, and the view controller gets the
        // helper for its edit-mode bottom bar.
        bottomBarHelper = new BottomBarHelperImpl(this, getHandler());
        bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        viewController.setBottomBarHelper(bottomBarHelper);
        // The loading view stays until the first load ends in onGetAlbumTagContentSuccess,
        // onRequestError or onRequestNetWorkError.
        viewController.showLoadingView();
    }

    private void initData() {
        // This activity is passed as the DataCallBack, so all results of the manager's requests
        // come back to the callback methods below.
        dataManager = new AlbumTagContentDataManager(this, tagId, requestId, this);
        // First load: a full, non-silent request rather than loading the next page.
        requestAlbumTagContent(false, false);
        broadcastHelper = new BroadcastHelper(this.getApplicationContext(), this);
    }

    /**
     * addPhoto(1) is TYPE_CLOUD, so a launch with the flag set goes straight to the cloud picker,
     * whose result lands in onActivityResult under ADD_PHOTO_REQUEST_CODE.
     */
    private void launchToAddMore() {
        if (needAddPhoto) {
            addPhoto(1);
        }
    }

    @Override
    public void startImageBrowserActivity(CloudFileInfoModel previewBean, List<CloudFileInfoModel> files) {
        this.previewBean = previewBean;
        Map<String, Object> userData = new HashMap<>();
        userData.put(KEY_ALBUM_TAG_ID, tagId);
        userData.put(KEY_ALBUM_TAG_NAME, tagName);
        userData.put(KEY_ALBUM_REQUEST_ID, requestId);
        CloudFileOpenUtils.openCloudBigThumbnail(this, previewBean, files, 5, userData);
    }

    @Override
    public void onRefresh() {
        requestAlbumTagContent(false, false);
    }

    @Override
    public void onLoadMore() {
        requestAlbumTagContent(true, false);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // Silent reload when msg.obj is this album's id and either the list is empty outside
            // edit mode or the screen is on top. Because && binds tighter than ||, an on-top
            // screen reloads even in edit mode.
            case 1073741904:
                if (!viewController.isEditMode() && viewController.isEmpty() || viewController.isOnTop()) {
                    if (msg.obj instanceof String && msg.obj.toString().equals(tagId)) {
                        requestAlbumTagContent(false, true);
                    }
                }
                break;
            case 1073741840:
                // arg1 9204 opens the album-deleted dialog, the same code onRequestError checks
                // for a failed content query.
                if (msg.arg1 == 9204) {
                    showPhotoAlbumDeletedDialog();
                }
                break;
            case 318767200: //创建批量任务失败
                if (!ActivityStack.get().getComponentName().equals(getComponentName())) {
                    break;
                }
                CopyAsyncLoadingDialogUtil.dismiss();
                // With a network, the failure code in msg.obj (cast to int) is handed to
                // BatchOprUtils; offline, only the offline toast is shown.
                if (NetworkUtil.checkNetwork(CCloudApplication.getContext())) {// true 有网络
                    BatchOprUtils.handleCreateBatchFailureCode(this, (int) msg.obj);
                } else {
                    ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                }
                break;
            case 318767199: //生成批量任务taskId后 设置进度框
                if (!ActivityStack.get().getComponentName().equals(getComponentName())) {
                    break;
                }
                // msg.obj carries the task id shown by the batch progress dialog.
                CopyAsyncLoadingDialogUtil.show(this, (String) msg.obj);
                break;
            case 318767203://查询批量任务taskID 进度
                if (!ActivityStack.get().getComponentName().equals(getComponentName())) {
                    break;
                }
                // msg.obj is expected to be a finished QueryBatchOprTaskDetail with its output
                // filled in. Nothing happens when the task or its progress is null.
                QueryBatchOprTaskDetail task = (QueryBatchOprTaskDetail) msg.obj;
                QueryBatchOprTaskDetailRes res = task.output.queryBatchOprTaskDetailRes;
                BatchOprTask batchOprTask = res.batchOprTask;
                if (batchOprTask != null && batchOprTask.getProgress() != null) {
                    // Status 2 sets the final progress, schedules the dialog's dismissal 500 ms
                    // later, reports the result code, then handles the task by its stored type.
                    // Any other status only updates the progress at the bottom of this case.
                    if (batchOprTask.getTaskStatus() == 2) {
                        CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CopyAsyncLoadingDialogUtil.dismiss();
                            }
                        }, 500);
                        BatchOprUtils.handleBatchSuccessCode(this, batchOprTask.getTaskID(), batchOprTask.getTaskResultCode());
                        String mTaskId = batchOprTask.getTaskID();
                        // The task type is looked up by the task id in BatchOprTaskData. Only the
                        // safebox type and the delete type are handled here; other types do
                        // nothing more.
                        int taskType = BatchOprTaskData.getInstance(this).getType(mTaskId);
                        switch (taskType) {
                            case 318767209://转入保险箱
                                // Full success sends 536871034, which this handler answers with a
                                // reload, and removes the moved files from the view. Otherwise an
                                // error marked all-failed or partial is sent.
                                if (MoveSafeboxUtil.isAllMoveSafeboxSuccess(task.output.queryBatchOprTaskDetailRes)) {
                                    MessageCenter.getInstance().sendMessage(536871034, null);
                                    onMoveInSafeboxSuccess(task.output.queryBatchOprTaskDetailRes.catalogList, task.output.queryBatchOprTaskDetailRes.contentList);
                                } else {
                                    MoveSafeboxUtil.MoveSafeBoxError error = new MoveSafeboxUtil.MoveSafeBoxError();
                                    error.isAllError = MoveSafeboxUtil.isAllMoveSafeboxError(task.output.queryBatchOprTaskDetailRes);
                                    error.isNetReason = false;
                                    error.mcsCode = "";
                                    MessageCenter.getInstance().sendMessage(536871035, error);
                                }
                                break;
                            case 318767218://删除
                                // Uses the list saved by delPhotosFormCloud, because the task
                                // result itself does not carry the models.
                                onDelPhotoFromCloudSuccess(deleteCloudFiles);
                                break;
                        }
                        // This break leaves the outer case, so the progress update below runs only
                        // for statuses other than 2.
                        break;
                    }
                    CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                }
                break;
            case 318767204://批量任务失败
                if (!ActivityStack.get().getComponentName().equals(getComponentName())) {
                    break;
                }
                CopyAsyncLoadingDialogUtil.dismiss();
                // Here the task type comes from the task id saved in Preferences, not from the
                // message.
                int mtaskType = BatchOprTaskData.getInstance(this).getType(Preferences.getInstance(this).getTaskID());
                switch (mtaskType) {
                    case 318767209:
                        LogUtil.e(TAG, "transferStrongBox ,onError");
                        MoveSafeboxUtil.MoveSafeBoxError error = new MoveSafeboxUtil.MoveSafeBoxError();
                        error.isAllError = true;
                        error.isNetReason = false;
                        error.mcsCode = "0";
                        // mcsCode starts at "0" and becomes "9149" only when msg.obj is an array
                        // of more than two elements whose third element equals the Integer 3.
                        if (msg.obj instanceof Object[] && ((Object[]) msg.obj).length > 2) {
                            if (((Object[]) msg.obj)[2].equals(3)) {
                                error.mcsCode = "9149";
                            }
                        }
                        MessageCenter.getInstance().sendMessage(536871036, error);
                        onMoveInSafeboxFail(null, error);
                        break;
                    default:
                        BatchOprUtils.handleBatchFailureCode(this, msg.obj, false);
                        break;
                    case 318767218://删除
                        // The error text is msg.obj when it is a String, else the second array
                        // element as a string when present and non-null, else "".
                        onRequestError(RequestTag.OperType.DEL_CONTENT_FORM_CLOUD, (msg.obj instanceof String) ? ((String) msg.obj) : (msg.obj instanceof Object[]) && ((Object[]) msg.obj).length >= 2 && ((Object[]) msg.obj)[1] != null ? String.valueOf(((Object[]) msg.obj)[1]) : "");
                        break;
                }
                break;
            case 318767201: //生成批量任务taskId失败
                if (!ActivityStack.get().getComponentName().equals(getComponentName())) {
                    break;
                }
                ToastUtil.showDefaultToast(this, R.string.task_is_breaking, 0);
                CopyAsyncLoadingDialogUtil.dismiss();
                break;
            case 318767202:
                if (!ActivityStack.get().getComponentName().equals(getComponentName())) {
                    break;
                }
                CopyAsyncLoadingDialogUtil.dismiss();
                break;
            // Also sent by this class after a full safebox move, which makes the list reload from
            // the server.
            case 536871034:
                requestAlbumTagContent(false, false);
                break;
            // Removes a single file when msg.obj is a CloudFileInfoModel; any other payload is
            // ignored.
            case 1383:
            case 536870936:
                if (!(msg.obj instanceof CloudFileInfoModel)) {
                    break;
                }
                CloudFileInfoModel model = (CloudFileInfoModel) msg.obj;
                List<CloudFileInfoModel> info = new ArrayList<>();
                info.add(model);
                viewController.removeFiles(info);
                break;
            case 536871037://查询分享群是否加入成功
                // Answer to queryIsJoinGroup, acted on only while files are pending. An Integer of
                // 0 or less shows the join-group toast; a positive one opens group selection with
                // the pending count, for example 3 files gives count 3.
                if (models != null && models.size() > 0) {
                    viewController.dismissNormalProgressDialog();
                    if ((Integer) msg.obj <= 0) {
                        ToastUtil.showDefaultToast(this, getResources().getString(R.string.join_on_group));
                    } else {
                        int count = (models != null) ? models.size() : 0;
                        dataManager.toSelectshareGroup(this, count);
                    }
                }
                break;
            case 536871038://查询分享群是否加入失败
            case 536871039:
                viewController.dismissNormalProgressDialog();
                ToastUtil.showDefaultToast(this, getResources().getString(R.string.join_on_group));
                break;
            case 536871040: {
                //共享成功
                LogUtil.i(TAG, "共享群成功");
                // With a share progress dialog, the toast waits until its progress completes and
                // is shown only if this screen is on top. The "cloud_share_group_part_success"
                // payload selects the partial-success toast.
                final String isAllSuccess = (String) msg.obj;
                if (null != shareProDialog) {
                    shareProDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                        @Override
                        public void onProcessCompleted() {
                            if (ActivityUtil.isActivityTop(AlbumTagContentActivity.this.getClass(), AlbumTagContentActivity.this)) {
                                if ("cloud_share_group_part_success".equals(isAllSuccess)) {
                                    //部分共享成功
                                    ToastUtil.showDefaultToast(AlbumTagContentActivity.this, R.string.share_to_group_folder_only_some_succeed);
                                } else {
                                    ToastUtil.showDefaultToast(AlbumTagContentActivity.this, R.string.group_share_success);
                                }
                            }
                            shareProDialog.dismiss();
                        }
                    });
                    shareProDialog.startProgress();
                }
            }
            break;
            case 536871041: //共享群失败
            case 536871042: {
                // The error code defaults to "0" and is taken from a String payload or from a
                // GroupShareErrorBean.
                String errorCode = "0";
                if (msg.obj instanceof String) {
                    errorCode = (String) msg.obj;
                } else if (msg.obj instanceof GroupShareErrorBean) {
                    GroupShareErrorBean bean = (GroupShareErrorBean) msg.obj;
                    errorCode = bean.errorCode;
                }
                if (null != shareProDialog) {
                    shareProDialog.dismiss();
                }
                if (models != null && models.size() > 0) {
                    // Code "1909011527" opens a dedicated dialog; any other code is mapped to a
                    // tip by ErrorCodeUtil. Neither is shown when no files are pending.
                    if ("1909011527".equals(errorCode)) {
                        CommonDialogUtil.showShareToGroupSpaceOverDialog(this);
                    } else {
                        ToastUtil.showDefaultToast(context, ErrorCodeUtil.getShareToGroupErrorTips(errorCode));
                    }
                }
                LogUtil.i(TAG, "共享群失败");
            }
            break;

            case 1073741853:
            case 1073741881: {
                // 传输任务已加入，提示前往传输列表查看
                int transferType = (Integer) msg.obj;
                String transferTip;
                if (transferType == 1 || transferType == 7 || transferType == 5 || transferType == 4) {
                    transferTip = "文件正在下载中";
                } else if (transferType == 2 || transferType == 8 || transferType == 6) {
                    transferTip = "文件正在上传中";
                } else {
                    transferTip = "您可前往传输列表";
                }
                com.chinamobile.mcloud.common.ui.ToastUtil.showOperateToast(this, transferTip, "查看",
                        v -> startActivity(new Intent(mContext, TransferCloudActivity.class)));
            }
            break;


            default:
                break;
        }
    }

    /**
     * The more button stays disabled until the request ends; onGetAlbumTagContentSuccess and the
     * query branches of both error callbacks enable it again.
     */
    private void requestAlbumTagContent(boolean isLoadMore, boolean isSilent) {
        viewController.setBtnMoreEnable(false);
        dataManager.requestAlbumTagContent(isLoadMore, isSilent);
    }

    /**
     * Rebuilds the id list from models in the same order and sends the group share. Nothing is
     * sent while models is empty.
     */
    private void uploadConsToGroCatalogReq(String groupCatalogPath, String groupId) {
        uploadContentList.clear();
        if (models != null && models.size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                uploadContentList.add(models.get(i).getFileID());
            }
            dataManager.shareGroup(models, groupId, groupCatalogPath, null, uploadContentList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //添加相册内容
        if (requestCode == ADD_PHOTO_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                List<CloudFileInfoModel> selectAlbumList = (List<CloudFileInfoModel>) PassValueUtil.getValue("output_selected_album_list");
                PassValueUtil.clearValue("output_selected_album_list");
                List<String> files = new ArrayList<>();
                for (CloudFileInfoModel model : selectAlbumList) {
                    files.add(model.getFileID());
                }
                viewController.showNormalProgressDialog(R.string.album_add_photo_progress_dialog_tip);
                dataManager.addAlbumTagContent(files);
            }
            return;
        }
        // Returning from the family-album share only leaves edit mode.
        if (requestCode == SHATE_TO_FAMILY_ALBUM_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                viewController.restoreNormal();
            }
            return;
        }
    }

    @Override
    public void addPhoto(int type) {
        LogUtil.i(TAG, "running addPhoto().........");
        switch (type) {
            case TYPE_LOCAL:
                RecordPackageUtils.getInstance().get("Android.Album.MyAlbum.AddPhoto.Photo").finishSimple(context, true);
                CloudUploadLocMediaActivity.start(this, 2, tagId, tagName);
                break;

            case TYPE_CLOUD:
                RecordPackageUtils.getInstance().get("Android.Album.MyAlbum.AddPhoto.mCloud").finishSimple(context, true);
                AlbumSelectActivity.launchForAddMore(this, ADD_PHOTO_REQUEST_CODE, null, 2);
                break;
        }
    }

    @Override
    public void addVideo() {
        CloudUploadLocVideoActivity.start(this);
    }

    @Override
    public void launchModifyAlbum() {
        ModifyAlbumActivity.launch(this, tagId, tagName);
    }

    @Override
    public void delAlbum() {
        LogUtil.i(TAG, "running delAlbum()............");
        viewController.showNormalProgressDialog(R.string.album_del_album_progress_dialog_tip);
        dataManager.delAlbumTag();
    }

    @Override
    public void modifyAlbumName() {
        LogUtil.i(TAG, "running modifyAlbumName()............");
        // The rename request is sent only after the user confirms a name in the dialog; the
        // progress dialog is closed in the rename callbacks.
        viewController.showAlbumReNameDialog(new ReNameDialog.ReNameListener() {
            @Override
            public void reName(String newAlbumName) {
                viewController.showNormalProgressDialog(R.string.album_rename_album_dialog_tip);
                dataManager.reNameAlbumName(newAlbumName);
            }
        });
    }

    @Override
    public void selectPhoto() {
        LogUtil.i(TAG, "running selectPhoto()..........");
    }

    @Override
    public void delPhotosFormAlbum(List<CloudFileInfoModel> delList) {
        LogUtil.i(TAG, "running delPhotosFormAlbum()............");
        BottomBarParameter bottomBarParameter = bottomBarParamBuilder.withAlbumTagContentDataManager(dataManager).withBases(delList).build();
        bottomBarHelper.clickItem(ItemType.ALBUM_OUT, bottomBarParameter);

        viewController.restoreNormal();
        if (null != delFromAlbumProDialog) {
            delFromAlbumProDialog.dismiss();
        }
        delFromAlbumProDialog = viewController.createFileProgressDialog(4);
        delFromAlbumProDialog.setTitleName("移除相册中...");
        delFromAlbumProDialog.setTitleIcon(R.drawable.dialog_move_recycle);
        delFromAlbumProDialog.show();
    }

    @Override
    public void delPhotosFormCloud(final List<CloudFileInfoModel> delList) {
        deleteCloudFiles=delList;
        LogUtil.i(TAG, "running delPhotosFormCloud()............");
        BottomBarParameter bottomBarParameter = bottomBarParamBuilder.withBases(delList).
                withPageType(BottomBarParameter.PageType.cloud).
                withIsBatch(true).
                withIFileManagerLogic(null).
                withConfirmListener(new DeleteAction.ConfirmListener() {
                    @Override
                    public void onDeleteConfirm(List<String> inputId) {
                        doDelete(delList);
                    }
                }).build();
        bottomBarHelper.clickItem(ItemType.DELETE, bottomBarParameter);

    }

    /**
     * Sends the cloud delete, then leaves edit mode. Any cloud-delete progress dialog still held
     * is dismissed.
     */
    private void doDelete(List<CloudFileInfoModel> delList) {
        dataManager.deleteContentFormCloud(delList);
        viewController.restoreNormal();
        if (null != delFromCloudProDialog) {
            delFromCloudProDialog.dismiss();
        }
    }

    @Override
    public void downLoadPhotos(List<CloudFileInfoModel> downList) {
        viewController.restoreNormal();
        dataManager.download(downList, getHandler());
    }

    @Override
    public void movePhotos(List<CloudFileInfoModel> moveList) {
        LogUtil.i(TAG, "running movePhotos()............");
        MigratePhotosActivity.launch(this, tagId, moveList.size());
    }

    @Override
    public void startMoveAlbumContent(String newTagId) {
        // The selection is copied into a new list before restoreNormal leaves edit mode, and the
        // move is sent with that copy after the move progress dialog is shown.
        List<CloudFileInfoModel> moveList = new ArrayList<CloudFileInfoModel>(viewController.getSelectedList());
        viewController.restoreNormal();
        if (null != movProDialog) {
            movProDialog.dismiss();
        }
        movProDialog = viewController.createFileProgressDialog(FileProgressDialog.DIALOG_TYPE_MOVE);
        movProDialog.show();
        dataManager.moveAlbumContent(newTagId, moveList);
    }

    @Override
    public void sharePhoto(List<CloudFileInfoModel> deleteCloudFiles) {

        shareOperator = new ShareOperator(this);
        shareOperator.showShareDialog(deleteCloudFiles, new IShareOperator.ShareCallBack() {
            @Override
            public void handleShareCoutMessage(Message msg) {

            }

            @Override
            public void afterChoiceShare() {
                LogUtil.i(TAG, "afterChoiceShare()..........");
                viewController.restoreNormal();
            }

            @Override
            public void getShareLinkFail(int errorCode) {
                int resTip = FileManager.getFileManagerTip(errorCode);
                ToastUtil.showDefaultToast(AlbumTagContentActivity.this, resTip);
            }

            @Override
            public void shareGroups(List<CloudFileInfoModel> files) {
                shareGroup(files);
            }
        });
    }

    @Override
    public void shareGroups(List<CloudFileInfoModel> deleteCloudFiles) {
        shareGroup(deleteCloudFiles);
    }

    @Override
    public void shareToFamilyAlbum(List<CloudFileInfoModel> deleteCloudFiles) {
        viewController.showNormalProgressDialog(R.string.loading_tip);
        dataManager.shareToFamilyAlbum(deleteCloudFiles);
    }

    /**
     * shareFile to group
     *
     * @param files
     */
    @Override
    public void shareGroup(List<CloudFileInfoModel> files) {
        if (files != null && files.size() > 0) {
            this.models.clear();
            this.models.addAll(files);
            LogUtil.i(TAG, "选中的个数-->" + models.size());
            viewController.restoreNormal();
            dataManager.queryIsJoinGroup();
        } else {
            ToastUtil.showDefaultToast(this, R.string.activity_hint_down_selected);
        }
    }


    /**
     * Informs that the album no longer exists; confirming closes this screen.
     */
    private void showPhotoAlbumDeletedDialog() {
        DialogUtil.showIKnowDialog(this, "", getResources().getString(R.string.fasdk_album_had_del), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).show();
    }

    /**
     * After a failed query, the error view replaces the list only when nothing has been loaded
     * yet; otherwise the loaded content stays visible.
     */
    private void disposeQryContentError() {
        if (viewController.getData().size() == 0) {
            viewController.showErrorView();
        } else {
            viewController.showSuccessView();
        }
    }

    @Override
    public void onRefreshFinish(boolean success) {
        LogUtil.i(TAG, "run onRefreshFinish()......." + success);
        viewController.finishRefresh(success);
    }

    @Override
    public void onLoadMoreFinish(boolean success, boolean hasMore) {
        LogUtil.i(TAG, "run onLoadMoreFinish()......." + hasMore);
        viewController.finishLoadMore(success, hasMore);
    }

    @Override
    public void onGetAlbumTagContentSuccess(List<AlbumSectionEntity> contents, boolean isNoMoreData) {
        LogUtil.i(TAG, "run onGetAlbumTagContentSuccess()........." + isNoMoreData);
        viewController.setBtnMoreEnable(true);
        if (null != contents) {
            viewController.setData(contents, isNoMoreData);
        }
        if (null == contents || 0 == contents.size()) {
            viewController.showEmptyView();
            viewController.restoreNormal();
        } else {
            viewController.showSuccessView();
        }
    }

    @Override
    public void onBackPressed() {
        if (viewController.getAddPanel().isShowing()) {
            viewController.getAddPanel().dismiss();
            return;
        }
        if (AlbumMode.EDIT_MODE == viewController.getAlbumMode()) {
            viewController.restoreNormal();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(TAG, "newConfig.screenHeightDp:" + newConfig.screenHeightDp + ", newConfig.screenWidthDp" + newConfig.screenWidthDp + ",current screenWidthDp" + currentScreenWidthDp);
        if (currentScreenWidthDp != newConfig.screenWidthDp) {
            currentScreenWidthDp = newConfig.screenWidthDp;
            if (viewController != null) {
                viewController.onConfigChangeReInitView();
            }
        }
    }

    @Override
    public void onAddPhotoSuccess(final int successCount, int failCount) {
        LogUtil.i(TAG, "run onAddPhotoSuccess()........." + successCount + "..." + failCount);
        viewController.dismissNormalProgressDialog();
        Intent intent = new Intent(ALBUM_HAS_MODIFY);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        //添加照片成功，刷新相册详情
        onRefresh();
        if (0 == failCount) {
            ToastUtil.showDefaultToast(context, R.string.album_tag_content_add_succeed);
        } else {
            ToastUtil.showDefaultToast(context, String.format(context.getString(R.string.album_tag_content_add_some_succeed), successCount, failCount));
        }
    }

    @Override
    public void onAddPhotoFail(String errorMsg) {
        LogUtil.i(TAG, "run onAddPhotoFail()........." + errorMsg);
        viewController.dismissNormalProgressDialog();
        if (TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showDefaultToast(context, R.string.album_tag_content_add_fail);
        } else {
            switch (errorMsg) {
                case "9603":
                    ToastUtil.showDefaultToast(context, R.string.album_tag_content_add_fail_index_of_system_limit_tip);
                    break;
                default:
                    ToastUtil.showDefaultToast(context, R.string.album_tag_content_add_fail);
                    break;
            }
        }
    }

    @Override
    public void onDelPhotoFromAlbumSuccess(List<CloudFileInfoModel> delList) {
        LogUtil.i(TAG, "run onDelPhotoFromAlbumSuccess().........");
        viewController.removeFiles(delList);
        Intent intent = new Intent(ALBUM_HAS_MODIFY);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        if (null != delFromAlbumProDialog) {
            delFromAlbumProDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                @Override
                public void onProcessCompleted() {
                    ToastUtil.showDefaultToast(context, "移除成功");
                }
            });
            delFromAlbumProDialog.startProgress();
        }
    }

    @Override
    public void onDelPhotoFromCloudSuccess(List<CloudFileInfoModel> delList) {
        LogUtil.i(TAG, "run onDelPhotoFromCloudSuccess().........");
        viewController.removeFiles(delList);
        Intent intent = new Intent(ALBUM_HAS_MODIFY);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onMovePhotoSuccess(List<CloudFileInfoModel> moveList) {
        LogUtil.i(TAG, "run onMovePhotoSuccess().........");
        if (null != moveList) {
            viewController.removeFiles(moveList);
        }
        Intent intent = new Intent(ALBUM_HAS_MODIFY);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        if (null != movProDialog) {
            movProDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                @Override
                public void onProcessCompleted() {
                    ToastUtil.showDefaultToast(context, "移动到相册成功");
                }
            });
            movProDialog.startProgress();
        }
    }

    @Override
    public void onDelAlbumSuccess() {
        LogUtil.i(TAG, "run onDelAlbumSuccess().........");
        viewController.dismissNormalProgressDialog();
        Intent intent = new Intent(ALBUM_DELETE_SUCCEED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ToastUtil.showDefaultToast(context, R.string.album_tag_delete_succeed);
        finish();
    }

    @Override
    public void onAlbumReNameSuccess(String newName) {
        LogUtil.i(TAG, "run onAlbumReNameSuccess()........." + newName);
        viewController.dismissNormalProgressDialog();
        Intent intent = new Intent(ALBUM_RENAME_SUCCEED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        viewController.setAlbumName(newName);
        ToastUtil.showDefaultToast(context, R.string.album_tag_rename_succeed_tip);
    }

    @Override
    public void onAlbumReNameFail(String errorMsg) {
        LogUtil.i(TAG, "run onAlbumReNameFail()........." + errorMsg);
        viewController.dismissNormalProgressDialog();
        if (TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showDefaultToast(context, R.string.album_tag_rename_fail_tip);
        } else {
            switch (errorMsg) {
                case "200000408":
                    ToastUtil.showDefaultToast(context, R.string.album_tag_rename_fail_duplicate_name_tip);
                    break;
                default:
                    ToastUtil.showDefaultToast(context, R.string.album_tag_rename_fail_tip);
                    break;
            }
        }
    }

    @Override
    public void onRequestError(RequestTag.OperType operType, String errorMsg) {
        LogUtil.i(TAG, "run onRequestError()........." + operType + ".." + errorMsg);
        switch (operType) {
            case QRY_CONTENT:
                // "9204" opens the album-deleted dialog, and the normal query error handling still
                // runs after it.
                if (!TextUtils.isEmpty(errorMsg) && errorMsg.equals("9204")) {
                    showPhotoAlbumDeletedDialog();
                }
                viewController.setBtnMoreEnable(true);
                disposeQryContentError();
                ToastUtil.showDefaultToast(context, R.string.public_accounts_session_load_error);
                break;

            case DEL_TAG:
                ToastUtil.showDefaultToast(context, R.string.delete_faile);
                viewController.dismissNormalProgressDialog();
                break;

            case DEL_CONTENT_FORM_ALBUM:  //移除相册
                if (null != delFromAlbumProDialog) {
                    delFromAlbumProDialog.dismiss();
                }
                // "200000504" gets the over-limit tip; any other error gets the generic removal
                // failure toast.
                if (!StringUtils.isEmpty(errorMsg) && errorMsg.equals("200000504")) {
                    ToastUtil.showDefaultToast(context, R.string.move_out_faile_over_exceed);
                } else {
                    ToastUtil.showDefaultToast(context, R.string.move_out_faile);
                }
                break;
            case DEL_CONTENT_FORM_CLOUD: //从云端删除
                if (null != delFromCloudProDialog) {
                    delFromCloudProDialog.dismiss();
                }
                ToastUtil.showDefaultToast(context, R.string.delete_faile);
                break;
            case MOV_CONTENT: //移动到相册
                if (null != movProDialog) {
                    movProDialog.dismiss();
                }
                ToastUtil.showDefaultToast(context, "移动到相册失败");
                break;
            default:
                LogUtil.i(TAG, "run onRequestError().........default!!!");
                break;
        }
    }

    @Override
    public void onRequestNetWorkError(RequestTag.OperType operType) {
        LogUtil.i(TAG, "run onRequestNetWorkError()........" + operType);
        ToastUtil.showDefaultToast(context, R.string.cloud_home_page_net_error);
        switch (operType) {
            case QRY_CONTENT:
                viewController.setBtnMoreEnable(true);
                disposeQryContentError();
                break;
            case DEL_TAG:
                viewController.dismissNormalProgressDialog();
                break;
            case DEL_CONTENT_FORM_ALBUM:
                if (null != delFromAlbumProDialog) {
                    delFromAlbumProDialog.dismiss();
                }
                break;
            case DEL_CONTENT_FORM_CLOUD:
                if (null != delFromCloudProDialog) {
                    delFromCloudProDialog.dismiss();
                }
                break;
            case MOV_CONTENT:
                if (null != movProDialog) {
                    movProDialog.dismiss();
                }
                break;
            case ADD_CONTENT:
                viewController.dismissNormalProgressDialog();
                break;
            case MOD_TAG:
                viewController.dismissNormalProgressDialog();
                break;
            default:
                LogUtil.i(TAG, "run onRequestNetWorkError()........default!!!!");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dataManager.removeCallBackAndMessage();
        broadcastHelper.unRegisterBroadcast();
        if (null != delFromCloudProDialog) {
            delFromCloudProDialog.dismiss();
        }
        if (null != delFromAlbumProDialog) {
            delFromAlbumProDialog.dismiss();
        }
        if (null != movProDialog) {
            movProDialog.dismiss();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shareResultReceiver);
    }


    private void initShareResultReceiver() {
        // Each action is matched against the filter registered below; a null intent is ignored.
        shareResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context mContext, Intent intent) {
                if (null != intent) {
                    if ("action_selected_group_path_succeed".equals(intent.getAction())) {
                        String groupCatalogPath;
                        String groupId;
                        // Acts only while files are pending. An empty group path shows a toast and
                        // sends nothing; otherwise the share is sent with the chosen group id.
                        if (models != null && models.size() > 0) {

                            groupCatalogPath = intent.getStringExtra("key_selected_group_catalog_path");
                            groupId = intent.getStringExtra("key_selected_group_id");

                            if (TextUtils.isEmpty(groupCatalogPath)) {
                                ToastUtil.showDefaultToast(AlbumTagContentActivity.this, "共享群目录不能为空");
                                return;
                            }

                            uploadConsToGroCatalogReq(groupCatalogPath, groupId);
                            // When exactly one file was shared, a showing album-removal or move
                            // dialog is dismissed, with the removal dialog checked first.
                            if (uploadContentList.size() == 1) {
                                if (delFromAlbumProDialog != null && delFromAlbumProDialog.isShowing()) {
                                    delFromAlbumProDialog.dismiss();
                                } else if (movProDialog != null && movProDialog.isShowing()) {
                                    movProDialog.dismiss();
                                }
                            }
                        }
                    } else if (ALBUM_DELETE_SUCCEED.equals(intent.getAction())) {
                        // Closes this screen only when the broadcast names this album; a missing
                        // extra never matches.
                        if (tagId.equals(intent.getStringExtra("tagId"))) {
                            finish();
                        }
                    } else if (ALBUM_RENAME_SUCCEED.equals(intent.getAction())) {
                        if (tagId.equals(intent.getStringExtra("tagId"))) {
                            tagName = intent.getStringExtra("tagName");
                            viewController.setAlbumName(tagName);
                        }

                    } else if ("action_personal_cloud_refresh".equals(intent.getAction())) {
                        // Both refresh actions do a full, non-silent reload.
                        requestAlbumTagContent(false, false);
                    } else if ("action_my_album_collect_state_refresh".equals(intent.getAction())) {
                        requestAlbumTagContent(false, false);
                    } else if ("action_reset_my_list_state".equals(intent.getAction())) {//重置编辑状态
                        viewController.restoreNormal();
                    }
                }
            }
        };
        // Actions this receiver is registered for on the local broadcast manager.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_selected_group_path_succeed");
        intentFilter.addAction("action_close_loading");
        intentFilter.addAction(ALBUM_DELETE_SUCCEED);
        intentFilter.addAction(ALBUM_RENAME_SUCCEED);
        intentFilter.addAction("action_my_album_collect_state_refresh");
        intentFilter.addAction("action_personal_cloud_refresh");
        intentFilter.addAction("action_reset_my_list_state");
        LocalBroadcastManager.getInstance(this).registerReceiver(shareResultReceiver, intentFilter);
    }

    @Override
    public void onSortTypeChanged(int sortType) {
        ConfigUtil.LocalConfigUtil.putInt(this, tagId, sortType);
        dataManager.changeSortType(sortType);
        requestAlbumTagContent(false, false);
    }

    @Override
    public void moveInSafebox(final List<CloudFileInfoModel> delList) {
        if (delList != null && delList.size() > 0) {
            if (MoveSafeboxUtil.safaboxIsUnactived()) {
                MoveSafeboxUtil.showActivateTipDialog(this);
                return;
            }
            // 过滤共享文件
            if (!MoveSafeboxUtil.checkSharedWhenTranferSafebox(this, delList, new AlertDialogFactory.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    viewController.restoreNormal();
                    if (delFromAlbumProDialog != null) {
                        delFromAlbumProDialog.dismiss();
                    }
                    dataManager.moveContentToSafebox(delList);
                }
            })) {
                viewController.restoreNormal();
                if (delFromAlbumProDialog != null) {
                    delFromAlbumProDialog.dismiss();
                }

                dataManager.moveContentToSafebox(delList);
            }
        } else {
            ToastUtil.showDefaultToast(this, R.string.activity_hint_down_selected);
        }
    }

    @Override
    public void onMoveInSafeboxSuccess(IdRspInfo[] cataloginfo, IdRspInfo[] conentInfo) {
        LogUtil.i(TAG, "run onMoveInSafeboxSuccess().......");
        for (IdRspInfo info : cataloginfo) {
            if (info.reason == null || info.reason != null && info.reason.equals("0")) {
                viewController.removeFileById(info.srcId);
            }
        }
        for (IdRspInfo info : conentInfo) {
            if (info.reason == null || info.reason != null && info.reason.equals("0")) {
                viewController.removeFileById(info.srcId);
            }
        }

        viewController.refreshWhenDataChanged();
        Intent intent = new Intent(ALBUM_HAS_MODIFY);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onMoveInSafeboxFail(SafeBoxMoveContentCatalogRes result, MoveSafeboxUtil.MoveSafeBoxError error) {
        LogUtil.i(TAG, "run onMoveInSafeboxFail().......");
        if (result != null && result.contentList != null) {
            for (IdRspInfo item : result.contentList) {
                viewController.removeFileById(item.srcId);
            }
        }
        viewController.refreshWhenDataChanged();
        MoveSafeboxUtil.showErrorTip(this, error);
    }

    @Override
    public void dismissNormalProgressDialog() {
        viewController.dismissNormalProgressDialog();
    }

    @Override
    public void startFamilyAlbumSelectPage() {
        viewController.dismissNormalProgressDialog();
    }

    @Override
    public void startFamilyAlbumFail() {
        viewController.dismissNormalProgressDialog();
    }

    /**
     * Picks the dialog title, text and permissions for the given permission. Storage asks for read
     * and write, camera asks for the camera permission, and any other value keeps the empty array
     * with a default title and text. Confirming requests the permissions under
     * REQUEST_PERMISSION_STORAGE.
     */
    public void storagePermissionTips(String permission) {
        String permissionContent = "";
        String permissionTips = "";
        String[] permissions = new String[0];
        switch (permission) {
            case "android.permission.READ_EXTERNAL_STORAGE":
                permissionTips = getResources().getString(R.string.storage_permisson_title_tips);
                permissionContent = getResources().getString(R.string.storage_permisson_title_content1);
                permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                break;
            case "android.permission.CAMERA":
                permissionTips = getResources().getString(R.string.camera_permisson_title_tips);
                permissionContent = getResources().getString(R.string.camera_permisson_title_content);
                permissions = new String[]{"android.permission.CAMERA"};
                break;

            default:
                permissionTips = "权限提示";
                permissionContent = "用于存储云盘文件和备份手机内容";
                break;
        }

        // The array is copied to a final local so the anonymous click listener can use it.
        final String[] finalPermissions = permissions;
        new PermissionDialog(this, permissionTips, permissionContent, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                PermissionHelper.requestPermissions(AlbumTagContentActivity.this, "", REQUEST_PERMISSION_STORAGE, finalPermissions);
                dialog.dismiss();
            }
        }, true);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        switch (requestCode) {
            case REQUEST_PERMISSION_STORAGE:
                handlePermissionDeny(this, REQUEST_PERMISSION_STORAGE, "android.permission.READ_EXTERNAL_STORAGE");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AlbumTagContentActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // The lifecycle methods from here to the end wrap the base call in tracing hooks and
        // change nothing else.
        NBSApplicationStateMonitor.getInstance().activityStarted(AlbumTagContentActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(AlbumTagContentActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AlbumTagContentActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AlbumTagContentActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}
