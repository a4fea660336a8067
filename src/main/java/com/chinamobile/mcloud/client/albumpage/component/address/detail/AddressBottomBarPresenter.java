/*
 * Drives the action bar shown while items are selected in the address detail screen. It shows or
 * hides the bar with a slide animation and shifts the list and scroll bar margins to match. Bar
 * and "more" sheet clicks become move, delete, share, download, rename, detail, group share,
 * safe-box, collect and family-album actions; each first copies the presenter's current selection
 * into mSelectCloudFiles, builds a BottomBarParameter and hands it to BottomBarHelperImpl. Results
 * come back as Message codes on BottomBarHandler, which is registered with MessageCenter, and
 * handleMessage turns each code into toasts, dialog updates, list refreshes or presenter calls.
 * Collect and uncollect report through ApiCallback results, short-lived dialogs and local
 * broadcasts instead, and release() unregisters the handler.
 */
package com.chinamobile.mcloud.client.albumpage.component.address.detail;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.ISecondBarPresenter;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.adapter.ClusterInfo;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.GroupShareEntranceActivity;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.ISyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.newalbum.AlbumNewLogic;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshExpandableList;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.ui.share.IShareOperator;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareToFamilyAlbumAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.move.OnMoveToSafeBoxAllCheckPassListener;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.client.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.BottomGridSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.FileDetailInfoDialog;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.client.view.monthscrollbar.MomentScrollBar;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListRes;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListRes;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionInfo;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionList;
import com.cmcc.aoe.util.Log;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 详情页->二级菜单下的底部工具栏(BottomBar)的Presenter
 */

public class AddressBottomBarPresenter implements ISecondBarPresenter {

    private static final String sTAG = AddressBottomBarPresenter.class.getSimpleName();
    /**
     * List given through setCloudFileInfoModel; freshDownloadState reads its first entry and
     * setStateToBaseLists updates matching entries, so download state changes do nothing while it
     * is empty.
     */
    private List<CloudFileInfoModel> mCloudFileInfoModels = new ArrayList<>();
    /**
     * Owning detail presenter: source of the view controller and the live selection, and the
     * target of view-mode switches, list refreshes and deletes.
     */
    private AddressDetailPresenter presenter;
    private MomentScrollBar scrollBar;
    private BottomBar mBottomBar;
    private Context mContext;
    /**
     * Created once in initBottomBar and reused by delete, group, share, download and move, whereas
     * the more sheet, safe box, rename and family-album paths call makeBottomBarParameter for a
     * fresh builder each time.
     */
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParameterBuilder;
    private BottomBarHandler bottomBarHandler;
    private PullRefreshExpandableList listView;
    private BottomBarHelperImpl bottomBarHelper;
    /**
     * Reference model for the current list: the first entry passed to setCloudFileInfoModel, or a
     * new empty model when that list is null or empty. The rec-share checks, freshCurrentCatalog
     * and the move source catalog all read it.
     */
    private CloudFileInfoModel mCloudFileInfoModel = new CloudFileInfoModel();
    private AlbumNewLogic mAlbumNewLogic;
    /**
     * Item being renamed: set by clickRename from the first selected item, given the new name and
     * time when the success message arrives, and reused when a failed rename reopens the dialog.
     */
    private CloudFileInfoModel renameInfo;
    private ILoginLogic iLoginLogic;
    private String userId;
    /**
     * Holds whatever list reference the presenter returned, not a copy made here, so the removeAll
     * and clear in the move listener act on that same list object.
     */
    private List<CloudFileInfoModel> mSelectCloudFiles = new ArrayList<>();
    private IFileManagerLogic mFileManagerLogic;
    private ISyncDirFileLogic mSyncDirFileLogic;
    /**
     * Fallback catalog ID, used by getParentCatalogId when it gets no model and by every full
     * resync through freshAllCatalog.
     */
    private String catalogId = "00019700101000000001";
    /**
     * Sort order passed through to both sync calls; nothing in this class changes it from 0.
     */
    protected int order = 0;
    /**
     * Set to true once a group-share query has been sent; read and reset only through isSharing
     * and setSharing.
     */
    private boolean isSharing = false;
    /**
     * Single progress dialog shared by the share and group-share flows; showFileProgressDialog
     * changes its type per use, and delete failures and several error codes dismiss it.
     */
    private FileProgressDialog fileProgressDialog;
    private final Activity activity;
    private MCloudProgressDialog loadingDialog;
    private CollectMCloudModel model;
    /**
     * Separate progress dialog that showProcessDialog replaces with a new instance on every call.
     */
    private FileProgressDialog processDialog;
    /**
     * Loading dialog for the family album share, created on first use; its dismiss listener stops
     * the running share.
     */
    private Dialog shareToHeAlbumDialog = null;
    /**
     * Request code sent with the storage and camera permission requests made from
     * storagePermissionTips.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    private DialogInterface.OnDismissListener onDialogDismissListener;

    /**
     * The view controller's context must be an Activity (cast here) and, for addListener, an
     * AddressDetailActivity; any other context throws ClassCastException. The logic objects and
     * the handler must exist before initBottomBar, which builds the helper with that handler, and
     * addListener then registers the move-result callback.
     */
    public AddressBottomBarPresenter(AddressDetailPresenter presenter) {
        this.presenter = presenter;
        mContext = presenter.getViewController().getContext();
        activity = (Activity) mContext;
        mBottomBar = presenter.getViewController().getBottomBar();
        listView = presenter.getViewController().getListView();
        scrollBar = presenter.getViewController().getScrollBar();
        mAlbumNewLogic = AlbumNewLogic.getInstance(mContext);
        mFileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(mContext.getApplicationContext()).getLogicByInterfaceClass(IFileManagerLogic.class);
        mSyncDirFileLogic = (ISyncDirFileLogic) LogicBuilder.getInstance(mContext.getApplicationContext()).getLogicByInterfaceClass(ISyncDirFileLogic.class);
        iLoginLogic = (ILoginLogic) LogicBuilder.getInstance(mContext.getApplicationContext()).getLogicByInterfaceClass(ILoginLogic.class);
        // initBottomBar replaces this handler with a new instance, and that newer one is what gets
        // registered with MessageCenter and given to the helper.
        bottomBarHandler = new BottomBarHandler(this);
        model = new CollectMCloudModel();
        initBottomBar();
        addListener();
    }

    /**
     * Holds the presenter only through a WeakReference, so a handler still registered with
     * MessageCenter does not keep it reachable; messages arriving after the presenter is collected
     * are dropped.
     */
    static class BottomBarHandler extends Handler {
        private WeakReference<AddressBottomBarPresenter> weakReference;

        BottomBarHandler(AddressBottomBarPresenter presenter) {
            this.weakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddressBottomBarPresenter presenter = weakReference.get();
            if (msg != null && presenter != null) {
                presenter.handleMessage(msg);
            }
        }
    }

