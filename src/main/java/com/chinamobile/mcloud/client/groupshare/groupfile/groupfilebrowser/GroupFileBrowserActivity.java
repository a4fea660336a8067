/*
 * Shows one catalog of a shared group's files and runs the user's file operations on it. onCreate
 * reads the group and starting catalog from the intent, builds GroupFileBrowserViewController for
 * the UI and GroupFileDataManager for server requests, and loads the first page. The data manager
 * answers through the callback methods here, which update the view controller. currentCatalog is
 * the catalog on screen and must stay in step with the view controller's own current catalog,
 * which openFolder and onBackPressed read back after each move. Rename, move and delete check
 * member roles first, copying out of the group runs as a batch task polled every second until it
 * ends, and camera uploads pass through a capture, browse and check chain driven by
 * onActivityResult and the permission callbacks.
 */
package com.chinamobile.mcloud.client.groupshare.groupfile.groupfilebrowser;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.chinamobile.fakit.common.custom.FileManagementDialog;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.support.mcloud.home.file.EventSource;
import com.chinamobile.fakit.support.mcloud.home.file.OrderTypeChangedEvent;
import com.chinamobile.fakit.support.mcloud.home.file.ViewModeChangedEvent;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.BatchOprTaskData;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.GroupSharedDetailPresenter;
import com.chinamobile.mcloud.client.groupshare.groupfile.GroupFileDataManager;
import com.chinamobile.mcloud.client.groupshare.logic.GroupRequestTag;
import com.chinamobile.mcloud.client.groupshare.selectedirectory.SelectDirectoryActivity;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.groupshare.util.GroupFileUtil;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.IScanLocalFileLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.module.checker.OnCheckListener;
import com.chinamobile.mcloud.client.module.checker.item.CheckTransferNetForFileBase;
import com.chinamobile.mcloud.client.module.checker.item.CheckUploadSize;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanelPresenter;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.ui.store.OpenCloudFileOperator;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.RenameAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.BottomBarHelper;
import com.chinamobile.mcloud.client.ui.store.upload.TakePhotosBrowserActivity;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.FileCheckUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.statusview.callback.EmptyCallback;
import com.chinamobile.mcloud.client.view.statusview.callback.ErrorCallback;
import com.chinamobile.mcloud.client.view.statusview.callback.RingLoadingCallback;
import com.chinamobile.mcloud.client.view.statusview.core.StatusSir;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.HideGroupCatalogRsp;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.QueryBatchOprTaskDetail;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The three interfaces make this activity the single receiver for view events, data-manager
 * results and broadcast callbacks, and each of those callbacks works on the shared currentCatalog
 * and viewController.
 */
@NBSInstrumented
public class GroupFileBrowserActivity extends BasicActivity implements GroupFileBrowserViewController.ViewCallBack, GroupFileDataManager.DataCallBack, BroadcastHelper.Callback {
    /**
     * Result code set by groupDisband before finishing, so a caller that opened this screen
     * through launchForResult can tell the group no longer exists.
     */
    public static final int RESULT_GROUP_DISBAND = -5;
    /**
     * First index passed to requestGroupFileList for a full reload; onLoadMore passes the loaded
     * item count plus one instead.
     */
    public static final int REFRESH_START_LOAD_INDEX = 1;

    public static final String KEY_CURRENT_CATALOG_INFO = "key_current_catalog_info";
    public static final String KEY_FROM_TYPE = "key_from_type";
    /**
     * Origin values kept in fromType; they change the entry code given to viewers, the error
     * handling in getGroupFileListFail, the delete path and the search bar visibility.
     */
    public static final int FROM_GROUP_FILE = 1;
    public static final int FROM_GROUP_NEWS = 2;
    /**
     * With this origin getIntentData rebuilds the catalog's full ID path, and list errors show a
     * no-file page instead of toasts.
     */
    public static final int FROM_TRANSFER_UPLOAD_PATH = 3;
    public static final int FROM_SEARCH_GLOBAL = 4;
    public static final String KEY_RIGHTS_UTIL = "key_rights_util";
    public NBSTraceUnit _nbs_trace;
    /**
     * Read from the intent; its groupID goes into request paths, upload targets and viewer
     * parameters.
     */
    public Group group;
    /**
     * Replaced by openFolder, onBackPressed and folder creation, and read by most operations to
     * build full ID paths, so it must match the view controller's current catalog.
     */
    private CloudFileInfoModel currentCatalog;
    /**
     * Defaults to FROM_GROUP_FILE, and getIntentData falls back to the same value when the extra
     * is absent.
     */
    @FromType
    private int fromType = FROM_GROUP_FILE;
    private GroupFileBrowserViewController viewController;
    private GroupFileDataManager dataManager;
    /**
     * Filled in initData with the user's number, then passed to the data manager and to the
     * viewers opened from here.
     */
    private AccountInfo userAccountInfo = new AccountInfo();
    /**
     * Rename allows role 1 or the item's creator; move and delete proceed freely for any role
     * other than 2, and make role 2 confirm when the selection holds items created by others.
     */
    private GroupMemberRightsUtil rightUtil;

    /**
     * Created on first use in showFileManagementDialog and kept for later shows.
     */
    private FileManagementDialog fileManagementDialog;
    /**
     * viewMode and orderType start from saved settings in initView and are saved again whenever
     * the user changes them in the management dialog.
     */
    private int viewMode;
    private int orderType;
    // 分享群进入多选删除文件
    private FileProgressDialog deleteProDialog;
    /**
     * Each progress dialog is checked for null before use and dismissed in onDestroy.
     */
    private FileProgressDialog copyProDialog;
    private FileProgressDialog moveProDialog;
    /**
     * Latest batch task ID, set in createBatchOprTaskSuccess and read again by each delayed poll.
     */
    private String taskID;
    /**
     * True from the moment requestGroupFileList sends a request until a reply for the shown
     * catalog, a failure or a network error arrives; while true, sorting is disabled and the
     * management dialog does not open. Replies for another catalog return before clearing it.
     */
    private boolean isRequestList;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    private BroadcastHelper broadcastHelper;


    /**
     * Request code checked in onPermissionsDenied to hand a storage denial to the base class.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    private IScanLocalFileLogic iScanLocalFileLogic = null;   // 本地文件Logic

    private GroupSharedDetailPresenter groupSharedDetailPresenter;
    /**
     * Added to MessageCenter in initData so app-wide messages reach GroupFileHandler, removed in
     * onDestroy, and also given to the bottom bar helper.
     */
    private GroupFileHandler mainHandler;
    private BottomBarHelper bottomBarHelper;
    /**
     * One builder is reused for each bottom bar action; rename and save-to-cloud each set their
     * own fields before build().
     */
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;

    /**
     * Works from any Context; the group, its account name and the catalog must be present, or
     * getIntentData shows a toast and finishes.
     */
    public static void launch(Context context, @FromType int fromType, Group group, CloudFileInfoModel catalogInfo) {
        Intent intent = new Intent(context, GroupFileBrowserActivity.class);
        intent.putExtra(KEY_FROM_TYPE, fromType);
        intent.putExtra("key_group_info", group);
        intent.putExtra(KEY_CURRENT_CATALOG_INFO, catalogInfo);
        context.startActivity(intent);
    }

