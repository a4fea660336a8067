/*
 * Shows the items of one group-share dynamic in a paged, pull-to-refresh list. The user can select
 * items and run bottom-bar operations on them: download, copy to the personal cloud, move, rename,
 * delete, detail info, and hiding or unhiding a folder. SharedContentDetailDataManager sends the
 * requests, returns pages through the OnFetchDynamicContentListener methods and returns operation
 * results through the DataCallBack methods, which update the list, selection and title here. The
 * shared state is userDynamicContentInfoList, selectedContentList with isEditModel and
 * isSelectedAll, isRequestList, which greys out the sort button during a fetch, and the
 * validContentCount cache. onCreate must read the launch extras before building the data manager
 * and adapter, and must create the title bar before initData uses it.
 */
package com.chinamobile.mcloud.client.groupshare.showmore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.chinamobile.fakit.common.custom.FileManagementDialog;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.support.mcloud.home.file.EventSource;
import com.chinamobile.fakit.support.mcloud.home.file.OrderTypeChangedEvent;
import com.chinamobile.fakit.support.mcloud.home.file.ViewModeChangedEvent;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.BatchOprTaskData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.GroupShareDetailActivity;
import com.chinamobile.mcloud.client.groupshare.broadcast.CreateNewShareBroadcastReceiver;
import com.chinamobile.mcloud.client.groupshare.groupfile.DividerItemDecoration;
import com.chinamobile.mcloud.client.groupshare.groupfile.groupfilebrowser.GroupFileBrowserActivity;
import com.chinamobile.mcloud.client.groupshare.groupsharenews.GroupShareNewCatalogUtil;
import com.chinamobile.mcloud.client.groupshare.hideCatalog.HideCatalogActivity;
import com.chinamobile.mcloud.client.groupshare.hideCatalog.HideCatalogHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupRequestTag;
import com.chinamobile.mcloud.client.groupshare.requestOperator.HideGroupCatalogOperator;
import com.chinamobile.mcloud.client.groupshare.selectedirectory.SelectDirectoryActivity;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.groupshare.util.PreviewFileUtil;
import com.chinamobile.mcloud.client.groupshare.widget.InvalidFileTipDialog;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.basic.ObserveNetStatusBaseActivity;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.MoreDetailDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.RenameAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.BottomBarHelper;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.client.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.BottomGridSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnLoadMoreListener;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.UserDynamicContentInfo;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.HideGroupCatalog;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.HideGroupCatalogRsp;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.QueryBatchOprTaskDetail;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 群分享全部动态界面
 */