    /**
     * Receives result codes from MessageCenter and the helper, which can come from operations
     * started elsewhere, so most batch and group-share branches first return early unless this
     * activity's component is on top of ActivityStack.
     */
    private void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 318767111:
                // obj carries the new name; it is written onto renameInfo with the current time
                // before performRenameCompleted, so onRenameSuccess sends the updated model. An
                // empty or missing name still completes the rename and shows the success toast.
                if (renameInfo != null && msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    String catalogName = msg.obj.toString();
                    renameInfo.setName(catalogName);
                    renameInfo.setUpdateTime(System.currentTimeMillis());
                }
                performRenameCompleted(msg.what);
                ToastUtil.showDefaultToast(mContext, StringUtils.getResString(mContext, R.string.activity_filemanager_rename_success));
                break;
            // These codes end the rename with the tip that FileManager maps for the code; in
            // performRenameCompleted only 318767115 reopens the dialog and 318767153 closes it,
            // while the rest just clear the processing flag.
            case 318767113:
            case 318767115:
            case 318767140:
            case 318767141:
            case 318767148:
            case 318767152:
            case 318767153:
            case 318767177:
                performRenameCompleted(msg.what);
                ToastUtil.showDefaultToast(mContext, FileManager.getFileManagerTip(msg.what));
                break;
            case 318767114:
            case 318767116:
                //重命名失败
                performRenameCompleted(318767114);
                ToastUtil.showDefaultToast(mContext, FileManager.getFileManagerTip(msg.what));
                break;
            case 318767156:
            case 1073741836:
            case 1073741844:
                // obj is the comma-separated path string that freshDownloadState splits; state 1
                // also makes setStateToBaseLists copy the saved download path onto the item.
                freshDownloadState((String) msg.obj, 1);
                break;
            case 318767159:
                // obj must be the EditText whose soft keyboard is hidden.
                KeyboardHelper.showKeyboard((EditText) msg.obj, false);
                break;
            case 318767199:
                //创建批量操作任务成功
                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                // obj is the string handed to CopyAsyncLoadingDialogUtil to open the batch
                // progress dialog.
                Log.i("STATUS_CREATE_BATCH_OPR_TASK_SUCCESS", "Run");
                CopyAsyncLoadingDialogUtil.show((Activity) mContext, (String) msg.obj);
                break;
            case 318767200:
                //创建批量任务失败
                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                // obj must be an Integer failure code; it is only interpreted while a network is
                // available, and the batch dialog is dismissed in both cases.
                if (NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
                    BatchOprUtils.handleCreateBatchFailureCode((Activity) mContext, (int) msg.obj);
                } else {
                    ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.fasdk_tip_not_network);
                }
                CopyAsyncLoadingDialogUtil.dismiss();
                break;
            case 318767203: {
                // 批量操作进度回调
                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                // The whole output chain of the detail is read without null checks; only
                // batchOprTask and its progress are checked.
                QueryBatchOprTaskDetail queryBatchOprTaskDetail = (QueryBatchOprTaskDetail) msg.obj;
                BatchOprTask batchOprTask = queryBatchOprTaskDetail.output.queryBatchOprTaskDetailRes.batchOprTask;
                if (batchOprTask != null && batchOprTask.getProgress() != null) {
                    // Status 2 is handled as finished: the final progress is set, the dialog
                    // closes 500 ms later on this handler, and the task result is handled at once.
                    // Any other status only updates the progress.
                    if (batchOprTask.getTaskStatus() == 2) {
                        CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                        bottomBarHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CopyAsyncLoadingDialogUtil.dismiss();
                            }
                        }, 500);
                        BatchOprUtils.handleBatchSuccessCode((Activity) mContext, batchOprTask.getTaskID(), batchOprTask.getTaskResultCode());
                    } else {
                        CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                    }
                }
                break;
            }
            case 318767204:
                // 批量任务失败
                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                BatchOprUtils.handleBatchFailureCode((Activity) mContext, msg.obj, false);
                CopyAsyncLoadingDialogUtil.dismiss();
                break;
            case 536870933:
                // Success and failure of a delete both go through onDeleteComplete, which ignores
                // them unless AddressDetailActivity is on top.
                onDeleteComplete(true);
                break;
            case 536870934:
            case 536870982:
            case 536871023:
                dismissFileProgressDialog();
                onDeleteComplete(false);
                break;
            case 536870950:
            case 536870983:
            case 536870997:
            case 536871006:
            case 536871025:
            case 536871033:
                // These codes close the shared progress dialog if it is showing and then let
                // doToastTips choose the message.
                if (fileProgressDialog != null && fileProgressDialog.isShowing()) {
                    fileProgressDialog.dismiss();
                }
                doToastTips(msg.what);
                break;
            case 536870951:
                // Only acts while AddressDetailActivity is the top activity; otherwise it logs and
                // leaves the message unhandled, unlike 536870952 which always refreshes.
                if (checkCurrentActIsMenuAct()) {
                    handleCloudMoveSucceed(true);
                    break;
                }
                LogUtil.i(sTAG, "onCloudMoveCompleted : 外部callback返回");
                return;
            case 536870952:
                handleCloudMoveSucceed(true);
                break;
            case 536871034: {//转存到私密保险箱成功
                LogUtil.i(sTAG, "CLOUD_MOVE_SAFEBOX_SUCCESS");
                // Reloads at once when this activity is on top; otherwise sets the presenter's
                // refresh flag so the reload happens later.
                if (mContext instanceof Activity) {
                    Activity activity = ((Activity) mContext);
                    boolean isTopActivity = ActivityUtil.isActivityTop(activity.getClass(), activity);
                    if (isTopActivity) {
                        presenter.loadDatum();
                    } else {
                        presenter.setNeedRefresh(true);
                    }
                }
                break;
            }
            case 536871035:
            case 536871036: { //转存到私密保险箱失败
                Object obj = msg.obj;
                // The error tip is shown only when obj is a MoveSafeBoxError and a context exists;
                // other payloads are ignored.
                if (obj instanceof MoveSafeboxUtil.MoveSafeBoxError) {
                    MoveSafeboxUtil.MoveSafeBoxError errCode = (MoveSafeboxUtil.MoveSafeBoxError) obj;
                    if (mContext != null) {
                        MoveSafeboxUtil.showErrorTip(mContext, errCode);
                    }
                }
                break;
            }
            //查询是否加入群共享
            case 536871037:
                // obj is unboxed directly, so it must be a non-null Integer; a value of 1 or more
                // opens the group share entrance with the count of the current selection,
                // otherwise the join-group toast is shown.
                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                setLoadingStatus(false);
                Integer isshareGroup = (Integer) msg.obj;
                if (isshareGroup >= 1) {
                    //加入群共享，跳转群共享
                    toSelectshareGroup(mSelectCloudFiles != null ? mSelectCloudFiles.size() : 0);
                } else {
                    ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.join_on_group));
                }
                break;
            //查询是否已加入群出现异常
            case 536871038:
            // Both error codes only close the loading dialog opened by queryIsJoinGroup and show
            // the same join-group toast.
            case 536871039:
                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                //取消加载框
                setLoadingStatus(false);
                ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.join_on_group));
                break;
            case 536871040: {
                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                // The lambda is given to the shared progress dialog as its listener after
                // startProgress. Only the exact string cloud_share_group_part_success selects the
                // partial-success toast, and the switch back to view mode 0 runs even when another
                // activity is on top.
                String shareResult = (String) msg.obj;
                startProcess(() -> {
                    if (mContext instanceof Activity) {
                        Activity activity = ((Activity) mContext);
                        //只有在当前Activity处于顶层才执行
                        if (ActivityUtil.isActivityTop(activity.getClass(), activity)) {
                            if ("cloud_share_group_part_success".equals(shareResult)) {
                                ToastUtil.showDefaultToast(activity, R.string.share_to_group_folder_only_some_succeed);
                            } else {
                                ToastUtil.showDefaultToast(activity, R.string.group_share_success);
                            }
                        }
                    }
                    presenter.switchViewMode(0);
                });
                break;
            }
            case 536871041:
            case 536871042:
                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                // The shared progress dialog is closed before ErrorCodeUtil reads the whole
                // message to pick the error shown.
                dismissShareProcessDialog();
                ErrorCodeUtil.handlerShareGroupError(msg, mContext);
                break;
            case 1073741834:
            case 1073741837:
            case 1073741843:
                // These codes mark the file named in obj with state 3.
                freshDownloadState((String) msg.obj, 3);
                break;
            case 1073741835:
                // onDownloadStart first sets every selected item to state 3, then the file named
                // in obj is moved on to state 4, so the order of these two calls decides its final
                // state.
                onDownloadStart();
                freshDownloadState((String) msg.obj, 4);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化进入进入选择图片选择时底部分享栏
     */
    private void initBottomBar() {
        // Registering with MessageCenter routes global operation results into handleMessage, and
        // the helper gets the same handler for its own results; release() removes the
        // registration.
        bottomBarHandler = new BottomBarHandler(this);
        MessageCenter.getInstance().addHandler(bottomBarHandler);
        bottomBarHelper = new BottomBarHelperImpl(mContext, bottomBarHandler);
        bottomBarParameterBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        fileProgressDialog = new FileProgressDialog(mContext, 0);
    }

    protected Dialog showProgressDialog(String msg) {
        // The icon is chosen by comparing msg with the collect result strings: success texts get
        // cleandone_icon, failure texts get cleanfault_icon, and any other text gets no icon. The
        // caller must dismiss the dialog, usually through closeDialog.
        Drawable iconDrawable = null;
        // 根据提示文字选择成功或失败的图标
        if (mContext.getString(R.string.collect_success_tip).equals(msg) ||
                mContext.getString(R.string.cancel_collect_success_tip).equals(msg)) {
            iconDrawable = mContext.getResources().getDrawable(R.drawable.cleandone_icon);
        } else if (mContext.getString(R.string.add_collect_fail).equals(msg) ||
                mContext.getString(R.string.collect_fail_tip).equals(msg) ||
                mContext.getString(R.string.cancel_collect_fail_tip).equals(msg)) {
            iconDrawable = mContext.getResources().getDrawable(R.drawable.cleanfault_icon);
        }
        ProgressDialog mDialog = new MCloudProgressDialog(mContext, msg, iconDrawable, true);
        mDialog.show();
        return mDialog;
    }

    private void closeDialog(final MCloudProgressDialog dialog) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the dialog is dismissed 1500 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
            }
        }, 1500);
    }

    private void addListener() {
        ((AddressDetailActivity) mContext).setBottomBarFileMoveListener((requestCode, resultCode, data) -> {
            // Expects data carrying an intent_bean extra; the catalog read from it is used without
            // a null check.
            CloudFileInfoModel targetCatalog = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");

            List<CloudFileInfoModel> selectCatalogs = mSelectCloudFiles;
            // Items already inside the chosen catalog are dropped, e.g. selecting A (parent X) and
            // folder B (parent Y) with target X leaves only B; if nothing remains, a toast asks
            // for another folder and no move is sent.
            if (selectCatalogs == null || selectCatalogs.size() <= 0) {
                return;
            }

            List<CloudFileInfoModel> deleteList = new ArrayList<>();
            for (CloudFileInfoModel model : selectCatalogs) {
                if (!StringUtils.isEmpty(model.getParentCatalogID())) {
                    if (model.getParentCatalogID().equals(targetCatalog.getFileID())) {
                        deleteList.add(model);
                    }
                }
            }

            selectCatalogs.removeAll(deleteList);

            if (selectCatalogs.size() == 0) {
                ToastUtil.showDefaultToast(mContext, R.string.nd_select_self_folder);
                return;
            }

            List<CloudFileInfoModel> selectFiles = new ArrayList<>();
            List<CloudFileInfoModel> selectFolders = new ArrayList<>();
            // Remaining items are split by isFolder into two ID arrays because moveFile takes file
            // IDs and folder IDs separately.
            for (CloudFileInfoModel model : selectCatalogs) {
                if (model.isFolder()) {
                    selectFolders.add(model);
                } else {
                    selectFiles.add(model);
                }
            }

            int selectFilesSize = selectFiles.size();
            int selectFolderSize = selectFolders.size();
            String[] fileList = new String[selectFilesSize];
            String[] folderList = new String[selectFolderSize];

            for (int i = 0; i < selectFilesSize; i++) {
                fileList[i] = selectFiles.get(i).getFileID();
            }

            for (int i = 0; i < selectFolderSize; i++) {
                folderList[i] = selectFolders.get(i).getFileID();
            }
            // The selection list is cleared before the request goes out, so freshCurrentCatalog
            // after a move success falls back to the default catalogId unless another action has
            // replaced the list meanwhile.
            selectCatalogs.clear();
            // The source catalog is the current reference model's file ID; the default catalogId
            // is used only when that model is null.
            moveFile(mContext, ConfigUtil.getPhoneNumber(mContext), fileList,
                    folderList, targetCatalog.getFileID(), getParentCatalogId(mCloudFileInfoModel));
        });
    }

    private void clickToAlbum() {
        // Needs a network and a non-empty selection; the cancellable loading dialog is opened
        // before the share starts, and the screen leaves selection mode right away while the share
        // keeps running.
        if (NetworkUtil.checkNetworkV2(mContext)) {
            setSelectCloudFiles(presenter.getSelectItem());
            if (mSelectCloudFiles == null || mSelectCloudFiles.size() == 0) {
                ToastUtil.showDefaultToast(mContext, R.string.activity_hint_down_selected);
                return;
            }
            showShareToHeAlbumDialog(true);
            shareToHeAlbum();
            presenter.switchViewMode(0);
            presenter.notifyDataChanged();
        } else {
            ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.cloud_home_page_net_error));
        }
    }


    /**
     * 处理点击二级底部工具栏的操作
     */
    private BottomBar.OnClickListener onClickListener = new BottomBar.OnClickListener() {
        // Each bar button first re-checks the presenter's live selection and stops with a toast
        // when it is empty, so actions started from here can rely on at least one selected item.
        @Override
        public void onClick(int id, BottomBarItem bottomBarItem) {
            int size = presenter.getSelectItem().size();
            if (size == 0) {
                ToastUtil.showDefaultToast(mContext, R.string.activity_hint_down_selected);
                return;
            }
            switch (bottomBarItem.type) {
                case MOVE:
                    clickMove();
                    break;
                case DELETE:
                    clickDelete();
                    break;
                case DOWNLOAD:
                    // Without READ_EXTERNAL_STORAGE the download is not started;
                    // storagePermissionTips sets up the permission explanation dialog instead.
                    if (PermissionHelper.checkPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        clickDownload();
                    } else {
                        storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    break;
                case SHARE:
                    clickShare();
                    break;
                case GROUP:
                    clickGroup();
                    RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup").finishSimple(mContext,true);
                    break;
                case SAFE_BOX_MOVE_IN:
                    clickMoveInSafeBox();
                    RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.Safe").finishSimple(mContext,true);
                    break;
                case DETAIL_INFO:
                    clickInfo();
                    break;
                case RENAME:
                    clickRename();
                    break;
                case MORE:
                    fileOperationBarClickMore();
                    break;

            }
        }


    };

    /**
     * 详情--更多
     */
    private void fileOperationBarClickMore() {

        // The sheet is built on a fresh parameter with page type cloud and more-open type 7, the
        // same value showBottomBar passes to getShowItems. Cancelling the sheet shows the bar
        // again for the current selection.
        if (bottomBarHelper == null) {
            bottomBarHelper = new BottomBarHelperImpl(mContext, bottomBarHandler);
        }
        setSelectCloudFiles(presenter.getSelectItem());

        BottomBarParameter bottomBarParameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withBases(getSelectCloudFiles())
                .withPageType(BottomBarParameter.PageType.cloud)
                .withMoreOpenType(7)
                .withMoreItemClickListener(new AbsSheetDialog.OnItemClickListener<BottomGridSheetDialog.Bean>() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        showBottomBar(presenter.getSelectItem());
                    }

                    @Override
                    public void onClick(Dialog dialog, int position, BottomGridSheetDialog.Bean item) {
                        // Each sheet item runs the same action as the matching bar button; most
                        // also record a key through recordKey, while group and safe box use fixed
                        // RecordPackageUtils keys.
                        switch (item.type) {
                            case MOVE:
                                clickMove();
                                recordKey("Android.SmartAlbum.SecondMenu.Move");
                                break;
                            case DELETE:
                                clickDelete();
                                recordKey("Android.SmartAlbum.SecondMenu.Delete");
                                break;
                            case SHARE:
                                clickShare();
                                recordKey("Android.SmartAlbum.SecondMenu.Share");
                                break;
                            case DOWNLOAD:
                                if (PermissionHelper.checkPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    clickDownload();
                                } else {
                                    storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
                                }
                                recordKey("Android.SmartAlbum.SecondMenu.Download");
                                break;
                            case RENAME:
                                clickRename();
                                recordKey("Android.SmartAlbum.SecondMenu.Rename");
                                break;
                            case DETAIL_INFO:
                                clickInfo();
                                recordKey("Android.SmartAlbum.SecondMenu.Particulars");
                                break;
                            case GROUP:
                                clickGroup();
                                RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup").finishSimple(mContext,true);
                                break;
                            case COLLECT: {
                                // Collect and uncollect record their statistics event before the
                                // request, then send the presenter's live selection, which equals
                                // mSelectCloudFiles because it was set just before the sheet
                                // opened.
                                RecordPackage collectionPackage = RecordPackageUtils.getInstance().get("Android.Personal.CollectBtn");
                                collectionPackage.builder().setDefault(mContext)
                                        .setOther("key: Type value: 1");
                                collectionPackage.finish(true);
                                addCollect(presenter.getSelectItem());
                                break;
                            }
                            case UNCOLLECT: {
                                RecordPackage unCollectionPackage = RecordPackageUtils.getInstance().get("Android.Personal.CancelCollectBtn");
                                unCollectionPackage.builder().setDefault(mContext)
                                        .setOther("key: Type value: 1");
                                unCollectionPackage.finish(true);
                                cancelCollect(presenter.getSelectItem());
                                break;
                            }
                            case SAFE_BOX_MOVE_IN:
                                clickMoveInSafeBox();
                                RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.Safe").finishSimple(mContext,true);
                                recordKey("Android.SmartAlbum.SecondMenu.ImgSafe");
                                break;
                        }

                    }


                })
                .build();
        bottomBarHelper.clickItem(ItemType.MORE, bottomBarParameter);

    }

    /**
     * 统计:智能相册二级菜单的操作
     */
    private void recordKey(String code) {
        // Fetches the statistics package for the code, fills the default fields plus the extra
        // value type:4 and finishes it with true.
        RecordPackage downloadPackage = RecordPackageUtils.getInstance().get(code);
        downloadPackage.builder().setDefault(mContext).setOther("type:" + 4);
        downloadPackage.finish(true);
    }

    public void onDeleteComplete(boolean result) {
        // Ignored unless AddressDetailActivity is on top. On success with a reference model, the
        // toast is shown and the presenter removes the items; on failure the progress dialog
        // closes and the toast depends on the network check: the weak-network text when connected,
        // the general failure text when not.
        if (!checkCurrentActIsMenuAct()) {
            LogUtil.i(sTAG, "onDeleteCompleted : 外部callback返回");
            return;
        }
        if (result) {
            if (mCloudFileInfoModel == null) {
                return;
            }
            String topActivity = getTopActivity((AddressDetailActivity) mContext);
            if (topActivity != null && topActivity.contains(AddressDetailActivity.class.getName())) {
                ToastUtil.showDefaultToast(mContext, "删除成功");
            }
            presenter.onDeleteSuccess();

        } else {
            dismissFileProgressDialog();
            if (NetworkUtil.checkNetworkV2(mContext)) {
                ToastUtil.showDefaultToast(mContext, R.string.filemanager_delete_weaknet_fail);
            } else {
                ToastUtil.showDefaultToast(mContext, R.string.filemanager_delete_fail);
            }
        }
    }

    private void freshDownloadState(String localPath, int state) {
        String catalogID;
        boolean isRecShare;
        // Only the first entry decides how localPath is read: when it was fetched by type, is
        // flagged isRecShare, or checkCurRecShare holds, the second part of localPath is taken as
        // the file ID without a catalog check.
        if (mCloudFileInfoModels != null && mCloudFileInfoModels.size() > 0) {

            CloudFileInfoModel model = mCloudFileInfoModels.get(0);
            boolean isCloudFileModel;
            catalogID = model.getFileID();
            isRecShare = model.isRecShare();
            isRecShare = isRecShare || checkCurRecShare();
            isCloudFileModel = (model.isGetFileByType() || isRecShare);

            String checkCatalogID = checkDownCatalogId(localPath, catalogID, isCloudFileModel);
            setStateToBaseLists(mCloudFileInfoModels, checkCatalogID, state, false);
        }
    }

    /**
     * 检查当前Activity是否为AddressDetailActivity，避免在子Actiivty中进入该逻辑
     */
    private boolean checkCurrentActIsMenuAct() {
        // Compares the text of the top activity's ComponentName, which includes its class name, so
        // contains matches when AddressDetailActivity is on top of the running task.
        String topActivity = getTopActivity((AddressDetailActivity) mContext);
        if (topActivity != null && topActivity.contains(AddressDetailActivity.class.getName())) {
            return true;
        }
        return false;
    }

    public String checkDownCatalogId(String localPath, String catalogId, boolean isCloudFileModel) {
        // Returns "" for an empty path or one without exactly two comma-separated parts. For
        // example, with "C1/C2,F9" and catalogId "C2" and no by-type or rec-share flag, "C1/C2"
        // contains "C2" and the result is "F9"; with catalogId "C3" it is "" and nothing is
        // updated.
        if (StringUtils.isEmpty(localPath)){
            return "";
        }
        String[] catIDs = localPath.split(",");
        String checkCatalogID = "";
        if (catIDs != null && catIDs.length == 2) {
            String downCatalogId = catIDs[0];
            if (isCloudFileModel) {
                checkCatalogID = catIDs[1];
            } else if (StringUtils.isNotEmpty(catalogId) && downCatalogId.contains(catalogId)) {
                checkCatalogID = catIDs[1];
            }
        }
        return checkCatalogID;
    }

    public void moveFile(Context context, String userId, String[] fileIDs, String[] catalogIDs, String newCatalogID,
                         String oldCatalogID) {
        // Delegates the move to IFileManagerLogic, with files and folders in separate ID arrays
        // and both the target and source catalog IDs.
        mFileManagerLogic.moveFile(context, userId, fileIDs, catalogIDs, newCatalogID, oldCatalogID);
    }

    private String getParentCatalogId(CloudFileInfoModel catalogInfo) {
        // Returns the model's own file ID, not its parent's; only a null model yields the default
        // catalogId.
        if (catalogInfo != null) {
            return catalogInfo.getFileID();
        }
        return catalogId;
    }

    private String getUserNumber() {
        // Phone number from local config, or "" when none is stored.
        return ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "");
    }

    /**
     * 同步整个目录
     *
     * @param userId    手机号码
     * @param catalogId 目录ID
     * @param order     排序规则
     */
    public void freshAllCatalog(String userId, String catalogId, final int order) {
        // The catalog ID is passed both as the first argument and as the catalog to sync, with the
        // user ID and order unchanged.
        mSyncDirFileLogic.syncDirFileFirst(catalogId, userId, catalogId, order);
    }

    /**
     * 校验对比同步的状态
     */
    private void refreshAfterCheckSyncing() {
        // After a completed sync the default catalog is fully resynced; while a sync is still
        // running only the current catalog is refreshed from the local database.
        if (isSyncCompleted()) {
            freshAllCatalog(getUserNumber(), catalogId, order);
        } else {
            freshCurrentCatalog();
        }
    }

    private void clickDelete() {
        setSelectCloudFiles(presenter.getSelectItem());
        // The confirm listener deletes the mSelectCloudFiles snapshot taken here rather than its
        // fileList argument, then leaves selection mode and refreshes the list.
        BottomBarParameter bottomBarParameter = bottomBarParameterBuilder
                .withIFileManagerLogic(mFileManagerLogic)
                .withIsBatch(true).withBases(mSelectCloudFiles)
                .withPageType(BottomBarParameter.PageType.cloud)
                .withConfirmListener(fileList -> {
                    doDelete(mSelectCloudFiles);
                    if (presenter != null) {
                        presenter.switchViewMode(0);
                        presenter.notifyDataChanged();
                    }
                })
                .build();

        bottomBarHelper.clickItem(ItemType.DELETE, bottomBarParameter);
    }

    private void doDelete(List<CloudFileInfoModel> deleteList) {
        presenter.delete(deleteList);
    }

    private void setIdPath(CloudFileInfoModel model) {
        // Items with that fixed ID keep their path; other isRecShare items get the default catalog
        // ID, a slash and their own ID, e.g. "00019700101000000001/F1" for ID F1.
        if (model.getFileID().equals("1234567890123")) {
            return;
        }

        if (model.isRecShare()) {
            model.setIdPath("00019700101000000001" + "/" + model.getFileID());
        }
    }

    private void onDownloadStart() {
        // Ignored unless AddressDetailActivity is on top; otherwise every selected item is set to
        // state 3 and rec-share items get their ID path first.
        if (!checkCurrentActIsMenuAct()) {
            LogUtil.i(sTAG, "onDownloadStart : 外部callback返回");
            return;
        }
        List<CloudFileInfoModel> list = getSelectCloudFiles();
        if (list == null || list.size() <= 0)
            return;
        for (CloudFileInfoModel model : list) {
            if (model.isRecShare()) {
                setIdPath(model);
            }
            model.setState(3);
        }
    }

    @Override
    public void dismissShareProcessDialog() {
        fileProgressDialog.dismiss();
    }

    public void queryIsJoinGroup() {
        // Refuses an empty selection, more than 200 items (201 gives the share_group_tip toast)
        // and no network, in that order. The loading dialog stays open until the handler branches
        // for codes 536871037 to 536871039 close it, while selection mode ends at once.
        setSelectCloudFiles(presenter.getSelectItem());
        if (mSelectCloudFiles == null || mSelectCloudFiles.size() <= 0) {
            ToastUtil.showDefaultToast(mContext, R.string.activity_hint_down_selected);
            return;
        }
        if (mSelectCloudFiles.size() > 200) {
            ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.share_group_tip));
            return;
        }
        //没有网络，不能操作
        if (!NetworkUtil.checkNetwork(mContext)) {
            ToastUtil.showDefaultToast(mContext, R.string.transfer_offline_no_operate);
            return;
        }
        setLoadingStatus(true);
        BottomBarParameter bottomBarParameter = bottomBarParameterBuilder
                .withIFileManagerLogic(mFileManagerLogic)
                .withPageType(BottomBarParameter.PageType.cloud)
                .withBases(mSelectCloudFiles)
                .build();
        bottomBarHelper.clickItem(ItemType.GROUP, bottomBarParameter);
        isSharing = true;
        presenter.switchViewMode(0);
        presenter.notifyDataChanged();
    }

    /**
     * 查询是否已加入群共享
     */
    private void clickGroup() {
        queryIsJoinGroup();
    }

    private void toSelectshareGroup(int size) {
        // share_count carries the number of selected files for the group share screen, and
        // type_jump is always 1 from here.
        Intent intent = new Intent(mContext, GroupShareEntranceActivity.class);
        intent.putExtra("share_count", size);//分享的文件数
        intent.putExtra("type_jump", 1);
        mContext.startActivity(intent);
    }

    @Override
    public void setLoadingStatus(boolean isloading) {
        // Created on first use and reused; the same dialog is shown or dismissed by each call.
        if (loadingDialog == null) {
            loadingDialog = new MCloudProgressDialog(mContext, StringUtils.getResString(mContext, R.string.loading_tip), false, false, false);
        }
        if (isloading) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    private void clickInfo() {

        // Shows details for the first selected item only; it relies on the selection being
        // non-empty, which the bar click handler checks first.
        setSelectCloudFiles(presenter.getSelectItem());
        CloudFileInfoModel base = mSelectCloudFiles.get(0);
        FileDetailInfoDialog infoDialog = new FileDetailInfoDialog(mContext);
        infoDialog.setShowFileModel(base);
        infoDialog.show();
        presenter.switchViewMode(0);
        presenter.notifyDataChanged();
    }

    private void onRenameSuccess() {
        // Looks for renameInfo's file ID in every cluster's location list and switches to the last
        // matching item, so the rename request uses the presenter's own object; without a match
        // the original stays. Its current name is then sent with the user_nd_id value.
        if (renameInfo == null) {
            return;
        }

        List<ClusterInfo> clusterInfoList = presenter.getClusterInfo();
        for (int i = 0; i < clusterInfoList.size(); i++) {
            for (int j = 0; j < clusterInfoList.get(i).getLocList().size(); j++) {
                if (renameInfo.getFileID().equals(clusterInfoList.get(i).getLocList().get(j).getFileID())) {
                    renameInfo = clusterInfoList.get(i).getLocList().get(j);
                }
            }
        }

        if (renameInfo != null) {
            renameCloud(renameInfo, ConfigUtil.LocalConfigUtil.getString(mContext, "user_nd_id"), renameInfo.getName());
        }

        presenter.notifyDataChanged();
        presenter.switchViewMode(0);
    }

    private void performRenameCompleted(int result) {
        // The processing flag is cleared for every result. Success closes the dialog, updates the
        // item through onRenameSuccess and starts a full resync of the default catalog, while
        // 318767153 only closes it; codes not listed leave the dialog as it is.
        bottomBarHelper.setRenameDialogProcessing(false);
        switch (result) {
            case 318767111:
                bottomBarHelper.disMissRenameDialog();
                onRenameSuccess();
                freshAllCatalog(getUserNumber(), catalogId, order);
                presenter.notifyDataChanged();
                break;
            case 318767114:
            case 318767115:
                //重命名失败
                // A failure reopens the rename dialog for the same renameInfo.
                showBottomBarRenameDialog();
                break;
            case 318767153:
                bottomBarHelper.disMissRenameDialog();
                break;
        }
    }

    @Override
    public void startProcess(FileProgressDialog.OnProcessDialogListener onProcessDialogListener) {
        // Starts the shared dialog's progress and sets the listener used when that progress
        // completes.
        fileProgressDialog.startProgress();
        fileProgressDialog.setOnProcessDialogListener(onProcessDialogListener);

    }

    private void showFileProgressDialog(int type) {
        // The type is set before show, and the previous listener and random progress are reset
        // afterwards, so a listener set by an earlier startProcess does not carry over to the next
        // run.
        fileProgressDialog.setDialogType(type);
        fileProgressDialog.show();
        fileProgressDialog.clearProcessDialogListener();
        fileProgressDialog.resetRandomProgress();
    }

    private void showProcessDialog(FileProgressDialog.OnProcessDialogListener onProcessDialogListener, int type) {
        // A new dialog replaces any earlier one in processDialog on every call.
        processDialog = new FileProgressDialog(mContext, type);
        processDialog.setOnProcessDialogListener(onProcessDialogListener);
        processDialog.show();
    }

    private void startDialogProcess() {
        // Acts only on a dialog that exists and is showing, so calls before showProcessDialog or
        // after dismissal do nothing.
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.startProgress();
        }
    }

    private void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    private void dismissFileProgressDialog() {
        fileProgressDialog.dismiss();
    }

    @Override
    public void shareGroup(List<CloudFileInfoModel> baseModel, String size, String memo, List<String> groupID, List<String> spaceIDS) {
        // Does nothing when the helper has no share-to-group action; otherwise the list, size,
        // memo and space IDs are passed on, with true as the last argument.
        if (bottomBarHelper.getShareToGroupAction() != null) {
            bottomBarHelper.getShareToGroupAction().shareToGroup(baseModel, size, memo, null, spaceIDS, true);
        }
    }

    private String getTopActivity(Activity context) {
        // Asks ActivityManager for the single most recent task and returns its top activity's
        // ComponentName as text; null is returned only when the system gives no list.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null)
            return (runningTaskInfos.get(0).topActivity).toString();
        else
            return null;
    }

    private void handleCloudMoveSucceed(boolean isMoveToTarget) {
        LogUtil.i(sTAG, "handleCloudMoveSucceed");

        // The refresh runs whether or not this screen is on top; only the success toast depends on
        // AddressDetailActivity being the top activity.
        refreshAfterCheckSyncing();

        String topActivity = getTopActivity((AddressDetailActivity) mContext);
        if (topActivity != null && topActivity.contains(AddressDetailActivity.class.getName())) {
            ToastUtil.showDefaultToast(mContext, R.string.nd_move_success);
        }
    }

    private void doToastTips(int code) {
        // A tip code of 0 means no toast. The string comparison amounts to code == 318767137: the
        // first time that code appears only the flag is stored, and from the second time on the
        // tip is shown like any other.
        int tipCode = FileManager.getFileManagerTip(code);

        if (String.valueOf(318767137).equals(String.valueOf(code))) {
            //该错误码第一次出现时只记录标志，再次出现才提示用户
            if (!ConfigUtil.hasFirstSyncDirError(mContext)) {
                ConfigUtil.setFirstSyncDirError(mContext, true);
                return;
            }
        }

        if (tipCode != 0) {
            // With a network the mapped tip is shown; without one the offline text replaces it.
            if (NetworkUtil.checkNetworkV2(mContext)) {
                ToastUtil.showDefaultToast(mContext, tipCode);
            } else {
                ToastUtil.showDefaultToast(mContext, R.string.transfer_offline_no_operate);
            }
        }
    }

    private boolean checkCurOffRecShare() {
        // A null file ID counts as false; otherwise true when the current model's ID contains the
        // fixed ID string.
        if (mCloudFileInfoModel.getFileID() == null) {
            return false;
        }
        return mCloudFileInfoModel.getFileID().contains("1234567890123");
    }

    private boolean checkCurRecShare() {
        // True only when the current model has a non-empty file ID containing the fixed catalog
        // ID.
        return StringUtils.isNotEmpty(mCloudFileInfoModel.getFileID()) &&
                mCloudFileInfoModel.getFileID().contains("00019700101000000067");
    }

    private boolean isRecShare() {
        // Combines both ID checks with the model's own isRecShare flag; freshCurrentCatalog uses
        // it to skip the database sync.
        return checkCurOffRecShare() || checkCurRecShare() || mCloudFileInfoModel.isRecShare();
    }

    /**
     * 移动到私密保险箱
     */
    private void clickMoveInSafeBox() {
        // Selection mode ends only in onCheckPass, once the helper reports that all checks passed;
        // if a check fails, the selection stays on screen. The click is recorded here as well as
        // by the callers.
        setSelectCloudFiles(presenter.getSelectItem());
        BottomBarParameter bottomBarParameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withBases(mSelectCloudFiles)
                .withIFileManagerLogic(mFileManagerLogic)
                .withIsBatch(true)
                .withOnMoveToSafeBoxAllCheckPassListener(new OnMoveToSafeBoxAllCheckPassListener() {
                    @Override
                    public void onCheckPass() {
                        if (presenter != null) {
                            presenter.switchViewMode(0);
                            presenter.notifyDataChanged();
                        }
                    }
                })
                .build();

        bottomBarHelper.clickItem(ItemType.SAFE_BOX_MOVE_IN, bottomBarParameter);
        FileRecord.record("Android.SecondMenu.Click.Safe");
    }

    private void clickShare() {
        setSelectCloudFiles(presenter.getSelectItem());
        // Selection mode ends only after a share target is chosen; link failures show the mapped
        // tip, and shareGroups switches to the group-share query, which reads the live selection
        // instead of the list it is given.
        BottomBarParameter bottomBarParameter = bottomBarParameterBuilder
                .withBases(getSelectCloudFiles())
                .withIShareOperator(bottomBarHelper.getiShareOperator())
                .withIShareCallBack(new IShareOperator.ShareCallBack() {

                    @Override
                    public void afterChoiceShare() {
                        if (presenter != null) {
                            presenter.switchViewMode(0);
                            presenter.notifyDataChanged();
                        }
                    }


                    @Override
                    public void handleShareCoutMessage(Message msg) {

                    }

                    @Override
                    public void getShareLinkFail(int failCode) {
                        int tip = FileManager.getFileManagerTip(failCode);
                        ToastUtil.showDefaultToast(mContext, tip);
                    }

                    @Override
                    public void shareGroups(List<CloudFileInfoModel> list) {
                        clickGroup();
                        RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup").finishSimple(mContext,true);
                    }
                })
                .build();
        bottomBarHelper.clickItem(ItemType.SHARE, bottomBarParameter);
    }

    private void clickDownload() {
        setSelectCloudFiles(presenter.getSelectItem());
        // Selection mode ends as soon as the download is handed to the helper; per-file states
        // arrive later through the handler codes that call freshDownloadState.
        BottomBarParameter bottomBarParameter = bottomBarParameterBuilder
                .withBases(mSelectCloudFiles)
                .withIFileManagerLogic(mFileManagerLogic)
                .build();
        bottomBarHelper.clickItem(ItemType.DOWNLOAD, bottomBarParameter);
        presenter.switchViewMode(0);
        presenter.notifyDataChanged();
    }

    private void clickMove() {
        setSelectCloudFiles(presenter.getSelectItem());
        // Only the selection is passed on here; the activity-result listener set in addListener
        // reads mSelectCloudFiles set here to build the actual move request.
        BottomBarParameter bottomBarParameter = bottomBarParameterBuilder
                .withBases(mSelectCloudFiles)
                .build();
        bottomBarHelper.clickItem(ItemType.MOVE, bottomBarParameter);
        presenter.switchViewMode(0);
        presenter.notifyDataChanged();
    }

    private void clickRename() {
        setSelectCloudFiles(presenter.getSelectItem());
        // Only the first selected item is renamed, even when several are selected.
        if (mSelectCloudFiles.size() > 0) {
            CloudFileInfoModel base = mSelectCloudFiles.get(0);
            renameInfo = base;
            showBottomBarRenameDialog();
        } else {
            ToastUtil.showDefaultToast(mContext, R.string.activity_hint_down_selected);
        }
    }

    private void showBottomBarRenameDialog() {
        // Always builds a fresh parameter from renameInfo and the stored phone number, so the same
        // dialog can be reopened after a failed rename.
        BottomBarParameter parameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withPageType(BottomBarParameter.PageType.cloud)
                .withOptModel(renameInfo)
                .withCurrentPhone(getUserNumber())
                .withIFileManagerLogic(mFileManagerLogic)
                .withIsSearchCloudFiles(false).build();
        bottomBarHelper.clickItem(ItemType.RENAME, parameter);
        presenter.switchViewMode(0);
        presenter.notifyDataChanged();
    }

    public void renameCloud(CloudFileInfoModel contentInfo, String phoneNum, String newName) {
        // The rename request goes through AlbumNewLogic with the given phone number and name.
        mAlbumNewLogic.renameCloud(contentInfo, phoneNum, newName);
    }

    /**
     * 检查是否同步完成
     */
    public boolean isSyncCompleted() {
        // Delegates to the sync logic; refreshAfterCheckSyncing uses it to choose between a full
        // resync and a local refresh.
        return mSyncDirFileLogic.isSyncCompleted();
    }

    /**
     * 刷新当前的目录，根据当前目录是否为推荐分享执行不同的操作
     */
    private void freshCurrentCatalog() {
        // The catalog is the first selected item's own ID, or the default catalogId when the
        // selection is null or empty. Rec-share catalogs only refresh the list; others are read
        // from the database, passing the catalog ID as the callback too and the model's content
        // type only when it was fetched by type, else 0.
        List<CloudFileInfoModel> list = getSelectCloudFiles();
        String catalgID = list != null && list.size() > 0 ?
                getParentCatalogId(list.get(0)) : getParentCatalogId(null);

        if (isRecShare()) {
            if (presenter != null) {
                presenter.notifyDataChanged();
            }
        } else {
            syncDirFileFromDB(catalgID, ConfigUtil.getPhoneNumber(mContext),
                    catalgID, mCloudFileInfoModel.isGetFileByType() ?
                            mCloudFileInfoModel.getContentType() : 0, order);
        }
    }

    public void syncDirFileFromDB(Object callback, String callerID,
                                  String catalogID, int contentType, int orderBy) {
        // Delegates to the sync logic with the arguments unchanged.
        mSyncDirFileLogic.syncDirFileFromDB(callback, callerID, catalogID, contentType, orderBy);
    }

    @Override
    public void switchBottomBarMode(int currentMode, List<CloudFileInfoModel> currentList) {
        // Mode 0 always hides the bar; modes 1 and 2 show it with items for currentList, which
        // must not be null, or hide it when the list is empty. Other modes change nothing.
        switch (currentMode) {
            case 0:
                hideBottomBar();
                break;
            case 1:
            case 2:
                if (currentList.isEmpty()) {
                    hideBottomBar();
                } else {
                    showBottomBar(currentList);
                }
                break;
        }
    }

    public void hideBottomBar() {
        // Does nothing unless the bar is visible. The margins are reset in a post, which runs on
        // the UI thread after the current message, so the list and scroll bar reach the bottom
        // again after the bar is gone.
        if (mBottomBar.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.menu_slide_panel_down);
        mBottomBar.startAnimation(animation);
        mBottomBar.setVisibility(View.GONE);
        mBottomBar.post(() -> {
            if (listView != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                layoutParams.bottomMargin = 0;
                listView.setLayoutParams(layoutParams);
            }
            if (scrollBar != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) scrollBar.getLayoutParams();
                layoutParams.bottomMargin = 0;
                scrollBar.setLayoutParams(layoutParams);
            }
        });
    }

    public void showBottomBar(List<CloudFileInfoModel> selectItem) {
        // Animates and resizes only when the bar is GONE, so an INVISIBLE bar is not handled here.
        // Inside the post, the bar's measured height becomes the bottom margin of the list and
        // scroll bar so they end just above it.
        if (mBottomBar.getVisibility() == View.GONE) {
            mBottomBar.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.menu_slide_panel_up);
            mBottomBar.startAnimation(animation);
            mBottomBar.post(() -> {
                if (listView != null) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                            listView.getLayoutParams();
                    layoutParams.bottomMargin = mBottomBar.getMeasuredHeight();
                    listView.setLayoutParams(layoutParams);
                }
                if (scrollBar != null) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                            scrollBar.getLayoutParams();
                    layoutParams.bottomMargin = mBottomBar.getMeasuredHeight();
                    scrollBar.setLayoutParams(layoutParams);
                }
            });
        }

        // The item set is recomputed on every call, even when the bar was already visible, so
        // buttons follow the current selection.
        List<BottomBarItem> showItems = BottomBarItemPre.getShowItems(selectItem, 7);
        mBottomBar.update(showItems, onClickListener);
    }

    @Override
    public void release() {
        // Removing all callbacks also drops the delayed batch-dialog dismiss posted on this
        // handler; after unregistering, no further results reach handleMessage.
        if (bottomBarHandler != null) {
            bottomBarHandler.removeCallbacksAndMessages(null);
            MessageCenter.getInstance().removeHandler(bottomBarHandler);
        }
        if (bottomBarHelper != null) {
            bottomBarHelper.release();
        }
    }

    public List<CloudFileInfoModel> getSelectCloudFiles() {
        return mSelectCloudFiles;
    }

    public void setSelectCloudFiles(List<CloudFileInfoModel> selectCloudFiles) {
        // Stores the given reference, which may be null; the field is not copied.
        mSelectCloudFiles = null;
        mSelectCloudFiles = selectCloudFiles;
    }

    public void setSharing(boolean sharing) {
        isSharing = sharing;
    }

    public boolean isSharing() {
        return isSharing;
    }

    @Override
    public void setCloudFileInfoModel(List<CloudFileInfoModel> list) {
        // The list is stored by reference; a null or empty list resets the reference model to a
        // new empty one.
        mCloudFileInfoModels = list;
        if (mCloudFileInfoModels == null || mCloudFileInfoModels.size() == 0) {
            mCloudFileInfoModel = new CloudFileInfoModel();
        } else {
            mCloudFileInfoModel = mCloudFileInfoModels.get(0);
        }
    }

    public String getUserId() {
        // Re-reads user_nd_id from local config while the cached value is empty and keeps it once
        // it is non-empty.
        if (TextUtils.isEmpty(userId)) {
            userId = ConfigUtil.LocalConfigUtil.getString(mContext, "user_nd_id");
        }
        return userId;
    }

    public boolean setStateToBaseLists(List<CloudFileInfoModel> list, String filePath, int state, boolean isFresh) {
        // Updates only the first item whose file ID equals filePath and reports whether one
        // matched; e.g. "F9" against [F1, F9, F9] updates the second item and returns true. State
        // 1 also copies the stored download path, and isFresh true skips the list refresh.
        if (StringUtils.isEmpty(filePath) || list == null)
            return false;
        for (CloudFileInfoModel model : list) {
            if (filePath.equals(model.getFileID())) {
                model.setState(state);
                if (state == 1) {
                    DownloadFile downloadPathByID = DownloadPathDao.getInstance(mContext, ConfigUtil.getPhoneNumber(mContext)).getDownloadFile(model.getFileID());
                    if (downloadPathByID != null) {
                        model.setDownloadPath(downloadPathByID.getDownloadPath());
                    }
                }
                if (!isFresh) {
                    presenter.notifyDataChanged();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void showShareProcessDialog() {
        // Uses the shared progress dialog with type 2 and resets its listener and progress.
        showFileProgressDialog(2);
    }

    public void showShareToHeAlbumDialog(boolean show) {
        // The dialog and its listener are created once. Any dismissal, including the hide from
        // onFinish or onError, calls stopShareToHeAlbum.
        if (shareToHeAlbumDialog == null) {
            shareToHeAlbumDialog = new MCloudProgressDialog(mContext, "加载中", true);
        }
        if (onDialogDismissListener == null) {
            onDialogDismissListener = dialog -> stopShareToHeAlbum();
        }
        shareToHeAlbumDialog.setOnDismissListener(onDialogDismissListener);
        if (show) {
            shareToHeAlbumDialog.show();
        } else {
            shareToHeAlbumDialog.dismiss();
        }
    }

    @Override
    public void stopShareToHeAlbum() {
        // Asks the helper to stop the family album share when a helper exists.
        if (bottomBarHelper != null) {
            bottomBarHelper.stopShareToFamilyAlbum();
        }
    }

    private void shareToHeAlbum() {
        BottomBarParameter bottomBarParameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withBases(getSelectCloudFiles())
                .withILoginLogic(iLoginLogic)
                .withOnShareToFamilyAlbumClickListener(new ShareToFamilyAlbumAction.ShareToHeAlbumRunnable.OnFinishCallBack() {
                    @Override
                    public void onFinish() {
                        showShareToHeAlbumDialog(false);
                    }

                    @Override
                    public void onError() {
                        showShareToHeAlbumDialog(false);
                    }
                })
                .build();
        VipOperation vipOperation = new VipOperation("RHR004");
        // The benefit check uses the number of selected files; when it fails, the loading dialog
        // is hidden, which also triggers the stop through its dismiss listener.
        if (vipOperation.queryAvailableBenefit(mContext, getSelectCloudFiles().size())) {
            bottomBarHelper.clickItem(ItemType.SHARE_TO_FAMILY_ALBUM, bottomBarParameter);
        } else {
            showShareToHeAlbumDialog(false);
        }

    }

    private void addCollect(List<CloudFileInfoModel> addCollects) {
        // Offline, only a toast is shown. A request failure with error code 9615 shows the
        // add-collect-fail dialog and sends the list reset broadcast; other failures go to
        // isCollectSuccess(false).
        if (!model.isNetWorkConnected(mContext)) {
            ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.collect_no_net_tip));
            return;
        }
        model.addCollection(addCollects, new ApiCallback<AddCollectionListResult>() {
            @Override
            public void fail(Call<AddCollectionListResult> call, McloudError error, Throwable throwable) {
                if ("9615".equals(error.errorCode)) {
                    MCloudProgressDialog collectDialog;
                    collectDialog = (MCloudProgressDialog) showProgressDialog(mContext.getString(R.string.add_collect_fail));
                    if (collectDialog != null) {
                        closeDialog(collectDialog);
                    }
                    LocalBroadcastManager.getInstance(mContext).
                            sendBroadcast(new Intent("action_reset_address_list_state"));
                    return;
                }
                isCollectSuccess(false);
            }

            @Override
            public void success(Call<AddCollectionListResult> call, final AddCollectionListResult response) {
                if (response == null) {
                    return;
                }
                String getCode = response.getResultCode();
                LogUtil.i("addCollect", "addCollect code = " + getCode);
                // Code 0 counts as success unless every item failed: 5 selected with 2 failures
                // gives 3 > 0 and success, 5 with 5 gives failure. A null response, or a null
                // addCollectionListRes with code 0, shows nothing.
                if ("0".equals(getCode)) {
                    AddCollectionListRes addCollectionListRes = response.addCollectionListRes;
                    if (addCollectionListRes == null) {
                        return;
                    }
                    FailCollectionList failCollectionList = addCollectionListRes.failCollectionList;
                    if (failCollectionList == null) {
                        isCollectSuccess(true);
                    } else {
                        List<FailCollectionInfo> failCollectionInfo = failCollectionList.failCollectionInfo;
                        if (failCollectionInfo == null || failCollectionInfo.size() <= 0) {
                            isCollectSuccess(true);
                        } else {// 收藏了个数，与失败的个数
                            if (addCollects.size() - failCollectionInfo.size() > 0) {
                                isCollectSuccess(true);
                            } else {
                                isCollectSuccess(false);
                            }
                        }
                    }
                } else {
                    // A 9615 result code gets the same dialog and reset broadcast as the 9615
                    // request error; any other non-zero code is a plain failure.
                    if ("9615".equals(getCode)) {
                        LocalBroadcastManager.getInstance(mContext).
                                sendBroadcast(new Intent("action_reset_address_list_state"));
                        MCloudProgressDialog collectDialog;
                        collectDialog = (MCloudProgressDialog) showProgressDialog(mContext.getString(R.string.add_collect_fail));
                        if (collectDialog != null) {
                            closeDialog(collectDialog);
                        }
                    } else {
                        isCollectSuccess(false);
                    }
                }
            }
        });
    }

    private void isCollectSuccess(boolean isSuccess) {
        // Each outcome shows a status dialog that closes after 1.5 s; success broadcasts a
        // collect-state refresh, while failure broadcasts a list-state reset.
        MCloudProgressDialog collectDialog;
        if (isSuccess) {
            collectDialog = (MCloudProgressDialog) showProgressDialog(mContext.getString(R.string.collect_success_tip));
            if (collectDialog != null) {
                closeDialog(collectDialog);
            }
            LocalBroadcastManager.getInstance(mContext).
                    sendBroadcast(new Intent("action_address_album_collect_state_refresh"));
        } else {
            collectDialog = (MCloudProgressDialog) showProgressDialog(mContext.getString(R.string.collect_fail_tip));
            if (collectDialog != null) {
                closeDialog(collectDialog);
            }
            LocalBroadcastManager.getInstance(mContext).
                    sendBroadcast(new Intent("action_reset_address_list_state"));
        }
    }

    private void cancelCollect(List<CloudFileInfoModel> cancelCollects) {
        // Unlike adding, every request failure and non-zero code is treated as a plain failure,
        // with no special handling for 9615.
        if (!model.isNetWorkConnected(mContext)) {
            ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.collect_no_net_tip));
            return;
        }
        model.cancelCollection(cancelCollects, new ApiCallback<CancelCollectionListResult>() {
            @Override
            public void fail(Call<CancelCollectionListResult> call, McloudError error, Throwable throwable) {
                isCancelCollectSuccess(false);
            }

            @Override
            public void success(Call<CancelCollectionListResult> call, final CancelCollectionListResult response) {
                if (response == null) {
                    return;
                }
                String getCode = response.getResultCode();
                LogUtil.i("cancelCollect", "addCollect code = " + getCode);
                if ("0".equals(getCode)) {
                    CancelCollectionListRes cancelCollectionListRes = response.cancelCollectionListRes;
                    // Unlike adding, a missing cancelCollectionListRes counts as success.
                    if (cancelCollectionListRes == null) {
                        isCancelCollectSuccess(true);
                        return;
                    }
                    FailCollectionList failCollectionList = cancelCollectionListRes.failCollectionList;
                    if (failCollectionList == null) {
                        isCancelCollectSuccess(true);
                    } else {
                        List<FailCollectionInfo> failCollectionInfo = failCollectionList.failCollectionInfo;
                        if (failCollectionInfo == null || failCollectionInfo.size() <= 0) {
                            isCancelCollectSuccess(true);
                        } else {// 取消收藏了个数，与失败的个数
                            // Success means at least one item was uncollected, e.g. 4 selected
                            // with 1 failure gives 3 > 0.
                            if (cancelCollects.size() - failCollectionInfo.size() > 0) {
                                isCancelCollectSuccess(true);
                            } else {
                                isCancelCollectSuccess(false);
                            }
                        }
                    }
                } else {
                    isCancelCollectSuccess(false);
                }
            }
        });
    }

    private void isCancelCollectSuccess(boolean isSuccess) {
        // Same dialog and broadcast pattern as isCollectSuccess, with the uncollect texts.
        MCloudProgressDialog collectDialog;
        if (isSuccess) {
            collectDialog = (MCloudProgressDialog) showProgressDialog(mContext.getString(R.string.cancel_collect_success_tip));
            if (collectDialog != null) {
                closeDialog(collectDialog);
            }
            LocalBroadcastManager.getInstance(mContext).
                    sendBroadcast(new Intent("action_address_album_collect_state_refresh"));
        } else {
            collectDialog = (MCloudProgressDialog) showProgressDialog(mContext.getString(R.string.cancel_collect_fail_tip));
            if (collectDialog != null) {
                closeDialog(collectDialog);
            }
            LocalBroadcastManager.getInstance(mContext).
                    sendBroadcast(new Intent("action_reset_address_list_state"));
        }
    }

    public void storagePermissionTips(String permissionName) {
        String title = "";
        String content = "";
        String[] permissions = {};
        // Storage requests read and write together, camera requests only camera, and any other
        // permission gets fixed text with an empty permission array.
        switch (permissionName) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                title = mContext.getResources().getString(R.string.storage_permisson_title_tips);
                content = mContext.getResources().getString(R.string.storage_permisson_title_content1);
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case Manifest.permission.CAMERA:
                title = mContext.getResources().getString(R.string.camera_permisson_title_tips);
                content = mContext.getResources().getString(R.string.camera_permisson_title_content);
                permissions = new String[]{Manifest.permission.CAMERA};
                break;
            default:
                title = "权限提示";
                content = "用于存储云盘文件和备份手机内容";
        }
        final String[] finalPermissions = permissions;
        // The dialog's button requests the chosen permissions with REQUEST_PERMISSION_STORAGE and
        // then dismisses itself.
        PermissionDialog permissionDialog = new PermissionDialog(mContext, title, content, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                PermissionHelper.requestPermissions((Activity) mContext, "", REQUEST_PERMISSION_STORAGE, finalPermissions);
                dialog.dismiss();
            }
        }, true);

    }
}