    /**
     * Only an Activity can receive a result, so any other Context, or null, makes this call do
     * nothing at all.
     */
    public static void launchForResult(Context context, @FromType int fromType, Group group, CloudFileInfoModel catalogInfo, int requestCode) {
        Intent intent = new Intent(context, GroupFileBrowserActivity.class);
        intent.putExtra(KEY_FROM_TYPE, fromType);
        intent.putExtra("key_group_info", group);
        intent.putExtra(KEY_CURRENT_CATALOG_INFO, catalogInfo);
        if (context != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The init order matters: getIntentData fills group, currentCatalog and fromType that initView
     * needs, initView builds the view controller and reads orderType, and initData then builds the
     * data manager with that orderType and sends the first request, whose reply goes to the view
     * controller.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Tracing starts before super.onCreate and is closed by activityCreateEndIns once setup is
        // done.
        NBSTraceEngine.startTracing(GroupFileBrowserActivity.class.getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_file_browser);
        // Created before initView and initData because the bottom bar helper takes it and
        // MessageCenter registers it.
        mainHandler = new GroupFileHandler(this);
        // Created once here; rename, move and delete return early if it is null.
        if (rightUtil == null) {
            rightUtil = new GroupMemberRightsUtil(this);
        }
        getIntentData();
        initView();
        initData();
        initOther();
        initHandler();
        // Registered after initData so the data manager already exists when callbacks such as
        // updateFolder use it.
        broadcastHelper = new BroadcastHelper(this, this);
        broadcastHelper.registerBroadcast();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Fetches the local-file logic used by uploadPhoto; if it is not found, the upload step is
     * skipped without notice.
     */
    private void initOther() {
        //获取本地文件logic
        iScanLocalFileLogic = (IScanLocalFileLogic) getLogicByInterfaceClass(IScanLocalFileLogic.class);
    }

    private void initData() {
        // The account identifies the user in the data manager's group requests.
        userAccountInfo.accountName = UserData.getInstance(this).getUserNumber();
        userAccountInfo.accountType = "1";
        MessageCenter.getInstance().addHandler(mainHandler);
        // orderType was read in initView, so initView must run before this.
        dataManager = new GroupFileDataManager(this, group.groupID, userAccountInfo, orderType, this);
        // The loading view shown in initView stays until this first reply arrives.
        requestGroupFileList(currentCatalog, REFRESH_START_LOAD_INDEX);
    }

    private void initView() {
        // Registers the empty, ring-loading and error status pages with StatusSir before the view
        // controller is built.
        StatusSir.beginBuilder()
                .addCallback(new EmptyCallback())
                .addCallback(new RingLoadingCallback())
                .addCallback(new ErrorCallback())
                .commit();
        // 0 is the fallback when no view mode or sort type was saved.
        viewMode = ConfigUtil.getFileManagerViewMode(this, 0);
        orderType = ConfigUtil.getFileManagerSortType(this, 0);
        viewController = new GroupFileBrowserViewController(this, findViewById(R.id.group_file_browser_activity_container),
                fromType, group.groupID, currentCatalog, viewMode, this, rightUtil);
        viewController.showLoadingView();
        bottomBarHelper = new BottomBarHelperImpl(this, mainHandler);
        bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        viewController.setBottomBarHelper(bottomBarHelper);

        // Handles add-panel items through onAddPanelOperationItemClick; folder-creation results
        // come back through the listener set below.
        groupSharedDetailPresenter = new GroupSharedDetailPresenter(this);
        groupSharedDetailPresenter.setOnCreateFolderListener(new GroupSharedDetailPresenter.OnCreateFolderListener() {
            @Override
            public void onCreateError(final String errorCode) {
                // Posted to getHandler() so the dialog or toast is shown from that handler's
                // thread, whichever thread reports the error.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The disband code returns right after its dialog; the network-error
                        // marker string gets a fixed message, and every other code gets a tip
                        // chosen for that code.
                        if ("1909011503".equals(errorCode)) {
                            //群共享已解散
                            CommonDialogUtil.showGroupDisbandDialog(GroupFileBrowserActivity.this);
                            return;
                        }
                        if (TextUtils.equals("net_work_error_string", errorCode)) {
                            ToastUtil.showDefaultToast(GroupFileBrowserActivity.this, getResources().getString(R.string.group_create_folder_net_error));
                        } else {
                            ToastUtil.showDefaultToast(GroupFileBrowserActivity.this, ErrorCodeUtil.getCreateGroupFolderErrorTips(errorCode));
                        }
                    }
                });


            }

            @Override
            public void onCreateSuccess(String newCatalogId, String newCatalogName) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        // Builds the child's model from the parent: for a parent with ID path P,
                        // name path N and ID X, the child gets P/newId, N/newName and parent ID X.
                        CloudFileInfoModel newCatalog = GroupFileUtil.createCatalog(
                                currentCatalog.getFullIdPath() + "/" + newCatalogId,
                                currentCatalog.getFullPathName() + "/" + newCatalogName,
                                currentCatalog.getFileID(),
                                newCatalogId, newCatalogName
                        );
                        // The parent is saved before openFolder replaces currentCatalog, so the
                        // refresh below targets the parent; its reply no longer matches the shown
                        // catalog and only updates the view controller's cache for it.
                        CloudFileInfoModel pastCatalogInfo = currentCatalog;
                        openFolder(0, newCatalog);
                        requestGroupFileList(pastCatalogInfo, 1);

                    }
                });

            }
        });
    }

    private void initHandler() {
    }

    private void getIntentData() {
        fromType = getIntent().getIntExtra(KEY_FROM_TYPE, FROM_GROUP_FILE);
        group = (Group) getIntent().getSerializableExtra("key_group_info");
        currentCatalog = (CloudFileInfoModel) getIntent().getSerializableExtra(KEY_CURRENT_CATALOG_INFO);
        // A missing group, account name or catalog ends with a toast and finish().
        if (group == null
                || group.accountInfo == null || TextUtils.isEmpty(group.accountInfo.accountName)
                || currentCatalog == null) {
            ToastUtil.showDefaultToast(this, "未获取到群组信息");
            finish();
        }

        // Builds the full ID path from two fixed segments, an optional group ID prefix, the group
        // ID and the catalog's ID, replacing whatever path the catalog carried.
        if (fromType == FROM_TRANSFER_UPLOAD_PATH) {
            //组装对应的完整路径
            String groupID = group.groupID;
            // 按群ID长度截取其前缀作为路径段
            String groupIdPath = "";
            if (!TextUtils.isEmpty(groupID)) {
                // A 32-character group ID contributes its first 12 characters and a 33-character
                // one its first 13; any other length leaves the prefix empty, which selects the
                // shorter path form below.
                if (groupID.length() == 32) {
                    groupIdPath = groupID.substring(0, 12);
                } else if (groupID.length() == 33) {
                    groupIdPath = groupID.substring(0, 13);
                }
            }

            String fullIdPath = "";
            if (!TextUtils.isEmpty(groupIdPath)) {
                // The prefix is joined directly to the front of the second fixed segment, with no
                // slash between them.
                fullIdPath = "00019700101000000001/" + groupIdPath + "00019700101000000216/" + group.groupID + "/" + currentCatalog.getFileID();
            } else {
                fullIdPath = "00019700101000000001/00019700101000000216/" + group.groupID + "/" + currentCatalog.getFileID();
            }
            currentCatalog.setFullIdPath(fullIdPath);
        }
    }

    @Override
    public void onAddPanelOperationItemClick(AddPanelPresenter.OperationItemTag tag) {
        // The current group and catalog tell the presenter where a new item belongs; 2 and false
        // are passed unchanged on every call.
        groupSharedDetailPresenter.handleOperationItem(tag, this.group, 2, this.currentCatalog, false);
    }

    @Override
    public void onAddMenuClick() {
    }

    /**
     * Every list request goes through here except updateFolder's refresh of a cached catalog; it
     * marks a request in flight, disables sorting and sends the catalog's ID and full ID path
     * starting at pageNum.
     */
    private void requestGroupFileList(CloudFileInfoModel catalogInfo, int pageNum) {
        isRequestList = true;
        viewController.setSortDisabled(isRequestList);
        String catalogIdPath = catalogInfo.getFullIdPath();
        dataManager.requestGroupFileList(catalogInfo.getFileID(), catalogIdPath, pageNum);
    }

    @Override
    public void copyGroupFileSucceed(final List<String> succeedIdList, final int failCount) {
        LogUtil.i(TAG, "copyGroupFileSucceed()..........." + failCount);
        // Toasts wait until the progress dialog reports completion: no failures gives the plain
        // success text, otherwise the success and fail counts, such as 3 and 1, are formatted into
        // the message. Without a dialog no toast appears.
        if (copyProDialog != null) {
            copyProDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                @Override
                public void onProcessCompleted() {
                    if (failCount == 0) {
                        ToastUtil.showDefaultToast(GroupFileBrowserActivity.this, R.string.group_file_copy_succeed);
                    } else {
                        ToastUtil.showDefaultToast(GroupFileBrowserActivity.this, String.format(GroupFileBrowserActivity.this.getString(R.string.group_file_copy_same_succeed), succeedIdList.size(), failCount));
                    }
                }
            });
            copyProDialog.startProgress();
        }
    }

    @Override
    public void copyGroupFileFail(String errorCode) {
        LogUtil.i(TAG, "copyGroupFileFail()..........." + errorCode);
        if (copyProDialog != null) {
            copyProDialog.dismiss();
        }
        // Checks run in order: a permission dialog for one code, an early return with the disband
        // dialog for another, and the generic copy-error handler for everything else, including
        // the permission code.
        if ("1909015006".equals(errorCode)) {
            //没有操作权限
            CommonDialogUtil.showGroupShareNotPermissionDialog(this, new AlertDialogFactory.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    finish();
                }
            });
        }
        if ("1909011503".equals(errorCode)) {
            //群共享已解散
            CommonDialogUtil.showGroupDisbandDialog(this);
            return;
        }
        ErrorCodeUtil.handlerCopyGroupFileToCloudError(this, errorCode, group.groupID);
    }

    @Override
    public void getGroupFileListSuccess(final boolean isSuccess, final boolean isRefresh, final boolean hasMore, final String catalogIdPath, final List<CloudFileInfoModel> fileList) {
        LogUtil.i(TAG, "getGroupFileListSuccess()..........." + catalogIdPath);
        // Replies are matched against the shown catalog's file ID; a reply for another catalog,
        // such as the parent after a new folder was opened, only refreshes that catalog's cache
        // and returns without touching the page.
        if (!TextUtils.equals(this.currentCatalog.getFileID(), catalogIdPath)) {
            Log.i(TAG, "discard request group file list");
            viewController.updateCatalogCache(catalogIdPath, fileList);
            return;
        }
        isRequestList = false;
        viewController.setSortDisabled(isRequestList);
        // A refresh replaces the list and a load-more appends to it; hasMore tells the list
        // whether further paging is allowed.
        if (isRefresh) {
            viewController.setData(fileList);
            viewController.finishRefresh(isSuccess, hasMore);
        } else {
            viewController.addData(fileList);
            viewController.finishLoadMore(true, hasMore);
        }

        // Emptiness is judged on the whole current catalog after the merge, not on this page
        // alone; in global-search mode the search bar is hidden while the catalog is empty.
        if (viewController.getCurrentCatalogData().size() == 0) {
            viewController.showEmptyView();
            if (fromType == FROM_SEARCH_GLOBAL) {
                viewController.setSearchBarVisibility(false);
            }
        } else {
            viewController.showSuccessView();
            if (fromType == FROM_SEARCH_GLOBAL) {
                viewController.setSearchBarVisibility(true);
            }
        }
    }

    @Override
    public void getGroupFileListFail(boolean isRefresh, String errorCode) {
        LogUtil.i(TAG, "getGroupFileListFail()..........." + errorCode);
        // Cleared first so sorting is enabled again whatever the error.
        isRequestList = false;
        viewController.setSortDisabled(isRequestList);
        if ("1909015006".equals(errorCode)) {
            //没有操作权限
            CommonDialogUtil.showGroupShareNotPermissionDialog(this, new AlertDialogFactory.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    finish();
                }
            });
        }
        if ("1909011503".equals(errorCode)) {
            //群共享已解散
            if (fromType == FROM_TRANSFER_UPLOAD_PATH) {
                viewController.setTitleName("找不到文件");
                viewController.showNoFileView();
            } else {
                CommonDialogUtil.showGroupDisbandDialog(this);
            }

            return;
        }
        // For the upload-path origin this code shows the no-file page only when the catalog holds
        // no items; other origins and codes fall back to disposeQryContentError.
        if (fromType == FROM_TRANSFER_UPLOAD_PATH && "1909011509".equals(errorCode)) {
            if (viewController.getCurrentCatalogData().size() == 0) {
                viewController.setTitleName("找不到文件");
                viewController.showNoFileView();
            } else {
                viewController.showSuccessView();
            }
        } else {
            disposeQryContentError();
        }
        // Refresh or load-more is closed as successful with no further pages, so paging stops
        // after an error.
        if (isRefresh) {
            viewController.finishRefresh(true, false);
        } else {
            viewController.finishLoadMore(true, false);
        }
        // Upload-path opens never toast here. From group news, this code shows its own toast and
        // closes the screen 500 ms later; every other case toasts the tip resolved for the code.
        if (fromType != FROM_TRANSFER_UPLOAD_PATH) {
            String errorTips = getResources().getString((ErrorCodeUtil.getGroupFileListErrorTips(errorCode)));
            if (fromType == FROM_GROUP_NEWS && TextUtils.equals(errorCode, "1909011509")) {
                ToastUtil.showDefaultToast(this, getResources().getString(R.string.group_file_dynamic_get_list_fail));
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GroupFileBrowserActivity.this.finish();
                    }
                }, 500);
            } else {
                ToastUtil.showDefaultToast(this, errorTips);
            }
        }
    }

    @Override
    public void getGroupFileNetWorkError(boolean isRefresh) {
        LogUtil.i(TAG, "getGroupFileNetWorkError()..........." + isRefresh);
        isRequestList = false;
        viewController.setSortDisabled(isRequestList);
        // Network errors close paging as unsuccessful; disposeQryContentError then keeps loaded
        // items visible and shows the error page only for an empty catalog.
        if (isRefresh) {
            viewController.finishRefresh(false, false);
        } else {
            viewController.finishLoadMore(false, false);
        }
        disposeQryContentError();
    }

    @Override
    public void deleteGroupFileSucceed(final List<String> succeedIdList, List<String> failIdList, List<String> ownerFail, int failCount) {
        LogUtil.i(TAG, "deleteGroupFileSucceed()..........." + failCount);
        // Only IDs that succeeded are removed; the failed and owner-failed lists are not used
        // here. The page then switches to empty or success and selection mode ends.
        viewController.removeFiles(succeedIdList);
        if (viewController.getCurrentCatalogData().size() == 0) {
            viewController.showEmptyView();
        } else {
            viewController.showSuccessView();
        }
        viewController.restoreViewShowStatus();
        LogUtil.d(TAG, "成功删除:" + succeedIdList.size());
    }

    @Override
    public void deleteGroupFileFail(String errorCode) {
        LogUtil.i(TAG, "deleteGroupFileFail()..........." + errorCode);
    }

    @Override
    public void onRequestNetWorkError(GroupRequestTag.GroupContentOperType type) {
        LogUtil.i(TAG, "onRequestNetWorkError()..........." + type);
        // The network toast is shown for every call, including a null type.
        ToastUtil.showDefaultToast(this, R.string.cloud_home_page_net_error);
        if (type == null) {
            return;
        }
        // Each operation type closes the dialog it owns; the batch-task types close the shared
        // async loading dialog.
        switch (type) {
            case DEL_CONTENT:
                if (deleteProDialog != null) {
                    deleteProDialog.dismiss();
                }
                break;
            case COPY_CONTENT:
                if (copyProDialog != null) {
                    copyProDialog.dismiss();
                }
                break;
            case MOVE_CONTENT:
                if (moveProDialog != null) {
                    moveProDialog.dismiss();
                }
            case MODIFY_CONTENT:
            case MODIFY_CATALOG:
                bottomBarHelper.disMissRenameDialog();
                break;
            case CREATE_BATCH_OR_TASK:
            case QUERY_BATCH_OPR_TASK_DETAIL:
                //批量异步任务，只要网络出错，直接取消异步加载弹出框
                CopyAsyncLoadingDialogUtil.dismiss();
                break;
        }

    }

    @Override
    public void reNameFile(final CloudFileInfoModel file) {
        // Opens the rename dialog for one item; the permission check runs only when the user
        // confirms a new name.
        BottomBarParameter bottomBarParameter = bottomBarParamBuilder
                .withOptModel(file)
                .withRenameListener(new RenameAction.RenameConfirmListener() {
                    @Override
                    public void onConfirm(CloudFileInfoModel model, String newName) {
                        if (rightUtil == null) {
                            return;
                        }

                        // Role 1 may rename any item and other roles only items they created;
                        // anyone else gets the denial dialog.
                        if (rightUtil.getRole() == 1
                                || rightUtil.isSelfCreated(model)) {
                            if (file.isFolder()) {
                                String directoryID = file.getFileID();
                                // The server takes the item's full ID path: with current path A/B
                                // and item ID C, this sends A/B/C.
                                String directoryIDPath = currentCatalog.getFullIdPath() + "/" + directoryID;
                                dataManager.modifyGroupCatalog(directoryID, newName, directoryIDPath);
                            } else {
                                String groupFileID = file.getFileID();
                                String groupFileIDPath = currentCatalog.getFullIdPath() + "/" + groupFileID;
                                dataManager.modifyGroupContent(groupFileID, newName, groupFileIDPath);
                            }

                        } else {
                            oprationDeny("分享者仅支持重命名自己上传的文件");
                        }
                    }
                })
                .build();
        bottomBarHelper.clickItem(ItemType.RENAME, bottomBarParameter);
        // Selection mode ends as soon as the dialog opens, before the user confirms.
        viewController.restoreViewShowStatus();
    }

    @Override
    public void modifyNameSucceed(final boolean isFolder, final String fileID, final String newName) {
        bottomBarHelper.disMissRenameDialog();
        ToastUtil.showDefaultToast(this, R.string.group_file_modify_succeed);
        // The whole catalog is reloaded from the first index instead of patching the renamed row,
        // so the list shows the name the server returns.
        requestGroupFileList(currentCatalog, 1);
    }

    @Override
    public void modifyNameFail(String errorCode) {
        // The rename dialog is closed before any error; as in the copy path, the permission code
        // shows its dialog and still reaches the tip toast, while the disband code returns early.
        bottomBarHelper.disMissRenameDialog();
        if ("1909015006".equals(errorCode)) {
            //没有操作权限
            CommonDialogUtil.showGroupShareNotPermissionDialog(this, new AlertDialogFactory.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    finish();
                }
            });
        }
        if ("1909011503".equals(errorCode)) {
            //群共享已解散
            CommonDialogUtil.showGroupDisbandDialog(this);
            return;
        }
        ToastUtil.showDefaultToast(this, ErrorCodeUtil.getModifyGroupFileErrorTips(errorCode));
    }

    @Override
    public void oprationDeny(String content) {
        CommonDialogUtil.showGroupShareOprationDialog(this, content);
    }

    @Override
    public void onRefresh() {
        LogUtil.i(TAG, "onRefresh()...........1");
        requestGroupFileList(currentCatalog, REFRESH_START_LOAD_INDEX);
    }

    @Override
    public void onLoadMore() {
        // The next request starts one past the items already loaded: with 50 items shown, pageNum
        // is 51.
        int pageNum = viewController.getCurrentCatalogData().size() + 1;
        LogUtil.i(TAG, "onLoadMore()..........." + pageNum);
        requestGroupFileList(currentCatalog, pageNum);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the data manager's pending callbacks and messages, releases the broadcast
        // receiver and closes any open progress dialog before the handler leaves MessageCenter.
        dataManager.removeCallbacksAndMessages();
        broadcastHelper.unRegisterBroadcast();
        if (deleteProDialog != null) {
            deleteProDialog.dismiss();
        }
        if (copyProDialog != null) {
            copyProDialog.dismiss();
        }
        if (moveProDialog != null) {
            moveProDialog.dismiss();
        }

        // Pairs with addHandler in initData.
        MessageCenter.getInstance().removeHandler(mainHandler);
    }

    @Override
    public void onBackPressed() {
        // State 1 is the plain list; any other state, such as selection state 2 set from the
        // management dialog, is left first. In state 1, back walks up the cached catalogs, and
        // only when no cache is left does the activity close.
        int fileShowState = viewController.getFileShowState();
        if (fileShowState != 1) {
            viewController.restoreViewShowStatus();
        } else {
            if (!viewController.hasCatalogCache()) {
                super.onBackPressed();
            } else {
                // Cached data is shown straight away, so going back sends no request;
                // currentCatalog is then read back from the view controller to stay in step.
                viewController.showSuccessView();
                viewController.backLastDirectory();
                currentCatalog = viewController.getCurrentCatalog();
            }
        }
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
    }

    @Override
    public void groupDisband() {
        try {
            // RESULT_GROUP_DISBAND tells a caller started with launchForResult that the group is
            // gone.
            setResult(RESULT_GROUP_DISBAND);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateFolder(String uploadCatalogId) {
        LogUtil.i(TAG, "upload group file succeed uploadCatalogId:" + uploadCatalogId);
        // An upload into the shown catalog reloads it; an upload into a cached catalog refreshes
        // that catalog directly through the data manager, bypassing isRequestList, and its reply
        // lands in the cache; any other catalog is ignored.
        if (currentCatalog.getFileID().equals(uploadCatalogId)) {
            requestGroupFileList(currentCatalog, REFRESH_START_LOAD_INDEX);
        } else {
            CloudFileInfoModel info = viewController.getCacheCatalog(uploadCatalogId);
            if (info != null) {
                String catalogIdPath = info.getFullIdPath();
                dataManager.requestGroupFileList(uploadCatalogId, catalogIdPath, 1);
            }
        }
    }

    @Override
    public void downloadFailGroupDisband(String groupId) {
        LogUtil.i(TAG, "downloadFailGroupDisband()..........." + groupId);
        // Only a disband of this screen's group shows the dialog; events for other groups are
        // ignored.
        if (group.groupID.equals(groupId)) {
            //群共享已解散
            CommonDialogUtil.showGroupDisbandDialog(this);
        }
    }

    @Override
    public void openFile(CloudFileInfoModel fileInfo) {
        // Dispatches on content type: 1 to the image viewer, 2 to openMusicTypeFile and 3 to the
        // video path; other types go to preview when checkPreviewEml accepts them, else to the
        // generic viewer.
        int contentType = fileInfo.getContentType();
        if (contentType == 1) { // 图片
            openImageTypeFile(fileInfo);
        } else if (contentType == 2) {
            openMusicTypeFile(fileInfo);
        } else if (contentType == 3) {  // 视频
            openVideoTypeFile(fileInfo);
        } else if (CloudFileOpenUtils.checkPreviewEml(getApplicationContext(), fileInfo)) {
            // Preview parameters travel through PassValueUtil with entry code 6 for every origin,
            // and the file model itself is given the group ID and parent ID path before it is
            // handed over.
            PassValueUtil.putValue("entry_from", 6);
            PassValueUtil.putValue("key_group_file_item_catalog_path", currentCatalog.getFullIdPath());
            PassValueUtil.putValue("key_group_id", group.groupID);
            PassValueUtil.putValue("key_user_account_info", userAccountInfo);
            ILoginLogic loginLogic = (ILoginLogic) LogicBuilder.getInstance(this).getLogicByInterfaceClass(ILoginLogic.class);
            //对必要信息赋值
            fileInfo.setGroupId(group.groupID);
            fileInfo.setFullParentCatalogPath(currentCatalog.getFullIdPath());
            if (fromType == FROM_SEARCH_GLOBAL) {
                PassValueUtil.putValue("hide_full_path", true);
            }
            CloudFileOpenUtils.gotoCloudPreview(this, fileInfo, loginLogic);
        } else { // 其他文件
            openOtherTypeFile(fileInfo);
        }
    }

    @Override
    public void openFolder(int position, CloudFileInfoModel catalogInfo) {
        // The view controller moves first and its current catalog is read back, so both agree
        // before the first page of the new catalog is requested.
        viewController.showLoadingView();
        viewController.goNextDirectory(position, catalogInfo);
        currentCatalog = viewController.getCurrentCatalog();
        requestGroupFileList(currentCatalog, 1);
    }

    private void openMusicTypeFile(CloudFileInfoModel fileInfo) {
        // Only siblings of content type 2 are passed, so the player's list holds files of the
        // tapped file's type.
        List<CloudFileInfoModel> cloudFiles = FileCheckUtil.filterFileForType(viewController.getCurrentCatalogData(), 2);
        OpenCloudFileOperator openOperator = new OpenCloudFileOperator(this);
        Bundle bundle = new Bundle();
        bundle.putString("key_group_file_item_catalog_path", currentCatalog.getFullIdPath());
        bundle.putString("key_group_file_item_catalog_name_path", currentCatalog.getFullPathName());
        bundle.putString("key_group_id", group.groupID);
        // Entry code 8 marks opens from group news; every other origin uses 6.
        int entryFrom = 6;
        if (fromType != FROM_GROUP_FILE && fromType == FROM_GROUP_NEWS) {
            entryFrom = 8;
        }
        // Opens from global search ask the viewer to hide the full path.
        if (fromType == FROM_SEARCH_GLOBAL) {
            PassValueUtil.putValue("hide_full_path", true);
        }
        openOperator.openCloudMedia(fileInfo, cloudFiles, entryFrom, bundle);
    }

    private void openVideoTypeFile(CloudFileInfoModel fileInfo) {
        // Same as the music path with type 3, except the catalog name path is not put in the
        // bundle.
        List<CloudFileInfoModel> cloudFiles = FileCheckUtil.filterFileForType(viewController.getCurrentCatalogData(), 3);
        OpenCloudFileOperator openOperator = new OpenCloudFileOperator(this);
        Bundle bundle = new Bundle();
        bundle.putString("key_group_file_item_catalog_path", currentCatalog.getFullIdPath());
        bundle.putString("key_group_id", group.groupID);
        int entryFrom = 6;
        if (fromType != FROM_GROUP_FILE && fromType == FROM_GROUP_NEWS) {
            entryFrom = 8;
        }
        if (fromType == FROM_SEARCH_GLOBAL) {
            PassValueUtil.putValue("hide_full_path", true);
        }
        openOperator.openCloudMedia(fileInfo, cloudFiles, entryFrom, bundle);
    }

    private void openImageTypeFile(CloudFileInfoModel item) {
        // Image opens pass their parameters as a map, including the user account, and use the same
        // 6 or 8 entry code.
        List<CloudFileInfoModel> imageList = FileCheckUtil.filterFileForType(viewController.getCurrentCatalogData(), 1);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("key_group_file_item_catalog_path", currentCatalog.getFullIdPath());
        paramMap.put("key_group_file_item_catalog_name_path", currentCatalog.getFullPathName());
        paramMap.put("key_group_id", group.groupID);
        paramMap.put("key_user_account_info", userAccountInfo);
        int entryFrom = 6;
        if (fromType != FROM_GROUP_FILE && fromType == FROM_GROUP_NEWS) {
            entryFrom = 8;
        }
        CloudFileOpenUtils.openCloudBigThumbnail(this, item, imageList, entryFrom, paramMap);
    }

    /**
     * Opens any other file in ImageBrowserActivity; the bean and catalog parameters travel through
     * PassValueUtil, while only the MIME marker goes in the intent.
     */
    private void openOtherTypeFile(CloudFileInfoModel item) {
        PassValueUtil.putValue("image_bean", item);
        Intent pictureShowIntent = new Intent(this, ImageBrowserActivity.class);
        String suffix = item.getName();
        int entryFrom = 6;
        if (fromType != FROM_GROUP_FILE && fromType == FROM_GROUP_NEWS) {
            entryFrom = 8;
        }
        PassValueUtil.putValue("entry_from", entryFrom);
        PassValueUtil.putValue("key_group_file_item_catalog_path", currentCatalog.getFullIdPath());
        PassValueUtil.putValue("key_group_file_item_catalog_name_path", currentCatalog.getFullPathName());
        PassValueUtil.putValue("key_group_id", group.groupID);
        PassValueUtil.putValue("key_user_account_info", userAccountInfo);
        // The MIME type is derived from the file name; when none is found, the extra is set to the
        // marker "NotSupportFromat".
        String mime = FileUtil.getFileMIME(suffix);

        pictureShowIntent.putExtra("other", StringUtils.isEmpty(mime) ? "NotSupportFromat" : mime);
        if (fromType == FROM_SEARCH_GLOBAL) {
            PassValueUtil.putValue("hide_full_path", true);
        }

        startActivity(pictureShowIntent);
    }

    @Override
    public void downLoadFiles(List<CloudFileInfoModel> fileList) {
        LogUtil.i(TAG, "running downLoadPhotos()............");
        // Selection mode ends before the download is queued with the group ID and the current
        // catalog's path.
        viewController.restoreViewShowStatus();
        dataManager.downGroupFileList(fileList, group.groupID, currentCatalog.getFullIdPath());
    }

    @Override
    public void moveFiles(List<CloudFileInfoModel> fileList) {
        LogUtil.i(TAG, "running moveFiles()............");
        // Folder IDs in the selection are collected and passed to the directory picker together
        // with the item count.
        final ArrayList<String> moveCatalogId = new ArrayList<>();
        for (CloudFileInfoModel file : fileList) {
            if (file.isFolder()) {
                moveCatalogId.add(file.getFileID());
            }
        }
        if (rightUtil == null) {
            return;
        }
        // The picker opens at once for a single item, for any role other than 2, or when every
        // item was created by the user; otherwise a role-2 user must confirm a warning first, and
        // onActivityResult later filters the selection for that role.
        if (fileList.size() == 1
                || rightUtil.getRole() != 2
                || rightUtil.isListSelfCreated(fileList)) {
            SelectDirectoryActivity.launchForResult(GroupFileBrowserActivity.this, SelectDirectoryActivity.LaunchType.MOVE_TO_OTHER_FOLDER, this.group, null, moveCatalogId, fileList.size());
        } else {
            CommonDialogUtil.showGroupShareListOprationDialog(
                    GroupFileBrowserActivity.this, "分享者仅支持移动自己上传的文件，确定移动？", new AlertDialogFactory.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            SelectDirectoryActivity.launchForResult(GroupFileBrowserActivity.this, SelectDirectoryActivity.LaunchType.MOVE_TO_OTHER_FOLDER, GroupFileBrowserActivity.this.group, null, moveCatalogId, fileList.size());
                        }
                    });
        }
    }

    @Override
    public void moveGroupFileFail(String errorCode) {
        LogUtil.i(TAG, "moveGroupFileFail()..........." + errorCode);
    }

    @Override
    public void moveGroupFileSucceed(String catalogId, final List<String> succeedIdList, List<String> failIdList, List<String> ownerFail, int failCount) {
        LogUtil.i(TAG, "moveGroupFileSucceed()..........." + failCount);
        // Moved items leave this catalog; updateFolder then refreshes the destination if it is the
        // shown catalog or a cached one.
        viewController.removeFiles(succeedIdList);
        if (viewController.getCurrentCatalogData().size() == 0) {
            viewController.showEmptyView();
        } else {
            viewController.showSuccessView();
        }
        viewController.restoreViewShowStatus();
        updateFolder(catalogId);
        LogUtil.d(TAG, "成功移动:" + succeedIdList.size());
    }

    /**
     * Used after list failures: an empty catalog shows the error page, otherwise the items already
     * loaded stay on screen.
     */
    private void disposeQryContentError() {
        if (viewController.getCurrentCatalogData().size() == 0) {
            viewController.showErrorView();
        } else {
            viewController.showSuccessView();
        }
    }


    @Override
    public void showFileManagementDialog() {
        // Ignored while a list request is in flight, so the sort order cannot change mid-request.
        if (isRequestList) {
            return;
        }
        if (fileManagementDialog == null) {
            // Built once; the listener reads the activity's fields at click time, so later changes
            // to viewMode and orderType are still seen.
            fileManagementDialog = new FileManagementDialog(GroupFileBrowserActivity.this,
                    new FileManagementDialog.OnManagementItemClickListener() {
                        @Override
                        public void onSelectFileClick() {
                            // Selection mode, state 2, is entered only when the list has at least
                            // one item.
                            if (viewController.getData().size() <= 0) {
                                return;
                            }
                            viewController.setFileShowState(2, -1);
                        }

                        @Override
                        public void onViewModeClick(int mode) {
                            // The new mode is saved, posted on EventBus with the GroupShareSub
                            // source so other listeners can follow, and applied to the list.
                            viewMode = mode;
                            ConfigUtil.setFileManagerViewMode(GroupFileBrowserActivity.this, mode);
                            EventBus.getDefault().post(new ViewModeChangedEvent(EventSource.GroupShareSub, viewMode));
                            viewController.updateViewMode(viewMode);
                        }

                        @Override
                        public void onOrderTypeClick(int type) {
                            orderType = type;
                            ConfigUtil.setFileManagerSortType(GroupFileBrowserActivity.this, type);
                            EventBus.getDefault().post(new OrderTypeChangedEvent(EventSource.GroupShareSub, orderType));
                            // The running list request is cancelled before the order changes, so a
                            // reply in the old order cannot mix into the refresh that follows.
                            dataManager.cancelRequestGroupFileList();
                            dataManager.setOrderType(orderType);
                            viewController.showLoadingView();
                            onRefresh();
                        }
                    });
        }
        // The current mode and order are passed on each show so the dialog reflects the latest
        // values.
        fileManagementDialog.show(viewMode, orderType);
    }

    @Override
    public void deleteFiles(final List<CloudFileInfoModel> fileList) {
        String title = getString(R.string.group_delete_file);
        String content = String.format(getString(R.string.group_file_delete_dialog_content_tip_format), fileList.size());
        if (rightUtil == null) {
            return;
        }
        // Same rule as moveFiles: a single item, a role other than 2 or a fully self-created
        // selection gets the normal confirm dialog and deletes the full list; a role-2 user with
        // others' items confirms a warning and only what rightUtil.filtFiles keeps is deleted.
        if (fileList.size() == 1
                || rightUtil.getRole() != 2
                || rightUtil.isListSelfCreated(fileList)) {
            AlertDialogFactory.createFactory(GroupFileBrowserActivity.this).getAlertDialog(
                            title,
                            content,
                            "确定",
                            "取消",
                            new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View v) {
                                    if (deleteProDialog != null) {
                                        deleteProDialog.dismiss();
                                    }
                                    // For upload-path opens, the path is the current path plus the
                                    // first item's ID, so with A/B and first ID C it becomes
                                    // A/B/C; for other origins it is the current catalog's path.
                                    String contentIDPath = "";
                                    if (fromType == FROM_TRANSFER_UPLOAD_PATH) {
                                        if (fileList != null && fileList.size() > 0) {
                                            if (fileList.get(0).isFolder()) {
                                                //文件夹，取文件夹的FID
                                                String fId = fileList.get(0).getFileID();
                                                contentIDPath = currentCatalog.getFullIdPath() + "/" + fId;
                                            } else {
                                                //文件，取文件的CID
                                                String fId = fileList.get(0).getFileID();
                                                contentIDPath = currentCatalog.getFullIdPath() + "/" + fId;
                                            }
                                        }
                                    } else {
                                        contentIDPath = currentCatalog.getFullIdPath();
                                    }
                                    // Selection mode ends right after the delete request is sent.
                                    dataManager.deleteGroupContent(contentIDPath, fileList);
                                    viewController.restoreViewShowStatus();
                                }
                            }, null)
                    .setCanceledOnTouchOutside(false);
        } else {
            if (rightUtil.getRole() == 2) {
                CommonDialogUtil.showGroupShareListOprationDialog(
                        GroupFileBrowserActivity.this,
                        "分享者仅支持删除自己上传的文件，共享群文件删除后不能恢复，确定删除？",
                        new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                if (deleteProDialog != null) {
                                    deleteProDialog.dismiss();
                                }
                                String contentIDPath = "";
                                if (fromType == FROM_TRANSFER_UPLOAD_PATH) {
                                    if (fileList != null && fileList.size() > 0) {
                                        if (fileList.get(0).isFolder()) {
                                            //文件夹，取文件夹的FID
                                            String fId = fileList.get(0).getFileID();
                                            contentIDPath = currentCatalog.getFullIdPath() + "/" + fId;
                                        } else {
                                            //文件，取文件的CID
                                            String fId = fileList.get(0).getFileID();
                                            contentIDPath = currentCatalog.getFullIdPath() + "/" + fId;
                                        }
                                    }
                                } else {
                                    contentIDPath = currentCatalog.getFullIdPath();
                                }
                                dataManager.deleteGroupContent(contentIDPath, rightUtil.filtFiles(fileList));
                                viewController.restoreViewShowStatus();
                            }
                        });
            }
        }
    }

    @Override
    public void saveToCloud(List<CloudFileInfoModel> selectList) {
        // The benefit check for the selected count runs first; when it fails, the copy flow is not
        // opened.
        VipOperation vipOperation = new VipOperation("RHR004");
        if (!vipOperation.queryAvailableBenefit(this, selectList.size())) {
            return;
        }
        BottomBarParameter bottomBarParameter = bottomBarParamBuilder
                .withOptFileCount(selectList.size())
                .build();
        bottomBarHelper.clickItem(ItemType.SHARE_COPY_TO_CLOUD, bottomBarParameter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 carries a target path; the selection is copied through a batch task of type
        // 318767215, which queryBatchOprTaskDetailSuccess later maps to a local refresh broadcast.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String cloudPath = data.getExtras().getString("key_full_current_catalog_path");
            LogUtil.i(TAG, "startCopyGroupContentToCloud-->cloudPath:" + cloudPath);
            if (TextUtils.isEmpty(cloudPath)) {
                ToastUtil.showDefaultToast(this, "请选择目录");
                return;
            }
            if (copyProDialog != null) {
                copyProDialog.dismiss();
            }
            dataManager.createBatchOprTask(currentCatalog.getFullIdPath(), viewController.getSelectList(), 318767215, cloudPath);
            viewController.restoreViewShowStatus();
        } else if (requestCode == 273 && resultCode == RESULT_OK) {
            // Code 273 carries the target catalog; a missing catalog or the current catalog itself
            // is refused with a toast.
            CloudFileInfoModel targetCatalog = (CloudFileInfoModel) data.getExtras().getSerializable("key_selected_catalog");
            if (targetCatalog == null || TextUtils.isEmpty(targetCatalog.getFullIdPath())) {
                ToastUtil.showDefaultToast(this, R.string.group_file_please_select_move_directory_path);
                return;
            }

            String targetPath = targetCatalog.getFullIdPath();
            if (currentCatalog.getFullIdPath().equals(targetPath)) {
                ToastUtil.showDefaultToast(this, R.string.group_file_move_fail_for_same_catalog);
                return;
            }

            if (moveProDialog != null) {
                moveProDialog.dismiss();
            }
            // Role 2 moves only the items rightUtil.filtFiles keeps; other roles move the whole
            // selection.
            if (rightUtil.getRole() == 2) {
                dataManager.moveGroupContentCatalog(currentCatalog.getFullIdPath(), rightUtil.filtFiles(viewController.getSelectList()), targetPath);
            } else {
                dataManager.moveGroupContentCatalog(currentCatalog.getFullIdPath(), viewController.getSelectList(), targetPath);
            }
            viewController.restoreViewShowStatus();
        } else if (requestCode == 100001 && resultCode == Activity.RESULT_OK) {
            // Code 100001 matches the capture started in onPermissionsGranted;
            // ActivityStack.Alive.isNoLock is set before the captured-photo browser opens.
            ActivityStack.Alive.isNoLock = true;
            if (resultCode == Activity.RESULT_OK) { // 拍照成功
                takePhotoBrowser(); // 启动相册浏览界面
            }
        } else if (requestCode == 4101
                && resultCode == 2) {
            // Code 4101 matches the browser started by takePhotoBrowser: result 2 uploads to the
            // catalog it returns, and result 7 hands over to the presenter's uploadByTakePhoto.
            uploadPhoto((CloudFileInfoModel) data.getSerializableExtra("intent_bean"));
        } else if (requestCode == 4101
                && resultCode == 7) {
            groupSharedDetailPresenter.uploadByTakePhoto();
        }
    }


    /**
     * 跳转图片浏览界面
     */
    private void takePhotoBrowser() {
        // The capture path comes from the presenter that started the capture; an empty path ends
        // with a toast.
        String capturePath = groupSharedDetailPresenter.getCapturePath();
        if (TextUtils.isEmpty(capturePath)) {
            ToastUtil.showDefaultToast(GroupFileBrowserActivity.this, "获取拍照照片失败");
            return;
        }

        FileBase fileBase = new FileBase();
        fileBase.setPath(capturePath);
        fileBase.setFileType("local_picture");
        // The ID is the MD5 of the path, so the same photo path always yields the same ID.
        fileBase.setId(MD5.getMD5String(fileBase.getPath()));
        if (currentCatalog != null) {
            fileBase.setUploadFullPathName(currentCatalog.getFullPathName());
            LogUtil.i(TAG, "共享群上传路径currentFolder.getFullPathName() = " + currentCatalog.getFullPathName());
        }
        File f = new File(capturePath);
        // Name and size are filled only when the file exists; otherwise they stay unset.
        if (f.exists()) {
            fileBase.setName(f.getName());
            fileBase.setSize(f.length());
        }
        fileBase.setLastModifyTime(System.currentTimeMillis());

        PassValueUtil.putValue("image_bean", fileBase);

        final Intent photoViewIntent = new Intent(this, TakePhotosBrowserActivity.class);

        final Bundle bundle = new Bundle();
        bundle.putSerializable(" folder_info", currentCatalog); // 目录信息
        bundle.putSerializable("group_info", group); // 群组信息

        // The browser starts 100 ms later on the main looper, with the catalog and group in the
        // bundle and the bean in PassValueUtil, and replies with code 4101.
        Handler handle = new Handler(Looper.getMainLooper());
        handle.postDelayed(new Runnable() {

            @Override
            public void run() {
                photoViewIntent.putExtras(bundle);
                photoViewIntent.setAction("type_from_local_image_share_upload");
                startActivityForResult(photoViewIntent, 4101);// 跳转
            }
        }, 100);

    }

    /**
     * 上传图片
     */
    private void uploadPhoto(CloudFileInfoModel catalog) {
        // Builds the same FileBase as takePhotoBrowser but targets the catalog the browser
        // returned, which may be null.
        String capturePath = groupSharedDetailPresenter.getCapturePath();
        if (TextUtils.isEmpty(capturePath)) {
            ToastUtil.showDefaultToast(GroupFileBrowserActivity.this, "获取拍照照片失败");
            return;
        }

        FileBase fileBase = new FileBase();
        fileBase.setPath(capturePath);
        fileBase.setFileType("local_picture");
        fileBase.setId(MD5.getMD5String(fileBase.getPath()));
        if (catalog != null) {
            fileBase.setUploadFullPathName(catalog.getFullPathName());
            LogUtil.i(TAG, "currentCatalog.getUploadFullPath() = " + catalog.getFullPathName());
        }
        File f = new File(capturePath);
        if (f.exists()) {
            fileBase.setName(f.getName());
            fileBase.setSize(f.length());
        }
        fileBase.setLastModifyTime(System.currentTimeMillis());
        List<FileBase> fileBases = new ArrayList<>();
        fileBases.add(fileBase);


        final String teamId = (this.group == null) ? "" : this.group.groupID;
        // With no catalog, the upload goes to the group's root path, built from two fixed segments
        // and the group ID.
        final String teamCatalogPath = "00019700101000000001/00019700101000000216/" + this.group.groupID;
        final String targetGroupPathId = (catalog != null) ? catalog.getFullIdPath() : teamCatalogPath;

        PassValueUtil.putValue(this, "group_bean", this.group);

        // The transfer-network and size checks run in order; only when all pass does the upload
        // start on a new thread, targeting the catalog's file ID or, with no catalog, the group
        // ID.
        CheckManager.with(this)
                .addCheck(new CheckTransferNetForFileBase(fileBases)) // 检测传输环境
                .addCheck(new CheckUploadSize(fileBases))//上传文件超出可上传文件大小
                .startCheck(new OnCheckListener() {
                    @Override
                    protected void onAllPass() {
                        ThreadRunner.runInNewThread(() -> {
                            String target = catalog == null ? teamId : catalog.getFileID();
                            if (iScanLocalFileLogic != null) {
                                // Skipped when initOther found no local-file logic.
                                iScanLocalFileLogic.uploadLocalToGroupShareFiles(fileBases, GroupFileBrowserActivity.this.getHandler(),
                                        target, teamId, targetGroupPathId, 1);
                            }
                        });
                    }
                });

    }

    @Override
    protected void onRestart() {
        // Tracing calls bracket super.onRestart so the restart is timed.
        NBSAppInstrumentation.activityRestartBeginIns(GroupFileBrowserActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void queryBatchOprTaskDetailSuccess(QueryBatchOprTaskDetail response) {
        // Poll result for a batch task. Status 2 shows the final progress, closes the loading
        // dialog after 500 ms, reports the result code and acts on the type stored for the task ID
        // kept in Preferences.
        BatchOprTask task = response.output.batchOprTask;
        if (task != null && task.getProgress() != null) {
            if (task.getTaskStatus() == 2) { // 完成
                CopyAsyncLoadingDialogUtil.setProgress(task.getProgress(), task.getTaskID());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CopyAsyncLoadingDialogUtil.dismiss();
                    }
                }, 500);
                BatchOprUtils.handleBatchSuccessCode(this, taskID, task.getTaskResultCode());
                // Types are stored by createBatchOprTaskSuccess; 318767215 is the type sent by the
                // copy in onActivityResult, and the delete and move types reuse the data manager's
                // success path with a new tag so their usual callbacks run.
                switch (BatchOprTaskData.getInstance(this).getType(Preferences.getInstance(this).getTaskID())) {
                    case 318767215:
                        //保存到彩云
                        Intent intent = new Intent();
                        intent.setAction("action_personal_cloud_refresh");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        break;
                    case 318767219:
                        //删除
                        GroupRequestTag tag = new GroupRequestTag();
                        tag.reqType = GroupRequestTag.GroupContentOperType.DEL_CONTENT;
                        dataManager.onGroupContentRequestSuccess(tag, response);
                        break;
                    case 318767220:
                        //移动
                        GroupRequestTag moveTag = new GroupRequestTag();
                        moveTag.reqType = GroupRequestTag.GroupContentOperType.MOVE_CONTENT;
                        dataManager.onGroupContentRequestSuccess(moveTag, response);
                        break;
                    default:
                        break;
                }
            } else {
                // Any status other than 2 keeps polling: the thread sleeps about one second and
                // queries taskID again. A null task or progress is queried again the same way.
                CopyAsyncLoadingDialogUtil.setProgress(task.getProgress(), task.getTaskID());
                queryBatchOprTaskDetailLater();
            }
        } else {
            queryBatchOprTaskDetailLater();
        }

    }

    // Waits 1 second on a new thread, then queries taskID again.
    private void queryBatchOprTaskDetailLater() {
        ThreadRunner.runInNewThreadAfter(1000, () -> queryBatchOprTaskDetail(taskID));
    }

    @Override
    public void queryBatchOprTaskDetailFailure(Object response) {
        // A failed query ends the poll loop: the error is reported and the loading dialog closed.
        BatchOprUtils.handleBatchFailureCode(this, response, false);
        CopyAsyncLoadingDialogUtil.dismiss();
    }

    private void queryBatchOprTaskDetail(String id) {
        dataManager.queryBatchOprTaskDetail(id);
    }

    @Override
    public void createBatchOprTaskSuccess(String id, int type) {
        // Starts the poll loop: the ID is kept in taskID for later polls and stored with its type,
        // the loading dialog is shown, and the first query is sent at once.
        taskID = id;
        Preferences.getInstance(this).putTaskID(id);
        BatchOprTaskData.getInstance(this).setType(id, type);
        CopyAsyncLoadingDialogUtil.show(this, id);
        queryBatchOprTaskDetail(id);
    }

    @Override
    public void createBatchOprTaskFailure(int reqType, String response) {
        // When offline, a fixed toast replaces the code-based handling; the loading dialog closes
        // either way.
        if (NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
            BatchOprUtils.handleCreateBatchFailureCode(GroupFileBrowserActivity.this, reqType, response);
        } else {
            ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
        }
        CopyAsyncLoadingDialogUtil.dismiss();
    }

    @Override
    public void cancelBatchOprTaskSuccess() {
        CopyAsyncLoadingDialogUtil.dismiss();
        ToastUtil.showDefaultToast(this, R.string.task_is_breaking, Toast.LENGTH_LONG);
    }

    @Override
    public void cancelBatchOprTaskFailure(String reqType) {
        BatchOprUtils.handleBatchFailureCode(this, "", reqType, false);
        CopyAsyncLoadingDialogUtil.dismiss();
    }


    @Override
    public void cancelHideGroupCatalogSuccess(HideGroupCatalogRsp rsp) {

    }

    @Override
    public void cancelHideGroupCatalogFailure(String responseBodyJson) {

    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Code 100000 starts the camera with result code 100001 when the capture helper confirms
        // camera permission. The storage check below runs for any grant and mounts SD cards once
        // both storage permissions are held.
        if (requestCode == 100000) {
            if (groupSharedDetailPresenter.getCapturePhotoHelper() != null
                    && groupSharedDetailPresenter.getCapturePhotoHelper().hasCameraPermission()) {
                groupSharedDetailPresenter.getCapturePhotoHelper()
                        .capturePhoto(groupSharedDetailPresenter.getCapturePath(), 100001);
            }
        }

        // 存储权限赋予失败后去赋予后需要初始化driver
        if (PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            SDCardUtils.initMountSdcards(getApplicationContext());
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // For 100000, a rationale text from the capture helper is toasted when it is non-empty;
        // for the storage code, the base class handles the read-access denial.
        if (requestCode == 100000
                && groupSharedDetailPresenter.getCapturePhotoHelper() != null
                && perms != null && perms.size() > 0) {
            String text = groupSharedDetailPresenter.getCapturePhotoHelper()
                    .shouldShowRequestPermissionRationale(this, perms);
            if (!TextUtils.isEmpty(text)) {
                ToastUtil.showDefaultToast(this, text);
            }
        }

        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            handlePermissionDeny(this, REQUEST_PERMISSION_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The start, stop, resume and key-down overrides only add tracing calls around the base
     * behavior.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GroupFileBrowserActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GroupFileBrowserActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GroupFileBrowserActivity.class.getName());
        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,GroupFileBrowserActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Marker for fromType values; it declares no members or retention, so the compiler does not
     * limit values to the FROM_* constants.
     */
    public @interface FromType {
    }

    /**
     * Receives app-wide messages from MessageCenter; it holds the activity weakly and ignores
     * messages once the activity has been collected.
     */
    private class GroupFileHandler extends Handler {

        private WeakReference<Activity> mActivityWeakReference;

        public GroupFileHandler(Activity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = mActivityWeakReference.get();
            if (activity == null) {
                return;
            }
            if (msg == null) {
                LogUtil.i(TAG, "handleMessage() msg is null !!!");
                return;
            }
            // 1409 reloads the shown catalog from the first index; 1384 removes the deleted file
            // carried in msg.obj when it is a CloudFileInfoModel; 1073741844 shows a permission
            // dialog whose button finishes the activity.
            switch (msg.what) {
                case 1409:
                    LogUtil.i(TAG, "handleMessage() ---> OPEN_IMAGE_FROM_GROUP_RENAME_SUCCEED");
                    requestGroupFileList(currentCatalog, REFRESH_START_LOAD_INDEX);
                    break;

                case 1384:
                    LogUtil.i(TAG, "handleMessage() ---> OPEN_IMAGE_CLOUD_DELETE_FROM_GROUP_SUCCEED");
                    Object data = msg.obj;
                    if (!(data instanceof CloudFileInfoModel)) {
                        return;
                    }
                    CloudFileInfoModel deleteFileInfo = (CloudFileInfoModel) data;
                    viewController.removeFile(deleteFileInfo);
                    // Only the empty case changes the page; in global-search mode the search bar
                    // is hidden as well.
                    if (viewController.getCurrentCatalogData().size() == 0) {
                        viewController.showEmptyView();
                        if (fromType == FROM_SEARCH_GLOBAL) {
                            viewController.setSearchBarVisibility(false);
                        }
                    }
                    break;
                case 1073741844:
                    //没有操作权限
                    CommonDialogUtil.showGroupShareNotPermissionDialog(GroupFileBrowserActivity.this, new AlertDialogFactory.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            finish();
                        }
                    });
                    break;
                default:
                    LogUtil.d(TAG, "handleMessage() --->default!!!");
                    break;
            }
        }
    }
}
