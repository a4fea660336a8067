/*
 * Shows one folder of a family cloud's file area as a refreshable, pageable list, and lets the
 * user open subfolders, preview files, upload, create folders, and transfer, download, rename or
 * delete selected items. The activity is the passive view of CheckCatalogPresenter:
 * handleIntentData reads the launch extras, initRecyclerView asks the presenter for the first
 * page, and results come back through the ICheckCatalogView callbacks such as showQueryResult,
 * showNoNetView, showNoCatalogView and showNoFamilyView, which switch between the list, empty,
 * error and no-family views. Two flags steer most paths: mIsOnlySelect marks a selection screen
 * fed with a prebuilt list, and mFromFamilyDynamic routes list queries through the dynamic-detail
 * call. Local broadcasts trigger list refreshes and transfer-badge updates, and copy tasks are
 * polled once a second until they finish.
 */
package com.chinamobile.fakit.business.file.view;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.ServerFileMappingDao;
import com.chinamobile.core.util.ConvertDataUtils;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.McloudSettingUtils;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.view.DiskFileActivity;
import com.chinamobile.fakit.business.cloud.view.DiskMusicActivity;
import com.chinamobile.fakit.business.file.presenter.CheckCatalogPresenter;
import com.chinamobile.fakit.business.image.view.CheckPictureActivity;
import com.chinamobile.fakit.business.music.view.UploadMusicActivity;
import com.chinamobile.fakit.business.search.view.SearchFamilyActivity;
import com.chinamobile.fakit.business.share.WxShareUtil;
import com.chinamobile.fakit.business.transfer.view.TransferManagerActivity;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.AddToOtherDialog;
import com.chinamobile.fakit.common.custom.BottomBarDialog;
import com.chinamobile.fakit.common.custom.CustomEditTextDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.FileDetailUtils;
import com.chinamobile.fakit.common.custom.FileManagementDialog;
import com.chinamobile.fakit.common.custom.NewCatalogDialog;
import com.chinamobile.fakit.common.custom.PermissionDeniedDialog;
import com.chinamobile.fakit.common.custom.ToolBar;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.TransInCellularConfirmDialog;
import com.chinamobile.fakit.common.custom.VipNoSpaceDialogAct;
import com.chinamobile.fakit.common.custom.addpanel.AddPanel;
import com.chinamobile.fakit.common.custom.addpanel.Option;
import com.chinamobile.fakit.common.custom.loading.LoadingRingLayout;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.net.OKGoUtil;
import com.chinamobile.fakit.common.net.upload.FamilyAlbumUploader;
import com.chinamobile.fakit.common.net.uploadNew.FileUploadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.permission.BaseMPermission;
import com.chinamobile.fakit.common.permission.MPermission;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.common.util.CommonUtil;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.StringUtils;
import com.chinamobile.fakit.common.util.ThreadRunner;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.file.FileInfo;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.support.mcloud.home.file.FileAdapter;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudCatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServiceDiskInfo;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own adapter click and selection listener, so every row tap ends in
 * onCatalogClick, onFileClick, the two long-click handlers or onSelectChanged, and each of these
 * first checks the loading overlay before passing work to the presenter.
 */
