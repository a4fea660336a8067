/*
 * Shows the root file list of the current family cloud in a lazily loaded tab and passes user
 * actions on it (opening folders, previewing files, creating folders, uploading) to a
 * FilePresenter or to other activities. initView wires the views, resets the screen and registers
 * receivers, in that order. requeryContentList asks the presenter for the list, and the presenter
 * answers through showQueryResult, showNoNetView or showNoFamilyView, which switch between list,
 * loading icon, empty, error and footer states. Uploads run from the add panel through runtime
 * permission checks to a picker; the picker's result is checked against quota benefits and network
 * type before FileUploadUtils queues it on a background executor. EventBus events addressed to
 * position 1, plus local and global broadcasts, drive search, the back key, the more menu, the
 * upload panel, refreshes and family switching.
 */
package com.chinamobile.fakit.business.family.fragment;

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
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.ServerFileMappingDao;
import com.chinamobile.core.util.ConvertDataUtils;
import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.McloudSettingUtils;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.view.DiskFileActivity;
import com.chinamobile.fakit.business.family.presenter.FamilyFilePresenter;
import com.chinamobile.fakit.business.family.view.IFamilyFileView;
import com.chinamobile.fakit.business.file.view.CheckCatalogActivity;
import com.chinamobile.fakit.business.file.view.MiGuAndTbsPreviewActivity;
import com.chinamobile.fakit.business.file.view.MusicPreviewActivity;
import com.chinamobile.fakit.business.file.view.SelectFileActivity;
import com.chinamobile.fakit.business.file.view.VideoPreviewActivity;
import com.chinamobile.fakit.business.image.view.CheckPictureActivity;
import com.chinamobile.fakit.business.search.view.SearchFamilyActivity;
import com.chinamobile.fakit.business.share.WxShareUtil;
import com.chinamobile.fakit.common.base.LazyLoadMVPFragment;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.FamilyFileMoreDialog;
import com.chinamobile.fakit.common.custom.NewCatalogDialog;
import com.chinamobile.fakit.common.custom.PermissionDeniedDialog;
import com.chinamobile.fakit.common.custom.TransInCellularConfirmDialog;
import com.chinamobile.fakit.common.custom.addpanel.AddPanel;
import com.chinamobile.fakit.common.custom.addpanel.Option;
import com.chinamobile.fakit.common.custom.loading.LoadingRingLayout;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.net.OKGoUtil;
import com.chinamobile.fakit.common.net.upload.FamilyAlbumUploader;
import com.chinamobile.fakit.common.net.uploadNew.FileUploadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.permission.BaseMPermission;
import com.chinamobile.fakit.common.permission.MPermission;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionDenied;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.StringUtils;
import com.chinamobile.fakit.common.util.file.FileInfo;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.support.mcloud.home.file.FileAdapter;
import com.chinamobile.fakit.support.mcloud.home.file.FilePresenter;
import com.chinamobile.fakit.support.mcloud.home.file.IFileView;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnRefreshListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineKeyEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineMoreEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineSearchEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineSwitchModeEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineUploadEvent;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServiceDiskInfo;
import com.huawei.mcs.util.CommCfgNewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers the fragment with ARouter under this path, so other modules can create it by path
 * instead of by class.
 */
@Route(path = "/smallfragment/FamilyFileFragment")
public class FamilyFileFragment extends LazyLoadMVPFragment<IFamilyFileView, FamilyFilePresenter> implements IFamilyFileView, IFileView, FileAdapter.OnItemClickListener, FileAdapter.OnItemSelectListener {

    /**
     * Used both as the log tag and, in startUpload, as the category id of every upload bean built
     * here.
     */
    private static final String TAG = "FamilyFileFragment";
    /**
     * Serves as the MPermission request code for storage and also as the activity request code
     * when the settings screen is opened from handlePermissionNeverAskAgain.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 0x0a;

    /**
     * Result code for the local file picker; onActivityResult turns its result into the quota and
     * network checks that come before an upload.
     */
    private static final int REQUEST_CODE_SELECT_FILE = 0x12;
    /**
     * Result code for the personal-disk picker; on RESULT_OK the list is re-queried silently
     * instead of starting an upload here.
     */
    private static final int REQUEST_CODE_DISK_FILE = 0x13;

    public static final String INTENT_IS_BATH = "intent_is_batch";
    /**
     * All four preview codes and REQUEST_CODE_SEARCH share one branch in onActivityResult, where
     * the result may report that the family no longer exists.
     */
    private static final int REQUEST_CODE_PREVIEW_IMAGE = 0x14;
    private static final int REQUEST_CODE_PREVIEW_MUSIC = 0x15;
    private static final int REQUEST_CODE_PREVIEW_VIDEO = 0x16;
    private static final int REQUEST_CODE_PREVIEW_TBS = 0x17;
    public static final int REQUEST_CODE_SEARCH = 0x18;


    /**
     * 上传照片
     */
    public static final int PICK_PICTURE_PERMISSION_CODE = 0x1001;
    /**
     * 拍照
     */
    public static final int TAKE_PHOTHO_PERMISSION_CODE = 0x1002;
    /**
     * 上传视频
     */
    public static final int PICK_VIDEO_PERMISSION_CODE = 0x1003;