@NBSInstrumented
public class SharedContentDetailActivity extends ObserveNetStatusBaseActivity
        implements SharedContentDetailListAdapter.SharedContentDetailListItemClickListener, SharedContentDetailDataManager.OnFetchDynamicContentListener,
        BottomBar.OnClickListener, SharedContentDetailDataManager.DataCallBack {
    // 保存账号信息
    private static final String ACCOUNT_INFO = "account_info";
    /**
     * Request code passed to PermissionHelper.requestPermissions in storagePermissionTips and
     * matched again in onPermissionsDenied, so both places must keep the same value.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    /**
     * Request code for GroupFileBrowserActivity, opened from onPreviewSharedItem for folders;
     * onActivityResult finishes this screen when that browser returns result code -5 with this
     * request code.
     */
    private static final int GROUP_FILE_BROWSER_REQUEST_CODE = 0x100;


    public static final int REFRESH_START_LOAD_INDEX = 1;

    /**
     * Upper bound on selected items, checked by onSharedItemClick, which blocks only new
     * selections and shows a toast, and by selectAllContent, which stops adding. At
     * Integer.MAX_VALUE the selection list would have to reach that size before either check stops
     * anything.
     */
    private static int SELECT_COUNT_LIMIT = Integer.MAX_VALUE;
    // 分享内容创建时间
    private static final String CREATE_TIME = "create_time";
    // 分享内容内容ID
    private static final String DYNAMIC_ID = "dynamic_id";
    // 群ID
    private static final String GROUP_ID = "group_id";
    // 群名称
    private static final String GROUP_NAME = "group_name";
    // 分享内容账号昵称
    private static final String NICKNAME = "nickname";

    public NBSTraceUnit _nbs_trace;

    // 账号信息
    private AccountInfo mAccountInfo;

    // 内容布局
    private RelativeLayout contentLayout;

    // 动态界面数据管理类
    private SharedContentDetailDataManager dataManager;

    // 公共标题
    private TitleDelegate titleDelegate;

    // 加载更多布局
    private SmartRefreshLayout refreshLayout;

    // 群动态内容列表
    private RecyclerView contentList;

    /**
     * Exists only while the list uses the linear layout; updateViewMode removes it and sets it to
     * null when switching to the grid, so that switching back can add a new one.
     */
    private DividerItemDecoration dividerItemDecoration;

    // 群动态内容列表适配器
    private SharedContentDetailListAdapter contentListAdapter;

    // 动态内容列表
    private List<UserDynamicContentInfo> userDynamicContentInfoList = new ArrayList<>();

    // 选择的内容列表
    private List<UserDynamicContentInfo> selectedContentList = new ArrayList<>();

    // 底部操作栏
    private BottomBar bottomBar;

    /**
     * Created once in onCreate and reused by the More, copy-to-cloud and rename actions; each of
     * them sets only the fields its own action needs before calling build().
     */
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;

    // 多状态视图
    private CommonMultiStatusLayout commonMultiStatusLayout;

    // 群ID
    private String groupId;

    // 群名称
    private String groupName;

    // 分享内容创建时间
    private String title;

    // 分享内容账号名称
    private String nickname;

    // 分享内容ID
    private String dynamicId;

    // 任务ID
    private String taskID;

    /**
     * Root catalog of the group, built from groupId in initData. Its full ID path is the source
     * path for delete and move, the prefix of the path sent with a rename, and the ID that
     * updateFolder compares against.
     */
    public CloudFileInfoModel currentCatalog;

    // 是否已全选
    private boolean isSelectedAll = false;

    // 是否处于可编辑模式
    private boolean isEditModel = false;
    /**
     * Set in initData from currentCatalog.getFileID(), which createRootCatalog sets to groupId.
     */
    protected String currentCatalogId;

    // 拷贝进度条
    private FileProgressDialog copyProDialog;
    /**
     * Shows the success and failure toasts after a cancel-hide request made through
     * requestCancelHideCatalog.
     */
    private HideCatalogHelper mHideCatalogHelper;

    //保存请求接口的rootPath
    private String rootPath = "00019700101000000001/00019700101000000216";

    /**
     * Created on the first invalid-item preview in showInvalidFileTipDialog and reused for later
     * ones.
     */
    private InvalidFileTipDialog invalidFileTipDialog;
    // 刷新分享的广播接收者
    private CreateNewShareBroadcastReceiver createNewShareBroadcastReceiver;

    /**
     * initBottomItems fills these item lists once from the member role, and updateBottomBarState
     * chooses one of them by selection size and by whether the selection holds a folder: one file,
     * one folder, several items with a folder, or several files.
     */
    private List<ItemType> multiSelectTypeList = new ArrayList<>();
    private List<ItemType> singleSelectTypeList = new ArrayList<>();
    private List<ItemType> singleContainFolderTypeList = new ArrayList<>();
    /**
     * Unlike the other lists, this one is cleared and refilled by
     * resetcreaterSingleContainFolderTypeList each time a single root folder is selected by a
     * group leader, because its items depend on that folder's hidden state.
     */
    private List<ItemType> createrSingleContainFolderTypeList = new ArrayList<>();
    private List<ItemType> containFolderTypeList = new ArrayList<>();

    private FileProgressDialog moveProDialog;
    private FileProgressDialog deleteProDialog;


    //排序方式
    private int orderType;

    //显示方式
    private int viewMode;

    //是否显示排序按钮
    private boolean isShowSortButton = false;

    //动态内容转换后的文件数据
    private List<CloudFileInfoModel> cloudFileList = new ArrayList<>();

    /**
     * Built on the first tap of the sort button and reused afterwards; its callbacks change the
     * order, enter selection mode or switch between list and grid.
     */
    private FileManagementDialog fileManagementDialog;

    /**
     * 是否正在请求列表
     */
    private boolean isRequestList;

    /**
     * Runs the dialogs and flows behind the MORE, SHARE_COPY_TO_CLOUD and RENAME items, given a
     * BottomBarParameter from bottomBarParamBuilder; it is built with mainHandler.
     */
    private BottomBarHelper bottomBarHelper;
    /**
     * Handler on the main looper, handed to BottomBarHelperImpl.
     */
    private Handler mainHandler;

    /**
     * Group value built by getGroup in initData and passed to SelectDirectoryActivity for moves
     * and to HideCatalogActivity for hide settings.
     */
    private Group group;

    /**
     * Created in initData before initBottomItems, which reads getRole() from it. Role 3 gets a
     * reduced item set, and role 2 is the role that sees deny dialogs when a move, rename or
     * delete is refused.
     */
    private GroupMemberRightsUtil mRightsUtil;

    /**
     * Cached count of items whose isExist is "1"; -1 marks the cache as stale.
     * onFetchDynamicContentSuccess and removeFiles reset it to -1 whenever the item list changes.
     */
    private int validContentCount = -1;

    /**
     * Recounts only when the cache is stale. For example, with 5 loaded items of which 3 have
     * isExist "1", the result is 3, and onSharedItemClick sets isSelectedAll once the selection
     * holds 3 items.
     */
    private int getValidContentCount() {
        if (validContentCount < 0) {
            // A null or empty list counts as 0 without iterating, so a refresh that stored a null
            // list does not throw here.
            if (userDynamicContentInfoList == null || userDynamicContentInfoList.size() == 0) {
                validContentCount = 0;
            } else {
                validContentCount = 0;
                for (UserDynamicContentInfo userDynamicContentInfo : userDynamicContentInfoList) {
                    if (TextUtils.equals(userDynamicContentInfo.getIsExist(), "1")) {
                        validContentCount++;
                    }
                }
            }
        }
        return validContentCount;
    }

    /**
     * Packs the launch values into a Bundle under the private key constants; initInputData reads
     * them back with the same keys, and the AccountInfo travels as a Serializable.
     */
    public static void launch(Context context, String createTime, String groupId, String groupName, String dynamicId,
                              String nickname, AccountInfo accountInfo) {
        LogUtil.i("FullSharedContentActivity", "groupId : " + groupId + "\n" + "dynamicId " + dynamicId);
        Intent intent = new Intent(context, SharedContentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(CREATE_TIME, createTime);
        bundle.putString(GROUP_ID, groupId);
        bundle.putString(GROUP_NAME, groupName);
        bundle.putString(DYNAMIC_ID, dynamicId);
        bundle.putString(NICKNAME, nickname);
        bundle.putSerializable(ACCOUNT_INFO, accountInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the whole creation is measured;
        // activityCreateEndIns at the end closes it.
        NBSTraceEngine.startTracing(SharedContentDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_shared_content_layout);
        // Must run before the data manager and adapter are built, because groupId, dynamicId and
        // nickname come from the launch extras.
        initInputData();
        mHideCatalogHelper = new HideCatalogHelper(this);
        // Both values come from the shared file-manager settings with default 0; the sort dialog
        // callbacks below write the same settings back when the user changes them.
        viewMode = ConfigUtil.getFileManagerViewMode(this, 0);
        orderType = ConfigUtil.getFileManagerSortType(this, 0);
        // The last argument registers this activity as the DataCallBack for operation results, and
        // setListener registers it for page fetch results.
        dataManager = new SharedContentDetailDataManager(this, groupId, dynamicId, orderType, this);
        dataManager.setListener(this);
        contentLayout = findViewById(R.id.content_layout);
        refreshLayout = findViewById(R.id.refresh_layout);
        contentList = findViewById(R.id.content_list);
        // 0：列表显示，1：宫格显示
        if (viewMode == 0) {
            // View mode 0 is a vertical list with a divider inset by the item padding;
            // setNotDrawLastLine(false) keeps the divider under the last row.
            contentList.setLayoutManager(new LinearLayoutManager(this));
            dividerItemDecoration = new DividerItemDecoration(this, 1);
            dividerItemDecoration.setHorizontalOffsetById(R.dimen.full_shared_content_item_horizontal_padding);
            dividerItemDecoration.setNotDrawLastLine(false);
            contentList.addItemDecoration(dividerItemDecoration);
        } else if (viewMode == 1) {
            // View mode 1 is a three-column grid with no divider.
            contentList.setLayoutManager(new GridLayoutManager(this, 3));
        }
        // The adapter receives the current list object; when a refresh later replaces the field
        // with a new list, setContent in onFetchDynamicContentSuccess passes the new one on.
        contentListAdapter = new SharedContentDetailListAdapter(this, nickname,
                ConfigUtil.getFilenameNewlineShow(CCloudApplication.getContext()), viewMode, userDynamicContentInfoList);
        contentListAdapter.setItemClickListener(this);
        contentList.setAdapter(contentListAdapter);
        commonMultiStatusLayout = findViewById(R.id.common_multi_status_layout);

        // Item taps on the bar come back to onClick(int, BottomBarItem); the bar is shown and
        // hidden by updateBottomBarState as the selection changes.
        bottomBar = findViewById(R.id.file_operation_bar);
        bottomBar.setOnItemClickListener(this);
        mainHandler = new Handler(Looper.getMainLooper());
        bottomBarHelper = new BottomBarHelperImpl(SharedContentDetailActivity.this, mainHandler);
        bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();

        // Must come before initData, which calls titleDelegate.setSortImageResource; with the
        // opposite order titleDelegate would still be null there.
        showTitle();
        initCommonMultiStatusView();
        initRefreshLayout();
        initData();
        // The receiver registered here is removed again in onDestroy.
        registerBroadcast();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Without extras every launch field stays null. The title is built from the create time; if
     * parsing throws NumberFormatException, title stays null and the error is only logged.
     */
    private void initInputData() {
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            return;
        }
        String createTime = bundle.getString(CREATE_TIME);
        try {
            // The title is the formatted create time followed by " 动态".
            title = DateUtil.formatToTimeNew(DateUtil.parseNdDate(createTime)) + " 动态";
        } catch (NumberFormatException ex) {
            LogUtil.e(TAG, "NumberFormatException : " + ex.getMessage());
        }
        groupId = bundle.getString(GROUP_ID);
        groupName = bundle.getString(GROUP_NAME);
        dynamicId = bundle.getString(DYNAMIC_ID);
        nickname = bundle.getString(NICKNAME);
        mAccountInfo = (AccountInfo) bundle.getSerializable(ACCOUNT_INFO);
        // When the nickname is empty, or is the account's own name, the masked account phone
        // number from StringUtils.encodePhoneNum is shown instead.
        if (mAccountInfo != null && (TextUtils.isEmpty(nickname) || TextUtils.equals(nickname, mAccountInfo.getAccountName()))) {
            nickname = StringUtils.encodePhoneNum(mAccountInfo.getAccountName());
        }

    }

    /**
     * Pull-down calls onRefreshData, which restarts paging; pull-up calls onLoadMoreShareData,
     * which asks for the next page. Auto load-more is off and load-more is not offered when the
     * items do not fill the screen, so a new page is fetched only when the user pulls up.
     */
    private void initRefreshLayout() {
        // 最大可拖动距离为正常距离的5倍
        refreshLayout.setHeaderMaxDragRate(5);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onLoadMoreShareData();
            }
        });

    }

    /**
     * Online, it marks a request as running, which greys out the sort icon, shows the loading
     * state and fetches the first page. Offline, it disables pull-to-refresh and shows the retry
     * state. isDevicesOnline comes from the base class. mRightsUtil must exist before
     * initBottomItems reads the role.
     */
    private void initData() {
        if (isDevicesOnline) {
            isRequestList = true;
            // isRequestList was set to true on the line above, so the disabled icon is chosen;
            // every fetch callback repeats this expression after clearing the flag to restore the
            // normal icon.
            titleDelegate.setSortImageResource(isRequestList ? R.drawable.sort_nav_bar_disabled_icon : R.drawable.sort_nav_bar_normal_icon);
            commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
            dataManager.getDynamicContentInfo();
        } else {
            refreshLayout.setEnableRefresh(false);
            commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
        }

        if (mRightsUtil == null) {
            mRightsUtil = new GroupMemberRightsUtil(this);
        }

        // The root catalog and group must be set here, because delete, move, rename and the hide
        // flows all read them later.
        currentCatalog = createRootCatalog(groupId);
        currentCatalogId = currentCatalog.getFileID();
        group = getGroup();

        initBottomItems();
    }


    /**
     * The bottom padding is removed together with the bar so that the list can use that space
     * again.
     */
    private void hideBottomBar() {
        contentLayout.setPadding(0, 0, 0, 0);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Padding by the bottom tab bar height keeps the last rows from being covered by the bar.
     */
    private void showBottomBar() {
        contentLayout.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.menu_activity_bottom_tab_bar_height));
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Appends to the lists without clearing them, so it relies on being called once, from
     * initData. Role 3 gets only copy, download and detail (copy alone when a folder is included);
     * other roles get download, copy, move, rename, delete and more in the sets shown below.
     * BottomBarItemPre.getShowItems filters each list again with mRightsUtil before it is shown.
     */
    private void initBottomItems() {
        if (mRightsUtil.getRole() == 3) {
            singleSelectTypeList.add(ItemType.SHARE_COPY_TO_CLOUD);
            singleSelectTypeList.add(ItemType.DOWNLOAD);
            singleSelectTypeList.add(ItemType.DETAIL_INFO);

            multiSelectTypeList.add(ItemType.SHARE_COPY_TO_CLOUD);
            multiSelectTypeList.add(ItemType.DOWNLOAD);

            singleContainFolderTypeList.add(ItemType.SHARE_COPY_TO_CLOUD);
            containFolderTypeList.add(ItemType.SHARE_COPY_TO_CLOUD);
        } else {
            singleSelectTypeList.add(ItemType.DOWNLOAD);
            singleSelectTypeList.add(ItemType.SHARE_COPY_TO_CLOUD);
            singleSelectTypeList.add(ItemType.DELETE);
            singleSelectTypeList.add(ItemType.MORE);

            multiSelectTypeList.add(ItemType.DOWNLOAD);
            multiSelectTypeList.add(ItemType.SHARE_COPY_TO_CLOUD);
            multiSelectTypeList.add(ItemType.MOVE);
            multiSelectTypeList.add(ItemType.DELETE);

            singleContainFolderTypeList.add(ItemType.SHARE_COPY_TO_CLOUD);
            singleContainFolderTypeList.add(ItemType.MOVE);
            singleContainFolderTypeList.add(ItemType.RENAME);
            singleContainFolderTypeList.add(ItemType.DELETE);

            containFolderTypeList.add(ItemType.SHARE_COPY_TO_CLOUD);
            containFolderTypeList.add(ItemType.MOVE);
            containFolderTypeList.add(ItemType.DELETE);
        }
    }


    /**
     * True only when both account names are non-empty and the launch account's name equals the
     * current member's account name.
     */
    private boolean isShare() {
        return mAccountInfo != null && !TextUtils.isEmpty(mAccountInfo.accountName)
                && mRightsUtil.getMember() != null && mRightsUtil.getMember().accountInfo != null
                && !TextUtils.isEmpty(mRightsUtil.getMember().accountInfo.accountName) &&
                mAccountInfo.accountName.equals(mRightsUtil.getMember().accountInfo.accountName);
    }

    /**
     * resetQueryParams runs before the fetch so that the request starts over from the first page;
     * the answer arrives in onFetchDynamicContentSuccess or onFetchDynamicContentFailed.
     */
    private void onRefreshData() {
        LogUtil.i(TAG, "onLoadMoreShareData");
        isRequestList = true;
        titleDelegate.setSortImageResource(isRequestList ? R.drawable.sort_nav_bar_disabled_icon : R.drawable.sort_nav_bar_normal_icon);
        dataManager.resetQueryParams();
        dataManager.getDynamicContentInfo();
    }

    /**
     * Continues from the data manager's current paging position without resetting it; a failure
     * ends in onLoadMoreDynamicContentFailed and an exhausted list in noMoreData.
     */
    private void onLoadMoreShareData() {
        isRequestList = true;
        titleDelegate.setSortImageResource(isRequestList ? R.drawable.sort_nav_bar_disabled_icon : R.drawable.sort_nav_bar_normal_icon);
        LogUtil.i(TAG, "onLoadMoreShareData");
        dataManager.getDynamicContentInfo();
    }


    private void showTip(@StringRes int resId) {
        ToastUtil.showDefaultToast(this, resId);
    }


    /**
     * Builds the title bar and wires its buttons: back finishes, the select-all button toggles
     * between selecting every valid item and clearing the selection, cancel leaves edit mode, and
     * the sort button opens the file management dialog.
     */
    private void showTitle() {
        titleDelegate = new TitleDelegate(this);
        titleDelegate.setTitle(title);
        titleDelegate.setTitleContainerVisible(true);
        titleDelegate.setBackFlyClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleDelegate.setSortFlyViewVisible(isShowSortButton);
        titleDelegate.setCancelViewVisible(false);
        titleDelegate.setAllSelectedFlyViewVisible(false);
        titleDelegate.setAllSelectedFlyClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isSelectedAll) {
                    resetView();
                } else {
                    selectAllContent();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleDelegate.setCancelClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                exitEditModel();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        titleDelegate.setUploadFlyViewVisible(false);
        titleDelegate.setPlayFlyViewVisible(false);

        titleDelegate.setSortFlyClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Sort taps are ignored while a list request is running, so the order cannot
                // change under a pending page; the instrumentation exit calls are repeated before
                // the return so that every enter call is matched.
                if (isRequestList) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (null == fileManagementDialog) {
                    fileManagementDialog = new FileManagementDialog(SharedContentDetailActivity.this, new FileManagementDialog.OnManagementItemClickListener() {
                        @Override
                        public void onOrderTypeClick(int type) {
                            // Persists the new order and posts an OrderTypeChangedEvent for other
                            // listeners. The running fetch is cancelled and the new order set
                            // before onRefreshData reloads from the first page under the loading
                            // state.
                            orderType = type;
                            ConfigUtil.setFileManagerSortType(SharedContentDetailActivity.this, orderType);
                            EventBus.getDefault().post(new OrderTypeChangedEvent(EventSource.GroupShareDynamic, type));
                            dataManager.cancelGetDynamicContentInfo();
                            dataManager.setOrderType(orderType);
                            commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
                            onRefreshData();
                        }

                        @Override
                        public void onSelectFileClick() {
                            // Entering selection mode from the dialog passes null, so
                            // onSharedItemClick toggles nothing and only refreshes the title and
                            // bottom bar; with no items loaded the tap does nothing.
                            if (userDynamicContentInfoList != null && userDynamicContentInfoList.size() > 0) {
                                onSwitchToEditModel(null);
                            }
                        }

                        @Override
                        public void onViewModeClick(int type) {
                            // Persists the mode, posts a ViewModeChangedEvent, and updateViewMode
                            // swaps the layout manager and rebuilds the adapter.
                            viewMode = type;
                            ConfigUtil.setFileManagerViewMode(SharedContentDetailActivity.this, viewMode);
                            EventBus.getDefault().post(new ViewModeChangedEvent(EventSource.GroupShareDynamic, type));
                            updateViewMode();
                        }
                    });
                }

                fileManagementDialog.show(viewMode, orderType);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Taps are ignored while the loading state is shown. A null item only recomputes isSelectedAll
     * and redraws. Otherwise the item's selected flag is flipped and the selection list follows;
     * deselecting is allowed past the limit. When the last item is deselected, edit mode ends.
     * Example: with 4 valid items, selecting the fourth makes isSelectedAll true and the title
     * button reads "全不选".
     */
    @Override
    public void onSharedItemClick(UserDynamicContentInfo contentInfo) {
        if (commonMultiStatusLayout.getStatus() == CommonMultiStatusLayout.Status.LOADING) {
            return;
        }
        if (contentInfo == null) {
            isSelectedAll = selectedContentList.size() == getValidContentCount();
            contentListAdapter.notifyDataSetChanged();
            updateBottomBarState();
            updateTitle();
        } else {
            if (selectedContentList.size() >= SELECT_COUNT_LIMIT && !contentInfo.isSelected()) {
                ToastUtil.showDefaultToast(this, getString(R.string.group_shared_operation_has_100_limit));
            } else {
                contentInfo.setSelected(!contentInfo.isSelected());
                if (contentInfo.isSelected()) {
                    addToSelectedList(contentInfo);
                } else {
                    removeFromSelectedList(contentInfo);
                }

                if (selectedContentList.size() == 0) {
                    exitEditModel();
                } else {
                    isSelectedAll = selectedContentList.size() == getValidContentCount();
                    contentListAdapter.notifyDataSetChanged();
                    updateBottomBarState();
                    updateTitle();
                }
            }
        }
    }

    private void addToSelectedList(UserDynamicContentInfo contentInfo) {
        selectedContentList.add(contentInfo);
    }

    /**
     * Matches by content ID, not by object, and removes only the first match; an item that is not
     * in the list leaves it unchanged.
     */
    private void removeFromSelectedList(UserDynamicContentInfo contentInfo) {
        int selectedContentIndex = -1;
        for (int i = 0, size = selectedContentList.size(); i < size; i++) {
            if (TextUtils.equals(contentInfo.getContentID(), selectedContentList.get(i).getContentID())) {
                selectedContentIndex = i;
                break;
            }
        }
        if (selectedContentIndex >= 0) {
            selectedContentList.remove(selectedContentIndex);
        }
    }


    /**
     * Adds only items that are not yet selected and whose isExist is "1", so invalid items stay
     * unselected, and it stops at SELECT_COUNT_LIMIT.
     */
    private void selectAllContent() {
        for (int i = 0, size = userDynamicContentInfoList.size(); i < size; i++) {
            if (selectedContentList.size() >= SELECT_COUNT_LIMIT) {
                break;
            }
            UserDynamicContentInfo contentInfo = userDynamicContentInfoList.get(i);
            if (!contentInfo.isSelected() && TextUtils.equals(contentInfo.getIsExist(), "1")) {
                contentInfo.setSelected(true);
                selectedContentList.add(contentInfo);
            }
        }
        isSelectedAll = true;
        contentListAdapter.notifyDataSetChanged();

        updateBottomBarState();
        updateTitle();
    }

    /**
     * Clears both the selection list and the adapter's selection. With the selection empty,
     * updateBottomBarState hides the bar and updateTitle shows "全选".
     */
    private void resetView() {
        selectedContentList.clear();
        if (null != contentListAdapter) {
            contentListAdapter.resetSelected();
        }
        isSelectedAll = false;
        updateBottomBarState();
        updateTitle();
    }


    /**
     * The UI work is posted with runOnUiThread. Code "1909011503" shows the group-disbanded dialog
     * and stops there; code "1090010007" shows a server-error toast and then continues. With items
     * already loaded they stay and only the refresh animation ends as failed; with none, the retry
     * state replaces the list.
     */
    @Override
    public void onFetchDynamicContentFailed(final String resultCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isRequestList = false;
                titleDelegate.setSortImageResource(isRequestList ? R.drawable.sort_nav_bar_disabled_icon : R.drawable.sort_nav_bar_normal_icon);
                if (TextUtils.equals("1909011503", resultCode)) {
                    CommonDialogUtil.showGroupDisbandDialog(SharedContentDetailActivity.this);
                    return;
                } else if(TextUtils.equals("1090010007",resultCode)){
                    showTip(R.string.group_shared_fetch_error_by_server);
                }
                if (userDynamicContentInfoList != null && userDynamicContentInfoList.size() > 0) {
                    LogUtil.i(TAG, "fetchSharedContentFailed contain data");
                    refreshLayout.finishRefresh(false);
                } else {
                    LogUtil.i(TAG, "fetchSharedContentFailed : not contain data");
                    commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A refresh replaces the list object with the new page; a load-more appends to it. While
     * everything is selected, the new page's items are selected too, so select-all stays true
     * after paging. The valid-count cache is reset and the preview list rebuilt before the UI
     * update is posted.
     */
    @Override
    public void onFetchDynamicContentSuccess(final List<UserDynamicContentInfo> userDynamicContentInfos,
                                             final boolean isRefresh) {
        LogUtil.i(TAG, "onFetchDynamicContentSuccess");
        isRequestList = false;
        titleDelegate.setSortImageResource(isRequestList ? R.drawable.sort_nav_bar_disabled_icon : R.drawable.sort_nav_bar_normal_icon);
        if (isRefresh) {
            userDynamicContentInfoList = userDynamicContentInfos;
        } else {
            if (isSelectedAll) {
                for (UserDynamicContentInfo contentInfo : userDynamicContentInfos) {
                    contentInfo.setSelected(true);
                    selectedContentList.add(contentInfo);
                }
            }

            userDynamicContentInfoList.addAll(userDynamicContentInfos);
        }
        validContentCount = -1;

        initCloudFileList();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-empty page re-enables pull-to-refresh, ends whichever animation is running
                // and shows the list. An empty page shows the empty state and hides the list,
                // whether it came from a refresh or from a load-more.
                if (userDynamicContentInfos != null && userDynamicContentInfos.size() > 0) {
                    LogUtil.i(TAG, "onFetchDynamicContentSuccess size :" + userDynamicContentInfos.size());
                    refreshLayout.setEnableRefresh(true);
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    contentListAdapter.setContent(userDynamicContentInfoList);
                    updateTitle();
                } else {
                    LogUtil.i(TAG, "onFetchDynamicContentSuccess get empty list");
                    commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Unlike onFetchDynamicContentFailed, this runs its UI work directly instead of posting it. It
     * ends the load-more animation as failed and reacts to the same two result codes; items
     * already loaded stay.
     */
    @Override
    public void onLoadMoreDynamicContentFailed(String resultCode) {
        isRequestList = false;
        titleDelegate.setSortImageResource(isRequestList ? R.drawable.sort_nav_bar_disabled_icon : R.drawable.sort_nav_bar_normal_icon);
        refreshLayout.finishLoadMore(false);
        if (TextUtils.equals("1909011503", resultCode)) {
            CommonDialogUtil.showGroupDisbandDialog(SharedContentDetailActivity.this);
        } else if(TextUtils.equals("1090010007",resultCode)){
            showTip(R.string.group_shared_fetch_error_by_server);
        }
    }

    /**
     * Marks paging as finished, so the footer shows the no-more-data state and later pull-ups
     * fetch nothing.
     */
    @Override
    public void noMoreData() {
        LogUtil.i(TAG, "noMoreData");
        isRequestList = false;
        titleDelegate.setSortImageResource(isRequestList ? R.drawable.sort_nav_bar_disabled_icon : R.drawable.sort_nav_bar_normal_icon);
        refreshLayout.setNoMoreData(true);
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * In edit mode the title shows the selection count, for example "已选中3项" for three items, and
     * the select-all button appears. Any selection, or edit mode alone, switches the bar to its
     * edit layout. The select-all label follows isSelectedAll.
     */
    private void updateTitle() {
        if (isEditModel) {
            titleDelegate.setTitle(String.format("已选中%d项", selectedContentList.size()));
            titleDelegate.setAllSelectedFlyViewVisible(true);
        }

        if (selectedContentList != null && (selectedContentList.size() > 0 || isEditModel)) {
            setEditModelTitle();
        }

        if (isSelectedAll) {
            titleDelegate.setAllSelectedTvText("全不选");
        } else {
            titleDelegate.setAllSelectedTvText("全选");
        }

    }

    /**
     * Restores the date title from initInputData, shows back, hides cancel and select-all, and
     * shows the sort button only when isShowSortButton is set.
     */
    private void setNormalModelTitle() {
        titleDelegate.setTitle(title);
        titleDelegate.setAllSelectedFlyViewVisible(false);
        titleDelegate.setBackFlyViewVisible(true);
        titleDelegate.setCancelViewVisible(false);
        titleDelegate.setSortFlyViewVisible(isShowSortButton);
    }

    /**
     * Sets isEditModel as a side effect and disables pull-to-refresh, so the list cannot be
     * replaced under a selection; exitEditModel turns pull-to-refresh back on.
     */
    private void setEditModelTitle() {
        isEditModel = true;
        titleDelegate.setCancelViewVisible(true);
        titleDelegate.setBackFlyViewVisible(false);
        titleDelegate.setSortFlyViewVisible(false);
        refreshLayout.setEnableRefresh(false);
    }

    /**
     * Ignored while the loading state is shown; otherwise the adapter enters edit mode and the
     * same tap handling runs, so the pressed item becomes the first selected item, and a null item
     * only refreshes the state.
     */
    @Override
    public void onSwitchToEditModel(UserDynamicContentInfo info) {
        if (commonMultiStatusLayout.getStatus() == CommonMultiStatusLayout.Status.LOADING) {
            return;
        }
        isEditModel = true;
        contentListAdapter.setEditModel(isEditModel);
        onSharedItemClick(info);
    }

    /**
     * Returns true as soon as one selected item has content type 1; an empty selection returns
     * false.
     */
    private boolean selectedListContainFolder() {
        if (selectedContentList != null && selectedContentList.size() > 0) {
            for (UserDynamicContentInfo file : selectedContentList) {
                // 内容类型 1 为文件夹
                if (file.getContentType().intValue() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hides the bar for an empty selection; otherwise it chooses the item list. For one folder,
     * isRoot is true when the item carries a hide attribute (getIsHide() not null). A group leader
     * on such a folder gets the rebuilt creator list, and the rights helper is told the folder's
     * root and hidden state. Example: a leader selecting one hidden root folder gets copy, hide
     * settings, cancel hide and more.
     */
    private void updateBottomBarState() {
        if (selectedContentList.size() == 0) {
            hideBottomBar();
            return;
        }

        if (selectedContentList.size() == 1) {
            showBottomBar();
            if (selectedListContainFolder()) {
//                      单组内容文件夹
                UserDynamicContentInfo file = selectedContentList.get(0);
                boolean isRoot = file == null || file.getIsHide() != null;
                boolean isHiddenCatalog = file != null && file.isHide();
                if (Preferences.getInstance(CCloudApplication.getContext()).getGroupLeader() && isRoot) {
                    resetcreaterSingleContainFolderTypeList();
                    mRightsUtil.setIsRoot(isRoot);
                    mRightsUtil.setIsHiddenCatalog(isHiddenCatalog);
                    bottomBar.update(BottomBarItemPre.getShowItems(createrSingleContainFolderTypeList, mRightsUtil));
                } else {
                    bottomBar.update(BottomBarItemPre.getShowItems(singleContainFolderTypeList, mRightsUtil));
                }

            } else {
//                      单组内容文件
                bottomBar.update(BottomBarItemPre.getShowItems(singleSelectTypeList, mRightsUtil));

            }
        } else {
            showBottomBar();
            if (selectedListContainFolder()) {
//                      多组内容文件夹
                bottomBar.update(BottomBarItemPre.getShowItems(containFolderTypeList, mRightsUtil));
            } else {
//                      多组内容文件
                bottomBar.update(BottomBarItemPre.getShowItems(multiSelectTypeList, mRightsUtil));
            }

        }
    }

    /**
     * A hidden folder offers copy, hide settings, cancel hide and more; a visible one offers copy,
     * move, hide and more. The list is cleared first so that repeated selections do not add
     * duplicates.
     */
    private void resetcreaterSingleContainFolderTypeList() {
        if (createrSingleContainFolderTypeList != null) {
            createrSingleContainFolderTypeList.clear();
            if (isHiddenCatalog()) {
                createrSingleContainFolderTypeList.add(ItemType.SHARE_COPY_TO_CLOUD);
                createrSingleContainFolderTypeList.add(ItemType.HIDE_CATALOG_SETTING);
                createrSingleContainFolderTypeList.add(ItemType.CANCEL_HIDE_CATALOG);
                createrSingleContainFolderTypeList.add(ItemType.MORE);
            } else {
                createrSingleContainFolderTypeList.add(ItemType.SHARE_COPY_TO_CLOUD);
                createrSingleContainFolderTypeList.add(ItemType.MOVE);
                createrSingleContainFolderTypeList.add(ItemType.HIDE_CATALOG);
                createrSingleContainFolderTypeList.add(ItemType.MORE);
            }
        }
    }

    /**
     * Reads only the first selected item, which is the single item whenever updateBottomBarState
     * calls this.
     */
    private boolean isHiddenCatalog() {
        return selectedContentList != null && selectedContentList.size() > 0 && selectedContentList.get(0).isHide();
    }

    /**
     * Sets the image, text and button of the retry state; the button shows loading and runs the
     * same first-page reload as a pull-down.
     */
    private void initCommonMultiStatusView() {
        commonMultiStatusLayout.setRefreshImageResource(R.drawable.home_page_no_network_background);
        commonMultiStatusLayout.setRefreshText(getString(R.string.get_storage_purchase_error_tips));
        commonMultiStatusLayout.setRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
                onRefreshData();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * isEditModel is cleared before resetView, because resetView calls updateTitle; with the flag
     * still set, updateTitle would call setEditModelTitle, which sets isEditModel again and
     * disables pull-to-refresh again.
     */
    private void exitEditModel() {
        isEditModel = false;
        contentListAdapter.setEditModel(isEditModel);
        refreshLayout.setEnableRefresh(true);
        setNormalModelTitle();
        resetView();
    }

    /**
     * Every tap first passes isOprable, which can refuse it and show a dialog. The hide items map
     * to folderOperationClickHideCatalog codes: 0 hide, 1 hide settings, 2 cancel hide.
     */
    @Override
    public void onClick(int index, BottomBarItem bottomBarItem) {
        if (!isOprable(bottomBarItem.type)) {
            return;
        }
        switch (bottomBarItem.type) {
            case DOWNLOAD:
                fileOperationBarClickDownload();
                break;
            case DETAIL_INFO:
                fileOperationBarClickDetailInfo();
                break;
            case SHARE_COPY:
            case SHARE_COPY_TO_CLOUD:
                fileOperationBarClickCopyToMCloud();
                break;
            case MOVE:
                fileOperationBarClickMove();
                break;
            case DELETE:
                fileOperationBarClickDelete();
                break;
            case RENAME:
                fileOperationBarClickRename();
                break;
            case MORE:
                fileOperationBarClickMore();
                break;
            case HIDE_CATALOG_SETTING:
                folderOperationClickHideCatalog(1);
                break;
            case HIDE_CATALOG:
                folderOperationClickHideCatalog(0);
                break;
            case CANCEL_HIDE_CATALOG:
                folderOperationClickHideCatalog(2);
                break;
            default:
                break;
        }
    }

    /**
     * Items outside the table, such as MORE and the hide actions, pass. With one item selected: an
     * invisible item is refused with a toast; copy passes; an item carrying a hide attribute is
     * checked with isDynamicRootOprAble, where 0 or 1 passes and 2 shows a deny dialog and leaves
     * edit mode. With several selected, any invisible item is refused with a dialog. Every other
     * case returns true.
     */
    private boolean isOprable(ItemType itemType) {
        // 是否支持按钮操作
        boolean isBtnOpration = false;
        // 按钮操作下标
        int index = -1;
        // Three parallel arrays: one index gives the item, its button name and its dialog title.
        // For example RENAME sits at index 4, so a refusal shows title "重命名文件" and inserts "重命名"
        // into the message.
        ItemType[] items = {ItemType.DOWNLOAD, ItemType.SHARE_COPY, ItemType.SHARE_COPY_TO_CLOUD, ItemType.MOVE, ItemType.RENAME, ItemType.DETAIL_INFO, ItemType.DELETE};
        String[] names = {"下载", "转存个人云", "转存个人云", "移动", "重命名", "详细信息", "删除"};
        String[] titles = {"下载文件", "转存个人云", "转存个人云", "移动文件", "重命名文件", "详细信息", "删除文件"};
        for (int i = 0; i < items.length; i++) {
            if (itemType == items[i]) {
                isBtnOpration = true;
                index = i;
                break;
            }
        }
        if (!isBtnOpration) {
            return true;
        }
        if (selectedContentList.size() == 1) {
            if (!selectedContentList.get(0).isVisible()) {
                ToastUtil.showDefaultToast(this, getString(R.string.group_share_unable_to_operate_single));
                return false;
            }
            // Indexes 1 and 2 are the two copy types, which need only visibility and skip the
            // hide-rights check.
            if (index == 1 || index == 2) {
                return true;
            }
            boolean isHideGroup = false;
            if (selectedContentList.get(0) != null && selectedContentList.get(0).getIsHide() == null) {
                isHideGroup = false;
            } else {
                isHideGroup = true;
            }
            if (isHideGroup) {
                GroupMemberRightsUtil groupMemberRightsUtil = new GroupMemberRightsUtil(this);
                boolean isMove = false;
                if (itemType == ItemType.MOVE) {
                    isMove = true;
                }
                int rightType = groupMemberRightsUtil.isDynamicRootOprAble(selectedContentList, isMove);
                if (rightType == 0 || rightType == 1) {
                    return true;
                }
                if (rightType == 2) {
                    String passivity = "";
                    // Index 3 is MOVE; for moves the prefix is left empty, and for the other
                    // actions "非群主" is inserted before the action name.
                    if (index != 3) {
                        passivity = "非群主";
                    }
                    String content = names[index];
                    CommonDialogUtil.showGroupHideOperationTipsDialog(this
                            , titles[index]
                            , String.format(getString(R.string.group_file_dialog_content_tip_hide_deny), passivity, content));
                    exitEditModel();
                    return false;
                }
            }
        } else {
            // Visibility is checked for all selected items first, so one invisible item refuses
            // the whole operation before any rights check runs.
            boolean visiable = true;

            for (int i = 0; i < selectedContentList.size(); i++) {
                if (!selectedContentList.get(i).isVisible()) {
                    visiable = false;
                    break;
                }
            }
            if (!visiable) {
                CommonDialogUtil.showGroupHideOperationTipsDialog(this
                        , getString(R.string.group_share_unable_to_operate_title)
                        , getString(R.string.group_share_unable_to_operate));
                exitEditModel();
                return false;
            }
            if (index == 1 || index == 2) {
                return true;
            }
            for (int position = 0; position < selectedContentList.size(); position++) {
                boolean isHideGroup = false;
                if (selectedContentList.get(position) != null && selectedContentList.get(position).getIsHide() == null) {
                    isHideGroup = false;
                } else {
                    isHideGroup = true;
                }
                if (!isHideGroup) {
                    continue;
                }
                GroupMemberRightsUtil groupMemberRightsUtil = new GroupMemberRightsUtil(this);
                boolean isMove = false;
                if (itemType == ItemType.MOVE) {
                    isMove = true;
                }
                int rightType = groupMemberRightsUtil.isDynamicRootOprAble(selectedContentList, isMove);
                if (rightType == 2) {
                    String passivity = "";
                    if (index != 3) {
                        passivity = "非群主";
                    }
                    String content = names[index];
                    CommonDialogUtil.showGroupHideOperationTipsDialog(this
                            , titles[index]
                            , String.format(getString(R.string.group_file_dialog_content_tip_hide_deny), passivity, content));
                    exitEditModel();
                    return false;
                }
                // The rights check reads the whole selection, so the first hidden item decides it.
                return true;
            }
            return true;
        }
        return true;
    }

    /**
     * Converts the selection to CloudFileInfoModel items and opens the More sheet for the
     * group-share page. The sheet's listener runs every choice through isOprable again and then
     * dispatches it in the same way as onClick, apart from MORE itself.
     */
    private void fileOperationBarClickMore() {
        if (bottomBarHelper == null) {
            return;
        }
        List<CloudFileInfoModel> cloudFileInfoModelList = converDynamicFileToCloudFiles(selectedContentList);

        BottomBarParameter bottomBarParameter = bottomBarParamBuilder
                .withBases(cloudFileInfoModelList)
                .withPageType(BottomBarParameter.PageType.groupShare)
                .withMoreOpenType(2)
                .withMoreItemClickListener(new AbsSheetDialog.OnItemClickListener<BottomGridSheetDialog.Bean>() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onClick(Dialog dialog, int position, BottomGridSheetDialog.Bean bean) {
                        if (!isOprable(bean.type)) {
                            return;
                        }
                        switch (bean.type) {
                            case DOWNLOAD:
                                fileOperationBarClickDownload();
                                break;
                            case DETAIL_INFO:
                                fileOperationBarClickDetailInfo();
                                break;
                            case SHARE_COPY:
                            case SHARE_COPY_TO_CLOUD:
                                fileOperationBarClickCopyToMCloud();
                                break;
                            case MOVE:
                                fileOperationBarClickMove();
                                break;
                            case DELETE:
                                fileOperationBarClickDelete();
                                break;
                            case RENAME:
                                fileOperationBarClickRename();
                                break;
                            case HIDE_CATALOG_SETTING:
                                folderOperationClickHideCatalog(1);
                                break;
                            case HIDE_CATALOG:
                                folderOperationClickHideCatalog(0);
                                break;
                            case CANCEL_HIDE_CATALOG:
                                folderOperationClickHideCatalog(2);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .build();
        bottomBarHelper.clickItem(ItemType.MORE, bottomBarParameter);

    }

    /**
     * Shows the details of the first selected item only, converted by UserDynamicToCloudFileUtil.
     */
    private void fileOperationBarClickDetailInfo() {
        MoreDetailDialog.create(this).showMoreDetailInfo(UserDynamicToCloudFileUtil.toCloudFileInfoModel(selectedContentList.get(0)),
                8);
    }

    /**
     * Records the click, then downloads directly when READ_EXTERNAL_STORAGE is granted; otherwise
     * storagePermissionTips explains why and requests read and write storage.
     */
    private void fileOperationBarClickDownload() {
        LogUtil.i(TAG, "running downLoadPhotos()............");
        RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Click.Download").finishSimple(this, true);
        if (PermissionHelper.checkPermissions(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            downLoadFiles();
        } else {
            storagePermissionTips("android.permission.READ_EXTERNAL_STORAGE");
        }
    }

    /**
     * exitEditModel clears selectedContentList right after the call, and that is the same list
     * object handed to the data manager, so anything the manager reads from it later finds it
     * empty.
     */
    public void downLoadFiles() {
        LogUtil.i(TAG, "downLoadFiles");
        dataManager.downloadSelectFile(selectedContentList, groupId, rootPath);
        exitEditModel();
    }


    /**
     * 创建群共享相册的root目录
     *
     * @param groupId 群ID
     * @return 群共享相册root目录
     */
    protected CloudFileInfoModel createRootCatalog(String groupId) {
        // A 32-character group ID puts its first 12 characters into the path, and a 33-character
        // ID its first 13. Any other length, or an empty ID, uses the fixed prefix followed by "/"
        // and the group ID. The model's file ID is the group ID and its local path is "/".
        CloudFileInfoModel rootModel = new CloudFileInfoModel();
        String groupShareId = "";
        if (!TextUtils.isEmpty(groupId)) {
            // 群共享相册ID长度32的 或者 33的，对于不同情况，处理不同
            if (groupId.length() == 32) {
                groupShareId = groupId.substring(0, 12);
            } else if (groupId.length() == 33) {
                groupShareId = groupId.substring(0, 13);
            }
        }
        if (!TextUtils.isEmpty(groupShareId)) {
            rootModel.setFullIdPath("00019700101000000001/" + groupShareId + "00019700101000000216/" + groupId);
        } else {
            rootModel.setFullIdPath("00019700101000000001/00019700101000000216" + "/" + groupId);
        }
        rootModel.setFullPathName(groupName);
        rootModel.setFileID(groupId);
        rootModel.setName(groupName);
        rootModel.setLocalPath("/");
        return rootModel;
    }

    /**
     * Passes only the number of selected items; the helper starts the flow, and the chosen target
     * folder comes back through onActivityResult with request code 1, where the copy request is
     * sent.
     */
    private void fileOperationBarClickCopyToMCloud() {
        // 转存个人云
        RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Click.mCloudTransfer").finishSimple(this, true);
        BottomBarParameter bottomBarParameter = bottomBarParamBuilder
                .withOptFileCount(selectedContentList.size())
                .build();

        bottomBarHelper.clickItem(ItemType.SHARE_COPY_TO_CLOUD, bottomBarParameter);
    }

    /**
     * Only a non-empty selection is handled. When isMoveAble returns true, SelectDirectoryActivity
     * is opened and the chosen folder arrives in onActivityResult's move branch, which calls
     * startMoveGroupFile. Otherwise role 2 sees a deny dialog, one text for several items and
     * another for one, and other roles see nothing.
     */
    private void fileOperationBarClickMove() {
        if (selectedContentList != null && selectedContentList.size() > 0) {
            RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Move").finishSimple(this, true);
            List<CloudFileInfoModel> cloudFileInfoModelList = converDynamicFileToCloudFiles(selectedContentList);
            boolean isDeniedMove = mRightsUtil.isMoveAble(cloudFileInfoModelList);
            if (isDeniedMove) {
                // 移动
                SelectDirectoryActivity.launchForResult(this, SelectDirectoryActivity.LaunchType.MOVE_TO_OTHER_FOLDER, group, null, cloudFileInfoModelList.size());
            } else {
                // 拒绝事件弹窗文案提示
                if (mRightsUtil.getRole() == 2) {
                    if (cloudFileInfoModelList.size() > 1) {
                        CommonDialogUtil.showGroupShareOprationDialog(this, String.format(getString(R.string.group_file_dialog_content_tip_deny2), "移动"));
                    } else {
                        CommonDialogUtil.showGroupShareOprationDialog(this, String.format(getString(R.string.group_file_dialog_content_tip_deny), "移动"));
                    }
                }
            }
        }
    }

    /**
     * Works on the first selected item. On confirm, a folder goes to modifyGroupCatalog and a file
     * to modifyGroupContent; both get the root full ID path plus "/" and the item ID. For example,
     * an item with ID X under root path P is sent with path "P/X". Edit mode ends after the
     * request is sent.
     */
    private void fileOperationBarClickRename() {
        if (selectedContentList != null && selectedContentList.size() > 0) {
            RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Rename").finishSimple(this, true);
            CloudFileInfoModel cloudFileInfoModel = convertToCloudFileInfoModel(selectedContentList.get(0));
            boolean isDenied = mRightsUtil.isRenameAble(cloudFileInfoModel);
            if (isDenied) {
                BottomBarParameter bottomBarParameter = bottomBarParamBuilder
                        .withOptModel(cloudFileInfoModel)
                        .withRenameListener(new RenameAction.RenameConfirmListener() {
                            @Override
                            public void onConfirm(CloudFileInfoModel cloudFileInfoModel, String name) {
                                if (cloudFileInfoModel.isFolder()) {
                                    String fileId = cloudFileInfoModel.getFileID();
                                    String pathId = currentCatalog.getFullIdPath() + "/" + fileId;
                                    dataManager.modifyGroupCatalog(fileId, name, pathId);
                                } else {
                                    String contentId = cloudFileInfoModel.getFileID();
                                    String pathId = currentCatalog.getFullIdPath() + "/" + contentId;
                                    dataManager.modifyGroupContent(contentId, name, pathId);
                                }
                                exitEditModel();
                            }
                        })
                        .build();
                bottomBarHelper.clickItem(ItemType.RENAME, bottomBarParameter);
            } else {
                if (mRightsUtil.getRole() == 2) {
                    // 拒绝事件弹窗文案提示
                    CommonDialogUtil.showGroupShareOprationDialog(this, String.format(getString(R.string.group_file_dialog_content_tip_deny), "重命名"));
                }
            }
        }
    }


    /**
     * The model is taken from the selection before exitEditModel clears it. Codes 0 and 1 open
     * HideCatalogActivity in hide or settings mode; code 2 asks for confirmation first, and only
     * the left button "确定" sends the cancel-hide request, and only when the network check passes.
     */
    private void folderOperationClickHideCatalog(int type) {
        if (selectedContentList != null && selectedContentList.size() > 0) {
            CloudFileInfoModel cloudFileInfoModel = convertToCloudFileInfoModel(selectedContentList.get(0));
            exitEditModel();
            if (type == 0) {
                HideCatalogActivity.launchForResult(SharedContentDetailActivity.this, 0, group, cloudFileInfoModel.getFileID(), cloudFileInfoModel.getName());
            } else if (type == 1) {
                HideCatalogActivity.launchForResult(SharedContentDetailActivity.this, 1, group, cloudFileInfoModel.getFileID(), cloudFileInfoModel.getName());
            } else if (type == 2) {
                String catalogName = "";
                if (cloudFileInfoModel != null) {
                    catalogName = cloudFileInfoModel.getName();
                }
                ConfirmDialog confirmDialog = new ConfirmDialog(mContext, R.style.dialog);
                confirmDialog.setTitle(mContext.getResources().getString(R.string.hide_catalog_cancel_catalog_hide));
                confirmDialog.setText(mContext.getResources().getString(R.string.hide_catalog_cancel_dialog_content, catalogName));
                confirmDialog.setLeftBtn("确定");
                confirmDialog.setRigthBtn("取消");
                CloudFileInfoModel finalCloudFileInfoModel = cloudFileInfoModel;
                confirmDialog.setCallback(new ConfirmDialog.DialogCallback() {
                    @Override
                    public void submit() {
                        // 点击了确认
                        if (NetworkUtil.checkNetworkV2(mContext)) {
                            if (finalCloudFileInfoModel != null) {
                                List<String> contentIdList = new ArrayList<>();
                                contentIdList.add(finalCloudFileInfoModel.getFileID());
                                requestCancelHideCatalog(groupId, GroupShareDetailActivity.CANCEL_HIDE_CATALOG_ACTION_TYPE, contentIdList);
                            }
                        } else {
                            ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.hide_catalog_cancel_fail_net_error));
                        }
                    }

                    @Override
                    public void cancel() {
                    }
                });
                if (!confirmDialog.isShowing()) {
                    confirmDialog.show();
                }
            }
        }
    }

    /**
     * Counts as success only when the result is a HideGroupCatalog whose result code is "0" and
     * whose success list is non-empty; every other outcome, including errors and weak-network
     * errors, goes to the failure toast with the code, or "" when there is none.
     */
    private void requestCancelHideCatalog(String groupId, Integer actionType, List<String> contentIDList) {
        new HideGroupCatalogOperator(mContext, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object result) {
                String resultCode = "";
                //返回数据信息
                if (result != null && (result instanceof HideGroupCatalog)) {
                    HideGroupCatalog hideGroupCatalog = (HideGroupCatalog) result;
                    HideGroupCatalogRsp hideGroupCatalogRsp = hideGroupCatalog.output;
                    if (hideGroupCatalogRsp.result != null) {
                        resultCode = hideGroupCatalogRsp.result.resultCode;
                    }
                    if (hideGroupCatalogRsp.result != null && TextUtils.equals("0", resultCode)) {
                        List<String> successList = hideGroupCatalogRsp.successList;
                        if (successList != null && successList.size() > 0) {
                            RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Unhide").finishSimple(SharedContentDetailActivity.this, true);
                            cancelHideGroupCatalogSuccess(hideGroupCatalogRsp);
                            return;
                        }
                    }
                    cancelHideGroupCatalogFailure(resultCode);
                } else {
                    cancelHideGroupCatalogFailure(resultCode);
                }
            }

            @Override
            public void onError(Object result) {
                cancelHideGroupCatalogFailure("");
            }

            @Override
            public void onWeakNetError(Object result) {
                cancelHideGroupCatalogFailure("");
            }
        }).hideGroupCatalog(mAccountInfo, groupId, actionType, contentIDList);
    }


    /**
     * After the toast the list is reloaded from the first page, so the folder shows its new hidden
     * state.
     */
    public void cancelHideGroupCatalogSuccess(HideGroupCatalogRsp hideGroupCatalogRsp) {
        if (mHideCatalogHelper != null) {
            mHideCatalogHelper.cancelHideCatalogSuccessToast();
        }
        onRefreshData();
    }

    public void cancelHideGroupCatalogFailure(String resultCode) {
        if (mHideCatalogHelper != null) {
            mHideCatalogHelper.cancelHideCatalogFailToast(resultCode);
        }
    }


    /**
     * Used after a delete removes the last item: shows the empty state with the no-shared-content
     * text and hides the list.
     */
    public void showEmptyView() {
        commonMultiStatusLayout.setVisibility(View.VISIBLE);
        commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
        commonMultiStatusLayout.setEmptyText(getResources().getString(R.string.no_shared_content));
        contentList.setVisibility(View.GONE);
    }

    /**
     * When isdeleteAble returns true, role 2 deletes only the items filtFiles keeps, while other
     * roles delete all selected. The dialog message counts items to delete and, when present,
     * hidden or invisible ones. Example: a non-role-2 member selecting 5 items, 2 of them hidden,
     * gets the hidden-file format with 5 and 2. Refusals show the role-2 deny dialog.
     */
    private void fileOperationBarClickDelete() {
        if (selectedContentList != null && selectedContentList.size() > 0) {
            RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Delete").finishSimple(this, true);
            List<CloudFileInfoModel> cloudFileInfoModelList = converDynamicFileToCloudFiles(selectedContentList);
            boolean isDeniedDelete = mRightsUtil.isdeleteAble(cloudFileInfoModelList);
            if (isDeniedDelete) {
                final List<CloudFileInfoModel> deleteList = mRightsUtil.getRole() == 2
                        ? mRightsUtil.filtFiles(cloudFileInfoModelList) : cloudFileInfoModelList;
                String title = getString(R.string.group_delete_file);
                int hideCount = 0;
                for (int i = 0; i < selectedContentList.size(); i++) {
                    if (selectedContentList.get(i).isHide() || !selectedContentList.get(i).isVisible()) {
                        hideCount++;
                    }
                }
                String content = String.format(getString(R.string.group_file_delete_dialog_content_tip_format), deleteList.size());
                if (hideCount != 0) {
                    content = String.format(getString(R.string.group_file_delete_dialog_content_tip_format_with_hide_file), deleteList.size(), hideCount);
                }
                // Confirming sends the delete for the root path and ends edit mode; touching
                // outside the dialog does not cancel it.
                AlertDialogFactory.createFactory(this).getAlertDialog(title, content,
                        "确定", "取消", new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                if (deleteProDialog != null) {
                                    deleteProDialog.dismiss();
                                }
                                dataManager.deleteGroupContent(currentCatalog.getFullIdPath(), deleteList);
                                exitEditModel();
                            }
                        }, null).setCanceledOnTouchOutside(false);
            } else {
                // 拒绝事件弹窗文案提示
                if (mRightsUtil.getRole() == 2) {
                    if (cloudFileInfoModelList.size() > 1) {
                        CommonDialogUtil.showGroupShareOprationDialog(this, String.format(getString(R.string.group_file_dialog_content_tip_deny2), "删除"));
                    } else {
                        CommonDialogUtil.showGroupShareOprationDialog(this, String.format(getString(R.string.group_file_dialog_content_tip_deny), "删除"));
                    }
                }
            }

        }
    }

    /**
     * An item whose isExist is not "1" shows the invalid-file dialog; an invisible item shows a
     * toast. Content type 0 opens the file preview with cloudFileList as the surrounding files,
     * and any other type opens the folder browser with GROUP_FILE_BROWSER_REQUEST_CODE.
     */
    @Override
    public void onPreviewSharedItem(UserDynamicContentInfo contentInfo) {
        boolean isExist = TextUtils.equals(contentInfo.getIsExist(), "1");
        if (commonMultiStatusLayout.getStatus() == CommonMultiStatusLayout.Status.LOADING) {
            return;
        }
        if (!isExist) {
            showInvalidFileTipDialog();
        } else {
            if (!contentInfo.isVisible()) {
                ToastUtil.showDefaultToast(this, getString(R.string.group_share_unvisible_file_preview));
                return;
            }
            // 内容类型 0 为文件
            if (contentInfo.getContentType().intValue() == 0) {
                CloudFileInfoModel cloudFileInfoModel = convertToCloudFileInfoModel(contentInfo);

                // The parent path falls back to rootPath plus "/" plus the group ID only when the
                // item carries no path of its own.
                String path = rootPath + "/" + groupId;
                cloudFileInfoModel.setGroupId(groupId);
                if (TextUtils.isEmpty(cloudFileInfoModel.getFullParentCatalogPath())) {
                    cloudFileInfoModel.setFullParentCatalogPath(path);
                }
                cloudFileInfoModel.setFullPathName(groupName);
                PreviewFileUtil.openFile(this, cloudFileInfoModel, groupId, cloudFileList, path);
            } else {
                GroupFileBrowserActivity.launchForResult(this, 2,
                        getGroup(), GroupShareNewCatalogUtil.createCatalog(contentInfo.getContentID(),
                                contentInfo.getContentName(), groupId), GROUP_FILE_BROWSER_REQUEST_CODE);
            }
        }
    }

    /**
     * The size is parsed only for content type 0; an unparsable size is logged and left unset.
     * Update and upload times are both parsed from the create time, the three present URLs share
     * one value, and the sharer is the launch account's name.
     */
    private CloudFileInfoModel convertToCloudFileInfoModel(UserDynamicContentInfo user) {
        CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
        cloudFileInfoModel.setFileID(user.getContentID());
        cloudFileInfoModel.setName(user.getContentName());
        if (user.getContentType().intValue() == 0) {
            try {
                cloudFileInfoModel.setSize(Long.valueOf(user.getContentSize()));
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                LogUtil.e(TAG, "NumberFormatException : " + ex.getMessage());
            }
        }
        cloudFileInfoModel.setIsFolder(user.getContentType().intValue() == 1);
        cloudFileInfoModel.setbigThumbnailURL(user.getBigthumbnailURL());
        cloudFileInfoModel.setThumbnailURL(user.getThumbnailUrl());
        cloudFileInfoModel.setCreateTime(user.getCreateTime());
        cloudFileInfoModel.setUpdateTime(DateUtil.parseNdDate(user.getCreateTime()));
        cloudFileInfoModel.setUploadTime(DateUtil.parseNdDate(user.getCreateTime()));
        cloudFileInfoModel.setPresentHURL(user.getPresentURL());
        cloudFileInfoModel.setPresentLURL(user.getPresentURL());
        cloudFileInfoModel.setPresentURL(user.getPresentURL());
        cloudFileInfoModel.setContentType(user.getUserContentType());
        cloudFileInfoModel.setSharer(mAccountInfo.getAccountName());
        cloudFileInfoModel.setFullParentCatalogPath(user.getPath());

        return cloudFileInfoModel;
    }

    /**
     * Builds a new Group on every call: the launch group ID and name, with an account of type "1"
     * named by the phone number stored in ConfigUtil.
     */
    private Group getGroup() {
        Group group = new Group();
        group.groupID = groupId;
        group.groupName = groupName;
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountType("1");
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(this));
        group.accountInfo = accountInfo;
        return group;
    }

    /**
     * Keeps the selection order, so index i of the result matches index i of the input.
     */
    private List<CloudFileInfoModel> converDynamicFileToCloudFiles(List<UserDynamicContentInfo> users) {
        List<CloudFileInfoModel> cloudFileInfoModels = new ArrayList<>();
        for (UserDynamicContentInfo user : users) {
            CloudFileInfoModel cloudFileInfoModel = convertToCloudFileInfoModel(user);
            cloudFileInfoModels.add(cloudFileInfoModel);
        }
        return cloudFileInfoModels;
    }

    /**
     * Listens for the same local action that notifyGroupNews sends, so this screen's own rename,
     * delete and move successes also reload the list here through onRefreshData.
     */
    private void registerBroadcast() {
        createNewShareBroadcastReceiver = new CreateNewShareBroadcastReceiver(new CreateNewShareBroadcastReceiver.OnCreateNewShareListener() {
            @Override
            public void onCreateNewShareSuccess() {
                onRefreshData();
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("create_new_share_content_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(createNewShareBroadcastReceiver, intentFilter);
    }

    private void showInvalidFileTipDialog() {
        if (invalidFileTipDialog == null) {
            invalidFileTipDialog = new InvalidFileTipDialog(this);
        }
        invalidFileTipDialog.show();
    }

    /**
     * Unregisters the receiver from registerBroadcast, so the local broadcast manager stops
     * calling back into this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (createNewShareBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(createNewShareBroadcastReceiver);
        }
    }


    /**
     * Shows the network-error toast; the rename dialog is closed only when the failed request was
     * a content rename.
     */
    @Override
    public void onRequestNetWorkError(GroupRequestTag.GroupContentOperType reqType) {
        ToastUtil.showDefaultToast(this, R.string.cloud_home_page_net_error);
        if (copyProDialog != null) {
            copyProDialog.dismiss();
        }
        //网络请求失败后，处理进度框和弹出的重命名的弹窗
        if (reqType == GroupRequestTag.GroupContentOperType.MODIFY_CONTENT) {
            if (bottomBarHelper != null) {
                bottomBarHelper.disMissRenameDialog();
            }
        }
    }

    @Override
    public void copyGroupFileFail(String resultCode) {
        ToastUtil.showDefaultToast(this, R.string.group_file_copy_fail);
        if (copyProDialog != null) {
            copyProDialog.dismiss();
        }
    }

    /**
     * The success toast waits until the progress dialog reports completion. With sameNum 0 it
     * shows the plain success text; otherwise it shows the number of copied items and sameNum.
     */
    @Override
    public void copyGroupFileSucceed(List<String> result, final int sameNum) {
        if (copyProDialog != null) {
            copyProDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                @Override
                public void onProcessCompleted() {
                    exitEditModel();
                    if (sameNum == 0) {
                        ToastUtil.showDefaultToast(SharedContentDetailActivity.this, R.string.group_file_copy_succeed);
                    } else {
                        ToastUtil.showDefaultToast(SharedContentDetailActivity.this, String.format(getString(R.string.group_file_copy_same_succeed), result.size(), sameNum));
                    }
                }
            });
            copyProDialog.startProgress();
        }
    }

    /**
     * Closes the rename dialog and broadcasts the change, which through registerBroadcast reloads
     * this list and any other listener's.
     */
    @Override
    public void modifyNameSucceed(boolean isFolder, String contentId, String name) {
        // 群组相册首页刷新
        bottomBarHelper.disMissRenameDialog();
        ToastUtil.showDefaultToast(this, R.string.group_file_modify_succeed);
        notifyGroupNews();
    }

    /**
     * Code "1909011503" shows the group-disbanded dialog; any other code is turned into a rename
     * error text by ErrorCodeUtil.
     */
    @Override
    public void modifyNameFail(String resultCode) {
        bottomBarHelper.disMissRenameDialog();
        //群主不在，弹出群共享被解散的提示框
        if ("1909011503".equals(resultCode)) {
            CommonDialogUtil.showGroupDisbandDialog(this);
        } else {
            String errorMsg = getString(ErrorCodeUtil.getModifyGroupFileErrorTips(resultCode));
            ToastUtil.showDefaultToast(this, errorMsg);
        }
    }

    /**
     * Removes the deleted IDs locally first, then posts them through MessageCenter, ends edit
     * mode, shows the empty view if nothing is left, shows a toast (with sameNum when it is not
     * 0), and broadcasts, which reloads the list through the receiver.
     */
    @Override
    public void deleteGroupFileSucceed(List<String> result, int sameNum) {
        LogUtil.i(TAG, "deleteGroupFileSucceed()..........." + sameNum);

        removeFiles(result);
        Message message = Message.obtain();
        message.what = 536871059;
        message.obj = result;
        MessageCenter.getInstance().sendMessage(message);
        exitEditModel();

        if (userDynamicContentInfoList.size() == 0){
            showEmptyView();
        }

        LogUtil.d(TAG, "成功删除:" + result.size());

        if (sameNum == 0) {
            ToastUtil.showDefaultToast(this, String.format(getString(R.string.group_file_delete_succeed), result.size()));
        } else {
            ToastUtil.showDefaultToast(this, String.format(getString(R.string.group_file_delete_same_succeed), result.size(), sameNum));
        }

        notifyGroupNews();
    }

    /**
     * Every loaded item whose content ID equals a returned ID is removed, duplicates included; the
     * valid-count cache is reset and the adapter gets the shortened list.
     */
    public void removeFiles(List<String> result) {
        for (String fileID : result) {
            Iterator<UserDynamicContentInfo> iterator = userDynamicContentInfoList.iterator();
            while (iterator.hasNext()) {
                UserDynamicContentInfo item = iterator.next();
                if (item.getContentID().equals(fileID)) {
                    iterator.remove();
                }
            }
        }
        validContentCount = -1;
        contentListAdapter.setContent(userDynamicContentInfoList);
    }

    /**
     * Code "1909011503" shows the disband dialog and returns; other codes map to a delete error
     * text.
     */
    @Override
    public void deleteGroupFileFail(String resultCode) {
        LogUtil.i(TAG, "deleteGroupFileFail()..........." + resultCode);
        if (deleteProDialog != null) {
            deleteProDialog.dismiss();
        }
        //群主不在，弹出群共享被解散的提示框
        if ("1909011503".equals(resultCode)) {
            CommonDialogUtil.showGroupDisbandDialog(this);
            return;
        }
        String errorMsg = getString(ErrorCodeUtil.getDeleteGroupFileErrorTips(resultCode));
        ToastUtil.showDefaultToast(this, errorMsg);
    }

    /**
     * Returns early once the activity is destroyed, so no view is touched; otherwise it ends edit
     * mode and broadcasts the change.
     */
    @Override
    public void moveGroupFileSucceed(String preCatalogID, List<String> fileIds, int sameNum) {
        LogUtil.i(TAG, "moveGroupFileSucceed()..........." + sameNum);
        if (isDestroyed()) {
            return;
        }
        exitEditModel();
        LogUtil.d(TAG, "成功移动:" + fileIds.size());
        notifyGroupNews();
    }

    @Override
    public void moveGroupFileFail(String result) {
        LogUtil.i(TAG, "moveGroupFileFail()..........." + result);
        if (moveProDialog != null) {
            moveProDialog.dismiss();
        }

    }

    private void notifyGroupNews() {
        Intent intent = new Intent("create_new_share_content_success");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /**
     * Refuses the move when every selected item already sits in the target. For a folder the
     * parent is its path up to the last "/": path "a/b/c" gives "a/b", which matches target "a/b".
     * For a file the path itself is compared. One mismatch allows the move; an empty selection
     * counts as the same folder and is refused.
     */
    public void startMoveGroupFile(String targetDirectoryPath) {
        boolean isSameCatalog = true;
        if (selectedContentList != null && selectedContentList.size() > 0) {
            for (UserDynamicContentInfo dynamicContentInfo : selectedContentList) {
                if (dynamicContentInfo.getContentType().intValue() == 1
                        && !TextUtils.isEmpty(dynamicContentInfo.getPath())) {
                    String path = dynamicContentInfo.getPath();
                    String shouldBeTargetPath = path.substring(0, path.lastIndexOf("/"));
                    //添加判斷，内容ID是否与目标目录是同一个目录，如果是同一个目录，不能移动
                    if (shouldBeTargetPath.equals(targetDirectoryPath)) {
                        isSameCatalog = true;
                    } else {
                        isSameCatalog = false;
                        break;
                    }
                } else if (!TextUtils.isEmpty(dynamicContentInfo.getPath())
                        && dynamicContentInfo.getPath().equals(targetDirectoryPath)) {
                    isSameCatalog = true;
                } else {
                    isSameCatalog = false;
                    break;
                }
            }
        }

        if (isSameCatalog) {
            ToastUtil.showDefaultToast(this, R.string.group_file_move_fail_for_same_catalog);
            return;
        }
        if (moveProDialog != null) {
            moveProDialog.dismiss();
        }
        // Role 2 moves only the items filtFiles keeps; other roles move the whole selection from
        // the root path to the target path.
        List<CloudFileInfoModel> cloudFileInfoModelList = converDynamicFileToCloudFiles(selectedContentList);
        if (mRightsUtil.getRole() == 2) {
            // 调用过滤接口
            dataManager.moveGroupContentCatalog(currentCatalog.getFullIdPath(),
                    mRightsUtil.filtFiles(cloudFileInfoModelList), targetDirectoryPath);
        } else {
            dataManager.moveGroupContentCatalog(currentCatalog.getFullIdPath(),
                    cloudFileInfoModelList, targetDirectoryPath);
        }
        exitEditModel();
    }

    /**
     * Request code 1 is the copy target folder, sent with the selection converted before
     * exitEditModel clears it; 273 is the move target, checked and passed to startMoveGroupFile;
     * 4097 reloads the list; and the folder browser's -5 result finishes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //转存个人云选择目录的回调
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle bundle = intent.getExtras();
            String pathId = bundle.getString("key_full_current_catalog_path");
            if (TextUtils.isEmpty(pathId)) {
                ToastUtil.showDefaultToast(this, "请选择目录");
                return;
            }
            if (copyProDialog != null) {
                copyProDialog.dismiss();
            }
            dataManager.copyGroupContentToCloud(rootPath, UserDynamicToCloudFileUtil.toCopyCloudFileModel(selectedContentList), pathId);
            exitEditModel();
        } else if (requestCode == 273
                && resultCode == RESULT_OK) {  // 移动
            CloudFileInfoModel selectedCatalog = (CloudFileInfoModel) intent.getExtras().getSerializable(
                    "key_selected_catalog");
            if (selectedCatalog == null || TextUtils.isEmpty(selectedCatalog.getFullIdPath())) {
                ToastUtil.showDefaultToast(this, R.string.group_file_please_select_move_directory_path);
                return;
            }
            String targetPath = selectedCatalog.getFullIdPath();
            startMoveGroupFile(targetPath);
        } else if (requestCode == 4097
                && resultCode == RESULT_OK) {
            // 执行刷新接口
            onRefreshData();
        } else if (requestCode == GROUP_FILE_BROWSER_REQUEST_CODE && resultCode == -5) {
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Swaps the layout manager to match the new mode and adds or removes the divider. It then
     * builds a new adapter on the current list, so the old adapter's internal state does not carry
     * over.
     */
    private void updateViewMode() {
        if (viewMode == 0) {
            contentList.setLayoutManager(new LinearLayoutManager(this));
            dividerItemDecoration = new DividerItemDecoration(this, 1);
            dividerItemDecoration.setHorizontalOffsetById(R.dimen.full_shared_content_item_horizontal_padding);
            dividerItemDecoration.setNotDrawLastLine(false);
            contentList.addItemDecoration(dividerItemDecoration);
        } else if (viewMode == 1) {
            contentList.setLayoutManager(new GridLayoutManager(this, 3));
            if (dividerItemDecoration != null) {
                contentList.removeItemDecoration(dividerItemDecoration);
                dividerItemDecoration = null;
            }
        }

        contentListAdapter = new SharedContentDetailListAdapter(this, nickname,
                ConfigUtil.getFilenameNewlineShow(CCloudApplication.getContext()), viewMode, userDynamicContentInfoList);
        contentListAdapter.setItemClickListener(this);
        contentList.setAdapter(contentListAdapter);
    }

    /**
     * Rebuilt only when items are loaded; it holds one converted model per item and is handed to
     * the preview as the surrounding files.
     */
    private void initCloudFileList() {
        if (userDynamicContentInfoList != null && userDynamicContentInfoList.size() > 0) {
            cloudFileList.clear();
            for (UserDynamicContentInfo dynamicContentInfo : userDynamicContentInfoList) {
                CloudFileInfoModel model = convertToCloudFileInfoModel(dynamicContentInfo);
                cloudFileList.add(model);
            }
        }
    }

    /**
     * Reloads only when the uploaded-to catalog is the root catalog, whose ID is the group ID.
     */
    public void updateFolder(String uploadCatalogId) {
        LogUtil.i(TAG, "upload group file succeed uploadCatalogId:" + uploadCatalogId);
        if (currentCatalog.getFileID().equals(uploadCatalogId)) {
            onRefreshData();
        }
    }

    /**
     * Only a denial of the storage request is passed on to handlePermissionDeny.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> onDenyedPermission) {
        super.onPermissionsDenied(requestCode, onDenyedPermission);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            handlePermissionDeny(SharedContentDetailActivity.this, REQUEST_PERMISSION_STORAGE, "android.permission.READ_EXTERNAL_STORAGE");
        }
    }

    /**
     * Camera and storage get their own texts and permission sets; storage requests both read and
     * write. Any other type shows a generic text and requests an empty permission array. Every
     * confirm uses REQUEST_PERMISSION_STORAGE as the request code.
     */
    public void storagePermissionTips(String permissionType) {
        String title;
        String content;
        String[] permissions = {};
        switch (permissionType) {
            case "android.permission.CAMERA":
                title = getResources().getString(R.string.camera_permisson_title_tips);
                content = getResources().getString(R.string.camera_permisson_title_content);
                permissions = new String[]{"android.permission.CAMERA"};
                break;
            case "android.permission.READ_EXTERNAL_STORAGE":
                title = getResources().getString(R.string.storage_permisson_title_tips);
                content = getResources().getString(R.string.storage_permisson_title_content1);
                permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                break;
            default:
                title = "权限提示";
                content = "用于存储云盘文件和备份手机内容";
                break;
        }
        final String[] finalPermissions = permissions;
        new PermissionDialog(this, title, content, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                PermissionHelper.requestPermissions(SharedContentDetailActivity.this, "", REQUEST_PERMISSION_STORAGE, finalPermissions);
                dialog.dismiss();
            }
        }, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SharedContentDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * In edit mode, back only leaves edit mode; a second back press finishes the screen.
     */
    @Override
    public void onBackPressed() {
        if (isEditModel) {
            exitEditModel();
            return;
        }
        finish();
    }

    /**
     * This is a polling loop. Until getTaskStatus() is 2, the same task is queried again after one
     * second on a new thread. A response without a task or progress also queries again after one
     * second.
     */
    @Override
    public void queryBatchOprTaskDetailSuccess(final QueryBatchOprTaskDetail queryBatchOprTaskDetailRsp) {
        // The response's output is read directly; a task without progress, or a missing task, is
        // polled again.
        BatchOprTask batchOprTask = queryBatchOprTaskDetailRsp.output.batchOprTask;
        if (batchOprTask != null) {
            if (batchOprTask.getProgress() == null) {
                queryBatchOprTaskDetailLater();
                return;
            }
            // 任务状态 2 为已完成
            if (batchOprTask.getTaskStatus() == 2) {

                // The final progress is shown, and the loading dialog closes 500 ms later so that
                // the final state is briefly visible.
                CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CopyAsyncLoadingDialogUtil.dismiss();
                    }
                }, 500);
                // Result codes are handled for the task ID stored in this activity, while the type
                // below is looked up with the task ID stored in Preferences;
                // createBatchOprTaskSuccess writes both.
                BatchOprUtils.handleBatchSuccessCode(this, taskID, batchOprTask.getTaskResultCode());
                // The type was registered with setType in createBatchOprTaskSuccess. The first
                // type refreshes the personal cloud list by broadcast and ends edit mode; the
                // other two hand the response to the data manager with a delete or move request
                // tag; any other type does nothing more.
                switch (BatchOprTaskData.getInstance(this).getType(Preferences.getInstance(this).getTaskID())) {
                    case 318767215: {
                        // 刷新个人云文件列表
                        Intent intent = new Intent();
                        intent.setAction("action_personal_cloud_refresh");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        exitEditModel();
                        break;
                    }
                    case 318767219: {
                        GroupRequestTag deleteGroupRequestTag = new GroupRequestTag();
                        deleteGroupRequestTag.reqType = GroupRequestTag.GroupContentOperType.DEL_CONTENT;
                        dataManager.onGroupContentRequestSuccess(deleteGroupRequestTag, queryBatchOprTaskDetailRsp);
                        break;
                    }
                    case 318767220: {
                        GroupRequestTag tag = new GroupRequestTag();
                        tag.reqType = GroupRequestTag.GroupContentOperType.MOVE_CONTENT;
                        dataManager.onGroupContentRequestSuccess(tag, queryBatchOprTaskDetailRsp);
                        break;
                    }
                }
            } else {
                // Unfinished task: update the progress and ask again after one second.
                CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                queryBatchOprTaskDetailLater();
            }
        } else {
            queryBatchOprTaskDetailLater();
        }
    }

    /**
     * Waits one second on a new thread, then queries taskID again.
     */
    private void queryBatchOprTaskDetailLater() {
        // The lambda reads the taskID field when the delay ends, so if createBatchOprTaskSuccess
        // stored a newer ID in the meantime, that newer task is the one queried.
        ThreadRunner.runInNewThreadAfter(1000, () -> queryBatchOprTaskDetail(taskID));
    }

    /**
     * A failed query stops the polling, since nothing schedules another query, and closes the
     * loading dialog.
     */
    @Override
    public void queryBatchOprTaskDetailFailure(String resultCode, String description) {
        BatchOprUtils.handleBatchFailureCode(this, resultCode, description, false);
        CopyAsyncLoadingDialogUtil.dismiss();
    }

    /**
     * Online, the failure code picks the message; offline, a no-operation-offline toast is shown
     * instead. The loading dialog closes in both cases.
     */
    @Override
    public void createBatchOprTaskFailure(int code) {
        if (NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
            BatchOprUtils.handleCreateBatchFailureCode(this, code);
        } else {
            ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
        }
        CopyAsyncLoadingDialogUtil.dismiss();
    }

    /**
     * Stores the ID in this activity and in Preferences and maps it to its type, then shows the
     * loading dialog and sends the first query, which starts the polling in
     * queryBatchOprTaskDetailSuccess.
     */
    @Override
    public void createBatchOprTaskSuccess(String taskID, int taskType) {
        this.taskID = taskID;
        Preferences.getInstance(this).putTaskID(taskID);
        BatchOprTaskData.getInstance(this).setType(taskID, taskType);
        CopyAsyncLoadingDialogUtil.show(this, taskID);
        queryBatchOprTaskDetail(taskID);
    }

    private void queryBatchOprTaskDetail(String taskID) {
        dataManager.queryBatchOprTaskDetail(taskID);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SharedContentDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SharedContentDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Reports the start to the NBS state monitor before super.onStart; onStop reports the stop in
     * the same way.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SharedContentDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SharedContentDetailActivity.class.getName());
        super.onStop();
    }
}