@NBSInstrumented
public class CheckCatalogActivity extends BaseMVPActivity<ICheckCatalogView, CheckCatalogPresenter>
        implements ICheckCatalogView, FileAdapter.OnItemClickListener, FileAdapter.OnItemSelectListener {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes. isFileSmallerThan10 passes it as the default to the
     * config lookup and falls back to it when that value cannot be read or parsed as a long.
     */
    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;
    /**
     * Request codes for MPermission. Each must stay distinct from UPLOAD_PERMISSION_CODE and
     * REQUEST_TAKE_PHOTO_PERMISSION, because the annotated handlers further down are selected by
     * these values alone.
     */
    public static final int PICK_PICTURE_PERMISSION_CODE = 0x1001;
    public static final int PICK_VIDEO_PERMISSION_CODE = 0x1003;
    /**
     * The KEY_DYNAMIC_* extras carry the context of the dynamic this screen was opened from. They
     * are read in handleIntentData and onNewIntent and written again by showDynamicListActivity
     * and showNormalCatalogActivity, so every subfolder screen keeps enough to rebuild the dynamic
     * list it came from.
     */
    public static final String KEY_DYNAMIC_IS_DYNAMIC_FILE_LIST = "key_dynamic_is_dynamic_file_list";
    public static final String KEY_DYNAMIC_IS_MUSIC_TYPE = "key_dynamic_is_music_type";
    public static final String KEY_DYNAMIC_IS_MUSIC_CATALOG = "key_dynamic_is_music_catalog";
    public static final String KEY_DYNAMIC_CATALOG_PATH = "key_dynamic_catalog_path";
    public static final String KEY_DYNAMIC_CATALOG_ID = "key_dynamic_catalog_id";
    public static final String KEY_DYNAMIC_CATALOG_NAME = "key_dynamic_catalog_name";
    public static final String KEY_DYNAMIC_DYNAMIC_ID = "key_dynamic_dynamic_id";
    public static final String KEY_DYNAMIC_CREATE_TIME = "key_dynamic_create_time";
    public static final String KEY_DYNAMIC_CLOUD_ID = "key_dynamic_cloud_id";
    public static final String KEY_DYNAMIC_MODIFIER = "key_dynamic_modifier";
    /**
     * When true, initView, onNewIntent and refreshActivity show a centred title and hide the add,
     * transfer-list and management icons of the title bar.
     */
    public static final String KEY_DYNAMIC_IS_HIDE_TOP_BOTTOM = "key_dynamic_is_hide_top_bottom";
    /**
     * Paired with UPLOAD_CAMERA_OR_VIDEO_PERMISSIONS in the camera option; the granted result
     * lands in onTakePhotoRequestPermissionSuccess and a permanent refusal lands in the settings
     * prompt.
     */
    public static final int REQUEST_TAKE_PHOTO_PERMISSION = 109998;
    private static final String TAG = "CheckCatalogActivity";
    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult. The search screen
     * is started with the literal 24, and onActivityResult also branches on 25, so new codes must
     * not reuse those two values.
     */
    private static final int REQUEST_CODE_SELECT_MUSIC = 1;
    private static final int REQUEST_CODE_SELECT_FILE = 2;
    private static final int REQUEST_CODE_DISK_MUSIC = 3;
    private static final int REQUEST_CODE_DISK_FILE = 4;
    private static final int REQUEST_CODE_SELECT_CATALOG = 5;
    private static final int REQUEST_CODE_PREVIEW_IMAGE = 6;
    private static final int REQUEST_CODE_PREVIEW_MUSIC = 7;
    private static final int REQUEST_CODE_PREVIEW_VIDEO = 8;
    private static final int REQUEST_CODE_PREVIEW_TBS = 9;
    /**
     * Shared by the download, music-upload and file-upload permission prompts, and used again as
     * the request code when the system settings page is opened from handlePermissionNeverAskAgain.
     */
    private static final int UPLOAD_PERMISSION_CODE = 0x42;
    /**
     * Static, so it is shared by every instance. The close button sets it while in search mode,
     * and onResume of any instance that is also in search mode then calls backActivity, so a stack
     * of folder screens opened from search unwinds one by one.
     */
    public static boolean isCloseCatalogSearch = false;
    public NBSTraceUnit _nbs_trace;
    private ConstraintLayout mNoFamilyView;
    /**
     * Replaced with a new instance in updateViewMode, so code must read this field each time
     * instead of keeping its own reference to the adapter.
     */
    FileAdapter mFileAdapter;
    private AddPanel mAddPanel;

    // 自定义顶部标题栏
    private TopTitleBar mTopTitleBar;
    // 自定义选择栏
    private ConstraintLayout mClSelectBar;
    private TextView mTvSelectCancel;
    private TextView mTvSelectCount;
    private TextView mTvSelectAll;

    // 自定义搜索栏
    private ConstraintLayout mClSearchBar;

    // 列表
    private IRecyclerView mRvFile;
    private UniversalLoadMoreFooterView mFooterView;

    // 操作菜单工具栏
    private ToolBar mToolBar;

    // 加载动画
    private LoadingRingLayout mLoadingLayout;

    // 空视图
    private View mEmptyView;
    private ImageView ivEmpty;
    private TextView tvEmpty;

    // 加载错误视图
    private View mErrorView;
    private TextView mTvErrorMsg;
    private TextView mTvReload;

    // 无家庭云视图
    private ImageView mIvNoFamily;

    // 文件管理弹窗
    private FileManagementDialog fileManagementDialog;
    // 新建目录弹窗
    private NewCatalogDialog mNewCatalogDialog;
    // 加载弹窗
    private LoadingView mLoadingView;

    // 复制文件进度框相关
    private String taskID;
    /**
     * These three values come from the folder picker result in onActivityResult and are kept so
     * that createBatchOprTask() can issue the same copy request again without another pick.
     */
    private boolean createCatalogResult;
    private String destCloudID;
    private String selectCatalogPath;

    // 是否只负责选择
    private boolean mIsOnlySelect;
    // 是否正在查询列表
    private boolean isQueryList;
    // 是否跟动态相关，即动态文件列表
    private boolean mFromFamilyDynamic;
    /**
     * Snapshot of the KEY_DYNAMIC_* extras. Apart from mDynamicIsHideTopBottom, which drives the
     * title bar, these fields are only passed on to the next screen.
     */
    private boolean mDynamicIsDynamicFileList;
    private boolean mDynamicIsMusicType;
    private boolean mDynamicIsMusicCatalog;
    private String mDynamicCatalogPath;
    private String mDynamicCatalogId;
    private String mDynamicCatalogName;
    private String mDynamicDynamicId;
    private String mDynamicCreateTime;
    private String mDynamicCloudId;
    private String mDynamicModifier;
    private boolean mDynamicIsHideTopBottom;


    /**
     * Read from the "entryType" extra with a default of 0, and forwarded to the video preview when
     * this screen's own intent has no such extra.
     */
    private int entryType;
    // 是否是音乐目录
    private boolean mIsMusicCatalog;
    // 是否家庭云相关动态的音乐
    private boolean isFamilyDynamicMusicType;
    // 启动该页面时传递过来的相关参数
    private String mDynamicID;
    private String mCreatime;
    /**
     * Empty after launch only when the extra was missing; handleIntentData then takes the id and
     * name from the cached family cloud. Query paths still re-check it and fall back to the cache
     * on their own.
     */
    private String mCloudID = null;
    private String mCloudName = null;
    private String mCatalogId;
    private String mCatalogName;
    // 当前目录路径
    private String mCatalogPath;
    /**
     * Display names of each folder level leading to this one. They are joined with "/" for the
     * breadcrumb in getFullCatalogPath and for the upload targets; the upload options iterate it
     * directly.
     */
    private ArrayList<String> mCatalogAllNames;

    // 要上传的音乐列表数据
    private List<LocalMedia> mSelectMusics;
    // 要上传的文件列表数据
    private List<FileInfo> mSelectFiles;
    // 选择音乐后返回的目标目录
    private String destPath;
    /**
     * True when the screen was opened from search. It shows the close icon, hides or shows the
     * search bar according to the item count, and lets the close button set isCloseCatalogSearch.
     */
    private boolean mIsEnabledSearch;
    /**
     * Sum of the non-zero sizes reported by the selected items, recomputed in canUpload;
     * getNetworkTypeForUpload compares it with the preview-size threshold to decide whether to ask
     * before a cellular upload.
     */
    private long fileSize;

    /**
     * Set by showNoCatalogView and cleared only in onNewIntent; while true, requeryContentList
     * does nothing, so the error view stays until a new folder is opened.
     */
    private boolean mIsNoCatalog;
    /**
     * A refresh broadcast that arrives while mIsActivityPaused is true only sets mIsNeedRefresh;
     * onResume then runs a single requery. Any requery clears the flag again.
     */
    private boolean mIsNeedRefresh;
    private boolean mIsActivityPaused;
    /**
     * One-shot flag for the selection screen: the first onResume scrolls to mSelectPostion and
     * clears it, so later resumes keep the user's scroll position.
     */
    private boolean mIsNeedScroll;
    // 列表加载到第几页
    private int mPageNumber;
    private int mSelectPostion;
    // 目录列表数据
    private ArrayList<CloudContent> mContentList;
    private boolean mIsCanLoadMore;

    /**
     * Registered in registerBroadcast: the refresh receiver only outside selection mode, the
     * transfer receiver only outside dynamic mode. onDestroy unregisters them.
     */
    private RefreshFileCatalogReceiver mRefreshReceiver;
    private TransferManagerEventReceiver transferManagerEventReceiver;

    // 动态权限
    private final String[] UPLOAD_PICTURE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private final String[] UPLOAD_CAMERA_OR_VIDEO_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Rename dialog returned by the presenter; the rename success callbacks dismiss it, and
     * failures leave it open so the user can correct the name.
     */
    private CustomEditTextDialog customEditTextDialog;

    /**
     * Passes the number of selected rows to a benefit check first; when it returns false nothing
     * else happens here. Otherwise a dialog offers two targets: another family folder, handled by
     * the presenter, or the personal cloud, handled by a call by class name into another module.
     */
    private void addto() {
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.File.Choice.Click.Transfer");
        VipOperation vipOperation = new VipOperation("RHR004");
        if (vipOperation.queryAvailableBenefit(this, mFileAdapter.getSelectPositionList().size())) {
            int type = AddToOtherDialog.CLOUD;
            AddToOtherDialog.show(this, type, new AddToOtherDialog.AddToOtherListener() {
                // The presenter collects the selected items and answers through
                // showSelectCatalogActivity, whose picker result comes back as
                // REQUEST_CODE_SELECT_CATALOG.
                @Override
                public void onFamilyFolderClick() {
                    CaiYunLogUploadUtils.sendPoint(CheckCatalogActivity.this, "Android.Family.File.Transfer.Click.Folder");
                    mPresenter.handleAddtoClick(mIsOnlySelect, mCatalogPath, mFileAdapter.getDatas(), mFileAdapter.getSelectPositionList());
                }

                // Builds the argument list for a call by class name in this order: context, file
                // list, optional folder list, catalog type (2 for music screens, 1 otherwise),
                // optional Bundle with the cloud id and path for dynamic screens, and finally
                // true. Keep this order when adding entries.
                @Override
                public void onPersonalCloudClick() {
                    CaiYunLogUploadUtils.sendPoint(CheckCatalogActivity.this, "Android.Family.File.Transfer.Click.mCloud");
                    List<BaseObjectParameterBean> baseObjectParameterBeans = new ArrayList<>();
                    BaseObjectParameterBean baseObjectParameterBean = new BaseObjectParameterBean(Context.class, CheckCatalogActivity.this);
                    baseObjectParameterBeans.add(baseObjectParameterBean);
                    //装配数据
                    List<ContentInfo> list = new ArrayList<>();
                    List<CloudContent> catalogs = new ArrayList<>();

                    // Selected rows of type 2, 3 or 4 are passed on as CloudContent in the folder
                    // list, and every other row is converted to ContentInfo. Example: rows 0 (type
                    // 2) and 3 (type 6) give catalogs=[row 0] and list=[converted row 3].
                    for (Integer i : mFileAdapter.getSelectPositionList()) {
                        CloudContent content = mFileAdapter.getDatas().get(i);
                        if (content.getType() == 2 || content.getType() == 3
                                || content.getType() == 4) {
                            catalogs.add(content);
                        } else {
                            list.add(FileUtils.convertCloudToContent(content));
                        }
                    }
                    BaseObjectParameterBean baseObjectParameterBean1 = new BaseObjectParameterBean(List.class, list);
                    baseObjectParameterBeans.add(baseObjectParameterBean1);
                    // The folder list is only added when at least one folder-type row was
                    // selected, so the number of arguments varies from four to six.
                    if (catalogs.size() != 0) {
                        BaseObjectParameterBean baseObjectParameterBean3 = new BaseObjectParameterBean(List.class, catalogs);
                        baseObjectParameterBeans.add(baseObjectParameterBean3);
                    }
                    if (mIsMusicCatalog || isFamilyDynamicMusicType) {
                        BaseObjectParameterBean baseObjectParameterBean2 = new BaseObjectParameterBean(Integer.class, 2);
                        baseObjectParameterBeans.add(baseObjectParameterBean2);
                    } else {
                        BaseObjectParameterBean baseObjectParameterBean2 = new BaseObjectParameterBean(Integer.class, 1);
                        baseObjectParameterBeans.add(baseObjectParameterBean2);
                    }
                    if (mFromFamilyDynamic) {
                        Bundle bundle = new Bundle();
                        bundle.putString("dynamicCloudID", mCloudID);
                        bundle.putString("dynamicMusicPath", mCatalogPath);
                        BaseObjectParameterBean baseObjectParameterBean2 = new BaseObjectParameterBean(Bundle.class, bundle);
                        baseObjectParameterBeans.add(baseObjectParameterBean2);
                    }
                    BaseObjectParameterBean baseObjectParameterBean2 = new BaseObjectParameterBean(Boolean.class, true);
                    baseObjectParameterBeans.add(baseObjectParameterBean2);
                    BaseObjectUtil.callMethodWithConstructor("com.chinamobile.mcloud.client.ui.store.bottombar.actions.CopyContentsToMCSAction",
                            "handle", baseObjectParameterBeans);
                    // Runs the normal back path after the hand-off: it closes the add panel if
                    // open, otherwise the presenter leaves select mode or the screen.
                    CheckCatalogActivity.this.onBackPressed();
                }
            });
        }
    }

    /**
     * Must run after initView has found the views and created mNewCatalogDialog. The title bar,
     * search bar, pull-to-refresh, reload and new-folder listeners are bound only outside
     * selection mode; load-more, the select bar and the toolbar are bound in both modes.
     */
    private void bindListener() {
        if (!mIsOnlySelect) {
            // 回退按钮
            mTopTitleBar.setLeftClickEvent(v -> {
                mPresenter.handleBackButtonClick(mIsOnlySelect, mFileAdapter.isSelectMode(), mCatalogPath);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // 添加按钮
            mTopTitleBar.setRightAddedClickEvent(v -> {
                upload();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // 传输列表按钮
            mTopTitleBar.setRightScanClickEvent(v -> {
                TransferManagerActivity.startAct(this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // 管理按钮
            mTopTitleBar.setRightClickEvent(v -> {
                // While a list query is running the management dialog does not open; the same
                // isQueryList flag swaps the icon to its disabled image so the state is visible.
                if (isQueryList) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Created once and reused; each show receives the presenter's current view mode
                // and sort order, so the dialog reflects changes made since the last time.
                if (fileManagementDialog == null) {
                    fileManagementDialog = new FileManagementDialog(this, new FileManagementDialog.OnManagementItemClickListener() {
                        @Override
                        public void onSelectFileClick() {
                            mPresenter.handleSelectFileClick(mFileAdapter.getDatas().size());
                        }

                        @Override
                        public void onViewModeClick(int viewMode) {
                            mPresenter.handleViewModeClick(viewMode);
                        }

                        @Override
                        public void onOrderTypeClick(int orderType) {
                            mPresenter.handleOrderTypeClick(orderType);
                        }
                    });
                }
                fileManagementDialog.show(mPresenter.getViewMode(), mPresenter.getOrderType());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // 关闭按钮（搜索进入时）
            mTopTitleBar.setLeftAddedClickEvent(v -> {
                // The close button passes true as the selection flag to the back handler whatever
                // the mode, and in search mode first sets the static flag so the screens below
                // close on resume.
                CaiYunLogUploadUtils.sendPoint(CheckCatalogActivity.this,
                        "Android.Family.SearchHierarchy.CloseBtn");
                if (mIsEnabledSearch) {
                    isCloseCatalogSearch = true;
                }
                mPresenter.handleBackButtonClick(true, mFileAdapter.isSelectMode(), mCatalogPath);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });


            // 查询按钮
            mClSearchBar.setOnClickListener(v -> {
                // 禁止连续点击
                if (DoubleClickUtils.isFastClick2(1000)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                CaiYunLogUploadUtils.sendPoint(CheckCatalogActivity.this,
                        "Android.Family.SearchHierarchy.SearchBtn");
                Intent intent = new Intent(CheckCatalogActivity.this, SearchFamilyActivity.class);
                intent.putExtra("cloud_id", mCloudID);
                intent.putExtra("cloud_name", mCloudName);
                intent.putExtra("search_path", mCatalogPath);
                // 24 is the request code for search; in onActivityResult a RESULT_OK from it makes
                // this screen return is_no_family and close.
                CheckCatalogActivity.this.startActivityForResult(intent, 24);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // 下拉刷新
            mRvFile.setOnRefreshListener(() -> {
                // Pull-down refresh marks a query as running and picks the cloud id, falling back
                // to the cached family cloud. Here the music flag is tested before the dynamic
                // flag, so a music catalog refreshes through queryMusicList even on a dynamic
                // screen.
                isQueryList = true;
                mTopTitleBar.setRightIconSrc(isQueryList ? R.drawable.fasdk_file_management_disabled_icon
                        : R.drawable.fasdk_file_management_normal_icon);
                // 下拉刷新时根据cloudID查询子目录或文件列表（内存中没有cloudID时，使用单例）
                String cloudID = mCloudID;
                if (StringUtil.isEmpty(cloudID) && FamilyCloudCache.getFamilyCloud() != null) {
                    cloudID = FamilyCloudCache.getFamilyCloud().getCloudID();
                }
                if (mIsMusicCatalog) {
                    mPresenter.queryMusicList(cloudID, true);
                } else {
                    if (mFromFamilyDynamic) {
                        mPresenter.queryFamilyDynamicDetials(mDynamicID, mCloudID, true, -1, mCatalogPath);
                    } else {
                        mPresenter.queryFileList(cloudID, true, -1, mCatalogPath);
                    }
                }
            });

            //加载失败重新加载
            mTvReload.setOnClickListener((v) -> {
                // Reload works only with a network: it hides the error view and requeries with the
                // full loading overlay; without a network it only shows a toast.
                if (NetworkUtil.checkNetwork(this)) {
                    mErrorView.setVisibility(View.GONE);
                    requeryContentList(false);
                } else {
                    ToastUtil.showInfo(this, getString(R.string.fasdk_family_file_net_error_tip), 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // 添加文件夹
            mNewCatalogDialog.setCancelClickListener(v -> {
                mNewCatalogDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mNewCatalogDialog.setOkClickListener(v -> {
                // The name is trimmed and then checked in order: empty, special characters,
                // trailing dot. Each failure shows a toast and returns with the dialog still open.
                // Example: "photos." passes the first two checks and is rejected by the third.
                String catalogName = mNewCatalogDialog.getName().trim();
                if (TextUtils.isEmpty(catalogName)) {
                    ToastUtil.showInfo(this, "文件夹名称不能为空", 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else if (StringUtil.isContainsSpecialChar(catalogName)) {
                    ToastUtil.showInfo(this, "文件夹名称不能包含:*/?\\\"<>|等字符", 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else if (StringUtil.isEndsWithDotChar(catalogName)) {
                    ToastUtil.showInfo(this, "文件夹名称不能以.字符结尾", 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The dialog closes and a modal loading view appears; showCreateResult hides it
                // when the presenter reports the outcome.
                mNewCatalogDialog.dismiss();
                mLoadingView.showLoading("创建中...");
                String cloudID = mCloudID;
                if (StringUtil.isEmpty(cloudID)) {
                    cloudID = FamilyCloudCache.getFamilyCloud().getCloudID();
                }
                mPresenter.createCatalog(cloudID, mCatalogPath, catalogName);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        // 加载更多列表数据
        mRvFile.setOnLoadMoreListener(() -> {
            if (!mFooterView.canLoadMore()) {
                return;
            }

            isQueryList = true;
            mTopTitleBar.setRightIconSrc(isQueryList ? R.drawable.fasdk_file_management_disabled_icon
                    : R.drawable.fasdk_file_management_normal_icon);
            // 上拉加载时，按照父目录ID加载子目录或文件列表
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
            mFooterView.setVisibility(View.VISIBLE);
            // 上拉加载时根据cloudID查询子目录或文件列表（内存中没有cloudID时，使用单例）
            String cloudID = mCloudID;
            if (StringUtil.isEmpty(cloudID) && FamilyCloudCache.getFamilyCloud() != null) {
                cloudID = FamilyCloudCache.getFamilyCloud().getCloudID();
            }

            if (mIsMusicCatalog) {
                mPresenter.queryMusicList(cloudID, false);
            } else {
                if (mFromFamilyDynamic) {
                    int pageNo = -1;
                    if (mIsOnlySelect) {
                        pageNo = mPageNumber;
                    }
                    mPresenter.queryFamilyDynamicDetials(mDynamicID, mCloudID, false, pageNo, mCatalogPath);
                } else {
                    String cloudFolderID = mCatalogPath;
                    int pageNo = -1;
                    if (mIsOnlySelect) {
                        cloudFolderID = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
                        pageNo = mPageNumber;
                    }
                    mPresenter.queryFileList(cloudID, false, pageNo, cloudFolderID);
                }
            }

        });

        // 取消选择文件（文件多选状态）
        mTvSelectCancel.setOnClickListener(v -> {
            if (mIsEnabledSearch) {
                //统计
                CaiYunLogUploadUtils.sendPoint(CheckCatalogActivity.this,
                        "Android.Family.SearchResult.Model.CancelBtn");
            }
            mPresenter.handleBackButtonClick(mIsOnlySelect, mFileAdapter.isSelectMode(), mCatalogPath);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // 全选文件（文件多选状态）
        mTvSelectAll.setOnClickListener(v -> {
            if (mIsEnabledSearch) {
                //统计
                CaiYunLogUploadUtils.sendPoint(CheckCatalogActivity.this,
                        "Android.Family.SeaResult.Hierarchy.ChoiceBtn", (mFileAdapter.getSelectCount() == mFileAdapter.getItemCount()) ? "Type:1" : "Type:0");
            }
            mFileAdapter.updateSelectAll();
            updateSelectCount();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // 底部菜单监听
        mToolBar.setOnItemClickLisenter(new ToolBar.OnItemClickLisenter() {
            @Override
            public void onItemClick(int id) {
                if (id == 0) {
                    addto();
                } else if (id == 2) {
                    checkDownload();
                } else if (id == 3) {
                    delete();
                } else if (id == 4) {
                    rename();
                } else if (id == 5) {
                    showBottomBarDialog();
                }
            }
        });
    }

    /**
     * Checks the pending batch against three benefit quotas with && so later checks are skipped
     * once one fails. The total is in whole MB per file, plus the stored used size. Example: files
     * of 3,145,728 and 1,572,864 bytes give 3 + 1 = 4, because each file's length is divided by
     * 1,048,576 and truncated before summing.
     */
    private boolean canUpload() {
        long upLoad_totalSize = 0;
        long totalCount = 0;
        long singleFileMax = 0;
        if (mSelectMusics != null) {
            fileSize = 0;
            for (int i = 0; i < mSelectMusics.size(); i++) {
                upLoad_totalSize += new File(mSelectMusics.get(i).getPath()).length() / 1048576L;
                long mSingleFileSize = FileSizeUtil.getFileSize(mSelectMusics.get(i).getPath());
                if (mSingleFileSize > singleFileMax) {
                    singleFileMax = mSingleFileSize;
                }
                if (mSelectMusics.get(i).getSize() != 0) {
                    fileSize += mSelectMusics.get(i).getSize();
                }
            }
            // totalCount is the number of pending items across both lists and is checked against
            // the second quota; singleFileMax, the largest single size, goes to the third.
            totalCount = 0 + mSelectMusics.size();
        }
        if (mSelectFiles != null) {
            fileSize = 0;
            for (int i = 0; i < mSelectFiles.size(); i++) {
                upLoad_totalSize += new File(mSelectFiles.get(i).getFilePath()).length() / 1048576L;
                long mSingleFileSize = FileSizeUtil.getFileSize(mSelectFiles.get(i).getFilePath());
                if (mSingleFileSize > singleFileMax) {
                    singleFileMax = mSingleFileSize;
                }
                if (mSelectFiles.get(i).getFileSize() != 0) {
                    fileSize += mSelectFiles.get(i).getFileSize();
                }
            }
            totalCount = totalCount + mSelectFiles.size();
        }

        //这个单位是MB
        LogUtilsFile.e("wxp", "upload total file size:" + upLoad_totalSize + " -- max size: " + singleFileMax);
        long usedSpace = 0;
        // When no space info has been stored under "fasdk_user_space", the used size counts as 0
        // and only the new files are checked against the first quota.
        if (SharedPreferenceFamilyUtil.getObject("fasdk_user_space", ServiceDiskInfo.class) != null) {
            usedSpace = SharedPreferenceFamilyUtil.getObject("fasdk_user_space", ServiceDiskInfo.class).getUsedSize();
        }
        upLoad_totalSize += usedSpace;
        LogUtilsFile.e("wxp", "upload total use size:" + upLoad_totalSize);

        //云空间权益
        VipOperation vipOperation1 = new VipOperation("RHR002");
        VipOperation vipOperation2 = new VipOperation("RHR003");
        VipOperation vipOperation3 = new VipOperation("RHR005");
        return vipOperation1.queryAvailableBenefit(CheckCatalogActivity.this, upLoad_totalSize)
                && vipOperation2.queryAvailableBenefit(CheckCatalogActivity.this, totalCount)
                && vipOperation3.queryAvailableBenefit(CheckCatalogActivity.this, singleFileMax);
    }

    /**
     * Only the read-storage permission is checked. With it, the presenter starts the download,
     * with the cloud id added for dynamic screens; without it, an explanation dialog asks for both
     * storage permissions under UPLOAD_PERMISSION_CODE.
     */
    private void checkDownload() {
        if (checkPermission()) {
            CaiYunLogUploadUtils.sendPoint(this, "Android.Family.File.Choice.Click.Download");
            if (mFromFamilyDynamic) {
                mPresenter.handleDownloadClick(mIsOnlySelect, isFamilyDynamicMusicType, mCatalogPath, mFileAdapter.getDatas(), mFileAdapter.getSelectPositionList(), mCloudID);
            } else {
                mPresenter.handleDownloadClick(mIsOnlySelect, mIsMusicCatalog, mCatalogPath, mFileAdapter.getDatas(), mFileAdapter.getSelectPositionList());
            }
        } else {
            PermissionDeniedDialog dialog = new PermissionDeniedDialog(CheckCatalogActivity.this, "", "", new PermissionDeniedDialog.OnConfirmListener() {
                @Override
                public void onClick() {
                    // 申请存储权限
                    requestPermissions(UPLOAD_PERMISSION_CODE, UPLOAD_PICTURE_PERMISSIONS);
                }
            });
            dialog.show();
        }
    }

    /**
     * The presenter answers through showDeleteConfirm; dynamic screens pass the cloud id as well
     * because their items belong to the dynamic's cloud.
     */
    private void delete() {
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.File.Choice.Click.Delete");
        if (mFromFamilyDynamic) {
            mPresenter.handleDeleteClick(mIsOnlySelect, mCatalogPath, mFileAdapter.getDatas(), mFileAdapter.getSelectPositionList(), mCloudID);
        } else {
            mPresenter.handleDeleteClick(mIsOnlySelect, mCatalogPath, mFileAdapter.getDatas(), mFileAdapter.getSelectPositionList());
        }
    }

    /**
     * Same presenter dispatch as checkDownload, without the permission check.
     */
    private void download() {
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.File.Choice.Click.Download");
        if (mFromFamilyDynamic) {
            mPresenter.handleDownloadClick(mIsOnlySelect, isFamilyDynamicMusicType, mCatalogPath, mFileAdapter.getDatas(), mFileAdapter.getSelectPositionList(), mCloudID);
        } else {
            mPresenter.handleDownloadClick(mIsOnlySelect, mIsMusicCatalog, mCatalogPath, mFileAdapter.getDatas(), mFileAdapter.getSelectPositionList());
        }
    }

    /**
     * Builds the breadcrumb shown in the new-folder dialog and stored with uploads. Empty names
     * are skipped, and search screens use only the current folder name. Example: isAddCatalog true
     * and names ["", "A", "B"] give "所在位置：家庭文件/A/B".
     */
    private String getFullCatalogPath(boolean isAddCatalog) {
        StringBuilder builder = new StringBuilder();
        if (isAddCatalog) {
            builder.append("所在位置：");
            builder.append("家庭文件");
        } else {
            builder.append("家庭文件");
        }
        if (mIsEnabledSearch) {
            builder.append("/");
            builder.append(mCatalogName);
        } else {
            if (mCatalogAllNames != null) {
                for (int i = 0; i < mCatalogAllNames.size(); i++) {
                    if (!TextUtils.isEmpty(mCatalogAllNames.get(i))) {
                        builder.append("/");
                        builder.append(mCatalogAllNames.get(i));
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Gate before uploading. If canUpload fails it returns with the pending lists kept. With no
     * network it clears them and shows a toast. Once "always" was chosen it starts with (false,
     * false). Otherwise, when getNetWorkState returns 0 and a known size exceeds the threshold, it
     * asks first; in all other cases it starts with (false, true).
     */
    private void getNetworkTypeForUpload() {
        if (canUpload()) {
            // 检查网络
            if (!NetworkUtil.checkNetwork(CheckCatalogActivity.this)) {
                mSelectMusics = null;
                mSelectFiles = null;
                ToastUtil.showInfo(CheckCatalogActivity.this,
                        getResources().getString(R.string.fasdk_upload_not_net),
                        1);
            } else {
                boolean isTrans4GConfirm = SharedPreferenceFamilyUtil.getBoolean("fasdk_uoload_setting_flag", false);
                if (!isTrans4GConfirm) {
                    if (NetworkUtil.getNetWorkState(CheckCatalogActivity.this) == 0) {
                        // A zero fileSize means no selected item reported a size, and then the
                        // upload starts without asking.
                        if (fileSize != 0 && !isFileSmallerThan10(fileSize)) {
                            showTrans4gConfirmDialog();
                            return;
                        }
                    }
                    startUpload(false, true);
                } else {
                    startUpload(false, false);
                }
            }
        }
    }

    /**
     * Must run before the views are set up, since the title bar, list and listeners all read the
     * flags set here. Selection screens take their data from PassValueUtil and the paging extras;
     * other screens read the folder extras and hand the intent to the presenter.
     */
    private void handleIntentData() {
        Intent intent = getIntent();
        mIsOnlySelect = intent.getBooleanExtra("is_only_select", false);
        mFromFamilyDynamic = intent.getBooleanExtra("dynamic_file_list", false);
        mDynamicID = intent.getStringExtra("dynamicID");
        mCloudID = intent.getStringExtra("CloudID");
        mCloudName = intent.getStringExtra("CloudName");
        mCreatime = intent.getStringExtra("CreateTime");
        mDynamicIsDynamicFileList = intent.getBooleanExtra(KEY_DYNAMIC_IS_DYNAMIC_FILE_LIST, false);
        mDynamicIsMusicType = intent.getBooleanExtra(KEY_DYNAMIC_IS_MUSIC_TYPE, false);
        mDynamicIsMusicCatalog = intent.getBooleanExtra(KEY_DYNAMIC_IS_MUSIC_CATALOG, false);
        mDynamicCatalogPath = intent.getStringExtra(KEY_DYNAMIC_CATALOG_PATH);
        mDynamicCatalogId = intent.getStringExtra(KEY_DYNAMIC_CATALOG_ID);
        mDynamicCatalogName = intent.getStringExtra(KEY_DYNAMIC_CATALOG_NAME);
        mDynamicDynamicId = intent.getStringExtra(KEY_DYNAMIC_DYNAMIC_ID);
        mDynamicCreateTime = intent.getStringExtra(KEY_DYNAMIC_CREATE_TIME);
        mDynamicCloudId = intent.getStringExtra(KEY_DYNAMIC_CLOUD_ID);
        mDynamicModifier = intent.getStringExtra(KEY_DYNAMIC_MODIFIER);
        mDynamicIsHideTopBottom = intent.getBooleanExtra(KEY_DYNAMIC_IS_HIDE_TOP_BOTTOM, false);
        // A missing cloud id is replaced by the cached family cloud's id and name, so later code
        // can expect a non-empty mCloudID when a family cloud is cached.
        if (StringUtil.isEmpty(mCloudID)) {
            mCloudID = FamilyCloudCache.getFamilyCloud().getCloudID();
            mCloudName = FamilyCloudCache.getFamilyCloud().getCloudName();
        }
        if (mIsOnlySelect) {
            mIsNeedScroll = true;
            mContentList = (ArrayList<CloudContent>) PassValueUtil.getValue("content_list", true);
            mIsCanLoadMore = intent.getBooleanExtra("is_can_load_more", false);
            mPageNumber = intent.getIntExtra("page_number", -1);
            mSelectPostion = intent.getIntExtra("select_position", -1);
            // On the first call mCatalogPath is still null here, so selection screens always start
            // from the stored root catalog id.
            if (StringUtil.isEmpty(mCatalogPath)) {
                mCatalogPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
            }
        } else {
            mIsMusicCatalog = intent.getBooleanExtra("is_music_catalog", false);
            mIsEnabledSearch = intent.getBooleanExtra("is_enabled_search", false);
            isFamilyDynamicMusicType = intent.getBooleanExtra("FamilyDynamicMusicType", false);
            mCatalogPath = intent.getStringExtra("catalog_path");
            mCatalogAllNames = intent.getStringArrayListExtra("catalog_all_name");
            mCatalogId = intent.getStringExtra("catalog_id");
            mCatalogName = intent.getStringExtra("catalog_name");
            // Without a path extra, a normal folder's path is the stored root id plus "/" plus its
            // catalog id (root "R1" and id "C9" give "R1/C9"); a music folder uses the cached
            // music path.
            if (!mIsMusicCatalog && StringUtil.isEmpty(mCatalogPath)) {
                mCatalogPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "") + "/" + mCatalogId;
            } else if (mIsMusicCatalog && StringUtil.isEmpty(mCatalogPath)) {
                LogUtilsFile.e("wxp", "music mCatalogPath: " + FamilyCloudCache.getCloudMusicPath());
                mCatalogPath = FamilyCloudCache.getCloudMusicPath();
            }
            mPresenter.handleIntent(intent, false);
        }
        entryType = getIntent().getIntExtra("entryType", 0);
    }

    /**
     * After a permanent refusal, offers to open this app's details page in system settings and, if
     * that page cannot be opened, the app list. Both are started with UPLOAD_PERMISSION_CODE; the
     * cancel button only records the click.
     */
    private void handlePermissionNeverAskAgain() {
        DialogUtil.createPhoneInviteDialog(CheckCatalogActivity.this,
                getResources().getString(R.string.fasdk_storage_permission_dilog_title),
                getResources().getString(R.string.fasdk_storage_permission_dilog_message),
                R.string.fasdk_go_setting,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到系统设置权限页面
                        try {
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.parse("package:"
                                            + getPackageName()));
                            startActivityForResult(intent, UPLOAD_PERMISSION_CODE);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            startActivityForResult(intent, UPLOAD_PERMISSION_CODE);
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                },
                R.string.fasdk_picture_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).show();
    }

    /**
     * View mode list uses a one-column LinearLayoutManager and thumbnail mode a three-column grid.
     * Selection screens show the handed-over list with load-more set from the extra; other screens
     * disable load-more until the first page arrives and request it now.
     */
    private void initRecyclerView() {
        mFileAdapter = new FileAdapter(this, mPresenter.isNewline(), mPresenter.getViewMode(), this, this);
        mFileAdapter.setRecyclerView(mRvFile);
        mFileAdapter.setIsFromDynamic(mFromFamilyDynamic);
        mFileAdapter.setUserPhone(UserInfoHelper.getCommonAccountInfo().getAccount());

        if (mPresenter.getViewMode() == McloudSettingUtils.VIEW_MODE_LIST) {
            mRvFile.setLayoutManager(new LinearLayoutManager(this));
        } else if (mPresenter.getViewMode() == McloudSettingUtils.VIEW_MODE_THUMBNAIL) {
            mRvFile.setLayoutManager(new GridLayoutManager(this, 3));
        }
        mRvFile.setIAdapter(mFileAdapter);

        if (mIsOnlySelect) {
            mRvFile.setLoadMoreEnabled(mIsCanLoadMore);

            mFileAdapter.setDatas(mContentList);
            mEmptyView.setVisibility(View.GONE);
        } else {
            mRvFile.setLoadMoreEnabled(false);

            // Music folders outside dynamic mode also show the modal loading view on top of the
            // list overlay.
            if (mIsMusicCatalog && !mFromFamilyDynamic) {
                mLoadingView.showLoading("");
            }
            requeryContentList(false);
        }
    }

    /**
     * The transfer count is read on a background executor, and only the badge update is posted
     * back to the UI thread, so the lookup never blocks the main thread.
     */
    private void initTransferCount() {
        OKGoUtil.mFixedExecutor.execute(() -> {
            int modifyCount = mPresenter.getTransferCount();
            runOnUiThread(() -> {
                mTopTitleBar.setScanRedPointNumber(modifyCount);
            });
        });
    }

    /**
     * The threshold comes from the config key "common.previewFileSize", with 10,485,760 as the
     * default and the fallback. The comparison is inclusive: with a threshold of 20,971,520, a 15
     * MB batch returns true and no cellular prompt is shown.
     */
    private boolean isFileSmallerThan10(Long fileSize) {
        long downSizeLimit;
        try {
            String size = CommCfgNewUtils.getString(
                    "common.previewFileSize",
                    String.valueOf(DOWN_SIZE_LIMIT)
            );
            downSizeLimit = Long.parseLong(size);
        } catch (Exception e) {
            downSizeLimit = DOWN_SIZE_LIMIT;
        }
        return fileSize <= downSizeLimit;
    }

    /**
     * ON_UPLOAD_FINISH is in both filters, so one finished upload can refresh the list and update
     * the transfer badge. Selection screens get no refresh receiver, and dynamic screens get no
     * transfer receiver.
     */
    private void registerBroadcast() {
        if (!mIsOnlySelect) {
            mRefreshReceiver = new RefreshFileCatalogReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(EventTag.ON_UPLOAD_FINISH);
            filter.addAction(EventTag.REFRESH_FILE_CATALOG);
            LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshReceiver, filter);
        }
        if (!mFromFamilyDynamic) {
            transferManagerEventReceiver = new TransferManagerEventReceiver();
            IntentFilter actionFilter = new IntentFilter();
            actionFilter.addAction(EventTag.UPDATE_UPLOAD);
            actionFilter.addAction(EventTag.UPDATE_DOWNLOAD);
            actionFilter.addAction(EventTag.ON_UPLOAD_FINISH);
            actionFilter.addAction(EventTag.ADD_UPLOAD_TASK);
            actionFilter.addAction(EventTag.ON_DOWNLOAD_FINISH);
            actionFilter.addAction(EventTag.ADD_DOWNTASK);
            actionFilter.addAction(EventTag.ON_ERROR);
            LocalBroadcastManager.getInstance(this).registerReceiver(transferManagerEventReceiver, actionFilter);
        }
    }

    /**
     * Only the first selected position is renamed. The folder path is the stored root id on
     * selection screens, the cached music path on music screens, and the current path otherwise;
     * the presenter builds and returns the dialog.
     */
    private void rename() {
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.File.Choice.Click.Rename");
        int position = mFileAdapter.getSelectPositionList().get(0);
        CloudContent content = mFileAdapter.getDatas().get(position);
        String catalogPath = "";
        if (mIsOnlySelect) {
            catalogPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
        } else {
            if (mIsMusicCatalog) {
                catalogPath = FamilyCloudCache.getCloudMusicPath();
            } else {
                catalogPath = mCatalogPath;
            }
        }
        customEditTextDialog = mPresenter.handleModifyName(this, mFileAdapter.isSelectCatalog(), content, catalogPath);
    }

    /**
     * Logs the request and hands it to MPermission; the result comes back through
     * onRequestPermissionsResult to the method annotated with the same request code.
     */
    private void requestPermissions(int requestCode,
                                    String[] permissions) {
        BaseMPermission.printMPermissionResult(true, CheckCatalogActivity.this, permissions);
        MPermission.with(CheckCatalogActivity.this).setRequestCode(requestCode).permissions(permissions)
                .request();
    }

    /**
     * 准备底部弹窗菜单数据
     */
    private List<BottomBarDialog.MyBean> setBottomData() {
        // Each bean's first argument is the id that showBottomBarDialog's switch tests; these are
        // the same ids as the toolbar uses. The list order is the order the menu shows.
        List<BottomBarDialog.MyBean> mData = new ArrayList<>();
        BottomBarDialog.MyBean one = new BottomBarDialog.MyBean(0, "转存", R.mipmap.fasdk_tool_bar_ic_addto_normal);
        BottomBarDialog.MyBean two = new BottomBarDialog.MyBean(2, "下载", R.mipmap.fasdk_tool_bar_ic_download_normal);
        BottomBarDialog.MyBean three = new BottomBarDialog.MyBean(4, "重命名", R.mipmap.fasdk_tool_bar_ic_rename_normal);
        BottomBarDialog.MyBean four = new BottomBarDialog.MyBean(5, "详细信息", R.mipmap.fasdk_tool_bar_ic_detail_normal);
        BottomBarDialog.MyBean five = new BottomBarDialog.MyBean(3, "删除", R.mipmap.fasdk_tool_bar_ic_delete_normal);
        mData.add(one);
        mData.add(two);
        mData.add(three);
        mData.add(four);
        mData.add(five);
        return mData;
    }

    /**
     * 展示菜单底部dailog
     */
    private void showBottomBarDialog() {
        // Each menu choice calls the same handler as the matching toolbar button, so both entry
        // points behave alike.
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.SecondMenu.More");
        BottomBarDialog mBottomBarDialog = new BottomBarDialog(this, setBottomData(), new BottomBarDialog.OnItemClick() {
            @Override
            public void onItemClick(int pos) {
                switch (pos) {
                    case 0:
                        addto();
                        break;
                    case 4:
                        rename();
                        break;
                    case 3:
                        delete();
                        break;
                    case 2:
                        checkDownload();
                        break;
                    case 5:
                        showFileDetailDialog();
                        break;
                }
            }
        });
        mBottomBarDialog.show();
    }

    /**
     * Shows details only for the first selected row; the loop breaks after one pass. Example: root
     * "R1", a normal screen with no path and an item whose parent is "P3" gives "R1/P3"; a
     * selection screen gives "R1". Music screens use catalog type 2, others 3.
     */
    private void showFileDetailDialog() {
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.SecondMenu.Details");
        if (mFileAdapter.getSelectPositionList() != null && mFileAdapter.getSelectPositionList().size() > 0) {
            // 只取第一个选中项
            for (Integer integer : mFileAdapter.getSelectPositionList()) {
                CloudContent content = mFileAdapter.getDatas().get(integer);
                String cloudID = mCloudID;
                if (StringUtil.isEmpty(cloudID)) {
                    cloudID = FamilyCloudCache.getFamilyCloud().getCloudID();
                }
                String mCatalogPathAsync = mCatalogPath;
                if (!mIsMusicCatalog && StringUtil.isEmpty(mCatalogPathAsync)) {
                    mCatalogPathAsync = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
                    if (!mIsOnlySelect) {
                        mCatalogPathAsync = mCatalogPathAsync + "/" + content.getParentCatalogID();
                    }
                } else if (mIsMusicCatalog && StringUtil.isEmpty(mCatalogPath)) {
                    mCatalogPathAsync = FamilyCloudCache.getCloudMusicPath();
                }
                int catalogType = mIsMusicCatalog || isFamilyDynamicMusicType ? 2 : 3;
                FileDetailUtils.showFileDetailDialog(this, cloudID, mCatalogPathAsync, content.getContentID(), catalogType);
                break;
            }
        }
    }

    /**
     * Four outcomes: cancel drops the pending batch; "once" starts with (false, true); "Wi-Fi
     * only" starts with (true, false); "always" first saves the flag that lets
     * getNetworkTypeForUpload skip this dialog from then on, then starts with (false, false).
     */
    private void showTrans4gConfirmDialog() {
        TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(this, R.style.dialog);
        dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void cancel() {
                mSelectMusics = null;
                mSelectFiles = null;
            }

            @Override
            public void onOnlyThisOnceClick() {
                startUpload(false, true);
            }

            @Override
            public void onOnlyWiFiClick() {
                startUpload(true, false);
            }

            @Override
            public void onAlwaysClick() {
                SharedPreferenceFamilyUtil.putBoolean("fasdk_uoload_setting_flag", true);
                startUpload(false, false);
            }
        });
        // Shown only if not already visible, so a second call does not stack another dialog.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Turns the pending batches into one upload bean per item and queues each list on
     * OKGoUtil.mExecutor. Each list is a local variable, so clearing mSelectMusics and
     * mSelectFiles at the end does not affect the queued tasks.
     */
    private void startUpload(boolean isTransWifiOnlyOnce, boolean isTransOnlyThisTime) {
        String cloudID;
        if (StringUtil.isEmpty(mCloudID)) {
            cloudID = FamilyCloudCache.getFamilyCloud().getCloudID();
        } else {
            cloudID = mCloudID;
        }
        if (mSelectMusics != null) {
            List<FamilyAlbumUploader.AlbumUploadInfoBean> list = new ArrayList<>();
            for (int i = 0; i < mSelectMusics.size(); i++) {
                //上传到音乐
                FamilyAlbumUploader.AlbumUploadInfoBean albumInfo = new FamilyAlbumUploader.AlbumUploadInfoBean();
                albumInfo.setFilePath(mSelectMusics.get(i).getPath());
                albumInfo.setCategoryId("CheckCatalogActivity");
                albumInfo.setFullPathName(getFullCatalogPath(false));
                // Music goes to the music catalog (type 2, photo type "4", plain music name) when
                // destPath is empty or equals the music path. Otherwise it goes to destPath as
                // type 3 with photo type "5", and the file suffix is appended to the name, e.g.
                // "song" plus ".mp3".
                if (StringUtils.isEmpty(destPath) || FamilyCloudCache.getCloudMusicPath().equals(destPath)) {
                    albumInfo.setCatalogType(2);
                    albumInfo.setPhotoId(FamilyCloudCache.getCloudMusicPath());
                    albumInfo.setPhotoType("4");
                    albumInfo.setFileName(mSelectMusics.get(i).getMusicName());
                } else {
                    //上传到其他目录
                    albumInfo.setCatalogType(3);
                    albumInfo.setPhotoId(destPath);
                    albumInfo.setPhotoType("5");
                    albumInfo.setFileName(mSelectMusics.get(i).getMusicName() + FileSizeUtil.getSuffic(mSelectMusics.get(i).getPath()));
                }
                albumInfo.setCloudID(cloudID);
                albumInfo.setTargetName(StringUtil.isEmpty(mCloudName) ? FamilyCloudCache.getFamilyCloud().getCloudName() : mCloudName);
                albumInfo.setFileTime(DateUtils.dateToLong(mSelectMusics.get(i).getCreateDate()));
                list.add(albumInfo);
            }
            OKGoUtil.mExecutor.execute(() -> FileUploadUtils.getInstance().startUpload(list, isTransWifiOnlyOnce, isTransOnlyThisTime));
        }
        if (mSelectFiles != null) {
            List<FamilyAlbumUploader.AlbumUploadInfoBean> list = new ArrayList<>();
            // A folder picked on the file screen, stored under "select_catalog_id", overrides the
            // current path. Both stored values are cleared right after reading so a later batch
            // cannot reuse them.
            String selectCatalogId = StringUtils.isEmpty((String) PassValueUtil.getValue("select_catalog_id")) ? mCatalogPath : (String) PassValueUtil.getValue("select_catalog_id");
            String catalogAllName = (String) PassValueUtil.getValue("select_catalog_all_name");
            PassValueUtil.clearValue("select_catalog_id");
            PassValueUtil.clearValue("select_catalog_all_name");
            for (int i = 0; i < mSelectFiles.size(); i++) {
                FamilyAlbumUploader.AlbumUploadInfoBean albumInfo = new FamilyAlbumUploader.AlbumUploadInfoBean();
                albumInfo.setFilePath(mSelectFiles.get(i).getFilePath());
                albumInfo.setFileName(mSelectFiles.get(i).getFileName());
                albumInfo.setPhotoId(selectCatalogId);
                albumInfo.setCategoryId("CheckCatalogActivity");
                albumInfo.setCatalogType(3);
                String fullPathName = "";
                // The stored breadcrumb from the picker is preferred; the local getFullCatalogPath
                // result is used only when none was stored.
                if (!TextUtils.isEmpty(catalogAllName)) {
                    fullPathName = catalogAllName;
                } else {
                    fullPathName = getFullCatalogPath(false);
                }
                albumInfo.setFullPathName(fullPathName);
                albumInfo.setCloudID(cloudID);
                albumInfo.setPhotoType("5");
                albumInfo.setTargetName(FamilyCloudCache.getFamilyCloud().getCloudName());
                albumInfo.setFileTime(mSelectFiles.get(i).getDate());
                list.add(albumInfo);
            }
            OKGoUtil.mExecutor.execute(() -> FileUploadUtils.getInstance().startUpload(list, isTransWifiOnlyOnce, isTransOnlyThisTime));
        }

        ToastUtil.showInfo(this, "已添加至上传列表", 0);
        mSelectMusics = null;
        mSelectFiles = null;
    }

    // 上传
    private void upload() {
        if (mIsMusicCatalog) {
            mAddPanel.setMode(2);
        } else {
            mAddPanel.setMode(1);
        }
        mAddPanel.setOptionClickLisenter(new AddPanel.OnOptionClickLisenter() {
            @Override
            public void onOptionClick(Option option) {
                if (option.getIconResId() == Option.OPTION_MUSIC) {
                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    CaiYunLogUploadUtils.sendPoint(CheckCatalogActivity.this, "Android.Family.Music.Click.UpLoad", "type:3");
                    CaiYunLogUploadUtils.sendPoint(CheckCatalogActivity.this, "Android.Family.Music.Upload.Click.Ways", "id:1");
                    if (checkPermission()) {
                        Intent intent = new Intent(CheckCatalogActivity.this, UploadMusicActivity.class);
                        intent.putExtra("destPath", FamilyCloudCache.getCloudMusicPath());
                        // The catalog id is the last "/"-separated segment of the music path, e.g.
                        // "R1/M7" gives "M7".
                        intent.putExtra("catalogId", FamilyCloudCache.getCloudMusicPath().split("/")[FamilyCloudCache.getCloudMusicPath().split("/").length - 1]);
                        intent.putExtra("catalogAllName", "");
                        intent.putExtra("uploadCatalogName", "");
                        startActivityForResult(intent, REQUEST_CODE_SELECT_MUSIC);
                    } else {
                        PermissionDeniedDialog dialog = new PermissionDeniedDialog(CheckCatalogActivity.this, "", "", new PermissionDeniedDialog.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                // 申请存储权限
                                requestPermissions(UPLOAD_PERMISSION_CODE, UPLOAD_PICTURE_PERMISSIONS);
                            }
                        });
                        dialog.show();
                    }
                } else if (option.getIconResId() == Option.OPTION_PHOTO) {
                    CaiYunLogUploadUtils.sendPoint(CheckCatalogActivity.this, "Andriod.Family.FamilyFile.UploadPicture.Btn");
                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    // 检查存储读写权限
                    if (ContextCompat.checkSelfPermission(CheckCatalogActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(CheckCatalogActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) { //有权限
                        // Joins the presenter's folder ids and the folder names with "/", e.g. ids
                        // ["a","b"] give "a/b". toUpload gets type 1 for photos and 2 for videos;
                        // the permission-granted handlers build the same strings.
                        StringBuilder pathBuilder = new StringBuilder();
                        ArrayList<String> catalogAllIds = mPresenter.getCatalogAllIds();
                        for (int i = 0; i < catalogAllIds.size(); i++) {
                            if (pathBuilder.length() > 0) {
                                pathBuilder.append("/");
                            }
                            pathBuilder.append(catalogAllIds.get(i));
                        }
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < mCatalogAllNames.size(); i++) {
                            if (builder.length() > 0) {
                                builder.append("/");
                            }
                            builder.append(mCatalogAllNames.get(i));
                        }
                        mPresenter.toUpload(1, mCatalogId, mCatalogName, mCatalogPath, pathBuilder.toString(), builder.toString());
                    } else {
                        // Without both storage permissions the photo picker waits for the request
                        // under PICK_PICTURE_PERMISSION_CODE, and
                        // onPickPictureRequestPermissionSuccess then opens it.
                        PermissionDeniedDialog dialog = new PermissionDeniedDialog(CheckCatalogActivity.this, "", "", new PermissionDeniedDialog.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                // 申请读取图片权限
                                requestPermissions(PICK_PICTURE_PERMISSION_CODE, UPLOAD_PICTURE_PERMISSIONS);
                            }
                        });
                        dialog.show();
                    }
                } else if (option.getIconResId() == Option.OPTION_VIDEO) {
                    CaiYunLogUploadUtils.sendPoint(CheckCatalogActivity.this, "Andriod.Family.FamilyFile.UploadVideo.Btn");
                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    // 检查存储读写权限
                    if (ContextCompat.checkSelfPermission(CheckCatalogActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(CheckCatalogActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) { //有权限
                        StringBuilder pathBuilder = new StringBuilder();
                        ArrayList<String> catalogAllIds = mPresenter.getCatalogAllIds();
                        for (int i = 0; i < catalogAllIds.size(); i++) {
                            if (pathBuilder.length() > 0) {
                                pathBuilder.append("/");
                            }
                            pathBuilder.append(catalogAllIds.get(i));
                        }
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < mCatalogAllNames.size(); i++) {
                            if (builder.length() > 0) {
                                builder.append("/");
                            }
                            builder.append(mCatalogAllNames.get(i));
                        }

                        mPresenter.toUpload(2, mCatalogId, mCatalogName, mCatalogPath, pathBuilder.toString(), builder.toString());
                    } else {
                        // The video picker also asks only for the storage permissions, under its
                        // own code, so the granted callback knows to open the video picker.
                        PermissionDeniedDialog dialog = new PermissionDeniedDialog(CheckCatalogActivity.this, "", "", new PermissionDeniedDialog.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                // 申请读取视频权限
                                requestPermissions(PICK_VIDEO_PERMISSION_CODE, UPLOAD_PICTURE_PERMISSIONS);
                            }
                        });
                        dialog.show();
                    }
                } else if (option.getIconResId() == Option.OPTION_MCLOUD) {
                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    // Personal-cloud import: music screens open the disk music picker aimed at the
                    // music catalog, other screens the disk file picker aimed at this folder. Both
                    // results trigger a refresh in onActivityResult.
                    if (mIsMusicCatalog) {
                        CaiYunLogUploadUtils.sendPoint(CheckCatalogActivity.this, "Android.Family.Music.Click.UpLoad", "type:5");
                        CaiYunLogUploadUtils.sendPoint(CheckCatalogActivity.this, "Android.Family.Music.Upload.Click.Ways", "id:2");
                        Intent intent = new Intent(CheckCatalogActivity.this, DiskMusicActivity.class);
                        intent.putExtra("destPath", FamilyCloudCache.getCloudMusicPath());
                        intent.putExtra("catalogId", FamilyCloudCache.getCloudMusicPath().split("/")[FamilyCloudCache.getCloudMusicPath().split("/").length - 1]);
                        intent.putExtra("catalogAllName", "");
                        intent.putExtra("uploadCatalogName", "");
                        intent.putExtra("CloudID", mCloudID);
                        startActivityForResult(intent, REQUEST_CODE_DISK_MUSIC);
                    } else {
                        CaiYunLogUploadUtils.sendPoint(CheckCatalogActivity.this, "Android.Family.Folder.Click.UpLoad", "type:6");
                        Intent intent = new Intent(CheckCatalogActivity.this, DiskFileActivity.class);
                        intent.putExtra("uploadCatalogName", mCatalogName);
                        intent.putExtra("destPath", mCatalogPath);
                        // Each name is followed by "/" and the last character is then cut off,
                        // e.g. ["A","B"] gives "A/B/" and then "A/B".
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < mCatalogAllNames.size(); i++) {
                            stringBuffer.append(mCatalogAllNames.get(i));
                            stringBuffer.append("/");
                        }
                        intent.putExtra("catalogAllName", stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1));
                        intent.putExtra("catalogId", mCatalogId);
                        intent.putExtra("CloudID", mCloudID);

                        startActivityForResult(intent, REQUEST_CODE_DISK_FILE);
                        CaiYunLogUploadUtils.sendPoint(CheckCatalogActivity.this, "Android.Family.File.Upload.Click.Ways", "id:3");
                    }
                } else if (option.getIconResId() == Option.OPTION_NEW_FOLDER) {
                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    CaiYunLogUploadUtils.sendPoint(CheckCatalogActivity.this, "Android.Family.Folder.Click.CreatSubFolder");
                    CaiYunLogUploadUtils.sendPoint(CheckCatalogActivity.this, "Android.Family.File.Upload.Click.Ways", "id:1");
                    // The name is cleared each time so a previous entry does not carry over, and
                    // the path line shows the "所在位置：" breadcrumb.
                    mNewCatalogDialog.setName("");
                    mNewCatalogDialog.setPath(getFullCatalogPath(true));
                    mNewCatalogDialog.show();
                } else if (option.getIconResId() == Option.OPTION_FILE) {//文件
                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    CaiYunLogUploadUtils.sendPoint(CheckCatalogActivity.this, "Android.Family.File.Upload.Click.Ways", "id:2");
                    CaiYunLogUploadUtils.sendPoint(CheckCatalogActivity.this, "Android.Family.Folder.Click.UpLoad", "type:4");
                    if (checkPermission()) {
                        Intent intent = new Intent(CheckCatalogActivity.this, SelectFileActivity.class);
                        intent.putExtra("destPath", mCatalogPath);
                        intent.putExtra("uploadCatalogName", mCatalogName);
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < mCatalogAllNames.size(); i++) {
                            stringBuffer.append(mCatalogAllNames.get(i));
                            stringBuffer.append("/");
                        }
                        intent.putExtra("catalogAllName", stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1));
                        intent.putExtra("catalogId", mCatalogId);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
                    } else {
                        PermissionDeniedDialog dialog = new PermissionDeniedDialog(CheckCatalogActivity.this, "", "", new PermissionDeniedDialog.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                // 申请存储权限
                                requestPermissions(UPLOAD_PERMISSION_CODE, UPLOAD_PICTURE_PERMISSIONS);
                            }
                        });
                        dialog.show();
                    }
                } else if (option.getIconResId() == Option.OPTION_WECHAT) {
                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    // Starts the external backup mini-program with this folder's name and path.
                    WxShareUtil.launchWechatBackupMiniProgram(CheckCatalogActivity.this, mCatalogName, mCatalogPath);
                    CaiYunLogUploadUtils.sendPoint(CheckCatalogActivity.this, "Android.Family.File.Upload.Click.Ways", "id:4");
                } else if (option.getIconResId() == Option.OPTION_CAMERA) {
                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    CaiYunLogUploadUtils.sendPoint(CheckCatalogActivity.this, "Android.Family.Album.Click.UpLoad", "type:4");
                    // Taking a photo needs camera and both storage permissions; if any is missing,
                    // all three are requested under REQUEST_TAKE_PHOTO_PERMISSION.
                    if (ContextCompat.checkSelfPermission(CheckCatalogActivity.this,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(CheckCatalogActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(CheckCatalogActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        mPresenter.toCamera();
                    } else {
                        PermissionDeniedDialog dialog = new PermissionDeniedDialog(CheckCatalogActivity.this, "\u201c和彩云\u201d想访问您的相机", "用于拍照上传和扫一扫功能", new PermissionDeniedDialog.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                requestPermissions(REQUEST_TAKE_PHOTO_PERMISSION, UPLOAD_CAMERA_OR_VIDEO_PERMISSIONS);
                            }
                        });
                        dialog.show();
                    }
                }
            }

            @Override
            public void onOperationGuideClick() {

            }

            @Override
            public void dismiss() {

            }
        });
        mAddPanel.show();

    }


    /**
     * Leaves select mode in the adapter, reports RESULT_OK and closes the screen; the previous
     * screen uses that result to react, for example to no-family data.
     */
    @Override
    public void backActivity() {
        mFileAdapter.setSelectModeAndPosition(false, -1);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Asks the presenter to cancel the copy task whose id was stored by createBatchOprTaskSuccess;
     * the outcome comes back through the two cancel callbacks.
     */
    public void cancelBatchOprTask() {
        mPresenter.cancelBatchOprTask(taskID);
    }

    /**
     * Failure and success both close the copy dialog by class name; only success also shows the
     * "task is breaking" toast.
     */
    @Override
    public void cancelBatchOprTaskFailure(String failureMsg) {
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil",
                "dismiss");
    }

    @Override
    public void cancelBatchOprTaskSuccess(String content) {
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil",
                "dismiss");
        ToastUtil.show(this, getString(R.string.task_is_breaking),
                1);

    }


    /**
     * Checks only READ_EXTERNAL_STORAGE; callers that need write access check it themselves.
     */
    public boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Repeats the copy request with the destination kept from the last folder pick.
     */
    public void createBatchOprTask() {
        mPresenter.createBatchOprTask(mIsOnlySelect, mIsMusicCatalog, mCatalogPath, mFileAdapter.getDatas(), mFileAdapter.getSelectPositionList(), selectCatalogPath, createCatalogResult, destCloudID);
    }

    /**
     * The failure code is turned into user feedback by BatchOprUtils before the copy dialog is
     * closed.
     */
    @Override
    public void createBatchOprTaskFailure(int code) {
        BatchOprUtils.handleCreateBatchFailureCode(this, code);
        dismissCopyProgressDialog();
    }

    /**
     * Stores the task id before anything else, because the progress dialog, polling and cancel all
     * read taskID.
     */
    @Override
    public void createBatchOprTaskSuccess(String taskID) {
        this.taskID = taskID;
        showCopyProgressDialog();
        mPresenter.queryBatchOprTaskDetail(taskID);
    }

    /**
     * Skipped once the activity is finishing, so no dialog call is made for a screen that is
     * closing.
     */
    public void dismissCopyProgressDialog() {
        if (!isFinishing()) {
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil",
                    "dismiss");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_check_catalog;
    }

    @Override
    public void hideLoadingView() {
        mLoadingView.hideLoading();
    }

    @Override
    protected ICheckCatalogView initAttachView() {
        return this;
    }

    @Override
    protected CheckCatalogPresenter initAttachPresenter() {
        return new CheckCatalogPresenter();
    }

    /**
     * Order matters: handleIntentData sets the flags, the views are found, the dialogs are
     * created, initRecyclerView starts loading, the select state is applied, then listeners and
     * receivers are attached. bindListener uses mNewCatalogDialog, so it must stay after the
     * dialog is created.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // 设置状态栏颜色与亮色模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.fasdk_activity_bg, null), 0);
            StatusBarUtil.setLightMode(this);
        }

        handleIntentData();
        // 控件初始化
        mTopTitleBar = findViewById(R.id.top_title_bar);
        if (!mIsOnlySelect) {
            if (mDynamicIsHideTopBottom) {
                // 动态相关列表页面，特殊处理
                mTopTitleBar.setCenterTitleVisible(true);
                mTopTitleBar.setCenterTitleWithoutEllipsize(mCatalogName);
                mTopTitleBar.setRightAddedIconVisible(false);
                mTopTitleBar.setRightScanIconVisible(false);
                mTopTitleBar.setRightIconVisible(false);
            } else {
                if (mCatalogName != null) {
                    String title = mCatalogName;
                    // Names longer than 8 by StringUtils.getStrLength are cut to 8 with
                    // subEmojiStr, which takes emoji into account, and "..." is added; a
                    // 10-character name shows its first 8 characters followed by "...".
                    if (StringUtils.getStrLength(title) > 8) {
                        title = StringUtils.subEmojiStr(title, 8);
                        title += "...";
                        mTopTitleBar.setLeftTitleBold();
                        mTopTitleBar.setLeftTitle(title);
                    } else {
                        mTopTitleBar.setLeftTitleBold();
                        mTopTitleBar.setLeftTitle(title);
                    }
                }
            }
            mTopTitleBar.setLeftAddIconVisible(mIsEnabledSearch);
        } else {
            mTopTitleBar.setLeftAddIconVisible(false);
        }
        mClSelectBar = findViewById(R.id.cl_select_bar);
        mTvSelectCancel = findViewById(R.id.tv_select_cancel);
        mTvSelectCount = findViewById(R.id.tv_select_count);
        mTvSelectAll = findViewById(R.id.tv_select_all);
        mClSearchBar = findViewById(R.id.cl_search_bar);
        mRvFile = findViewById(R.id.rv_file);
        mFooterView = (UniversalLoadMoreFooterView) mRvFile.getLoadMoreFooterView();
        mToolBar = findViewById(R.id.toolbar);
        mToolBar.setMode(0);
        mLoadingLayout = findViewById(R.id.loading_layout);
        mEmptyView = findViewById(R.id.empty_view);
        ivEmpty = mEmptyView.findViewById(R.id.iv_empty);
        tvEmpty = mEmptyView.findViewById(R.id.tv_empty);
        // Music folders get their own empty image and text; showQueryResult changes them again on
        // dynamic screens.
        if (mIsMusicCatalog) {
            ivEmpty.setImageResource(R.drawable.ic_empty_music_img);
            tvEmpty.setText(R.string.fasdk_family_file_empty_music);
        }
        mErrorView = findViewById(R.id.error_view);
        mTvErrorMsg = mErrorView.findViewById(R.id.tv_error_msg);
        mTvReload = mErrorView.findViewById(R.id.tv_reload);
        mNoFamilyView = findViewById(R.id.no_family_view);
        mIvNoFamily = findViewById(R.id.iv_no_family);
        mAddPanel = findViewById(R.id.addpanel);

        mNewCatalogDialog = new NewCatalogDialog(this);
        mNewCatalogDialog.setCanceledOnTouchOutside(false);
        mLoadingView = new LoadingView(this);

        initRecyclerView();
        // Selection screens open already in select mode with the handed-over row checked and the
        // count shown; other screens start with select mode off.
        if (mIsOnlySelect) {
            updateSelectModeAndPosition(true, mSelectPostion);
            updateSelectCount();
        } else {
            updateSelectModeAndPosition(false, -1);
        }
        // 绑定监听
        bindListener();

        registerBroadcast();
        initTransferCount();
    }

    /**
     * Failures hide the loading view and show the presenter's message for a folder (true) or a
     * file (false), with the rename dialog left open.
     */
    @Override
    public void modifyCatalogNameFail(String failureMsg) {
        hideLoadingView();
        ToastUtil.showInfo(CheckCatalogActivity.this, mPresenter.getExceptionMsg(failureMsg, true), 1);
    }

    /**
     * On success the dialog closes. Selection screens tell the file tab to refresh and close;
     * other screens leave select mode through the presenter and rebuild the list.
     */
    @Override
    public void modifyCatalogNameSuccess() {
        hideLoadingView();
        ToastUtil.showInfo(CheckCatalogActivity.this, "修改成功", 0);
        if (customEditTextDialog != null) {
            customEditTextDialog.dismiss();
        }
        if (mIsOnlySelect) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
            backActivity();
        } else {
            mPresenter.handleBackButtonClick(false, true, null);
            refreshActivity();
        }
    }

    @Override
    public void modifyFileNameFail(String failureMsg) {
        hideLoadingView();
        ToastUtil.showInfo(CheckCatalogActivity.this, mPresenter.getExceptionMsg(failureMsg, false), 1);
    }

    @Override
    public void modifyFileNameSuccess(String message) {
        hideLoadingView();
        ToastUtil.showInfo(CheckCatalogActivity.this, "修改成功", 0);
        if (customEditTextDialog != null) {
            customEditTextDialog.dismiss();
        }
        if (mIsOnlySelect) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
            backActivity();
        } else {
            mPresenter.handleBackButtonClick(false, true, null);
            refreshActivity();
        }
    }

    /**
     * Only RESULT_OK results are handled. The file and music pickers deliver their choices through
     * PassValueUtil rather than the Intent, and an empty choice ends here without uploading.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_FILE) {
                mSelectFiles = (List<FileInfo>) PassValueUtil.getValue("select_file_list", true);
                if (mSelectFiles == null || mSelectFiles.size() == 0) {
                    return;
                }
                getNetworkTypeForUpload();
            } else if (requestCode == REQUEST_CODE_SELECT_MUSIC) {
                // The chosen folder id is read and cleared before the music list, so a later pick
                // cannot reuse it.
                destPath = (String) PassValueUtil.getValue("select_catalog_id");
                PassValueUtil.clearValue("select_catalog_id");
                mSelectMusics = (List<LocalMedia>) PassValueUtil.getValue("key_select_upload_music_data", true);
                if (mSelectMusics == null || mSelectMusics.size() == 0) {
                    return;
                }
                getNetworkTypeForUpload();
            } else if (requestCode == REQUEST_CODE_DISK_FILE || requestCode == REQUEST_CODE_DISK_MUSIC) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
                requeryContentList(false);
            } else if (requestCode == REQUEST_CODE_SELECT_CATALOG) {
                // Without a chosen folder the picker may report no family (the no-family view is
                // shown) or a newly created folder (both lists refresh); with one, the destination
                // is saved and the copy task is created.
                if (data == null) {
                    return;
                }
                CloudCatalogInfo cloudCatalogInfo = (CloudCatalogInfo) data.getSerializableExtra("select_catalog_info");
                if (cloudCatalogInfo == null) {
                    if (data.getBooleanExtra("is_no_family", false)) {
                        mPresenter.handleNoFamily(mIsOnlySelect, null);
                    } else if (data.getBooleanExtra("create_catalog_result", false)) {
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
                        requeryContentList(false);
                    }
                    return;
                } else {
                    // An empty destination cloud id means the cached family cloud.
                    if (StringUtil.isEmpty(data.getStringExtra("dest_cloud_id"))) {
                        destCloudID = FamilyCloudCache.getFamilyCloud().getCloudID();
                    } else {
                        destCloudID = data.getStringExtra("dest_cloud_id");
                    }
                    selectCatalogPath = data.getStringExtra("select_catalog_path");
                    createCatalogResult = data.getBooleanExtra("create_catalog_result", false);
                    mPresenter.createBatchOprTask(mIsOnlySelect, mIsMusicCatalog, mCatalogPath, mFileAdapter.getDatas(), mFileAdapter.getSelectPositionList(), selectCatalogPath, createCatalogResult, destCloudID);
                }
            } else if ((requestCode == REQUEST_CODE_PREVIEW_IMAGE) || (requestCode == REQUEST_CODE_PREVIEW_MUSIC) || (requestCode == REQUEST_CODE_PREVIEW_TBS) || requestCode == REQUEST_CODE_PREVIEW_VIDEO) {
                if (data != null && data.getBooleanExtra("is_no_family", false)) {
                    mPresenter.handleNoFamily(mIsOnlySelect, null);
                }
            } else if (requestCode == 24) {// 搜索页面的返回
                Intent intent = new Intent();
                intent.putExtra("is_no_family", true);
                setResult(RESULT_OK, intent);
                backActivity();
            } else if (requestCode == 25) {
                StringBuilder pathBuilder = new StringBuilder();
                ArrayList<String> catalogAllIds = mPresenter.getCatalogAllIds();
                for (int i = 0; i < catalogAllIds.size(); i++) {
                    if (pathBuilder.length() > 0) {
                        pathBuilder.append("/");
                    }
                    pathBuilder.append(catalogAllIds.get(i));
                }
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < mCatalogAllNames.size(); i++) {
                    if (builder.length() > 0) {
                        builder.append("/");
                    }
                    builder.append(mCatalogAllNames.get(i));
                }
                mPresenter.toPreview(requestCode, resultCode, mCatalogId, mCatalogName, mCatalogPath, pathBuilder.toString(), builder.toString(), mCloudID);
            }
        }
    }

    /**
     * Back first closes the add panel; only when it is hidden does the presenter decide between
     * leaving select mode and leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (mAddPanel.isShowing()) {
            mAddPanel.dismiss();
        } else {
            mPresenter.handleBackButtonClick(mIsOnlySelect, mFileAdapter.isSelectMode(), mCatalogPath);
        }
    }

    /**
     * Taps are ignored while the loading overlay is visible. On selection screens a folder that
     * would show a security tip is also ignored; otherwise the presenter opens it, which ends in
     * showNormalCatalogActivity.
     */
    @Override
    public void onCatalogClick(boolean showSecurityTipDialog, CloudContent content) {
        if (mLoadingLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (mIsOnlySelect && showSecurityTipDialog) {
            return;
        }
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Folder.Click.SubFolder");
        mPresenter.handleCatalogClick(mCatalogPath, content);
    }

    /**
     * Returns true while loading so the long press is consumed without starting select mode.
     */
    @Override
    public boolean onCatalogLongClick(int position) {
        if (mLoadingLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return mPresenter.handleCatalogLongClick(mFileAdapter.isSelectMode(), position);
    }

    /**
     * Clears the "content_list" value in PassValueUtil that the music preview or the selection
     * screen may have set, and lets the presenter release its work.
     */
    @Override
    protected void onDestroy() {
        if (!mIsOnlySelect) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshReceiver);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(transferManagerEventReceiver);
        PassValueUtil.clearValue("content_list");
        mPresenter.handleDestroy();
        super.onDestroy();
    }

    /**
     * Ignored while loading and for taps within 1000 ms of the last one. Music screens open the
     * music preview with the whole list. Otherwise the content type chooses the viewer: no suffix
     * and unknown types open the document preview, types 1, 2 and 3 open the picture, music and
     * video viewers.
     */
    @Override
    public void onFileClick(boolean isMusicCatalog, int position, CloudContent content) {
        if (mLoadingLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        //防止多次点击
        if (DoubleClickUtils.isFastClick2(1000)) {
            return;
        }
        if (isMusicCatalog) {
            CaiYunLogUploadUtils.sendPoint(this, "Android.Family.MusicFolder.Click.Music");
            Intent intent = new Intent(CheckCatalogActivity.this, MusicPreviewActivity.class);
            intent.putExtra("is_music_catalog", mIsMusicCatalog);
            intent.putExtra("catalog_path", mCatalogPath);
            intent.putExtra("is_enabled_search", mIsEnabledSearch);
            intent.putExtra("path", mCatalogPath);
            intent.putExtra("cloudID", mCloudID);
            intent.putExtra("dynamic", mFromFamilyDynamic);
            PassValueUtil.putValue("content_list", mFileAdapter.getDatas());
            intent.putExtra("select_position", position);
            startActivityForResult(intent, REQUEST_CODE_PREVIEW_MUSIC);
        } else {
            if (TextUtils.isEmpty(content.getContentSuffix())) {
                CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Folder.Click.Document");
                Intent intent = new Intent(CheckCatalogActivity.this, MiGuAndTbsPreviewActivity.class);
                intent.putExtra("path", mCatalogPath);
                intent.putExtra("cloudID", mCloudID);
                intent.putExtra("dynamic", mFromFamilyDynamic);
                intent.putExtra("catalog_path", mCatalogPath);
                intent.putExtra("cloud_content", content);
                intent.putExtra("is_enabled_search", mIsEnabledSearch);
                startActivityForResult(intent, REQUEST_CODE_PREVIEW_TBS);
            } else if (1 == content.getContentType()) {
                CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Folder.Click.Document");
                // Builds the viewer list from rows of type 6 with a suffix and content type 1, and
                // finds the tapped item by reference. Example: rows [folder, image A, document,
                // image B] with B tapped give [A, B] and position 1.
                List<ContentInfo> imageItems = new ArrayList<>();
                int dynamicImageListPostion = 0;
                for (int i = 0; i < mFileAdapter.getDatas().size(); i++) {
                    CloudContent cloudContent = mFileAdapter.getDatas().get(i);
                    if (cloudContent.getType() == 6) {
                        if (TextUtils.isEmpty(cloudContent.getContentSuffix())) {
                            continue;
                        } else {
                            if (cloudContent.getContentType() == 1) {
                                //是图片
                                ContentInfo contentInfo = ConvertDataUtils.convertCloudContentToContentInfo(cloudContent);
                                imageItems.add(contentInfo);

                                if (cloudContent == content) {
                                    dynamicImageListPostion = imageItems.size() - 1;
                                }
                            }

                        }
                    }
                }
                PassValueUtil.putValue("CONTENT_LIST_DATA", imageItems);
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.setCloudID(mCloudID);
                albumInfo.setPhotoID(mCatalogId);
                albumInfo.setPhotoName(mCatalogName);
                albumInfo.setCloudName(mCloudName);
                albumInfo.setCommonAccountInfo(FamilyCloudCache.getFamilyCloud().getCommonAccountInfo());
                Intent intent = new Intent(CheckCatalogActivity.this, CheckPictureActivity.class);
                intent.putExtra("photo_album", albumInfo);
                intent.putExtra("photo_position", dynamicImageListPostion);
                if (mFromFamilyDynamic) {
                    intent.putExtra("key_from", 5);
                } else {
                    intent.putExtra("key_from", 3);
                }
                intent.putExtra("catalog_path", mCatalogPath);

                startActivityForResult(intent, REQUEST_CODE_PREVIEW_IMAGE);
            } else if (2 == content.getContentType()) {
                CaiYunLogUploadUtils.sendPoint(this, "Android.Family.MusicFolder.Click.Music");
                Intent intent = new Intent(CheckCatalogActivity.this, MusicPreviewActivity.class);
                intent.putExtra("is_music_catalog", false);
                intent.putExtra("catalog_path", mCatalogPath);
                intent.putExtra("is_enabled_search", mIsEnabledSearch);
                intent.putExtra("path", mCatalogPath);
                intent.putExtra("cloudID", mCloudID);
                intent.putExtra("dynamic", mFromFamilyDynamic);
                // Same filtering for content type 2; the list replaces "content_list" in
                // PassValueUtil, which onDestroy clears.
                List<CloudContent> audiolData = new ArrayList<>();
                int dymaicMusicList = 0;
                for (int i = 0; i < mFileAdapter.getDatas().size(); i++) {
                    CloudContent cloudContent = mFileAdapter.getDatas().get(i);
                    if (cloudContent.getType() == 6) {
                        if (TextUtils.isEmpty(cloudContent.getContentSuffix())) {
                            continue;
                        } else {
                            if (cloudContent.getContentType() == 2) {
                                audiolData.add(cloudContent);

                                if (cloudContent == content) {
                                    dymaicMusicList = audiolData.size() - 1;
                                }
                            }

                        }
                    }
                }
                PassValueUtil.putValue("content_list", audiolData);
                intent.putExtra("select_position", dymaicMusicList);
                startActivityForResult(intent, REQUEST_CODE_PREVIEW_MUSIC);
            } else if (3 == content.getContentType()) {
                CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Folder.Click.Document");
                Intent intent = new Intent(this, VideoPreviewActivity.class);
                // Looks up a local copy of the video in the file-mapping table. If one exists as a
                // regular file, its path is passed for local playback; otherwise the content is
                // passed with "query" set so the preview fetches it.
                List<ServerFileMapping> serverFileMappings = DbManager.getInstance().getServerFileMappingDao().queryBuilder().where(ServerFileMappingDao.Properties.ContentId
                        .eq(content.getContentID())).list();
                if (null == serverFileMappings || serverFileMappings.size() == 0) {
                    intent.putExtra("content", FileUtils.convertCloudToContent(content));
                    intent.putExtra("query", true);
                    intent.putExtra("path", mCatalogPath);
                } else {
                    File file = new File(serverFileMappings.get(0).getLocalPath());
                    if (file.exists() && file.isFile()) {
                        ContentInfo contentInfo = FileUtils.convertCloudToContent(content);
                        if (contentInfo != null) {
                            intent.putExtra("content", contentInfo);
                            intent.putExtra("query", true);
                        }
                        intent.putExtra("video_path", file.getAbsolutePath());
                        intent.putExtra("path", mCatalogPath);
                    } else {
                        intent.putExtra("content", FileUtils.convertCloudToContent(content));
                        intent.putExtra("query", true);
                        intent.putExtra("path", mCatalogPath);
                    }
                }
                intent.putExtra("cloudID", mCloudID);
                intent.putExtra("catalogType", 3);
                intent.putExtra("manaul_play", true);
                intent.putExtra("family_media", true);
                // Copies this screen's own extras into the preview intent after the values set
                // above, so a launch extra with the same key replaces them. entryType is then
                // filled only when missing, and dynamic screens always send 17.
                intent.putExtras(getIntent());
                if (getIntent().getIntExtra("entryType", -1) == -1) {
                    intent.putExtra("entryType", entryType);
                }
                if (mFromFamilyDynamic) {
                    intent.putExtra("entryType", 17);
                }
                List<CloudContent> videolData = new ArrayList<>();
                int dynamicVideoList = 0;
                for (int i = 0; i < mFileAdapter.getDatas().size(); i++) {
                    CloudContent cloudContent = mFileAdapter.getDatas().get(i);
                    if (cloudContent.getType() == 6) {
                        if (TextUtils.isEmpty(cloudContent.getContentSuffix())) {
                            continue;
                        } else {
                            if (cloudContent.getContentType() == 3) {
                                videolData.add(cloudContent);
                                if (cloudContent == content) {
                                    dynamicVideoList = videolData.size() - 1;
                                }
                            }

                        }
                    }
                }
                PassValueUtil.putValue("video_list", videolData);
                intent.putExtra("select_position", dynamicVideoList);
                startActivityForResult(intent, REQUEST_CODE_PREVIEW_VIDEO);
            } else {
                CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Folder.Click.Document");
                Intent intent = new Intent(CheckCatalogActivity.this, MiGuAndTbsPreviewActivity.class);
                intent.putExtra("catalog_path", mCatalogPath);
                intent.putExtra("path", mCatalogPath);
                intent.putExtra("cloudID", mCloudID);
                intent.putExtra("dynamic", mFromFamilyDynamic);
                intent.putExtra("cloud_content", content);
                intent.putExtra("is_enabled_search", mIsEnabledSearch);
                startActivityForResult(intent, REQUEST_CODE_PREVIEW_TBS);
            }


        }


    }

    /**
     * Consumed while loading; otherwise the presenter decides whether to enter select mode.
     */
    @Override
    public boolean onFileLongClick(int position) {
        if (mLoadingLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return mPresenter.handleFileLongClick(mFileAdapter.isSelectMode(), position);
    }

    /**
     * Reused instance: outside selection mode every folder extra is read again, the no-catalog
     * block is cleared, the presenter receives the intent with true, and the title bar is rebuilt.
     * Selection screens ignore the new intent apart from the super call.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (!mIsOnlySelect) {
            setIntent(intent);

            mIsMusicCatalog = intent.getBooleanExtra("is_music_catalog", false);
            mIsEnabledSearch = intent.getBooleanExtra("is_enabled_search", false);
            mCatalogPath = intent.getStringExtra("catalog_path");
            mCatalogAllNames = intent.getStringArrayListExtra("catalog_all_name");
            mCatalogId = intent.getStringExtra("catalog_id");
            mCatalogName = intent.getStringExtra("catalog_name");
            isFamilyDynamicMusicType = intent.getBooleanExtra("FamilyDynamicMusicType", false);
            mFromFamilyDynamic = intent.getBooleanExtra("dynamic_file_list", false);

            mDynamicID = intent.getStringExtra("dynamicID");
            mCloudID = intent.getStringExtra("CloudID");
            mCreatime = intent.getStringExtra("CreateTime");

            // Same default-path rules as handleIntentData, so both entry points resolve an empty
            // path the same way.
            if (!mIsMusicCatalog && StringUtil.isEmpty(mCatalogPath)) {
                mCatalogPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "") + "/" + mCatalogId;
            } else if (mIsMusicCatalog && StringUtil.isEmpty(mCatalogPath)) {
                LogUtilsFile.e("wxp", "music mCatalogPath: " + FamilyCloudCache.getCloudMusicPath());

                mCatalogPath = FamilyCloudCache.getCloudMusicPath();
            }

            mDynamicIsDynamicFileList = intent.getBooleanExtra(KEY_DYNAMIC_IS_DYNAMIC_FILE_LIST, false);
            mDynamicIsMusicType = intent.getBooleanExtra(KEY_DYNAMIC_IS_MUSIC_TYPE, false);
            mDynamicIsMusicCatalog = intent.getBooleanExtra(KEY_DYNAMIC_IS_MUSIC_CATALOG, false);
            mDynamicCatalogPath = intent.getStringExtra(KEY_DYNAMIC_CATALOG_PATH);
            mDynamicCatalogId = intent.getStringExtra(KEY_DYNAMIC_CATALOG_ID);
            mDynamicCatalogName = intent.getStringExtra(KEY_DYNAMIC_CATALOG_NAME);
            mDynamicDynamicId = intent.getStringExtra(KEY_DYNAMIC_DYNAMIC_ID);
            mDynamicCreateTime = intent.getStringExtra(KEY_DYNAMIC_CREATE_TIME);
            mDynamicCloudId = intent.getStringExtra(KEY_DYNAMIC_CLOUD_ID);
            mDynamicModifier = intent.getStringExtra(KEY_DYNAMIC_MODIFIER);
            mDynamicIsHideTopBottom = intent.getBooleanExtra(KEY_DYNAMIC_IS_HIDE_TOP_BOTTOM, false);

            if (StringUtil.isEmpty(mCloudID)) {
                mCloudID = FamilyCloudCache.getFamilyCloud().getCloudID();
                mCloudName = FamilyCloudCache.getFamilyCloud().getCloudName();
            }

            mPresenter.handleIntent(intent, true);
            mIsNoCatalog = false;

            if (mDynamicIsHideTopBottom) {
                mTopTitleBar.setCenterTitle(mCatalogName);
                mTopTitleBar.setRightAddedIconVisible(false);
                mTopTitleBar.setRightScanIconVisible(false);
                mTopTitleBar.setRightIconVisible(false);
            } else {
                if (mCatalogName != null) {
                    mTopTitleBar.setLeftTitleBold();
                    if (StringUtils.getStrLength(mCatalogName) > 8) {
                        String title = StringUtils.subEmojiStr(mCatalogName, 8);
                        mTopTitleBar.setLeftTitle(title + "...");
                    } else {
                        mTopTitleBar.setLeftTitle(mCatalogName);
                    }
                }
            }
            mTopTitleBar.setLeftAddIconVisible(mIsEnabledSearch);
        }

        super.onNewIntent(intent);
    }

    /**
     * Read by RefreshFileCatalogReceiver to postpone refreshes until the screen is visible again.
     */
    @Override
    protected void onPause() {
        mIsActivityPaused = true;
        super.onPause();
    }

    /**
     * Every permanent refusal, whichever request it came from, ends in the same settings prompt.
     */
    @OnMPermissionNeverAskAgain(UPLOAD_PERMISSION_CODE)
    public void onPickContactRequestPermissionNeverAskAgain() {
        handlePermissionNeverAskAgain();
    }

    @OnMPermissionNeverAskAgain(PICK_PICTURE_PERMISSION_CODE)
    public void onPickPictureRequestPermissionNeverAskAgain() {
        handlePermissionNeverAskAgain();
    }

    /**
     * Granted callback for the photo picker; it rebuilds the same id and name paths as the panel
     * option and opens the picker.
     */
    @OnMPermissionGranted(PICK_PICTURE_PERMISSION_CODE)
    public void onPickPictureRequestPermissionSuccess() {
        StringBuilder pathBuilder = new StringBuilder();
        ArrayList<String> catalogAllIds = mPresenter.getCatalogAllIds();
        for (int i = 0; i < catalogAllIds.size(); i++) {
            if (pathBuilder.length() > 0) {
                pathBuilder.append("/");
            }
            pathBuilder.append(catalogAllIds.get(i));
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mCatalogAllNames.size(); i++) {
            if (builder.length() > 0) {
                builder.append("/");
            }
            builder.append(mCatalogAllNames.get(i));
        }
        mPresenter.toUpload(1, mCatalogId, mCatalogName, mCatalogPath, pathBuilder.toString(), builder.toString());
    }

    @OnMPermissionNeverAskAgain(PICK_VIDEO_PERMISSION_CODE)
    public void onPickVideoRequestPermissionNeverAskAgain() {
        handlePermissionNeverAskAgain();
    }

    /**
     * Granted callback for the video picker; it matches the photo version except for upload type
     * 2.
     */
    @OnMPermissionGranted(PICK_VIDEO_PERMISSION_CODE)
    public void onPickVideoRequestPermissionSuccess() {
        StringBuilder pathBuilder = new StringBuilder();
        ArrayList<String> catalogAllIds = mPresenter.getCatalogAllIds();
        for (int i = 0; i < catalogAllIds.size(); i++) {
            if (pathBuilder.length() > 0) {
                pathBuilder.append("/");
            }
            pathBuilder.append(catalogAllIds.get(i));
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mCatalogAllNames.size(); i++) {
            if (builder.length() > 0) {
                builder.append("/");
            }
            builder.append(mCatalogAllNames.get(i));
        }

        mPresenter.toUpload(2, mCatalogId, mCatalogName, mCatalogPath, pathBuilder.toString(), builder.toString());
    }

    /**
     * MPermission needs the raw result to find the method annotated with the matching request
     * code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 转发调用MPermission处理
        MPermission.onRequestPermissionsResult(CheckCatalogActivity.this, requestCode, permissions, grantResults);
    }

    /**
     * Selection screens scroll to the preselected row on the first resume. Other screens let the
     * presenter resume and run a refresh that a broadcast postponed. Search screens close
     * themselves once the close flag is set.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CheckCatalogActivity.class.getName());
        super.onResume();
        mIsActivityPaused = false;

        if (mIsOnlySelect) {
            if (mIsNeedScroll) {
                mIsNeedScroll = false;
                // 滚动到选中项
                scrollToShowItem(mSelectPostion);
            }
        } else {
            mPresenter.handleResume();

            if (mIsNeedRefresh) {
                // 有需要的话，刷新列表
                requeryContentList(false);
            }
        }

        if (mIsEnabledSearch && isCloseCatalogSearch) {
            backActivity();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Called by the adapter on every checkbox change, so the select bar and toolbar counts follow
     * each tap.
     */
    @Override
    public void onSelectChanged() {
        updateSelectCount();
    }

    @OnMPermissionNeverAskAgain(REQUEST_TAKE_PHOTO_PERMISSION)
    public void onTakePhotoRequestPermissionNeverAskAgain() {
        handlePermissionNeverAskAgain();
    }

    /**
     * Camera permission granted after the prompt: the presenter opens the camera, as the panel
     * option does when permissions are already held.
     */
    @OnMPermissionGranted(REQUEST_TAKE_PHOTO_PERMISSION)
    public void onTakePhotoRequestPermissionSuccess() {
        mPresenter.toCamera();
    }

    /**
     * A failed progress query closes the copy dialog before BatchOprUtils reports the code, and no
     * further poll is scheduled.
     */
    @Override
    public void queryBatchOprTaskDetailFailure(String mClientParamet, String failureMsg) {
        dismissCopyProgressDialog();
        // 接口错误code做统一异常处理
        BatchOprUtils.handleBatchFailureCode(this, mClientParamet, failureMsg, true);
    }

    @Override
    public void queryBatchOprTaskDetailSuccess(BatchOprTask content) {
        // A reply with no task ends here. A task with no progress leaves the copy dialog as it is
        // and polls again one second later.
        if (content == null) {
            return;
        }
        if (content.getProgress() == null) {
            queryBatchOprTaskDetailLater();
            return;
        }
        // Status 2 ends the task: the final progress is sent to the dialog, the result code is
        // reported at once, and 500 ms later the dialog closes and the screen either closes
        // (selection) or rebuilds its list.
        if (content.getTaskStatus() == 2) {
            List<BaseObjectParameterBean> baseObjectParameterBeans = new ArrayList<BaseObjectParameterBean>();
            BaseObjectParameterBean baseObjectParameterBean = new BaseObjectParameterBean(
                    Integer.class, content.getProgress());
            baseObjectParameterBeans.add(baseObjectParameterBean);
            baseObjectParameterBean = new BaseObjectParameterBean(
                    String.class, taskID);
            baseObjectParameterBeans.add(baseObjectParameterBean);
            BaseObjectUtil.callMethodInModule(
                    "com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil",
                    "setProgress", baseObjectParameterBeans);
            new Handler().postDelayed(() -> {
                //先dismiss，再finish
                dismissCopyProgressDialog();
                if (mIsOnlySelect) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
                    backActivity();
                } else {
                    mPresenter.handleBackButtonClick(false, true, null);
                    refreshActivity();
                }
            }, 500);
            BatchOprUtils.handleBatchSuccessCode(this, taskID, content.getTaskResultCode().intValue());
        } else {
            // Any other status sends the current progress, keyed by the task id, to the copy
            // dialog.
            List<BaseObjectParameterBean> baseObjectParameterBeans = new ArrayList<BaseObjectParameterBean>();
            BaseObjectParameterBean baseObjectParameterBean = new BaseObjectParameterBean(
                    Integer.class, content.getProgress());
            baseObjectParameterBeans.add(baseObjectParameterBean);
            baseObjectParameterBean = new BaseObjectParameterBean(
                    String.class, taskID);
            baseObjectParameterBeans.add(baseObjectParameterBean);
            BaseObjectUtil.callMethodInModule(
                    "com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil",
                    "setProgress", baseObjectParameterBeans);
            // Polls again one second later on a new thread. The cycle repeats until the task
            // reports status 2, the query fails, or a reply comes back with no task.
            queryBatchOprTaskDetailLater();
        }
    }

    /**
     * Queries the same task again one second later on a new thread.
     */
    private void queryBatchOprTaskDetailLater() {
        // taskID is read when the delay ends, so the poll always targets the task stored most
        // recently.
        ThreadRunner.runInNewThreadAfter(1000, () -> mPresenter.queryBatchOprTaskDetail(taskID));
    }

    /**
     * Resets the screen to a blank list with default title icons, then requeries after 50 ms; the
     * delay is posted on the list so the cleared state is applied first.
     */
    @Override
    public void refreshActivity() {
        mIsNeedRefresh = false;
        if (mIsEnabledSearch) {
            mClSearchBar.setVisibility(View.GONE);
        }
        mRvFile.setRefreshing(false);
        mRvFile.setRefreshEnabled(true);
        mRvFile.setLoadMoreEnabled(false);
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        mFooterView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mFileAdapter.clearDatas();
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        if (mDynamicIsHideTopBottom) {
            mTopTitleBar.setRightAddedIconVisible(false);
            mTopTitleBar.setRightScanIconVisible(false);
            mTopTitleBar.setRightIconVisible(false);
        } else {
            mTopTitleBar.setRightAddedIconVisible(true);
            mTopTitleBar.setRightScanIconVisible(true);
            mTopTitleBar.setRightIconVisible(true);
        }
        mRvFile.postDelayed(()
                -> {
            requeryContentList(false);
        }, 50);
    }

    /**
     * Does nothing while the no-family view is shown, after showNoCatalogView, or in select mode.
     * The argument works in reverse: false shows the full loading overlay, while true (used by the
     * refresh receiver) reloads behind the current list. Music screens use queryMusicList unless
     * they come from a dynamic.
     */
    @Override
    public void requeryContentList(boolean showLoading) {
        if (mNoFamilyView.getVisibility() == View.VISIBLE) {
            return;
        }
        mIsNeedRefresh = false;
        if (!mIsNoCatalog && !mFileAdapter.isSelectMode()) {
            isQueryList = true;
            mTopTitleBar.setRightIconSrc(isQueryList ? R.drawable.fasdk_file_management_disabled_icon
                    : R.drawable.fasdk_file_management_normal_icon);
            // 列表请求失败时会需要显示错误视图，此处预先隐藏
            mRvFile.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            mRvFile.setRefreshEnabled(false);
            mRvFile.setLoadMoreEnabled(false);
            if (!showLoading) {
                mLoadingLayout.setVisibility(View.VISIBLE);
            }

            String cloudID = mCloudID;
            if (StringUtil.isEmpty(cloudID) && FamilyCloudCache.getFamilyCloud() != null) {
                cloudID = FamilyCloudCache.getFamilyCloud().getCloudID();
            }
            if (mIsMusicCatalog) {
                // 查询音乐目录文件
                if (mFromFamilyDynamic) {
                    mPresenter.queryFamilyDynamicDetials(mDynamicID, mCloudID, true, -1, mCatalogPath);
                } else {
                    mPresenter.queryMusicList(cloudID, true);
                }
            } else {
                // 查询普通目录下的文件
                if (mFromFamilyDynamic) {
                    mPresenter.queryFamilyDynamicDetials(mDynamicID, mCloudID, true, -1, mCatalogPath);
                } else {
                    mPresenter.queryFileList(cloudID, true, -1, mCatalogPath);
                }
            }
        }
    }

    /**
     * Scrolls 300 ms later so the adapter can lay out the rows first; the instanceof checks skip
     * the scroll when the layout manager does not match the view mode. The position is placed at
     * the top with no offset.
     */
    @Override
    public void scrollToShowItem(int position) {
        try {
            mRvFile.postDelayed(
                    () -> {
                        if (mPresenter.getViewMode() == McloudSettingUtils.VIEW_MODE_LIST) {
                            // 列表模式
                            if (mRvFile.getLayoutManager() instanceof LinearLayoutManager) {
                                ((LinearLayoutManager) mRvFile.getLayoutManager()).
                                        scrollToPositionWithOffset(position, 0);
                            }
                        } else if (mPresenter.getViewMode() == McloudSettingUtils.VIEW_MODE_THUMBNAIL) {
                            // 缩略图模式
                            if (mRvFile.getLayoutManager() instanceof GridLayoutManager) {
                                ((GridLayoutManager) mRvFile.getLayoutManager()).
                                        scrollToPositionWithOffset(position, 0);
                            }
                        }
                    }, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Opens the copy dialog in another module by class name, passing this activity and the task
     * id; skipped while finishing.
     */
    public void showCopyProgressDialog() {
        if (!isFinishing()) {
            List<BaseObjectParameterBean> baseObjectParameterBeans = new ArrayList<BaseObjectParameterBean>();
            BaseObjectParameterBean baseObjectParameterBean = new BaseObjectParameterBean(
                    Activity.class, this);
            baseObjectParameterBeans.add(baseObjectParameterBean);
            baseObjectParameterBean = new BaseObjectParameterBean(
                    String.class, taskID);
            baseObjectParameterBeans.add(baseObjectParameterBean);
            BaseObjectUtil.callMethodInModule(
                    "com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil",
                    "show", baseObjectParameterBeans);
        }
    }

    /**
     * A successful copy only shows a toast, since polling closes the dialog; a failure closes the
     * dialog itself.
     */
    @Override
    public void showCopyResult(boolean result, String content) {
        if (result) {
            ToastUtil.showInfo(this, content, 0);
        } else {
            dismissCopyProgressDialog();
            ToastUtil.showInfo(this, content, 1);
        }
    }

    /**
     * Hides the loading view from the new-folder action and shows a normal or error toast.
     */
    @Override
    public void showCreateResult(boolean result, String content) {
        mLoadingView.hideLoading();
        if (result) {
            ToastUtil.showInfo(this, content, 0);
        } else {
            ToastUtil.showInfo(this, content, 1);
        }
    }

    /**
     * Account holders get a confirm dialog: delete uses the dynamic music flag when it is set and
     * the music-catalog flag otherwise. Other users get a notice whose only button is cancel.
     * Every cancel path tells the presenter false, so it can clear its pending delete.
     */
    @Override
    public void showDeleteConfirm(boolean isCommonAccountInfo, String deleteContent) {
        if (isCommonAccountInfo) {
            DialogUtil.createPhoneCustomDialog(
                    this,
                    getString(R.string.fasdk_note), deleteContent,
                    R.string.fasdk_delete,
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (isFamilyDynamicMusicType) {
                                mPresenter.handleDeleteConfirm(true, mIsOnlySelect, isFamilyDynamicMusicType,
                                        mCatalogPath, mCloudID);
                            } else {
                                mPresenter.handleDeleteConfirm(true, mIsOnlySelect, mIsMusicCatalog, mCatalogPath, mCloudID);
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, R.string.fasdk_cancel,
                    (dialog, which) -> {
                        mPresenter.handleDeleteConfirm(false, mIsOnlySelect, mIsMusicCatalog, mCatalogPath,
                                mCloudID);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }).show();
        } else {
            DialogUtil
                    .showSureDialog(
                            this,
                            getString(R.string.fasdk_note), deleteContent,
                            R.string.fasdk_cancel,
                            (dialog, which) -> {
                                mPresenter.handleDeleteConfirm(false, mIsOnlySelect, mIsMusicCatalog,
                                        mCatalogPath, mCloudID);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }).show();
        }
    }

    /**
     * Hides the loading view, reports the result code through BatchOprUtils, and broadcasts
     * "family_dynamic_action" so dynamic lists can refresh.
     */
    @Override
    public void showDeleteResult(boolean result, int content) {
        mLoadingView.hideLoading();
        BatchOprUtils.handleBatchSuccessCode(this, taskID, content);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("family_dynamic_action"));
    }

    @Override
    public void showDownloadSuccess(String path) {
        ToastUtil.showInfo(CheckCatalogActivity.this, path, 0);
    }

    /**
     * Opens a new instance rebuilt from the saved dynamic context, written under both the plain
     * keys read on launch and the KEY_DYNAMIC_* keys, so that screen can rebuild the list again.
     */
    @Override
    public void showDynamicListActivity() {
        Intent intent = new Intent(this, CheckCatalogActivity.class);
        intent.putExtra("dynamic_file_list", mDynamicIsDynamicFileList);
        intent.putExtra("FamilyDynamicMusicType", mDynamicIsMusicType);
        intent.putExtra("is_music_catalog", mDynamicIsMusicCatalog);
        intent.putExtra("catalog_path", mDynamicCatalogPath);
        intent.putExtra("catalog_id", mDynamicCatalogId);
        intent.putExtra("catalog_name", mDynamicCatalogName);
        intent.putExtra("dynamicID", mDynamicDynamicId);
        intent.putExtra("CreateTime", mDynamicCreateTime);
        intent.putExtra("CloudID", mDynamicCloudId);
        intent.putExtra("modifier", mDynamicModifier);
        intent.putExtra(KEY_DYNAMIC_IS_DYNAMIC_FILE_LIST, mDynamicIsDynamicFileList);
        intent.putExtra(KEY_DYNAMIC_IS_MUSIC_TYPE, mDynamicIsMusicType);
        intent.putExtra(KEY_DYNAMIC_IS_MUSIC_CATALOG, mDynamicIsMusicCatalog);
        intent.putExtra(KEY_DYNAMIC_CATALOG_PATH, mDynamicCatalogPath);
        intent.putExtra(KEY_DYNAMIC_CATALOG_ID, mDynamicCatalogId);
        intent.putExtra(KEY_DYNAMIC_CATALOG_NAME, mDynamicCatalogName);
        intent.putExtra(KEY_DYNAMIC_DYNAMIC_ID, mDynamicDynamicId);
        intent.putExtra(KEY_DYNAMIC_CREATE_TIME, mDynamicCreateTime);
        intent.putExtra(KEY_DYNAMIC_CLOUD_ID, mDynamicCloudId);
        intent.putExtra(KEY_DYNAMIC_MODIFIER, mDynamicModifier);
        intent.putExtra(KEY_DYNAMIC_IS_HIDE_TOP_BOTTOM, mDynamicIsHideTopBottom);
        startActivity(intent);
    }

    /**
     * Empty messages are dropped instead of showing a blank toast.
     */
    @Override
    public void showFailureToast(String failureMsg) {
        if (!StringUtil.isEmpty(failureMsg)) {
            ToastUtil.showInfo(CheckCatalogActivity.this, failureMsg, 1);
        }
    }

    @Override
    public void showLoadingView(String msg) {
        mLoadingView.showLoading(msg);
    }

    /**
     * Shows the error view without the reload button, clears the list, hides the title actions,
     * and sets mIsNoCatalog so later requeries are skipped until onNewIntent.
     */
    @Override
    public void showNoCatalogView(String msg) {
        mIsNoCatalog = true;
        if (mIsEnabledSearch) {
            mClSearchBar.setVisibility(View.GONE);
        }
        mRvFile.setRefreshing(false, false);
        mRvFile.setRefreshEnabled(true);
        mRvFile.setLoadMoreEnabled(false);
        mLoadingLayout.setVisibility(View.GONE);
        mRvFile.setVisibility(View.GONE);
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        mFooterView.setVisibility(View.GONE);
        mFileAdapter.clearDatas();
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mTvErrorMsg.setText(msg);
        mTvReload.setVisibility(View.GONE);

        mTopTitleBar.setRightAddedIconVisible(false);
        mTopTitleBar.setRightScanIconVisible(false);
        mTopTitleBar.setRightIconVisible(false);
    }

    /**
     * Ends any running query, clears the list and shows the no-family image, with a dynamic
     * variant. From then on requeryContentList returns early. Search screens also set is_no_family
     * as their result so the caller can react.
     */
    @Override
    public void showNoFamilyView(String failureMsg) {
        isQueryList = false;
        mTopTitleBar.setRightIconSrc(isQueryList ? R.drawable.fasdk_file_management_disabled_icon
                : R.drawable.fasdk_file_management_normal_icon);

        if (!StringUtil.isEmpty(failureMsg)) {
            ToastUtil.showInfo(CheckCatalogActivity.this, failureMsg, 1);
        }
        mIsNeedRefresh = false;
        mLoadingView.hideLoading();
        if (mIsEnabledSearch) {
            mClSearchBar.setVisibility(View.GONE);
        }
        mRvFile.setRefreshing(false);
        mRvFile.setRefreshEnabled(true);
        mRvFile.setLoadMoreEnabled(false);
        mRvFile.setVisibility(View.GONE);
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        mFooterView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mFileAdapter.clearDatas();
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);

        mTopTitleBar.setRightAddedIconVisible(false);
        mTopTitleBar.setRightScanIconVisible(false);
        mTopTitleBar.setRightIconVisible(false);

        mNoFamilyView.setVisibility(View.VISIBLE);
        if (mFromFamilyDynamic) {
            mIvNoFamily.setImageResource(R.drawable.empty_family_img);
        } else {
            mIvNoFamily.setImageResource(R.mipmap.fdsdk_family_file_ic_no_family);
        }

        if (mIsEnabledSearch) {
            Intent data = new Intent();
            data.putExtra("is_no_family", true);
            setResult(RESULT_OK, data);
        }
    }

    /**
     * A failed refresh replaces the list with the error view and message; a failed load-more keeps
     * the list and sets the footer to its error state. Both stop the spinner and show a toast.
     */
    @Override
    public void showNoNetView(boolean isRefresh, String message) {
        isQueryList = false;
        mTopTitleBar.setRightIconSrc(isQueryList ? R.drawable.fasdk_file_management_disabled_icon
                : R.drawable.fasdk_file_management_normal_icon);
        mRvFile.setRefreshing(false, false);
        mRvFile.setRefreshEnabled(true);
        mLoadingLayout.setVisibility(View.GONE);
        if (isRefresh) {
            // 刷新时获取失败，即下拉刷新时，使错误视图显示
            if (mIsEnabledSearch) {
                mClSearchBar.setVisibility(View.GONE);
            }
            mRvFile.setVisibility(View.GONE);
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            mFooterView.setVisibility(View.GONE);
            mFileAdapter.clearDatas();
            mEmptyView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            mTvErrorMsg.setText(message);
        } else {
            // 上拉加载时获取失败，即加载更多时，底部加载更多布局显示错误状态
            if (mIsEnabledSearch) {
                mClSearchBar.setVisibility(mFileAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            }
            mRvFile.setVisibility(View.VISIBLE);
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.ERROR);
            mFooterView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
        }
        ToastUtil.showInfo(CheckCatalogActivity.this, message, 1);
    }

    /**
     * Opens a subfolder as a new instance with the full id and name paths, the cloud, the search
     * flag and the dynamic context, so back returns to this folder.
     */
    @Override
    public void showNormalCatalogActivity(String catalogPath, ArrayList<String> catalogAllIds, ArrayList<String> catalogAllNames, String catalogId, String catalogName) {
        Intent intent = new Intent(this, CheckCatalogActivity.class);
        intent.putExtra("is_music_catalog", false);
        intent.putExtra("is_enabled_search", mIsEnabledSearch);
        intent.putExtra("catalog_path", catalogPath);
        intent.putStringArrayListExtra("catalog_all_id", catalogAllIds);
        intent.putStringArrayListExtra("catalog_all_name", catalogAllNames);
        intent.putExtra("catalog_id", catalogId);
        intent.putExtra("catalog_name", catalogName);
        intent.putExtra("CloudID", mCloudID);
        intent.putExtra("CloudName", mCloudName);
        intent.putExtra(KEY_DYNAMIC_IS_DYNAMIC_FILE_LIST, mDynamicIsDynamicFileList);
        intent.putExtra(KEY_DYNAMIC_IS_MUSIC_TYPE, mDynamicIsMusicType);
        intent.putExtra(KEY_DYNAMIC_IS_MUSIC_CATALOG, mDynamicIsMusicCatalog);
        intent.putExtra(KEY_DYNAMIC_CATALOG_PATH, mDynamicCatalogPath);
        intent.putExtra(KEY_DYNAMIC_CATALOG_ID, mDynamicCatalogId);
        intent.putExtra(KEY_DYNAMIC_CATALOG_NAME, mDynamicCatalogName);
        intent.putExtra(KEY_DYNAMIC_DYNAMIC_ID, mDynamicDynamicId);
        intent.putExtra(KEY_DYNAMIC_CREATE_TIME, mDynamicCreateTime);
        intent.putExtra(KEY_DYNAMIC_CLOUD_ID, mDynamicCloudId);
        intent.putExtra(KEY_DYNAMIC_MODIFIER, mDynamicModifier);
        intent.putExtra(KEY_DYNAMIC_IS_HIDE_TOP_BOTTOM, mDynamicIsHideTopBottom);
        startActivity(intent);
    }

    /**
     * On success, music screens take their path from the cache again. The page is applied when it
     * has items or mPageNumber < 1; outside selection mode the counter stays 0, so even an empty
     * first page clears the list and shows the empty view.
     */
    @Override
    public void showQueryResult(boolean result, List<CloudContent> content, boolean isRefresh, boolean haseMore, String failureMsg) {
        isQueryList = false;
        mTopTitleBar.setRightIconSrc(isQueryList ? R.drawable.fasdk_file_management_disabled_icon
                : R.drawable.fasdk_file_management_normal_icon);
        if (result) {
            if (mIsMusicCatalog) {
                mCatalogPath = FamilyCloudCache.getCloudMusicPath();
            }
            mRvFile.setRefreshing(false);
            mRvFile.setRefreshEnabled(!mFileAdapter.isSelectMode());
            mLoadingLayout.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
            // On selection screens mPageNumber is at least 1 after a page, so an empty reply keeps
            // the rows already shown.
            if (content.size() > 0 || mPageNumber < 1) {
                if (isRefresh) {
                    mFileAdapter.setDatas(content);
                } else {
                    mFileAdapter.appendDatas(content);

                    // When every row was selected before appending, shown by the "全不选" label,
                    // updateSelectAll runs again so the adapter recomputes the select-all state
                    // for the new rows.
                    if (mFileAdapter.isSelectMode() && "全不选".equals(mTvSelectAll.getText().toString())) {
                        mFileAdapter.updateSelectAll();
                    }
                }
            }
            if (mIsEnabledSearch) {
                mClSearchBar.setVisibility(mFileAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            }
            mEmptyView.setVisibility(mFileAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

            if (mFromFamilyDynamic) {
                ivEmpty.setImageResource(R.drawable.empty_family_img);
                tvEmpty.setText(R.string.fasdk_family_file_empty_dynamic);
            }

            // With more pages load-more is enabled and the footer hidden; otherwise the footer
            // state is set to THE_END. The footer stays hidden either way until a load-more
            // starts.
            if (haseMore) {
                mRvFile.setLoadMoreEnabled(true);
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            } else {
                mRvFile.setLoadMoreEnabled(false);
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.THE_END);
            }
            mFooterView.setVisibility(View.GONE);

            // Counts pages only on selection screens; this is the value sent with the next
            // load-more.
            if (mIsOnlySelect) {
                mPageNumber++;
            }

            if (mFileAdapter.isSelectMode()) {
                updateSelectCount();
            }
        } else {
            showNoNetView(isRefresh, failureMsg);
        }
    }

    @Override
    public void showSelectCatalogActivity(String fileInfoCatalogPath, String fileInfoCatalogId, String fileInfoCatalogName, ArrayList<String> catalogPaths, int totalFileSize) {
        // With exactly one family cloud the folder picker opens directly; with no list or several
        // clouds the user picks a cloud first. Both return as REQUEST_CODE_SELECT_CATALOG.
        if (FamilyCloudCache.getFamilyCloudList() != null && FamilyCloudCache.getFamilyCloudList().size() == 1) {
            // 如果家庭云数量等于1
            Intent intent = new Intent(CheckCatalogActivity.this, SelectCatalogActivity.class);
            intent.putExtra("catalog_path", fileInfoCatalogPath);
            intent.putExtra("catalog_id", fileInfoCatalogId);
            intent.putExtra("catalog_name", fileInfoCatalogName);

            intent.putStringArrayListExtra("addto_catalog_paths", catalogPaths);
            intent.putExtra("addto_count", (long) totalFileSize);

            intent.putExtra("intent_is_batch", true);

            startActivityForResult(intent, REQUEST_CODE_SELECT_CATALOG);
        } else {
            // 否则先选择家庭云
            Intent intent = new Intent(CheckCatalogActivity.this, SelectFamilyCloudActivity.class);
            intent.putExtra("catalog_path", fileInfoCatalogPath);
            intent.putExtra("catalog_id", fileInfoCatalogId);
            intent.putExtra("catalog_name", fileInfoCatalogName);
            intent.putExtra("from_source", true);
            // The full path list goes in "content_list", while "catalog_list" holds only the first
            // path, or nothing when there is none.
            intent.putExtra("content_list", (String[]) catalogPaths.toArray(new String[0]));
            List<String> simpleList = new ArrayList<>();
            if (catalogPaths.size() > 0) {
                simpleList.add(catalogPaths.get(0));
            }
            intent.putExtra("catalog_list", (String[]) simpleList.toArray(new String[0]));
            intent.putExtra("total_file_size", (long) totalFileSize);
            intent.putExtra("addto_count", totalFileSize);
            intent.putExtra("type_from_file", true);
            startActivityForResult(intent, REQUEST_CODE_SELECT_CATALOG);
        }
    }

    /**
     * Example: 3 of 3 rows selected, one of them a folder, gives "已选中3项", the label "全不选", and
     * toolbar counts (2, 1). With nothing selected the bar reads "选择文件" and the toolbar counts are
     * zero.
     */
    @Override
    public void updateSelectCount() {
        int selectCount = mFileAdapter.getSelectCount();
        int itemCount = mFileAdapter.getItemCount();
        if (selectCount > 0) {
            mTvSelectCount.setText("已选中" + selectCount + "项");
            mTvSelectAll.setText(selectCount == itemCount ? "全不选" : "全选");
            //区分是选择文件还是文件夹
            int selectCatalogCount = mFileAdapter.getSelectCatalogCount();
            mToolBar.setFileMusicSelectCount(selectCount - selectCatalogCount, selectCatalogCount);
        } else {
            mTvSelectCount.setText("选择文件");
            mTvSelectAll.setText("全选");
            mToolBar.setFileMusicSelectCount(0, 0);
        }
    }

    /**
     * Select mode disables the title bar, shows the select bar and toolbar and stops pull-down
     * refresh; leaving restores them. The bar animates only when its visibility actually changes,
     * so repeated calls do not replay the animation.
     */
    @Override
    public void updateSelectModeAndPosition(boolean isSelectMode, int selectPosition) {
        if (isSelectMode) {
            mTopTitleBar.setEnabled(false);
            if (mClSelectBar.getVisibility() != View.VISIBLE) {
                mClSelectBar.setVisibility(View.VISIBLE);
                mClSelectBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fasdk_title_bar_show_anim));
            }
            mTvSelectAll.setText("全选");
            if (mIsEnabledSearch) {
                mClSearchBar.setVisibility(View.GONE);
            }
            mToolBar.show();
            mRvFile.setRefreshEnabled(false);
            mFileAdapter.setSelectModeAndPosition(true, selectPosition);
        } else {
            mTopTitleBar.setEnabled(true);
            if (mClSelectBar.getVisibility() != View.GONE) {
                mClSelectBar.setVisibility(View.GONE);
                mClSelectBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fasdk_title_bar_dismiss_anim));
            }
            mTvSelectAll.setText("");
            if (mIsEnabledSearch) {
                mClSearchBar.setVisibility(View.VISIBLE);
            }
            mToolBar.setFileMusicSelectCount(0, 0);
            mToolBar.dismiss();
            mRvFile.setRefreshEnabled(true);
            mFileAdapter.setSelectModeAndPosition(false, -1);
        }
    }

    /**
     * The view mode is a FileAdapter constructor argument, so a new adapter is built around the
     * current data and the layout manager is swapped to match: list uses one column, thumbnails
     * use a three-column grid.
     */
    @Override
    public void updateViewMode(int viewMode) {
        // 更新适配器的视图模式
        List<CloudContent> datas = mFileAdapter.getDatas();

        mFileAdapter = new FileAdapter(this, mPresenter.isNewline(), viewMode, this, this);
        mFileAdapter.setRecyclerView(mRvFile);
        mFileAdapter.setDatas(datas);
        mFileAdapter.setIsFromDynamic(mFromFamilyDynamic);
        mFileAdapter.setUserPhone(UserInfoHelper.getCommonAccountInfo().getAccount());
        // 重置布局管理器
        if (viewMode == McloudSettingUtils.VIEW_MODE_LIST) {
            mRvFile.setLayoutManager(new LinearLayoutManager(this));
        } else if (viewMode == McloudSettingUtils.VIEW_MODE_THUMBNAIL) {
            mRvFile.setLayoutManager(new GridLayoutManager(this, 3));
        }
        mRvFile.setIAdapter(mFileAdapter);
    }

    /**
     * These lifecycle overrides only wrap the super calls in performance-monitoring hooks; keep
     * each super call between its begin and end hooks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CheckCatalogActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CheckCatalogActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CheckCatalogActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CheckCatalogActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CheckCatalogActivity.class.getName());
        super.onStop();
    }

    @Override
    public void onSearBarClick() {

    }

    @Override
    public void onManagementClick() {

    }

    /**
     * Refreshes only for REFRESH_FILE_CATALOG or an upload finish whose catalog type matches the
     * screen (2 on music screens, 3 elsewhere). Example: a music screen ignores a type 3 upload.
     * While paused it only sets mIsNeedRefresh; otherwise it reloads behind the current list.
     */
    private class RefreshFileCatalogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            UpdateNotifyEvent event = (UpdateNotifyEvent) intent.getSerializableExtra("data");
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // 上传完成且目录类型与当前页面一致，或收到刷新目录广播时才刷新
            boolean isMatchedUpload = event != null && event.progress != null && event.progress.catalogType != null
                    && (event.progress.catalogType == 2 && mIsMusicCatalog
                    || event.progress.catalogType == 3 && !mIsMusicCatalog)
                    && action.equals(EventTag.ON_UPLOAD_FINISH);
            if (!isMatchedUpload && !action.equals(EventTag.REFRESH_FILE_CATALOG)) {
                return;
            }
            if (mIsActivityPaused) {
                if (!mIsNeedRefresh) {
                    mIsNeedRefresh = true;
                }
            } else {
                requeryContentList(true);
            }
        }
    }

    /**
     * For msgType 0, 1 or 2, the badge is recounted off the main thread. When the action is
     * ON_ERROR with msgType 0 and that result code, the cloud owner gets the no-space screen
     * unless it is already on top and isSeriesTouch(3000L) allows it; other members get a toast.
     */
    private class TransferManagerEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            UpdateNotifyEvent obj = (UpdateNotifyEvent) intent.getSerializableExtra("data");
            if (obj.msgType == 0 || obj.msgType == 1 || obj.msgType == 2) {
                OKGoUtil.mFixedExecutor.execute(() -> {
                    int modifyCount = mPresenter.getTransferCount();
                    runOnUiThread(() -> {
                        mTopTitleBar.setScanRedPointNumber(modifyCount);
                    });
                });
                if (intent.getAction() != null && intent.getAction().equals(EventTag.ON_ERROR) && obj.msgType == 0) {
                    if (obj.progress != null && obj.progress.resultCode != null && obj.progress.resultCode.equals("1809010017")) {
                        //云空间空间不足
                        if (FamilyCloudCache.isFamilycloudOwner(obj.progress.cloudID)) {
                            if (!CommonUtil.isActivityTop(CheckCatalogActivity.this, VipNoSpaceDialogAct.class.getName())) {
                                if (!DoubleClickUtils.isSeriesTouch(3000L)) {
                                    return;
                                }
                                Intent diaIntent = new Intent(CheckCatalogActivity.this, VipNoSpaceDialogAct.class);
                                startActivity(diaIntent);
                            }
                        } else {
                            ToastUtil.showInfo(CheckCatalogActivity.this, getString(R.string.fasdk_non_admin_no_space_tips), 1);
                            return;
                        }

                    }
                }
            }
        }
    }

}