    /**
     * Storage pair requested for picture, video and local-file uploads; the camera set below adds
     * CAMERA to the same two.
     */
    private final String[] UPLOAD_PICTURE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
            .permission.WRITE_EXTERNAL_STORAGE};
    /**
     * 拍照
     */
    private final String[] UPLOAD_CAMERA_OR_VIDEO_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission
            .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Extra keys shared with the catalog and preview activities; CONTENT_LIST is also used as a
     * PassValueUtil key, so the list travels outside the Intent.
     */
    public static final String SELECT_POSITION = "select_position";
    public static final String CONTENT_LIST = "content_list";
    public static final String IS_ONLY_SELECT = "is_only_select";
    public static final String PAGE_NUMBER = "page_number";
    public static final String IS_CAN_LOAD_MORE = "is_can_load_more";
    public static final String IS_MUSIC_CATALOG = "is_music_catalog";
    public static final String CATALOG_PATH = "catalog_path";
    public static final String CATALOG_ALL_ID = "catalog_all_id";
    public static final String CATALOG_ALL_NAME = "catalog_all_name";
    public static final String CATALOG_ID = "catalog_id";
    public static final String CATALOG_NAME = "catalog_name";
    public static final String CLOUD_CONTENT = "cloud_content";
    public static final String ADDTO_CATALOG_PATHS = "addto_catalog_paths";
    public static final String ADDTO_COUNT = "addto_count";
    public static final String DEST_CLOUD_ID = "dest_cloud_id";
    public static final String DEST_CLOUD_NAME = "dest_cloud_name";
    public static final String IS_ENABLED_SEARCH = "is_enabled_search";
    public static final String IS_HIDE_TOOL_BAR = "is_hide_tool_bar";
    public static final String IS_NO_FAMILY = "is_no_family";
    public static final String CATALOG_LIST = "catalog_list";
    /**
     * Equals 10 × 1024 × 1024 bytes; isFileSmallerThan10 uses it when the "common.previewFileSize"
     * setting is missing or does not parse as a long.
     */
    public static final long DOWN_SIZE_LIMIT = 10485760;
    /**
     * Set to the hosting Activity in initView; many handlers cast it to Activity to call
     * startActivityForResult.
     */
    private Context mContext;
    private View mEmptyView;
    private IRecyclerView mRvFile;
    private UniversalLoadMoreFooterView mFooterView;
    private LoadingRingLayout mLoadingLayout;
    private View mErrorView;
    /**
     * When true, refresh broadcasts only set the two flags below instead of querying at once.
     */
    private boolean mIsActivityPaused;
    /**
     * Set by RefreshFileTabReceiver while paused and cleared by updateView, requeryContentList and
     * showNoFamilyView.
     */
    private boolean mIsNeedRefresh;
    private boolean mIsAutoRefresh;
    private AddPanel mAddPanel;
    private FilePresenter mFilePresenter;
    private FileAdapter mFileAdapter;
    private NewCatalogDialog mNewCatalogDialog;
    private FamilyFileMoreDialog mFamilyFileMoreDialog;
    private LoadingView mLoadingView;
    /**
     * True while a list query is pending; onFileManagementButtonClick refuses to open the dialog
     * while it is set, and each result callback clears it.
     */
    private boolean isQueryList;
    /**
     * Set on pull-to-refresh and on a family switch, together with a fresh snapshot of the cloud
     * id into mFamilyCloudId.
     */
    private boolean mIsPullRefresh;
    /**
     * Toasts in showNoNetView and showNoFamilyView appear only when this is true.
     */
    private boolean displaying;
    private TextView mErrorMsgTv;
    private String mFamilyCloudId;
    /**
     * Files returned by the local picker; startUpload converts and then nulls them, and the
     * no-network branch nulls them without uploading.
     */
    private List<FileInfo> mSelectFiles;
    private RefreshFileTabReceiver mRefreshReceiver;
    private SwitchFamilyCloudReceiver mSwitchFamilyCloudReceiver;
    private ImageView mLoadingIv;

    /**
     * 获取权限回调
     */
    @OnMPermissionGranted(PICK_PICTURE_PERMISSION_CODE)
    public void onPickPictureRequestPermissionSuccess() {
        // Mode 1 is the same value the photo option passes when both storage permissions are
        // already granted; video uses 2.
        mFilePresenter.toUpload(1);
    }

    @OnMPermissionNeverAskAgain(PICK_PICTURE_PERMISSION_CODE)
    public void onPickPictureRequestPermissionNeverAskAgain() {
        handlePermissionNeverAskAgain();
    }

    /**
     * Offers a shortcut to this app's details page in system settings. If no activity can show
     * that page, it falls back to the general application list; both screens are started with
     * REQUEST_PERMISSION_STORAGE as the request code.
     */
    private void handlePermissionNeverAskAgain() {
        DialogUtil.createPhoneInviteDialog(mContext, mContext.getResources().getString(R.string
                        .fasdk_storage_permission_dilog_title), mContext.getResources().getString(R.string
                        .fasdk_storage_permission_dilog_message), R.string.fasdk_go_setting,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The "package:" URI selects this app's own details page instead of
                            // the application list.
                            Intent intent = new Intent(Settings
                                    .ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.parse("package:" + mContext.getPackageName
                                            ()));
                            ((Activity) mContext).startActivityForResult(intent,
                                    REQUEST_PERMISSION_STORAGE);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Intent intent = new Intent(Settings
                                    .ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            ((Activity) mContext).startActivityForResult(intent,
                                    REQUEST_PERMISSION_STORAGE);
                        }
                    }
                }, R.string.fasdk_picture_cancel, new DialogInterface.OnClickListener() {
                    // The cancel button has no action of its own; it only closes the prompt.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * 获取权限回调
     */
    @OnMPermissionGranted(PICK_VIDEO_PERMISSION_CODE)
    public void onPickVideoRequestPermissionSuccess() {
        mFilePresenter.toUpload(2);
    }

    @OnMPermissionNeverAskAgain(PICK_VIDEO_PERMISSION_CODE)
    public void onPickVideoRequestPermissionNeverAskAgain() {
        handlePermissionNeverAskAgain();
    }

    /**
     * 获取权限回调
     */
    @OnMPermissionGranted(TAKE_PHOTHO_PERMISSION_CODE)
    public void onTakePhotoRequestPermissionSuccess() {
        // Runs only after the camera and both storage permissions were granted through the request
        // made from the add panel.
        mFilePresenter.toCamera();
    }

    @OnMPermissionNeverAskAgain(TAKE_PHOTHO_PERMISSION_CODE)
    public void onTakePhotoRequestPermissionNeverAskAgain() {
        // Same settings shortcut as handlePermissionNeverAskAgain, but with camera wording, and
        // TAKE_PHOTHO_PERMISSION_CODE is reused as the activity request code.
        DialogUtil.createPhoneInviteDialog(mContext, mContext.getResources().getString(R.string
                .fasdk_invite_permission_dilog_title), mContext.getResources().getString(R.string
                .fasdk_camera_permission_dilog_message), R.string.fasdk_go_setting,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Settings
                                    .ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.parse("package:" + mContext.getPackageName()));
                            ((Activity) mContext).startActivityForResult(intent,
                                    TAKE_PHOTHO_PERMISSION_CODE);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Intent intent = new Intent(Settings
                                    .ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            ((Activity) mContext).startActivityForResult(intent,
                                    TAKE_PHOTHO_PERMISSION_CODE);
                        }
                    }
                }, R.string.fasdk_picture_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Granting storage from the file option does nothing here, so the picker does not open by
     * itself; the user picks the option again.
     */
    @OnMPermissionGranted(REQUEST_PERMISSION_STORAGE)
    public void onPickContactRequestPermissionSuccess() {

    }

    @OnMPermissionDenied(REQUEST_PERMISSION_STORAGE)
    public void onPickContactRequestPermissionDeny() {

    }

    @OnMPermissionNeverAskAgain(REQUEST_PERMISSION_STORAGE)
    public void onPickContactRequestPermissionNeverAskAgain() {
        handlePermissionNeverAskAgain();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to MPermission, which is where the @OnMPermission* methods above
        // are keyed by request code; without this line none of them would run.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_family_file_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The order matters: init creates the views, adapter and presenter that initData touches,
        // and the receivers are registered last so a broadcast cannot arrive before the views
        // exist.
        mContext = getActivity();
        init();
        initData();
        registerBroadcast();
    }

    @Override
    protected void lazyLoad() {
        // After the first load, a revisit queries again only when the error view is showing;
        // otherwise the tab keeps its list. The first call always queries, and it is not silent.
        if (isLoad) {
            if (mErrorView != null && mErrorView.getVisibility() == View.VISIBLE) {
            } else {
                return;
            }
        }
        requeryContentList(false, false);
    }

    private void initData() {
        // Clearing isNoFamily here is what lets the first requeryContentList run, because that
        // field starts as true; isQueryList blocks the management dialog until a result arrives.
        isQueryList = true;
        isNoFamily = false;
        if (mRvFile.getVisibility() == View.GONE) {
            showLoadingView();
        }
        updateView(true);
    }

    /**
     * 重置页面状态
     */
    private void updateView(boolean isHideList) {
        // Puts every state view back to hidden and empties the adapter; with isHideList true the
        // list itself is hidden and any refresh spinner is stopped.
        mIsNeedRefresh = false;
        if (isHideList) {
            mRvFile.setRefreshing(false);
            mRvFile.setVisibility(View.GONE);
        }
        mRvFile.setLoadMoreEnabled(false);
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        mFooterView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        hideLoadingView();
        // Clearing the data here means the list never shows rows from a previous family while a
        // new query is pending.
        mFileAdapter.clearDatas();
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    private void hideLoadingView() {
        mLoadingIv.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mLoadingIv.setVisibility(View.VISIBLE);
    }


    /**
     * 初始化
     */
    private void init() {
        // Looks up every view from the inflated layout and builds the dialogs, the presenter and
        // the adapter, then attaches the refresh, load-more and folder-name listeners.
        mRvFile = (IRecyclerView) findViewById(R.id.rv_file);
        mLoadingIv = (ImageView) findViewById(R.id.file_loading_iv);
        // The footer is owned by the IRecyclerView; its status decides whether load-more may start
        // and what the bottom of the list shows.
        mFooterView = (UniversalLoadMoreFooterView) mRvFile.getLoadMoreFooterView();

        mLoadingLayout = (LoadingRingLayout) findViewById(R.id.loading_layout);
        mEmptyView = findViewById(R.id.empty_view);
        mErrorView = findViewById(R.id.error_view);
        mErrorMsgTv = (TextView) findViewById(R.id.tv_error_msg);
        mAddPanel = (AddPanel) findViewById(R.id.addpanel);
        TextView retryTv = (TextView) findViewById(R.id.tv_reload);

        mNewCatalogDialog = new NewCatalogDialog(mContext);
        // A tap outside the dialog does not dismiss it, so a half-typed name is kept.
        mNewCatalogDialog.setCanceledOnTouchOutside(false);
        mLoadingView = new LoadingView(mContext);
        // Retry hides the error view and queries non-silently only when a network is present;
        // otherwise it shows the no-network toast and the error view stays.
        retryTv.setOnClickListener((v)->{
            if (NetworkUtil.checkNetwork(mContext)) {
                mErrorView.setVisibility(View.GONE);
                requeryContentList(false, false);
            } else {
                ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_activity_family_index_error_network_prompt), Toast.LENGTH_LONG);
            }
        });

        mFilePresenter = new FilePresenter(mContext, this);
        // The adapter takes the newline flag and the view mode from the presenter at construction,
        // so a later mode change needs a new adapter (see updateViewMode); this fragment is both
        // its click and select listener.
        mFileAdapter = new FileAdapter(mContext, mFilePresenter.isNewline(), mFilePresenter.getViewMode(), this, this);
        mFileAdapter.setRecyclerView(mRvFile);
        mFileAdapter.setUserPhone(UserInfoHelper.getCommonAccountInfo().getAccount());
        // Only the list and thumbnail modes set a layout manager here; any other mode value leaves
        // the recycler without one from this code.
        if (mFilePresenter.getViewMode() == McloudSettingUtils.VIEW_MODE_LIST) {
            mRvFile.setLayoutManager(new LinearLayoutManager(mContext));
        } else if (mFilePresenter.getViewMode() == McloudSettingUtils.VIEW_MODE_THUMBNAIL) {
            // Three columns. Items of view type 1 take all 3 spans, so they fill a row of their
            // own, while other items share a row three at a time; for example a full-width item at
            // position 0 is followed by positions 1 to 3 sharing the next row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 类型为1的条目占满整行
                    if (mFileAdapter.getItemViewType(position) == 1) {
                        return 3;
                    } else {
                        return 1;
                    }
                }
            });
            mRvFile.setLayoutManager(gridLayoutManager);
        }
        mRvFile.setIAdapter(mFileAdapter);
        mRvFile.setLoadMoreEnabled(false);

        // A pull refresh queries silently, because the pull indicator already shows progress, and
        // it records the current cloud id.
        mRvFile.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isQueryList = true;
                mIsPullRefresh = true;
                mFamilyCloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
                requeryContentList(false, true);
            }
        });

        // Runs only while the footer says more can be loaded. It passes false to queryFileList
        // where requeryContentList passes true, and the footer shows LOADING until showQueryResult
        // or showNoNetView replaces that status.
        mRvFile.setOnLoadMoreListener(() -> {
            if (!mFooterView.canLoadMore()) {
                return;
            } else {
                isQueryList = true;
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                mFooterView.setVisibility(View.VISIBLE);
                FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
                String cloudID = familyCloud.getCloudID();
                mFilePresenter.queryFileList(cloudID, false);
            }
        });

        // 创建文件夹对话框
        mNewCatalogDialog.setCancelClickListener(v -> mNewCatalogDialog.dismiss());
        // Checks run in order on the trimmed name (empty, special characters, trailing dot), and
        // the first failure stops with a toast while the dialog stays open; for example " a. "
        // trims to "a." and is rejected by the trailing-dot check.
        mNewCatalogDialog.setOkClickListener(v -> {
            String catalogName = mNewCatalogDialog.getName().trim();
            if (TextUtils.isEmpty(catalogName)) {
                ToastUtil.showInfo(mContext, "文件夹名称不能为空", Toast.LENGTH_LONG);
                return;
            }

            if (StringUtil.isContainsSpecialChar(catalogName)) {
                ToastUtil.showInfo(mContext,"文件夹名称不能包含:*/?\\\"<>|等字符", Toast.LENGTH_LONG);
                return;
            }

            if (StringUtil.isEndsWithDotChar(catalogName)) {
                ToastUtil.showInfo(mContext,"文件夹名称不能以.字符结尾", Toast.LENGTH_LONG);
                return;
            }

            // Only a valid name closes the dialog and shows the progress view, which
            // showCreateResult hides when the presenter reports back.
            mNewCatalogDialog.dismiss();
            mLoadingView.showLoading("创建中...");
            FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
            String cloudID = familyCloud.getCloudID();
            mFilePresenter.createCatalog(cloudID, catalogName);
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(SmallRoutineSearchEvent event) {
        if (event.curPos == 1) {
            Intent intent = new Intent(mContext, SearchFamilyActivity.class);
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_SEARCH);
        }
    }

    /**
     * Totals the on-disk sizes of the selected files and tracks the largest one, then adds the
     * used space cached under "fasdk_user_space". Three VipOperation checks follow: total space
     * after upload, number of files and largest single file. Example: files of 3 MB and 5 MB with
     * 100 MB used give a total of 108 MB, a count of 2 and a largest file of 5 MB. The checks
     * short-circuit, so a failed space check skips the other two.
     */
    private boolean canUpload() {
        //RHR002 云空间可用总容量
        //RHR003 单次操作文件个数上限
        //RHR005 单文件大小上限
        long fileSize = 0;
        long useSize = 0;
        for (int i = 0; i < mSelectFiles.size(); i++) {
            // Sizes are read from each file path on disk, not from FileInfo.getFileSize, which
            // isFileSmallerThan10 uses.
            long mFileSize = FileSizeUtil.getFileSize(mSelectFiles.get(i).getFilePath());
            fileSize += mFileSize;
            if (mFileSize > useSize) {
                useSize = mFileSize;
            }
        }
        LogUtilsFile.e("wxp", "upload total file size:" + fileSize + " -- max size: " + useSize);

        ServiceDiskInfo serviceDiskInfo = SharedPreferenceFamilyUtil.getObject("fasdk_user_space", ServiceDiskInfo.class);
        // With no cached disk info, the space check sees only the size of the new files.
        if (serviceDiskInfo != null) {
            fileSize += serviceDiskInfo.getUsedSize();
        }
        LogUtilsFile.e("wxp", "upload total use size:" + fileSize);

        if (new VipOperation("RHR002").queryAvailableBenefit(mContext, fileSize)
                && new VipOperation("RHR003").queryAvailableBenefit(mContext, mSelectFiles.size())
                && new VipOperation("RHR005").queryAvailableBenefit(mContext, useSize)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取网络状态
     */
    private void getNetworkTypeForUpload() {
        //云空间和单文件检查
        LogUtils.i(TAG, "getNetworkTypeForUpload:");
        if (canUpload()) {
            if (NetworkUtil.checkNetwork(mContext)) {
                // This flag is written only by the "always" choice in showTrans4gConfirmDialog.
                boolean isFlag = SharedPreferenceFamilyUtil.getBoolean("fasdk_uoload_setting_flag", false);
                if (!isFlag) {
                    int networkType = NetworkUtil.getNetWorkState(mContext);
                    if (networkType == 0) {
                        //蜂窝网络情况下的选择
                        if (!isFileSmallerThan10(mSelectFiles)) {
                            showTrans4gConfirmDialog();
                            return;
                        } else {
                            startUpload(false, true);
                        }
                    } else {
                        //其他情况
                        startUpload(false, true);
                    }
                } else {
                    startUpload(false, false);
                }
            } else {
                //无网络
                mSelectFiles = null;
                ToastUtil.showInfo(mContext, mContext.getResources().getString(R.string.fasdk_upload_not_net), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * The target catalog is the one-shot "select_catalog_id" value when present, else the stored
     * family root catalog id. Both one-shot keys are cleared so the next upload does not reuse
     * them. The beans are built on the calling thread and only the upload call runs on OKGoUtil's
     * executor, so mSelectFiles can be nulled right after.
     */
    private void startUpload(boolean isWifiOnly, boolean isOnce) {
        LogUtils.d(TAG, "startUpload:mSelectFiles:" + mSelectFiles);
        FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
        String cloudID = familyCloud.getCloudID();
        String catalogId = "";

        String selectCataLogId = (String) PassValueUtil.getValue("select_catalog_id");
        if (StringUtils.isEmpty(selectCataLogId)) {
            catalogId = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
        } else {
            catalogId = (String) PassValueUtil.getValue("select_catalog_id");
        }

        // The full path name is read before the keys are cleared; it may be null when no catalog
        // was chosen and is passed on as it is.
        String mPath = (String) PassValueUtil.getValue("select_catalog_all_name");
        PassValueUtil.clearValue("select_catalog_id");
        PassValueUtil.clearValue("select_catalog_all_name");

        if (mSelectFiles != null) {
            final List<FamilyAlbumUploader.AlbumUploadInfoBean> filePaths = new ArrayList<>();
            for (int i = 0; i < mSelectFiles.size(); i++) {
                FamilyAlbumUploader.AlbumUploadInfoBean family = new FamilyAlbumUploader.AlbumUploadInfoBean();
                family.setFilePath(mSelectFiles.get(i).getFilePath());
                family.setFileName(mSelectFiles.get(i).getFileName());
                family.setPhotoId(catalogId);
                family.setCategoryId(TAG);
                // Catalog type 3 matches the check in RefreshFileTabReceiver, so finishing these
                // uploads triggers a refresh of this tab.
                family.setCatalogType(3);
                family.setCloudID(cloudID);
                family.setPhotoType("5");
                family.setTargetName(FamilyCloudCache.getFamilyCloud().getCloudName());
                family.setFileTime(mSelectFiles.get(i).getDate());
                family.setSize(mSelectFiles.get(i).getFileSize());
                family.setFullPathName(mPath);
                filePaths.add(family);
            }
            OKGoUtil.mExecutor.execute(() -> {
                LogUtilsFile.i(TAG, "filePaths:" + filePaths.size());
                FileUploadUtils.getInstance().startUpload(filePaths, isWifiOnly, isOnce);
            });
        }
        ToastUtil.showInfo(mContext, "已添加至上传列表", Toast.LENGTH_SHORT);
        mSelectFiles = null;
    }

    /**
     * Sums the sizes that FileInfo reports and compares them with the configured limit, falling
     * back to DOWN_SIZE_LIMIT if the setting does not parse. A total equal to the limit still
     * counts as small. Example: 6 MB + 5 MB = 11 MB is above a 10 MB limit, so the result is false
     * and the confirm dialog appears.
     */
    private boolean isFileSmallerThan10(List<FileInfo> files) {
        long total = 0;
        for (int i = 0; i < files.size(); i++) {
            total += files.get(i).getFileSize();
        }
        long limitSize;
        try {
            limitSize = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(DOWN_SIZE_LIMIT)));
        } catch (Exception e) {
            limitSize = DOWN_SIZE_LIMIT;
        }

        if (total <= limitSize) {
            return true;
        }
        return false;

    }

    /**
     * 显示蜂窝提示对话框
     */
    private void showTrans4gConfirmDialog() {
        // Maps each choice to the startUpload flags: "always" stores the setting flag and uploads
        // with (false, false), "this once" uses (false, true), "Wi-Fi only" uses (true, false).
        // Cancel does nothing, and mSelectFiles keeps its selection.
        TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(mContext, R.style.dialog);
        TransInCellularConfirmDialog.TransConfirmDialogCallback callback = new TransInCellularConfirmDialog.TransConfirmDialogCallback() {

            @Override
            public void onAlwaysClick() {
                // Persisting true makes later uploads skip this dialog in getNetworkTypeForUpload.
                SharedPreferenceFamilyUtil.putBoolean("fasdk_uoload_setting_flag", true);
                startUpload(false, false);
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
            public void cancel() {

            }
        };
        dialog.setCallback(callback);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // Each receiver is unregistered through the same mechanism that registered it in
        // registerBroadcast: LocalBroadcastManager for the refresh receiver and the context for
        // the family-switch receiver.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mRefreshReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mRefreshReceiver);
        }
        if (mSwitchFamilyCloudReceiver != null) {
            mContext.unregisterReceiver(mSwitchFamilyCloudReceiver);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchKeyEvent(SmallRoutineKeyEvent event) {
        if (event.getCurPos() == 1) {
            if (event.getEvent().getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (mAddPanel.isShowing()) {
                    mAddPanel.dismiss();
                } else {
                    getActivity().finish();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreEvent(SmallRoutineMoreEvent event) {
        if (event.getCurPos() == 1) {
            //监听触发弹出窗
            onManagementClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadEvent(SmallRoutineUploadEvent event) {
        if (event.getCurPos() == 1) {
            initAddPanel();
            EventBus.getDefault().post(new SmallRoutineSwitchModeEvent(1));
        }
    }

    /**
     * 初始化添加面板
     */
    private void initAddPanel() {
        // The option listener is replaced each time the panel opens, so it always captures the
        // current fragment state.
        mAddPanel.setMode(1);
        mAddPanel.setOptionClickLisenter(new AddPanel.OnOptionClickLisenter() {
            @Override
            public void dismiss() {
                EventBus.getDefault().post(new SmallRoutineSwitchModeEvent(0));
            }

            @Override
            public void onOptionClick(Option option) {
                // Camera needs CAMERA plus both storage permissions. If all three are granted it
                // opens the camera at once; otherwise an explanation dialog asks first, and its
                // confirm requests them under TAKE_PHOTHO_PERMISSION_CODE, whose granted handler
                // opens the camera.
                if (option.getIconResId() == Option.OPTION_CAMERA) {//camera
                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Click.UpLoad","type:4");
                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    int cameraPermission = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CAMERA);
                    int readPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission
                            .READ_EXTERNAL_STORAGE);
                    int writePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission
                            .WRITE_EXTERNAL_STORAGE);
                    if (cameraPermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager
                            .PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED) {
                        mFilePresenter.toCamera();
                    } else {
                        PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog(mContext, 
                        		"“和彩云”想访问您的相机", "用于拍照上传和扫一扫功能", 
                        		new PermissionDeniedDialog.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                requestPermissions(TAKE_PHOTHO_PERMISSION_CODE, UPLOAD_CAMERA_OR_VIDEO_PERMISSIONS);
                            }
                        });
                        permissionDeniedDialog.show();
                    }
                } else if (option.getIconResId() == Option.OPTION_PHOTO) {//explore
                    CaiYunLogUploadUtils.sendPoint(mContext, "Andriod.Family.FamilyFile.UploadPicture.Btn");
                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    int readPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission
                            .READ_EXTERNAL_STORAGE);
                    int writePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission
                            .WRITE_EXTERNAL_STORAGE);
                    if (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager
                            .PERMISSION_GRANTED) {
                        mFilePresenter.toUpload(1);
                    } else {
                        PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog(mContext, "", 
                        		"", new PermissionDeniedDialog.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                requestPermissions(PICK_PICTURE_PERMISSION_CODE, UPLOAD_PICTURE_PERMISSIONS);
                            }
                        });
                        permissionDeniedDialog.show();
                    }
                } else if (option.getIconResId() == Option.OPTION_VIDEO) {//video
                    CaiYunLogUploadUtils.sendPoint(mContext, "Andriod.Family.FamilyFile.UploadVideo.Btn");
                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    int readPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission
                            .READ_EXTERNAL_STORAGE);
                    int writePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission
                            .WRITE_EXTERNAL_STORAGE);
                    if (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager
                            .PERMISSION_GRANTED) {
                        mFilePresenter.toUpload(2);
                    } else {
                        PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog(mContext, "", 
                        		"", new PermissionDeniedDialog.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                requestPermissions(PICK_VIDEO_PERMISSION_CODE, UPLOAD_PICTURE_PERMISSIONS);
                            }
                        });
                        permissionDeniedDialog.show();
                    }

                } else if (option.getIconResId() == Option.OPTION_NEW_FOLDER) {//new
                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.File.Upload.Click.Ways","id:1");
                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Doc.Click.CreatFolder");
                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    // The previous name is cleared so a reopened dialog starts empty.
                    mNewCatalogDialog.setName("");
                    mNewCatalogDialog.setPath("所在位置：家庭文件");
                    mNewCatalogDialog.show();
                } else if (option.getIconResId() == Option.OPTION_FILE) {
                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.File.Upload.Click.Ways","id:2");
                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Doc.Click.UpLoad", "type:4");
                    //进入选择文件界面
                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    // Only READ_EXTERNAL_STORAGE gates the picker here, while the request made on
                    // refusal asks for both read and write.
                    if (checkPermission()) {
                        Activity activity = (Activity) mContext;
                        Intent intent = new Intent(mContext, SelectFileActivity.class);
                        intent.putExtra("uploadCatalogName", "家庭云");
                        intent.putExtra("destPath", SharedPreferenceFamilyUtil.getString(
                                "fasdk_family_cloud_file_catalog_id", ""));
                        intent.putExtra("catalogAllName", "");
                        String path = SharedPreferenceFamilyUtil.getString(
                                "fasdk_family_cloud_file_catalog_id", "");
                        // The catalog id passed on is the last "/" segment of the stored path; for
                        // example "root/a/b" gives "b", and an empty path gives "".
                        String[] split = path.split("/");
                        intent.putExtra("catalogId", split[split.length - 1]);
                        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
                    } else {
                        //申请权限 READ_EXTERNAL_STORAGE
                        PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog(mContext, "", 
                        		"", new PermissionDeniedDialog.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                requestPermissions(REQUEST_PERMISSION_STORAGE, UPLOAD_PICTURE_PERMISSIONS);
                            }
                        });
                        permissionDeniedDialog.show();
                    }
                } else if (option.getIconResId() == Option.OPTION_MCLOUD) {
                    //mCloud
                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.File.Upload.Click.Ways","id:3");
                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Doc.Click.UpLoad", "type:6");
                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    Activity activity = (Activity) mContext;
                    Intent intent = new Intent(mContext, DiskFileActivity.class);
                    intent.putExtra("uploadCatalogName", "家庭云");
                    intent.putExtra("destPath", SharedPreferenceFamilyUtil.getString(
                            "fasdk_family_cloud_file_catalog_id", ""));
                    intent.putExtra("catalogAllName", "");
                    String path = SharedPreferenceFamilyUtil.getString(
                            "fasdk_family_cloud_file_catalog_id", "");
                    String[] split = path.split("/");
                    intent.putExtra("catalogId", split[split.length - 1]);
                    intent.putExtra("CloudID",FamilyCloudCache.getFamilyCloud().getCloudID());
                    activity.startActivityForResult(intent, REQUEST_CODE_DISK_FILE);

                } else if (option.getIconResId() == Option.OPTION_WECHAT) {
                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.File.Upload.Click.Ways","id:4");
                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    String path = SharedPreferenceFamilyUtil.getString(
                            "fasdk_family_cloud_file_catalog_id", "");
                    // Hands the stored root catalog path to the share util's mini-program
                    // launcher, with null as the second argument.
                    WxShareUtil.launchWechatBackupMiniProgram(mContext,null, path);
                }
            }

            @Override
            public void onOperationGuideClick() {

            }
        });
        mAddPanel.show();

    }


    /**
     * Checks read access only; write access is not considered here.
     */
    public boolean checkPermission() {
        int readPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (readPermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 开启申请权限
     */
    private void requestPermissions(int code, String[] permissions) {
        BaseMPermission.printMPermissionResult(true, (Activity) mContext, permissions);
        MPermission.with(this).setRequestCode(code).permissions(permissions).request();
    }

    @Override
    protected FamilyFilePresenter initAttachPresenter() {
        return new FamilyFilePresenter();
    }

    @Override
    protected IFamilyFileView initAttachView() {
        return this;
    }

    /**
     * Only RESULT_OK is handled. A cancelled picker or preview leaves the list and selection
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i(TAG, "resultCode:" + resultCode + ":requestCode:" + requestCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_FILE) { //选择的文件
                // An empty or missing selection stops here before any quota or network check.
                mSelectFiles = (List<FileInfo>) PassValueUtil.getValue("select_file_list", true);
                if (mSelectFiles == null || mSelectFiles.size() == 0) {
                    return;
                }
                getNetworkTypeForUpload();
            } else if (requestCode == REQUEST_CODE_DISK_FILE) { //选择的云盘文件
                requeryContentList(false, true);
            } else if (requestCode == REQUEST_CODE_PREVIEW_IMAGE 
            		|| requestCode == REQUEST_CODE_PREVIEW_MUSIC 
            		|| requestCode == REQUEST_CODE_PREVIEW_VIDEO 
            		|| requestCode == REQUEST_CODE_SEARCH
            		|| requestCode == REQUEST_CODE_PREVIEW_TBS) {
                // A preview or search screen can report that the family is gone. The tab then
                // clears to the no-family view and sends "fasdk_change_family_cloud", which
                // SwitchFamilyCloudReceiver in this fragment also receives.
                if (data != null && data.getBooleanExtra(IS_NO_FAMILY, false)) {
                    mFilePresenter.handleNoFamily();
                    showNoFamilyView(null);

                    Intent intent = new Intent();
                    intent.setAction("fasdk_change_family_cloud");
                    mContext.sendBroadcast(intent);
                }

            } else if (requestCode == 25) {
                // Request code 25 is handed to the presenter's toPreview together with the result
                // code.
                mFilePresenter.toPreview(requestCode, resultCode);
            }
        }
    }

    // *************** 文件（夹）管理窗对话框

    @Override
    public void onFileManagementButtonClick() {
        // Blocks the dialog while a list query is pending or no family exists, so its actions
        // never work on a list that is still changing.
        if(isQueryList || isNoFamily) {
            return;
        }
        CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.File.Click.ManageFiles");
        // The dialog is created once and reused; each show gets the presenter's current view mode
        // and order so the selected options match.
        if (mFamilyFileMoreDialog == null) {
            mFamilyFileMoreDialog = new FamilyFileMoreDialog(mContext, new FamilyFileMoreDialog
                    .OnManagementItemClickListener() {
                @Override
                public void onSelectFileClick() {
                    mFilePresenter.handleSelectFileClick(mFileAdapter.getDatas());
                }

                @Override
                public void onViewModeClick(int viewMode) {
                    mFilePresenter.handleViewModeClick(viewMode,true);
                }

                @Override
                public void onOrderTypeClick(int orderType) {
                    mFilePresenter.handleOrderTypeClick(orderType,true);
                }

                @Override
                public void onInvite() {
                    mFilePresenter.toInvite();
                }
            });
        }
        mFamilyFileMoreDialog.show(mFilePresenter.getViewMode(), mFilePresenter.getOrderType());
    }

    // *************** 文件（夹）管理列表

    @Override
    public void onManagementClick() {
        onFileManagementButtonClick();
    }

    @Override
    public void setViewStatus(boolean isValid) {

    }

    @Override
    public void onCatalogClick(boolean isSelected, CloudContent cloudContent) {
        // Ignored while the loading layout covers the list. A second tap within 1000 ms is dropped
        // as well, so one folder is not opened twice.
        if (mLoadingLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // 对家庭云文件目录快速点击确认
        if (DoubleClickUtils.isFastClick2(1000L)) {
            return;
        }
        CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Doc.Click.Folder");

        mFilePresenter.handleCatalogClick(isSelected, cloudContent);
    }

    @Override
    public void onFileClick(boolean isSelected, int selectPosition, CloudContent cloudContent) {
        // Checks run in order: network, loading layout, then a 1000 ms double-tap guard. The item
        // then goes to a viewer by suffix and content type: an empty suffix goes to the document
        // preview, types 1, 2 and 3 go to the picture, music and video viewers, and anything else
        // goes to the document preview.
        if(!NetworkUtil.isNetWorkConnected(mContext)) {
            ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_net_error), Toast.LENGTH_SHORT);
            return;
        }

    	// 加载中时不响应点击
    	if (mLoadingLayout.getVisibility() == View.VISIBLE) {
            return;
        }
    	
    	// 对预览图片、音频、视频快速点击确认
        if (DoubleClickUtils.isFastClick2(1000L)) {
            return;
        }
    	
    	if (TextUtils.isEmpty(cloudContent.getContentSuffix())) {
            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Doc.Click.Document");
            Intent intent = new Intent(mContext, MiGuAndTbsPreviewActivity.class);
            intent.putExtra(CATALOG_PATH, "");
            intent.putExtra(CLOUD_CONTENT, cloudContent);
            intent.putExtra("cloudID",FamilyCloudCache.getFamilyCloud().getCloudID());
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PREVIEW_TBS);
        } else if (cloudContent.getContentType() == 1) {
            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Doc.Click.Document");
            // 收集列表中的图片，并确定当前图片在其中的索引
            int selectPosition_photo_preview = 0;
            List mList = new ArrayList<>();
            for (int i = 0; i < mFileAdapter.getDatas().size(); i++) {
                CloudContent cloudContent_item = mFileAdapter.getDatas().get(i);
                if (cloudContent_item.getType() == 6 && 
                		!TextUtils.isEmpty(cloudContent_item.getContentSuffix()) && 
                		cloudContent_item.getContentType() == 1) {
                    mList.add(ConvertDataUtils.convertCloudContentToContentInfo(cloudContent_item));
                    if (cloudContent_item == cloudContent) {
                    	selectPosition_photo_preview = mList.size() - 1;
                    }
                }
            }
            // The list goes through PassValueUtil rather than the Intent; the viewer gets only the
            // album and the index.
            PassValueUtil.putValue("CONTENT_LIST_DATA", mList);
            AlbumInfo mAlbumInfo = new AlbumInfo();
            mAlbumInfo.setCloudID(FamilyCloudCache.getFamilyCloud().getCloudID());
            mAlbumInfo.setCloudName(FamilyCloudCache.getFamilyCloud().getCloudName());
            mAlbumInfo.setCommonAccountInfo(FamilyCloudCache.getFamilyCloud().getCommonAccountInfo());
            Intent intent = new Intent(mContext, CheckPictureActivity.class);
            intent.putExtra("photo_album", mAlbumInfo);
            intent.putExtra("photo_position", selectPosition_photo_preview);
            intent.putExtra("key_from", 2);
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PREVIEW_IMAGE);
        } else if (cloudContent.getContentType() == 2) {
            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.MusicFolder.Click.Music");
            Intent intent = new Intent(mContext, MusicPreviewActivity.class);
            intent.putExtra(IS_MUSIC_CATALOG, false);
            intent.putExtra(CATALOG_PATH, "");

            // Same filtering as for pictures, using content type 2; the list is stored under
            // CONTENT_LIST and the index goes into the Intent.
            ArrayList<CloudContent> arrayList = new ArrayList<>();
            int selectPosition_music_preview = 0;
            for (int i = 0; i < mFileAdapter.getDatas().size(); i++) {
                CloudContent cloudContent_item = mFileAdapter.getDatas().get(i);
                if (cloudContent_item.getType() == 6 && 
                		!TextUtils.isEmpty(cloudContent_item.getContentSuffix()) && 
                		cloudContent_item.getContentType() == 2) {
                    arrayList.add(cloudContent_item);
                    if (cloudContent_item == cloudContent) {
                    	selectPosition_music_preview = arrayList.size() - 1;
                    }
                }
            }
            PassValueUtil.putValue(CONTENT_LIST, arrayList);
            intent.putExtra(SELECT_POSITION, selectPosition_music_preview);
            intent.putExtra("cloudID", FamilyCloudCache.getFamilyCloud().getCloudID());
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PREVIEW_MUSIC);
        } else if (cloudContent.getContentType() == 3) {
            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Doc.Click.Document");
            Intent intent = new Intent(mContext, VideoPreviewActivity.class);
            // Looks up a local copy by content id. If the first mapping points to an existing
            // regular file, its absolute path is passed as video_path. Otherwise, or with no
            // mapping at all, the query flag and the root catalog path are passed instead of a
            // local path.
            List<ServerFileMapping> mapping_list = DbManager.getInstance().getServerFileMappingDao().queryBuilder()
                    .where(ServerFileMappingDao.Properties.ContentId.eq(cloudContent.getContentID())).list();
            if (mapping_list != null && mapping_list.size() != 0) {
                ServerFileMapping serverFileMapping = mapping_list.get(0);
                File file = new File(serverFileMapping.getLocalPath());
                if (!file.exists() || !file.isFile()) {
                    intent.putExtra("content", FileUtils.convertCloudToContent(cloudContent));
                    intent.putExtra("query", true);
                    intent.putExtra("path", SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", ""));
                } else {
                    intent.putExtra("video_path", file.getAbsolutePath());
                    intent.putExtra("content", FileUtils.convertCloudToContent(cloudContent));
                }
            } else {
                intent.putExtra("content", FileUtils.convertCloudToContent(cloudContent));
                intent.putExtra("query", true);
                intent.putExtra("path", SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", ""));
            }
            intent.putExtra("manaul_play", true);
            intent.putExtra("catalogType", 3);
            intent.putExtra("cloudID",FamilyCloudCache.getFamilyCloud().getCloudID());
            intent.putExtra("family_media", true);
            intent.putExtra("entryType", 14);

            // Builds the same filtered list for content type 3, stored under "video_list" so the
            // player can move between the videos of this page.
            ArrayList<CloudContent> arrayList = new ArrayList<>();
            int selectPosition_video_preview = 0;
            for (int i = 0; i < mFileAdapter.getDatas().size(); i++) {
                CloudContent cloudContent_item = mFileAdapter.getDatas().get(i);
                if (cloudContent_item.getType() == 6 && 
                		!TextUtils.isEmpty(cloudContent_item.getContentSuffix()) && 
                		cloudContent_item.getContentType() == 3) {
                    arrayList.add(cloudContent_item);
                    if (cloudContent_item == cloudContent) {
                    	selectPosition_video_preview = arrayList.size() - 1;
                    }
                }
            }
            PassValueUtil.putValue("video_list", arrayList);
            intent.putExtra(SELECT_POSITION, selectPosition_video_preview);
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PREVIEW_VIDEO);
        } else {
            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Doc.Click.Document");
            Intent intent = new Intent(mContext, MiGuAndTbsPreviewActivity.class);
            intent.putExtra(CATALOG_PATH, "");
            intent.putExtra(CLOUD_CONTENT, cloudContent);
            intent.putExtra("cloudID",FamilyCloudCache.getFamilyCloud().getCloudID());
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PREVIEW_TBS);
        }
    }

    @Override
    public boolean onCatalogLongClick(int position) {
        if (mLoadingLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return mFilePresenter.handleCatalogLongClick(mFileAdapter.getDatas(), position);
    }

    @Override
    public boolean onFileLongClick(int position) {
        if (mLoadingLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return mFilePresenter.handleFileLongClick(mFileAdapter.getDatas(), position);
    }

    @Override
    public void onSelectChanged() {

    }

    @Override
    public void onSearBarClick() {
    	// 防止快速重复点击
        if (DoubleClickUtils.isFastClick2(1000L)) {
            return;
        }
    	
        CaiYunLogUploadUtils.sendPoint(mContext, "Android.FamilyFile.SearchBtn.Click");
        Intent intent = new Intent(mContext, SearchFamilyActivity.class);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_SEARCH);
    }

    @Override
    public void updateNewline(boolean isNewline) {
        mFileAdapter.updateNewline(isNewline);
    }

    @Override
    public void updateViewMode(int viewMode) {
        List<CloudContent> contentList = mFileAdapter.getDatas();
        mFileAdapter = new FileAdapter(mContext, mFilePresenter.isNewline(), viewMode, this, this);
        mFileAdapter.setRecyclerView(mRvFile);
        mFileAdapter.setUserPhone(UserInfoHelper.getCommonAccountInfo().getAccount());
        mFileAdapter.setDatas(contentList);
        if (viewMode == McloudSettingUtils.VIEW_MODE_LIST) {//列表
            mRvFile.setLayoutManager(new LinearLayoutManager(mContext));
        } else if (viewMode == McloudSettingUtils.VIEW_MODE_THUMBNAIL) {//平铺
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (mFileAdapter.getItemViewType(position) == 1) {
                        return 3;
                    } else {
                        return 1;
                    }
                }
            });
            mRvFile.setLayoutManager(gridLayoutManager);
        }
        mRvFile.setIAdapter(mFileAdapter);
    }

    @Override
    public void updateCatalogInfo(String catalogName) {
        int index = 0;
        mFileAdapter.updateData(index, catalogName);
    }

    @Override
    public void showMusicCatalogActivity(String catalogName) {
        Intent intent = new Intent(mContext, CheckCatalogActivity.class);
        intent.putExtra(IS_MUSIC_CATALOG, true);
        intent.putExtra(CATALOG_NAME, catalogName);
        intent.putExtra("entryType", 14);
        mContext.startActivity(intent);
    }

    @Override
    public void showNormalCatalogActivity(boolean isOnlySelect, ArrayList<CloudContent> datas, int pageNumber, int selectPosition,
                                          String catalogPath, String catalogId, String catalogName) {
        Intent intent = new Intent(mContext, CheckCatalogActivity.class);
        if (isOnlySelect) {
            PassValueUtil.putValue(CONTENT_LIST, datas);
            intent.putExtra(IS_ONLY_SELECT, true);
            intent.putExtra(IS_CAN_LOAD_MORE, mRvFile.isLoadMoreEnabled());
            intent.putExtra(PAGE_NUMBER, pageNumber);
            intent.putExtra(SELECT_POSITION, selectPosition);
        } else {
            intent.putExtra(IS_MUSIC_CATALOG, false);
            intent.putExtra(CATALOG_PATH, catalogPath);
            ArrayList<String> allIds = new ArrayList<>();
            if (catalogId != null) {
                allIds.add(catalogId);
            } else {
                allIds.add("");
            }
            ArrayList<String> allNames = new ArrayList<>();
            if (catalogName != null) {
                allNames.add(catalogName);
            } else {
                allNames.add("");
            }
            intent.putStringArrayListExtra(CATALOG_ALL_ID, allIds);
            intent.putStringArrayListExtra(CATALOG_ALL_NAME, allNames);
            intent.putExtra(CATALOG_ID, catalogId);
            intent.putExtra(CATALOG_NAME, catalogName);
            intent.putExtra("entryType", 14);
        }
        mContext.startActivity(intent);
    }

    @Override
    public void showCreateResult(boolean result, String msg) {
        mLoadingView.hideLoading();
        if (result) {
            ToastUtil.showInfo(mContext, msg, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showInfo(mContext, msg, Toast.LENGTH_LONG);
        }
    }

    /**
     * 重新请求家庭云文件列表
     *
     * @param isClearPage 是否先取消当前查询并重置刷新和加载更多状态
     * @param isSilent    是否静默刷新；true时不显示加载图标
     */
    @Override
    public void requeryContentList(boolean isClearPage, boolean isSilent) {
        if (isNoFamily) {
            return;
        }
        mErrorView.setVisibility(View.GONE);
        if (isClearPage) {
            isQueryList = true;
            mFilePresenter.cancelQuery();
            if (getUserVisibleHint()) {
                mRvFile.setRefreshing(false);
            } else {
                mRvFile.setRefreshing(false, false);
            }
            mLoadingLayout.setVisibility(View.GONE);
            hideLoadingView();
            // When clearing, the footer becomes GONE if more pages may follow and THE_END
            // otherwise, and it is hidden in both cases.
            if (mRvFile.isLoadMoreEnabled()) {
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            } else {
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.THE_END);
            }
            mFooterView.setVisibility(View.GONE);
        }
        mIsNeedRefresh = false;
        mIsAutoRefresh = false;
        FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
        if (familyCloud != null) {
            isQueryList = true;
            mRvFile.setRefreshEnabled(false);
            mRvFile.setLoadMoreEnabled(false);
            if (!(isSilent || isLoad)) {
                showLoadingView();
            }
            String cloudID = familyCloud.getCloudID();
            mFilePresenter.queryFileList(cloudID, true);
        } else if (isClearPage) {
            isQueryList = false;
        }
    }

    @Override
    public void showQueryResult(boolean result, List<CloudContent> list, boolean clearData, boolean hasCatalogs
            , String msg) {
        isQueryList = false;
        if (result) {
            mRvFile.setVisibility(View.VISIBLE);
            isNoFamily = false;
            if (getUserVisibleHint()) {
                mRvFile.setRefreshing(false);
            } else {
                mRvFile.setRefreshing(false, false);
            }
            mRvFile.setRefreshEnabled(true);
            mLoadingLayout.setVisibility(View.GONE);
            hideLoadingView();
            mErrorView.setVisibility(View.GONE);
            if (clearData) {
                mFileAdapter.setDatas(list);
            } else {
                mFileAdapter.appendDatas(list);
            }

            mEmptyView.setVisibility(mFileAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            if (hasCatalogs) {
                mRvFile.setLoadMoreEnabled(true);
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            } else {
                mRvFile.setLoadMoreEnabled(false);
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.THE_END);
            }
            mFooterView.setVisibility(View.GONE);
        } else {
            showNoNetView(clearData, msg);
        }
    }

    @Override
    public void showNoNetView(boolean isFirst, String msg) {
        isQueryList = false;
        mRvFile.setRefreshing(false, false);
        mRvFile.setRefreshEnabled(true);
        mLoadingLayout.setVisibility(View.GONE);
        hideLoadingView();
        if (isFirst) {
            mRvFile.setVisibility(View.GONE);
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            mFooterView.setVisibility(View.GONE);
            mFileAdapter.clearDatas();
            mEmptyView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorMsgTv.setText(msg);
        } else {
            mRvFile.setVisibility(View.VISIBLE);
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.ERROR);
            mFooterView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
        }
        if (displaying && mContext != null) {
            ToastUtil.showInfo(mContext, msg, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void showNoFamilyView(String msg) {
        isQueryList = false;
        isNoFamily = true;
        if (!StringUtil.isEmpty(msg)) {
            if (displaying) {
                ToastUtil.showInfo(mContext, msg, Toast.LENGTH_LONG);
            }
        }
        mIsNeedRefresh = false;
        mLoadingView.hideLoading();
        mRvFile.setRefreshing(false);
        mRvFile.setRefreshEnabled(true);
        mRvFile.setLoadMoreEnabled(false);

        mRvFile.setVisibility(View.GONE);
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        mFooterView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        hideLoadingView();

        mFileAdapter.clearDatas();
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * Starts true, so no query can run before initData clears it.
     */
    private boolean isNoFamily = true;

    /**
     * 注册刷新广播
     */
    private void registerBroadcast() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRefreshReceiver = new RefreshFileTabReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(EventTag.ON_UPLOAD_FINISH);
        filter.addAction(EventTag.REFRESH_FILE_TAB);
        filter.addAction(EventTag.CLEAR_FILE_TAB);
        filter.addAction(EventTag.ON_ERROR);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mRefreshReceiver, filter);

        mSwitchFamilyCloudReceiver = new SwitchFamilyCloudReceiver();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("fasdk_change_family_cloud");
        mContext.registerReceiver(mSwitchFamilyCloudReceiver, filter1);
    }

    /**
     * On a family switch it marks a query as pending, records the new cloud id, sets the cache's
     * changing-root-path flag and re-queries silently.
     */
    private class SwitchFamilyCloudReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("fasdk_change_family_cloud")) {
                isQueryList = true;
                mIsPullRefresh = true;
                mFamilyCloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
                FamilyCloudCache.setChangingRootPath(true);
                requeryContentList(false, true);
            }
        }
    }

    /**
     * CLEAR_FILE_TAB empties the tab into the no-family view. REFRESH_FILE_TAB, or
     * ON_UPLOAD_FINISH carrying progress with catalog type 3, refreshes silently, or only sets the
     * refresh flags while the activity is paused.
     */
    private class RefreshFileTabReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The payload may be missing; the chained null checks below handle that before
            // catalogType is read.
            UpdateNotifyEvent notifyEvent = (UpdateNotifyEvent) intent.getSerializableExtra("data");
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.equals(EventTag.CLEAR_FILE_TAB)) {
                mFilePresenter.handleNoFamily();
                showNoFamilyView(null);
            } else if ((notifyEvent != null && notifyEvent.progress != null &&
                    notifyEvent.progress.catalogType != null && notifyEvent.progress
                    .catalogType == 3
                    && action.equals(EventTag.ON_UPLOAD_FINISH)) || action.equals(EventTag.REFRESH_FILE_TAB)) {
                // While paused, the refresh is recorded instead of run, so no query starts for a
                // hidden screen.
                if (mIsActivityPaused) {
                    if (!mIsNeedRefresh) {
                        mIsNeedRefresh = true;
                    }
                    mIsAutoRefresh = true;
                } else {
                    requeryContentList(false, true);
                }
            }
        }


    }
}
