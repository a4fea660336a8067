/*
 * Drives the family-cloud file list tab: it inflates the tab layout, binds an IRecyclerView to a
 * FileAdapter, and hands querying, folder creation, sorting and view-mode changes to a
 * FilePresenter, which reports back through the IFileView methods. The list, loading icon, empty
 * view and error view, together with the isQueryList and isNoFamily flags, are state that every
 * callback updates. Management actions are enabled only when neither flag is set. Item clicks open
 * picture, music, video or document previewers, and the sibling lists travel through
 * PassValueUtil. The title bar's add button opens an upload panel whose choices check permissions,
 * quota and network before files reach FileUploadUtils, and a local broadcast receiver refreshes
 * or clears the list, putting the refresh off until onShow while the tab is hidden.
 */
package com.chinamobile.fakit.support.mcloud.home.file;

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
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.chinamobile.fakit.business.file.view.CheckCatalogActivity;
import com.chinamobile.fakit.business.file.view.MiGuAndTbsPreviewActivity;
import com.chinamobile.fakit.business.file.view.MusicPreviewActivity;
import com.chinamobile.fakit.business.file.view.SelectFileActivity;
import com.chinamobile.fakit.business.file.view.VideoPreviewActivity;
import com.chinamobile.fakit.business.image.view.CheckPictureActivity;
import com.chinamobile.fakit.business.search.view.SearchFamilyActivity;
import com.chinamobile.fakit.business.share.WxShareUtil;
import com.chinamobile.fakit.common.base.tab.ITab;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.FileManagementDialog;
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
import com.chinamobile.fakit.support.mcloud.home.IFaCaiYunView;
import com.chinamobile.fakit.support.mcloud.home.IHomeTab;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnRefreshListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServiceDiskInfo;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Home tab that owns the file list view. It serves as the presenter's view and as the adapter's
 * click and select listener, and it receives the title-bar and activity callbacks that the
 * IFaCaiYunView host forwards. The host's context must be an Activity, because previews, pickers,
 * settings screens and permission requests all cast mContext to Activity before starting anything.
 */
@Deprecated
public class FileTab implements IHomeTab, IFileView, FileAdapter.OnItemClickListener, FileAdapter.OnItemSelectListener {
    private static final String TAG = "FileTab";

    /**
     * Keys for intent extras and PassValueUtil values shared with the catalog, preview and picker
     * activities. Each reader on the other side looks up the same literal, so changing a value
     * here breaks that hand-off.
     */
    public static final String CATALOG_LIST = "catalog_list";
    public static final String CONTENT_LIST = "content_list";
    public static final String IS_MUSIC_CATALOG = "is_music_catalog";
    public static final String CATALOG_NAME = "catalog_name";
    public static final String CATALOG_PATH = "catalog_path";
    public static final String CATALOG_ALL_NAME = "catalog_all_name";
    public static final String CATALOG_ALL_ID = "catalog_all_id";
    public static final String CATALOG_ID = "catalog_id";
    public static final String CLOUD_CONTENT = "cloud_content";
    public static final String IS_ONLY_SELECT = "is_only_select";
    public static final String DEST_CLOUD_ID = "dest_cloud_id";
    public static final String DEST_CLOUD_NAME = "dest_cloud_name";
    public static final String SELECT_POSITION = "select_position";
    public static final String IS_ENABLED_SEARCH = "is_enabled_search";
    public static final String IS_HIDE_TOOL_BAR = "is_hide_tool_bar";
    public static final String IS_CAN_LOAD_MORE = "is_can_load_more";
    public static final String PAGE_NUMBER = "page_number";
    public static final String IS_NO_FAMILY = "is_no_family";
    public static final String INTENT_IS_BATH = "intent_is_batch";
    public static final String ADDTO_COUNT = "addto_count";
    public static final String ADDTO_CATALOG_PATHS = "addto_catalog_paths";
    /**
     * MPermission request codes. MPermission matches each result to the annotated handler at the
     * end of the class that carries the same code.
     */
    public static final int PICK_PICTURE_PERMISSION_CODE = 4097;
    public static final int PICK_VIDEO_PERMISSION_CODE = 4099;
    /**
     * Storage permissions requested before a picture upload or a local file pick. The video option
     * uses the next array, which adds CAMERA in front of the same two storage permissions.
     */
    private final String[] UPLOAD_PICTURE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,};
    private final String[] UPLOAD_CAMERA_OR_VIDEO_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,};
    private IFaCaiYunView mFaCaiYunView;

    private Context mContext;
    private View mRootView;
    private IRecyclerView mRvFile;
    private FileAdapter mFileAdapter;
    private FilePresenter mFilePresenter;
    /**
     * Starts true, so requeryContentList returns at once until finishGetFamilyCloudInfo type 1 or
     * a successful query sets it false. Management stays disabled as long as it is true.
     */
    private boolean isNoFamily = true;
    /**
     * Set by the receiver when an upload-finish or refresh event arrives while the tab is hidden
     * or paused. onShow reads it to run the refresh that was put off, and requeryContentList
     * clears it.
     */
    private boolean mIsNeedRefresh;
    /**
     * True while a list query is running. Management actions are disabled while it is set, and
     * showQueryResult, showNoNetView and showNoFamilyView clear it.
     */
    private boolean isQueryList;
    /**
     * Paired with mIsNeedRefresh. When the receiver set it, onShow passes it as the silent flag,
     * so the deferred refresh runs without the loading icon.
     */
    private boolean mIsAutoRefresh;
    private LoadingRingLayout mLoadingLayout;
    private ImageView mLoadingIv;
    private LoadingView mLoadingView;
    private View mEmptyView;
    private UniversalLoadMoreFooterView mFooterView;
    private RefreshFileTabReceiver mRefreshReceiver;
    private FileManagementDialog fileManagementDialog;
    private NewCatalogDialog mNewCatalogDialog;
    private View mErrorView;
    private TextView mErrorMsgTv;
    /**
     * True between onShow and onHide. It gates the toasts shown from showNoFamilyView and
     * showNoNetView, so a hidden tab pops no messages.
     */
    private boolean displaying;
    /**
     * Set only when onHide is called with ActivityPaused, and cleared in onShow. While it is set,
     * the receiver defers refreshes even if this tab is the one showing.
     */
    private boolean mIsActivityPaused;
    /**
     * Set together with mFamilyCloudId on pull-to-refresh. finishGetFamilyCloudInfo type 2 resets
     * both when no family is found.
     */
    private boolean mIsPullRefresh;
    private String mFamilyCloudId;
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes. isFileSmallerThan10 builds the same default limit
     * itself.
     */
    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;

    /**
     * Request codes for activities started from this tab. onActivityResult picks its branch by
     * these values, and REQUEST_PERMISSION_STORAGE also serves the permission handlers and the
     * settings screen.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    private static final int REQUEST_CODE_SELECT_FILE = 18;
    private static final int REQUEST_CODE_DISK_FILE = 19;
    private static final int REQUEST_CODE_PREVIEW_IMAGE = 20;
    private static final int REQUEST_CODE_PREVIEW_MUSIC = 21;
    private static final int REQUEST_CODE_PREVIEW_VIDEO = 22;
    private static final int REQUEST_CODE_PREVIEW_TBS = 23;
    public static final int REQUEST_CODE_SEARCH = 24;
    /**
     * Files picked in SelectFileActivity, held between onActivityResult and startUpload because
     * the cellular confirm dialog may stand in between. startUpload and the no-network path reset
     * it to null.
     */
    private List<FileInfo> mSelectFiles;

    /**
     * The context comes from the host before init runs, because init needs it to inflate the
     * layout and build the dialogs.
     */
    public FileTab(IFaCaiYunView iFaCaiYunView) {
        mFaCaiYunView = iFaCaiYunView;
        mContext = iFaCaiYunView.getContext();
        init();
    }

    private void init() {
        // Inflated with no parent. The host attaches the root through getView.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fasdk_family_file_tab, null);
        mRvFile = (IRecyclerView) mRootView.findViewById(R.id.rv_file);
        mLoadingIv = (ImageView) mRootView.findViewById(R.id.file_loading_iv);
        // The footer is taken from the recycler view, so the recycler view must be looked up
        // first.
        mFooterView = (UniversalLoadMoreFooterView) mRvFile.getLoadMoreFooterView();
        mLoadingLayout = (LoadingRingLayout) mRootView.findViewById(R.id.loading_layout);
        mEmptyView = mRootView.findViewById(R.id.empty_view);
        mErrorView = mRootView.findViewById(R.id.error_view);
        mErrorMsgTv = (TextView) mRootView.findViewById(R.id.tv_error_msg);
        TextView mReloadTv = (TextView) mRootView.findViewById(R.id.tv_reload);
        mNewCatalogDialog = new NewCatalogDialog(mContext);
        mLoadingView = new LoadingView(mContext);
        // Reload button of the error view. With a network it hides the error view and runs a
        // non-silent requery. Without one it only shows a toast and leaves the error view in
        // place.
        mReloadTv.setOnClickListener(v -> {
            if (NetworkUtil.checkNetwork(mContext)) {
                mErrorView.setVisibility(View.GONE);
                requeryContentList(false, false);
            } else {
                ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_activity_family_index_error_network_prompt), 1);
            }
        });
        // The presenter is created before the adapter, because the adapter's constructor reads the
        // presenter's stored newline flag and view mode.
        mFilePresenter = new FilePresenter(mContext, this);
        mFileAdapter = new FileAdapter(mContext, mFilePresenter.isNewline(), mFilePresenter.getViewMode(), this, this);
        mFileAdapter.setRecyclerView(mRvFile);
        mFileAdapter.setUserPhone(UserInfoHelper.getCommonAccountInfo().getAccount());
        // Here isQueryList is false and isNoFamily is true, so management starts disabled. The
        // same expression is recomputed after every change to either flag.
        mFileAdapter.setManagementEnabled((!isQueryList && !isNoFamily));
        if (mFilePresenter.getViewMode() == McloudSettingUtils.VIEW_MODE_LIST) {
            mRvFile.setLayoutManager(new LinearLayoutManager(mContext));
        } else if (mFilePresenter.getViewMode() == McloudSettingUtils.VIEW_MODE_THUMBNAIL) {
            // Grid of three columns. A view type of 1 takes all 3 spans, so it fills a row by
            // itself, and any other type takes 1 span. Ordinary items therefore lay out three to a
            // row.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = mFileAdapter.getItemViewType(position);
                    // view type 1 spans the whole row
                    if (viewType == 1) {
                        return 3;
                    } else {
                        return 1;
                    }
                }
            });
            mRvFile.setLayoutManager(layoutManager);
        }
        mRvFile.setIAdapter(mFileAdapter);
        // Load more stays off until showQueryResult reports hasMore for a page.
        mRvFile.setLoadMoreEnabled(false);
        mRvFile.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh marks a query in progress, disables management, records the
                // current cloud id and requeries silently. Silent means showLoadingView is
                // skipped.
                isQueryList = true;
                mFileAdapter.setManagementEnabled((!isQueryList && !isNoFamily));
                mIsPullRefresh = true;
                mFamilyCloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
                requeryContentList(false, true);
            }
        });
        mRvFile.setOnLoadMoreListener(() -> {
            // The footer reports whether another page may be fetched. Once its status is THE_END
            // or a query is running, scrolling to the end does nothing.
            if (!mFooterView.canLoadMore()) {
                return;
            }
            isQueryList = true;
            mFileAdapter.setManagementEnabled((!isQueryList && !isNoFamily));
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
            mFooterView.setVisibility(View.VISIBLE);
            String familyCloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
            // Passing false asks the presenter for the next page. showQueryResult then gets
            // isFirstPage false and appends the page instead of replacing the list.
            mFilePresenter.queryFileList(familyCloudId, false);
        });
        mNewCatalogDialog.setCancelClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                mNewCatalogDialog.dismiss();
            }
        });
        mNewCatalogDialog.setOkClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The trimmed name is checked in order: empty, then containing special characters,
                // then ending with a dot. Each failure shows a toast and returns with the dialog
                // still open so the user can correct the name.
                String name = mNewCatalogDialog.getName().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showInfo(mContext, "文件夹名称不能为空", 1);
                    return;
                }
                if (StringUtil.isContainsSpecialChar(name)) {
                    ToastUtil.showInfo(mContext, "文件夹名称不能包含:*/?\\\"<>|等字符", 1);
                    return;
                }
                if (StringUtil.isEndsWithDotChar(name)) {
                    ToastUtil.showInfo(mContext, "文件夹名称不能以.字符结尾", 1);
                    return;
                }
                // The dialog is dismissed before the loading indicator appears. showCreateResult
                // hides the indicator when the presenter reports the outcome.
                mNewCatalogDialog.dismiss();
                mLoadingView.showLoading("创建中...");
                String familyCloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
                mFilePresenter.createCatalog(familyCloudId, name);
            }
        });
        // The receiver registered here stays active until onDestroy unregisters it, so events
        // arrive even while the tab is hidden.
        registerBroadcast();
    }

    private void registerBroadcast() {
        mRefreshReceiver = new RefreshFileTabReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Local broadcast actions passed to RefreshFileTabReceiver. Only LocalBroadcastManager
        // senders in the same process reach it.
        intentFilter.addAction(EventTag.ON_UPLOAD_FINISH);
        intentFilter.addAction(EventTag.REFRESH_FILE_TAB);
        intentFilter.addAction(EventTag.CLEAR_FILE_TAB);
        intentFilter.addAction(EventTag.ON_ERROR);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mRefreshReceiver, intentFilter);
    }

    @Override
    public void onShow() {
        displaying = true;
        // The title-bar icons follow the error view: their disabled set is shown while an error is
        // displayed, and the onRight handlers ignore taps in that state.
        CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Navigation.Click.ChangeFunction", "type:2");
        mIsActivityPaused = false;
        if (mErrorView.getVisibility() == View.VISIBLE) {
            setTitleBarIcon(R.mipmap.fasdk_invite_nabbar_group_icon_eunable, R.mipmap.fasdk_upload_navbar_icon_unable, R.mipmap.fasdk_moreoperate_navbar_icon_unable);
        } else {
            setTitleBarIcon(R.mipmap.fasdk_invite_nabbar_group_icon, R.mipmap.fasdk_upload_navbar_icon, R.mipmap.fasdk_moreoperate_navbar_icon);
        }
        // A refresh deferred by the receiver runs now, silent when the event asked for it.
        // Otherwise only the catalog info of the cached family is queried, and the list is left as
        // it is.
        if (mIsNeedRefresh) {
            requeryContentList(false, mIsAutoRefresh);
        } else {
            FamilyCloud family = FamilyCloudCache.getFamilyCloud();
            if (family != null) {
                String familyId = family.getCloudID();
                mFilePresenter.queryCatalogInfo(familyId);
            }
        }
    }

    @Override
    public void onHide(ITab.HideCause cause) {
        // Only an ActivityPaused cause sets the pause flag. For other causes the receiver relies
        // on the host's getShowingTab check to defer refreshes.
        displaying = false;
        if (cause == ITab.HideCause.ActivityPaused) {
            mIsActivityPaused = true;
        }
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public String getTitle() {
        return "家庭文件";
    }

    @Override
    public void finishGetFamilyCloudInfo(int type) {
        // Each call first restores the enabled icons. Types 3, 4 and 5 then switch back to the
        // disabled set.
        setTitleBarIcon(R.mipmap.fasdk_invite_nabbar_group_icon, R.mipmap.fasdk_upload_navbar_icon, R.mipmap.fasdk_moreoperate_navbar_icon);
        // Type 1: a family is available. The no-family flag is cleared and a query is marked as
        // running, the loading icon appears if the list is hidden, the view is reset, and after
        // 300 ms a non-silent requery starts.
        if (type == 1) {
            isQueryList = true;
            isNoFamily = false;
            mFileAdapter.setManagementEnabled((!isQueryList && !isNoFamily));
            if (mRvFile.getVisibility() == View.GONE) {
                showLoadingView();
            }
            updateView(true);
            // Posted on the list view, so the requery runs on the UI thread after the view reset
            // has been applied.
            mRvFile.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requeryContentList(false, false);
                }
            }, 300);
        } else if (type == 2) {
            // Type 2: no family. The list is cleared and hidden and the empty view is shown. A
            // pending pull-to-refresh is forgotten.
            isNoFamily = true;
            mFileAdapter.setManagementEnabled((!isQueryList && !isNoFamily));
            updateView(true);
            mEmptyView.setVisibility(View.VISIBLE);
            if (mIsPullRefresh) {
                mIsPullRefresh = false;
                mFamilyCloudId = null;
            }
        } else if (type == 3) {
            // Types 3 and 5 show the error view with the other-error or network prompt.
            // showErrorView sets isNoFamily, so requeries stay blocked until a later type 1.
            showErrorView(R.string.fasdk_activity_family_index_error_other_prompt);
        } else if (type == 4) {
            // Type 4 hides the list, shows the loading icon and disables the title-bar icons.
            // Management flags are left untouched.
            mRvFile.setVisibility(View.GONE);
            mLoadingIv.setVisibility(View.VISIBLE);
            setTitleBarIcon(R.mipmap.fasdk_invite_nabbar_group_icon_eunable, R.mipmap.fasdk_upload_navbar_icon_unable, R.mipmap.fasdk_moreoperate_navbar_icon_unable);
        } else if (type == 5) {
            showErrorView(R.string.fasdk_activity_family_index_error_network_prompt);
        }
    }

    @Override
    public void setViewStatus(boolean enable) {
    }

    @Override
    public void onCatalogClick(boolean isEmptyCatalog, CloudContent content) {
        // Taps are ignored while the loading layout is up, or when they come within 1000 ms of the
        // previous click.
        if (mLoadingLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (DoubleClickUtils.isFastClick2(1000L)) {
            return;
        }
        CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Doc.Click.Folder");
        mFilePresenter.handleCatalogClick(isEmptyCatalog, content);
    }

    @Override
    public boolean onCatalogLongClick(int position) {
        if (mLoadingLayout.getVisibility() == View.VISIBLE) {
            // Returning true consumes the long press while loading, so nothing else reacts to it.
            return true;
        }
        return mFilePresenter.handleCatalogLongClick(mFileAdapter.getDatas(), position);
    }

    @Override
    public void onFileClick(boolean isImage, int position, CloudContent content) {
        // The checks run in order: no network shows a toast, then a visible loading layout or a
        // repeat tap within 1000 ms ends the click silently.
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_net_error), 0);
            return;
        }
        if (mLoadingLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (DoubleClickUtils.isFastClick2(1000L)) {
            return;
        }
        // A file with no suffix always goes to the document previewer, whatever its content type.
        if (TextUtils.isEmpty(content.getContentSuffix())) {
            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Doc.Click.Document");
            Intent intent = new Intent(mContext, MiGuAndTbsPreviewActivity.class);
            intent.putExtra(CATALOG_PATH, "");
            intent.putExtra(CLOUD_CONTENT, content);
            intent.putExtra("cloudID", FamilyCloudCache.getFamilyCloud().getCloudID());
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PREVIEW_TBS);
            return;
        }
        // Content type 1 opens the picture viewer with every type-6 entry that has a suffix and
        // content type 1, converted to ContentInfo. The clicked item is found by reference.
        // Example: [folder, imgA, doc, imgB] with imgB clicked gives the list [imgA, imgB] and
        // index 1. If no item matches, index stays 0.
        if (content.getContentType() == 1) {
            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Doc.Click.Document");
            List<Object> contentList = new ArrayList<>();
            int index = 0;
            for (int i = 0; i < mFileAdapter.getDatas().size(); i++) {
                CloudContent item = mFileAdapter.getDatas().get(i);
                if (item.getType() != 6) {
                    continue;
                }
                if (!TextUtils.isEmpty(item.getContentSuffix())) {
                    if (item.getContentType() == 1) {
                        contentList.add(ConvertDataUtils.convertCloudContentToContentInfo(item));
                        if (item == content) {
                            index = contentList.size() - 1;
                        }
                    }
                }
            }
            // The list goes through PassValueUtil rather than the intent, and the viewer reads it
            // back under the same key.
            PassValueUtil.putValue("CONTENT_LIST_DATA", contentList);
            AlbumInfo album = new AlbumInfo();
            // The album passed along holds the cached family's id, name and account so the viewer
            // can address that family's cloud.
            album.setCloudID(FamilyCloudCache.getFamilyCloud().getCloudID());
            album.setCloudName(FamilyCloudCache.getFamilyCloud().getCloudName());
            album.setCommonAccountInfo(FamilyCloudCache.getFamilyCloud().getCommonAccountInfo());
            Intent intent = new Intent(mContext, CheckPictureActivity.class);
            intent.putExtra("photo_album", album);
            intent.putExtra("photo_position", index);
            intent.putExtra("key_from", 2);
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PREVIEW_IMAGE);
        } else if (content.getContentType() == 2) {
            // Content type 2 builds the music list with the same filter and reference match. The
            // list travels under CONTENT_LIST and the index as SELECT_POSITION.
            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.MusicFolder.Click.Music");
            Intent intent = new Intent(mContext, MusicPreviewActivity.class);
            intent.putExtra(IS_MUSIC_CATALOG, false);
            intent.putExtra(CATALOG_PATH, "");
            List<CloudContent> mList = new ArrayList<>();
            int index = 0;
            for (int i = 0; i < mFileAdapter.getDatas().size(); i++) {
                CloudContent item = mFileAdapter.getDatas().get(i);
                if (item.getType() != 6) {
                    continue;
                }
                if (!TextUtils.isEmpty(item.getContentSuffix())) {
                    if (item.getContentType() == 2) {
                        mList.add(item);
                        if (item == content) {
                            index = mList.size() - 1;
                        }
                    }
                }
            }
            PassValueUtil.putValue(CONTENT_LIST, mList);
            intent.putExtra(SELECT_POSITION, index);
            intent.putExtra("cloudID", FamilyCloudCache.getFamilyCloud().getCloudID());
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PREVIEW_MUSIC);
        } else if (content.getContentType() == 3) {
            // Content type 3 opens the video previewer. The local mapping table is searched by
            // content id to decide between a local file and a remote lookup.
            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Doc.Click.Document");
            Intent intent = new Intent(mContext, VideoPreviewActivity.class);
            List<ServerFileMapping> mappings = DbManager.getInstance().getServerFileMappingDao().queryBuilder()
                    .where(ServerFileMappingDao.Properties.ContentId.eq(content.getContentID())).list();
            // With no mapping, the previewer receives query=true and the stored catalog id instead
            // of a local path.
            if (mappings == null || mappings.size() == 0) {
                intent.putExtra("content", FileUtils.convertCloudToContent(content));
                intent.putExtra("query", true);
                intent.putExtra("path", SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", ""));
            } else {
                // Only the first mapping is used. Its path is passed only if it still exists as a
                // regular file, otherwise the same remote-lookup extras as above are sent.
                File resultFile = new File(mappings.get(0).getLocalPath());
                if (resultFile.exists() && resultFile.isFile()) {
                    intent.putExtra("video_path", resultFile.getAbsolutePath());
                    intent.putExtra("content", FileUtils.convertCloudToContent(content));
                } else {
                    intent.putExtra("content", FileUtils.convertCloudToContent(content));
                    intent.putExtra("query", true);
                    intent.putExtra("path", SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", ""));
                }
            }
            intent.putExtra("manaul_play", true);
            intent.putExtra("catalogType", 3);
            intent.putExtra("cloudID", FamilyCloudCache.getFamilyCloud().getCloudID());
            intent.putExtra("family_media", true);
            intent.putExtra("entryType", 14);
            // Video siblings are gathered with the same type-6, suffix and content-type filter,
            // and passed under video_list with the clicked item's index.
            List<CloudContent> contentList = new ArrayList<>();
            int index = 0;
            for (int i = 0; i < mFileAdapter.getDatas().size(); i++) {
                CloudContent item = mFileAdapter.getDatas().get(i);
                if (item.getType() != 6) {
                    continue;
                }
                if (!TextUtils.isEmpty(item.getContentSuffix())) {
                    if (item.getContentType() == 3) {
                        contentList.add(item);
                        if (item == content) {
                            index = contentList.size() - 1;
                        }
                    }
                }
            }
            PassValueUtil.putValue("video_list", contentList);
            intent.putExtra("select_position", index);
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PREVIEW_VIDEO);
        } else {
            // Any other content type goes to the document previewer with the same extras as the
            // no-suffix case.
            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Doc.Click.Document");
            Intent intent = new Intent(mContext, MiGuAndTbsPreviewActivity.class);
            intent.putExtra(CATALOG_PATH, "");
            intent.putExtra(CLOUD_CONTENT, content);
            intent.putExtra("cloudID", FamilyCloudCache.getFamilyCloud().getCloudID());
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PREVIEW_TBS);
        }
    }

    @Override
    public boolean onFileLongClick(int position) {
        // Consumes the long press while loading. Otherwise the presenter decides from the current
        // list and position.
        if (mLoadingLayout.getVisibility() == View.VISIBLE) {
            return true;
        }

        return mFilePresenter.handleFileLongClick(mFileAdapter.getDatas(), position);
    }

    @Override
    public void onSelectChanged() {

    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered while mContext is still set, because LocalBroadcastManager
        // needs it. After that mContext is null, and showNoNetView checks for that before showing
        // a toast.
        mFilePresenter.handleDestroy();
        mFilePresenter = null;
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mRefreshReceiver);
        mContext = null;
    }

    @Override
    public void onManagementClick() {
        onFileManagementButtonClick();
    }

    @Override
    public void onFileManagementButtonClick() {
        // Ignored while a query is running or there is no family, matching the adapter's
        // management flag.
        if (isQueryList || isNoFamily) {
            return;
        }
        CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.File.Click.ManageFiles");
        // The dialog is created once and reused. Its listener sends order, select and view-mode
        // choices to the presenter with the flag set to true.
        if (fileManagementDialog == null) {
            fileManagementDialog = new FileManagementDialog(mContext, new FileManagementDialog.OnManagementItemClickListener() {
                @Override
                public void onOrderTypeClick(int type) {
                    mFilePresenter.handleOrderTypeClick(type, true);
                }

                @Override
                public void onSelectFileClick() {
                    mFilePresenter.handleSelectFileClick(mFileAdapter.getDatas());
                }

                @Override
                public void onViewModeClick(int type) {
                    mFilePresenter.handleViewModeClick(type, true);
                }
            });
        }
        // Opens on the presenter's current view mode and order type, so the choices shown match
        // the list.
        fileManagementDialog.show(mFilePresenter.getViewMode(), mFilePresenter.getOrderType());
    }

    @Override
    public void onSearBarClick() {
        // Taps on the search bar within 1000 ms of the last click are dropped. The search result
        // comes back through onActivityResult under REQUEST_CODE_SEARCH.
        if(DoubleClickUtils.isFastClick2(1000L)){
            return;
        }
        CaiYunLogUploadUtils.sendPoint(mContext, "Android.FamilyFile.SearchBtn.Click");
        Intent intent = new Intent(mContext, SearchFamilyActivity.class);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_SEARCH);
    }

    @Override
    public void showQueryResult(boolean isSuccess, List<CloudContent> datas, boolean isFirstPage, boolean hasMore, String message) {
        // isQueryList is cleared before anything else so that the management flag recomputed below
        // reflects the finished query.
        isQueryList = false;
        if (isSuccess) {
            mRvFile.setVisibility(View.VISIBLE);
            isNoFamily = false;
            mFileAdapter.setManagementEnabled((!isQueryList && !isNoFamily));
            mRvFile.setRefreshing(false);
            mRvFile.setRefreshEnabled(true);
            mLoadingLayout.setVisibility(View.GONE);
            hideLoadingView();
            mErrorView.setVisibility(View.GONE);
            // The first page replaces the data and later pages append to it. The empty view is
            // then chosen from the adapter's total item count, not from this page alone.
            if (isFirstPage) {
                mFileAdapter.setDatas(datas);
            } else {
                mFileAdapter.appendDatas(datas);
            }
            mEmptyView.setVisibility(mFileAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            // hasMore turns load-more back on with a hidden footer. Otherwise load-more stays off
            // and the footer status becomes THE_END, which canLoadMore then rejects.
            if (hasMore) {
                mRvFile.setLoadMoreEnabled(true);
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            } else {
                mRvFile.setLoadMoreEnabled(false);
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.THE_END);
            }
            mFooterView.setVisibility(View.GONE);
        } else {
            // A failed query goes to showNoNetView, which shows the full error view or a footer
            // error depending on the page.
            showNoNetView(isFirstPage, message);
        }
    }

    @Override
    public void showCreateResult(boolean isSuccess, String message) {
        // The loading started by the create dialog is hidden first. Success uses toast duration 0
        // and failure duration 1.
        mLoadingView.hideLoading();
        if (isSuccess) {
            ToastUtil.showInfo(mContext, message, 0);
        } else {
            ToastUtil.showInfo(mContext, message, 1);
        }
    }

    @Override
    public void requeryContentList(boolean isSort, boolean isSlient) {
        // Nothing happens while there is no family, so all entry points, including the broadcast
        // refresh, are no-ops in that state.
        if (isNoFamily) {
            return;
        }
        mErrorView.setVisibility(View.GONE);
        // A sort request cancels any running query and resets pull refresh, the loading layout and
        // the footer before the new query. The footer keeps GONE if load-more was on and shows
        // THE_END otherwise.
        if (isSort) {
            isQueryList = true;
            mFileAdapter.setManagementEnabled((!isQueryList && !isNoFamily));
            mFilePresenter.cancelQuery();
            mRvFile.setRefreshing(false);
            mLoadingLayout.setVisibility(View.GONE);
            hideLoadingView();
            if (mRvFile.isLoadMoreEnabled()) {
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            } else {
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.THE_END);
            }
            mFooterView.setVisibility(View.GONE);
        }
        // Any deferred refresh is satisfied by this call, so both flags are cleared before the
        // query starts.
        mIsNeedRefresh = false;
        mIsAutoRefresh = false;
        FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
        if (familyCloud != null) {
            isQueryList = true;
            mFileAdapter.setManagementEnabled((!isQueryList && !isNoFamily));
            // Pull refresh and load more stay disabled until showQueryResult or showNoNetView
            // enables them again, so overlapping queries cannot start from the list.
            mRvFile.setRefreshEnabled(false);
            mRvFile.setLoadMoreEnabled(false);
            if (!isSlient) {
                showLoadingView();
            }
            String cloudId = familyCloud.getCloudID();
            // True requests the first page, so the result replaces the list.
            mFilePresenter.queryFileList(cloudId, true);
        } else {
            // With no cached family no query starts. Only the sort path resets isQueryList,
            // because only that path set it above.
            if (isSort) {
                isQueryList = false;
                mFileAdapter.setManagementEnabled(!isQueryList && !isNoFamily);
            }
        }
    }

    @Override
    public void updateViewMode(int viewMode) {
        // Changing the view mode rebuilds the adapter with the same listeners and flags, carries
        // over the current data, and chooses a matching layout manager with the same three-column
        // span rule.
        List<CloudContent> datas = mFileAdapter.getDatas();
        mFileAdapter = new FileAdapter(mContext, mFilePresenter.isNewline(), viewMode, this, this);
        mFileAdapter.setRecyclerView(mRvFile);
        mFileAdapter.setUserPhone(UserInfoHelper.getCommonAccountInfo().getAccount());
        mFileAdapter.setManagementEnabled((!isQueryList && !isNoFamily));
        mFileAdapter.setDatas(datas);
        if (viewMode == McloudSettingUtils.VIEW_MODE_LIST) {
            mRvFile.setLayoutManager(new LinearLayoutManager(mContext));
        } else if (viewMode == McloudSettingUtils.VIEW_MODE_THUMBNAIL) {
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = mFileAdapter.getItemViewType(position);
                    // view type 1 spans the whole row
                    if (viewType == 1) {
                        return 3;
                    } else {
                        return 1;
                    }
                }
            });
            mRvFile.setLayoutManager(layoutManager);
        }
        mRvFile.setIAdapter(mFileAdapter);
    }

    @Override
    public void updateCatalogInfo(String cloudId) {
        // Updates the adapter entry at position 0 with the given cloud id.
        mFileAdapter.updateData(0, cloudId);
    }

    @Override
    public void updateNewline(boolean isNewline) {
        mFileAdapter.updateNewline(isNewline);
    }

    @Override
    public void showNoFamilyView(String message) {
        // The tab is cleared for the no-family state. A message is toasted only when it is
        // non-empty and the tab is showing. The list is hidden with its data cleared, and the
        // empty and error views stay hidden as well.
        isQueryList = false;
        isNoFamily = true;
        mFileAdapter.setManagementEnabled(!isQueryList && !isNoFamily);
        if (!StringUtil.isEmpty(message)) {
            if (displaying) {
                ToastUtil.showInfo(mContext, message, 1);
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

    @Override
    public void showNoNetView(boolean isFirstPage, String message) {
        isQueryList = false;
        mFileAdapter.setManagementEnabled(!isQueryList && !isNoFamily);
        // The refreshing state is stopped in every case. A first-page failure hides the list and
        // shows the error text, while a later-page failure keeps the list and puts the footer in
        // ERROR.
        mRvFile.setRefreshing(false, false);
        mRvFile.setRefreshEnabled(true);
        mLoadingLayout.setVisibility(View.GONE);
        hideLoadingView();
        if (isFirstPage) {
            mRvFile.setVisibility(View.GONE);
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            mFooterView.setVisibility(View.GONE);
            mFileAdapter.clearDatas();
            mEmptyView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorMsgTv.setText(message);
        } else {
            mRvFile.setVisibility(View.VISIBLE);
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.ERROR);
            mFooterView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
        }
        // mContext is null after onDestroy, so the toast is skipped if a failure arrives late.
        if (displaying && mContext != null) {
            ToastUtil.showInfo(mContext, message, 1);
        }
    }

    @Override
    public void showMusicCatalogActivity(String defaultName) {
        // Opens the music catalog with startActivity, so no result comes back to onActivityResult.
        Intent intent = new Intent(mContext, CheckCatalogActivity.class);
        intent.putExtra(IS_MUSIC_CATALOG, true);
        intent.putExtra(CATALOG_NAME, defaultName);
        intent.putExtra("entryType", 14);
        mContext.startActivity(intent);
    }

    @Override
    public void showNormalCatalogActivity(boolean selectDest, ArrayList<CloudContent> contentList, int pageNumber, int index, String defaultPath, String defaultId, String defaultName) {
        Intent intent = new Intent(mContext, CheckCatalogActivity.class);
        // Selecting a destination sends the content list through PassValueUtil along with the
        // load-more state, page number and selected index. Otherwise the catalog opens at the
        // given path, and each breadcrumb list starts with one entry, with null replaced by an
        // empty string.
        if (selectDest) {
            PassValueUtil.putValue(CONTENT_LIST, contentList);
            intent.putExtra(IS_ONLY_SELECT, true);
            intent.putExtra(IS_CAN_LOAD_MORE, mRvFile.isLoadMoreEnabled());
            intent.putExtra(PAGE_NUMBER, pageNumber);
            intent.putExtra(SELECT_POSITION, index);
        } else {
            intent.putExtra(IS_MUSIC_CATALOG, false);
            intent.putExtra(CATALOG_PATH, defaultPath);
            ArrayList<String> catalogIdAll = new ArrayList<>();
            if (defaultId != null) {
                catalogIdAll.add(defaultId);
            } else {
                catalogIdAll.add("");
            }

            ArrayList<String> catalogNameAll = new ArrayList<>();
            if (defaultName != null) {
                catalogNameAll.add(defaultName);
            } else {
                catalogNameAll.add("");
            }

            intent.putStringArrayListExtra(CATALOG_ALL_ID, catalogIdAll);
            intent.putStringArrayListExtra(CATALOG_ALL_NAME, catalogNameAll);
            intent.putExtra(CATALOG_ID, defaultId);
            intent.putExtra(CATALOG_NAME, defaultName);
            intent.putExtra("entryType", 14);
        }
        mContext.startActivity(intent);
    }


    public boolean checkPermission() {
        // Checks only READ_EXTERNAL_STORAGE. The picture and video options check their full
        // permission sets inline instead.
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i(TAG, "resultCode:" + resultCode + ":requestCode:" + requestCode);
        // Only RESULT_OK is handled, so cancelled pickers and previewers leave the tab unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_FILE) {
                // The picked files are read back from PassValueUtil. If nothing was picked, the
                // upload flow ends here.
                mSelectFiles = (List<FileInfo>) PassValueUtil.getValue("select_file_list", true);
                if (mSelectFiles == null || mSelectFiles.size() == 0) {
                    return;
                }
                getNetworkTypeForUpload();
            } else if (requestCode == REQUEST_CODE_DISK_FILE) {
                // A return from the cloud-disk picker triggers a silent requery to show files
                // copied in.
                requeryContentList(false, true);
            } else if (requestCode == REQUEST_CODE_PREVIEW_IMAGE || requestCode == REQUEST_CODE_PREVIEW_MUSIC || requestCode == REQUEST_CODE_PREVIEW_VIDEO || requestCode == REQUEST_CODE_PREVIEW_TBS || requestCode == REQUEST_CODE_SEARCH) {
                // A previewer or the search screen may report that the family is gone. In that
                // case the presenter and the view are reset, and a global
                // fasdk_change_family_cloud broadcast is sent through mContext.sendBroadcast, not
                // the local manager.
                if (data.getBooleanExtra(IS_NO_FAMILY, false)) {
                    mFilePresenter.handleNoFamily();
                    showNoFamilyView(null);
                    Intent intent = new Intent();
                    intent.setAction("fasdk_change_family_cloud");
                    mContext.sendBroadcast(intent);
                }

            }
        }
    }

    private void getNetworkTypeForUpload() {
        LogUtils.i(TAG, "getNetworkTypeForUpload:");
        // Quota checks come first, and a failing canUpload ends the flow. Without a network the
        // selection is dropped and a toast is shown.
        if (!canUpload()) {
            return;
        }
        if (NetworkUtil.checkNetwork(mContext)) {
            // Once the stored preference is true, uploads start at once with both flags false.
            // Otherwise, when getNetWorkState returns 0 and the selection is over the size limit,
            // the cellular confirm dialog decides.
            if (!SharedPreferenceFamilyUtil.getBoolean("fasdk_uoload_setting_flag", false)) {
                if (NetworkUtil.getNetWorkState(mContext) == 0 && !isFileSmallerThan10(mSelectFiles)) {
                    showTrans4gConfirmDialog();
                } else {
                    startUpload(false, true);
                }
            } else {
                startUpload(false, false);
            }
        } else {
            mSelectFiles = null;
            ToastUtil.showInfo(mContext, mContext.getResources().getString(R.string.fasdk_upload_not_net), 1);
        }
    }

    /**
     * Sums the FileInfo sizes and compares them with the limit, which is 10,485,760 bytes unless
     * configured. Example: 4 MiB plus 7 MiB is 11,534,336 bytes, above the default, so false. A
     * total equal to the limit counts as smaller.
     */
    private boolean isFileSmallerThan10(List<FileInfo> mSelectFiles) {
        long fileLength = 0;
        for (int i = 0; i < mSelectFiles.size(); i++) {
            fileLength += mSelectFiles.get(i).getFileSize();
        }
        long limit = 10 * 1024 * 1024;
        try {
            // A configured common.previewFileSize overrides the default. If the value does not
            // parse, the exception is swallowed and the default stays.
            limit = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(limit)));
        } catch (Exception e) {
        }
        if (fileLength <= limit) {
            return true;
        }
        return false;
    }

    private boolean canUpload() {
        long totalSize = 0;
        long fileSize = 0;
        long maxSize = 0;
        // Sizes are measured again from the file paths through FileSizeUtil, not taken from
        // FileInfo. The loop tracks both the total and the largest single file.
        for (int i = 0; i < mSelectFiles.size(); i++) {
            fileSize = FileSizeUtil.getFileSize(mSelectFiles.get(i).getFilePath());
            totalSize += fileSize;
            if (fileSize > maxSize)
                maxSize = fileSize;
        }
        LogUtilsFile.e("wxp", "upload total file size:" + totalSize + " -- max size: " + maxSize);
        ServiceDiskInfo diskInfo = (ServiceDiskInfo) SharedPreferenceFamilyUtil.getObject("fasdk_user_space", ServiceDiskInfo.class);
        // The cached used space is added, so the space check covers existing usage plus this
        // batch. If nothing is cached, the batch alone is checked.
        if (diskInfo != null) {
            totalSize += diskInfo.getUsedSize();
        }
        LogUtilsFile.e("wxp", "upload total use size:" + totalSize);
        VipOperation nSizeOpt = new VipOperation("RHR002");
        VipOperation nNumOpt = new VipOperation("RHR003");
        VipOperation nFileSizeOpt = new VipOperation("RHR005");
        // The three VipOperation checks run in order: space, then file count, then largest file.
        // The first one that fails ends the upload.
        if (!nSizeOpt.queryAvailableBenefit(mContext, totalSize)) {
            return false;
        }
        if (!nNumOpt.queryAvailableBenefit(mContext, mSelectFiles.size())) {
            return false;
        }
        if (!nFileSizeOpt.queryAvailableBenefit(mContext, maxSize)) {
            return false;
        }
        return true;
    }

    private void startUpload(boolean isWifi, boolean isOneEverytime) {
        LogUtils.d(TAG, "startUpload:mSelectFiles:" + mSelectFiles);
        // 获取目标的cloudid
        FamilyCloud family = FamilyCloudCache.getFamilyCloud();
        String cloudId = family.getCloudID();
        String uploadCatalogId = "";
        // A catalog id left in PassValueUtil under select_catalog_id is preferred over the stored
        // file catalog id.
        if (!StringUtils.isEmpty((String) PassValueUtil.getValue("select_catalog_id"))) {
            uploadCatalogId = (String) PassValueUtil.getValue("select_catalog_id");
        } else {
            uploadCatalogId = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
        }
        // The selected catalog id is cleared so that a later upload does not reuse it by mistake.
        PassValueUtil.clearValue("select_catalog_id");
        if (mSelectFiles != null) {
            // One upload bean per picked file carries the source path, name, date and size, plus
            // the target catalog and the cached family's id and name. The category is FileTab and
            // the catalog type is 3.
            final List<FamilyAlbumUploader.AlbumUploadInfoBean> filePaths = new ArrayList<>();
            for (int i = 0; i < mSelectFiles.size(); i++) {
                FamilyAlbumUploader.AlbumUploadInfoBean uploadInfoBean = new FamilyAlbumUploader.AlbumUploadInfoBean();
                uploadInfoBean.setFilePath(mSelectFiles.get(i).getFilePath());
                uploadInfoBean.setFileName(mSelectFiles.get(i).getFileName());
                uploadInfoBean.setPhotoId(uploadCatalogId);
                uploadInfoBean.setCategoryId("FileTab");
                uploadInfoBean.setCatalogType(3);
                uploadInfoBean.setCloudID(cloudId);
                uploadInfoBean.setPhotoType("5");
                uploadInfoBean.setTargetName(FamilyCloudCache.getFamilyCloud().getCloudName());
                uploadInfoBean.setFileTime(mSelectFiles.get(i).getDate());
                uploadInfoBean.setSize(mSelectFiles.get(i).getFileSize());
                filePaths.add(uploadInfoBean);
            }
            // Upload start runs on the shared OKGo executor rather than the UI thread. The isWifi
            // and isOneEverytime flags are passed through unchanged.
            OKGoUtil.mExecutor.execute(() -> {
                LogUtilsFile.i(TAG, "filePaths:" + filePaths.size());
                FileUploadUtils.getInstance().startUpload(filePaths, isWifi, isOneEverytime);
            });
        }
        // The toast and the reset of mSelectFiles happen even if the selection was null, so the
        // next onActivityResult starts fresh.
        ToastUtil.showInfo(mContext, "已添加至上传列表", 0);
        mSelectFiles = null;
    }

    private void showTrans4gConfirmDialog() {
        // The dialog's options call startUpload with these flags: WiFi-only (true, false),
        // this-once (false, true), always (false, false). Cancel does nothing, and mSelectFiles
        // keeps the selection until a new pick replaces it.
        TransInCellularConfirmDialog dlg = new TransInCellularConfirmDialog(mContext, R.style.dialog);
        dlg.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {

            @Override
            public void onOnlyWiFiClick() {
                startUpload(true, false);
            }

            @Override
            public void onOnlyThisOnceClick() {
                startUpload(false, true);
            }

            @Override
            public void onAlwaysClick() {
                // Always stores the preference, so later uploads skip this dialog through the
                // branch in getNetworkTypeForUpload.
                SharedPreferenceFamilyUtil.putBoolean("fasdk_uoload_setting_flag", true);
                startUpload(false, false);
            }

            @Override
            public void cancel() {
            }
        });
        if (!dlg.isShowing()) {
            dlg.show();
        }
    }

    private void showErrorView(int error_tip) {
        // Setting isNoFamily blocks requeries and management until the family info is loaded
        // again. The list is reset before the error text and the disabled icons are applied.
        isNoFamily = true;
        mFileAdapter.setManagementEnabled((!isQueryList && !isNoFamily));
        updateView(true);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorMsgTv.setText(error_tip);
        setTitleBarIcon(R.mipmap.fasdk_invite_nabbar_group_icon_eunable, R.mipmap.fasdk_upload_navbar_icon_unable, R.mipmap.fasdk_moreoperate_navbar_icon_unable);
    }

    private void updateView(boolean isNeedHideList) {
        // Shared reset of the list state. It clears the deferred-refresh flag and the data, turns
        // off load-more, and hides the footer, loading layout, loading icon, empty view and error
        // view. The list itself is hidden only when asked.
        mIsNeedRefresh = false;
        if (isNeedHideList) {
            mRvFile.setRefreshing(false);
            mRvFile.setVisibility(View.GONE);
        }
        mRvFile.setLoadMoreEnabled(false);
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        mFooterView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        hideLoadingView();
        mFileAdapter.clearDatas();
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        // The loading icon is separate from mLoadingLayout and LoadingView and is used for list
        // queries only.
        mLoadingIv.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        mLoadingIv.setVisibility(View.GONE);
    }

    @Override
    public void onRight1stOperationButtonClick() {
        // Invite is ignored while the error view is up, matching the disabled icons.
        if (mErrorView.getVisibility() == View.VISIBLE) {
            return;
        }
        mFaCaiYunView.getTitlePresenter().toInvite();
    }

    @Override
    public void onRight2ndOperationButtonClick() {
        if (mErrorView.getVisibility() == View.VISIBLE) {
            return;
        }
        // The add panel is switched to mode 1 and given a new listener on every open, so its
        // options always act on this tab.
        mFaCaiYunView.getAddPanel().setMode(1);
        mFaCaiYunView.getAddPanel().setOptionClickLisenter(new AddPanel.OnOptionClickLisenter() {

            @Override
            public void onOptionClick(Option option) {
                // The photo option uploads directly when both storage permissions are granted.
                // Otherwise an explanation dialog opens, and its confirm button requests them
                // under PICK_PICTURE_PERMISSION_CODE.
                if (option.getIconResId() == Option.OPTION_PHOTO) {//上传图片
                    CaiYunLogUploadUtils.sendPoint(mContext, "Andriod.Family.FamilyFile.UploadPicture.Btn");
                    if (mFaCaiYunView.getAddPanel().isShowing()) {
                        mFaCaiYunView.getAddPanel().dismiss();
                    }
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        mFilePresenter.toUpload(1);
                        return;
                    }
                    new PermissionDeniedDialog(mContext, "", "", new PermissionDeniedDialog.OnConfirmListener() {

                        @Override
                        public void onClick() {
                            requestPermissions(PICK_PICTURE_PERMISSION_CODE, UPLOAD_PICTURE_PERMISSIONS);
                        }
                    }).show();
                } else if (option.getIconResId() == Option.OPTION_VIDEO) {// 上传视频
                    // The video option also needs CAMERA. Its grant callback calls toUpload(2).
                    CaiYunLogUploadUtils.sendPoint(mContext, "Andriod.Family.FamilyFile.UploadVideo.Btn");
                    if (mFaCaiYunView.getAddPanel().isShowing()) {
                        mFaCaiYunView.getAddPanel().dismiss();
                    }
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        mFilePresenter.toUpload(2);
                        return;
                    }
                    new PermissionDeniedDialog(mContext, "“和彩云”想访问您的相机", "用于拍照上传和扫一扫功能", new PermissionDeniedDialog.OnConfirmListener() {

                        @Override
                        public void onClick() {
                            requestPermissions(PICK_VIDEO_PERMISSION_CODE, UPLOAD_CAMERA_OR_VIDEO_PERMISSIONS);
                        }
                    }).show();
                } else if (option.getIconResId() == Option.OPTION_NEW_FOLDER) {// 新建文件夹
                    // The new-folder option clears the name and sets the location label before
                    // showing the dialog, and the dialog's OK listener in init validates the name.
                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.File.Upload.Click.Ways", "id:1");
                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Doc.Click.CreatFolder");
                    if (mFaCaiYunView.getAddPanel().isShowing()) {
                        mFaCaiYunView.getAddPanel().dismiss();
                    }
                    mNewCatalogDialog.setName("");
                    mNewCatalogDialog.setPath("所在位置：家庭文件");
                    mNewCatalogDialog.show();
                } else if (option.getIconResId() == Option.OPTION_FILE) {// 本地上传
                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.File.Upload.Click.Ways", "id:2");
                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Doc.Click.UpLoad", "type:4");
                    if (mFaCaiYunView.getAddPanel().isShowing()) {
                        mFaCaiYunView.getAddPanel().dismiss();
                    }
                    // Local upload checks only read permission. It opens SelectFileActivity with
                    // the stored catalog path, and the result flows to getNetworkTypeForUpload
                    // through onActivityResult.
                    if (checkPermission()) {
                        Activity activity = (Activity) mContext;
                        Intent intent = new Intent(mContext, SelectFileActivity.class);
                        intent.putExtra("uploadCatalogName", "家庭云");
                        String destCatalogPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
                        intent.putExtra("destPath", SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", ""));
                        intent.putExtra("catalogAllName", "");
                        // The catalog id is the last path segment. For example a/b/c gives c, and
                        // a trailing slash is ignored by split, so a/b/ gives b.
                        String destCatalogId = destCatalogPath.split("/")[destCatalogPath.split("/").length - 1];
                        intent.putExtra("catalogId", destCatalogId);
                        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
                        return;
                    }
                    new PermissionDeniedDialog(mContext, "", "", new PermissionDeniedDialog.OnConfirmListener() {

                        @Override
                        public void onClick() {
                            requestPermissions(REQUEST_PERMISSION_STORAGE, UPLOAD_PICTURE_PERMISSIONS);
                        }
                    }).show();
                } else if (option.getIconResId() == Option.OPTION_MCLOUD) {// 彩云文件上传
                    // The cloud-disk option needs no permission. It passes the same destination
                    // extras plus the family cloud id, and returning from it triggers a silent
                    // requery.
                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.File.Upload.Click.Ways", "id:3");
                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Doc.Click.UpLoad", "type:6");
                    if (mFaCaiYunView.getAddPanel().isShowing()) {
                        mFaCaiYunView.getAddPanel().dismiss();
                    }
                    Activity activity = (Activity) mContext;
                    Intent intent = new Intent(mContext, DiskFileActivity.class);
                    intent.putExtra("uploadCatalogName", "家庭云");
                    String destCatalogPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
                    intent.putExtra("destPath", SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", ""));
                    intent.putExtra("catalogAllName", "");
                    String destCatalogId = destCatalogPath.split("/")[destCatalogPath.split("/").length - 1];
                    intent.putExtra("catalogId", destCatalogId);
                    intent.putExtra("CloudID", FamilyCloudCache.getFamilyCloud().getCloudID());
                    activity.startActivityForResult(intent, REQUEST_CODE_DISK_FILE);
                } else if (option.getIconResId() == Option.OPTION_WECHAT) {// 微信备份
                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.File.Upload.Click.Ways", "id:4");
                    if (mFaCaiYunView.getAddPanel().isShowing()) {
                        mFaCaiYunView.getAddPanel().dismiss();
                    }
                    String uploadCatalogId = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
                    // The backup option starts the mini program through WxShareUtil with the
                    // stored catalog id as the upload target.
                    WxShareUtil.launchWechatBackupMiniProgram(mContext, null, uploadCatalogId);
                }
            }

            @Override
            public void onOperationGuideClick() {
            }

            @Override
            public void dismiss() {
            }
        });
        mFaCaiYunView.getAddPanel().show();
    }

    @Override
    public void onRight3rdOperationButtonClick() {
        if (mErrorView.getVisibility() == View.VISIBLE) {
            return;
        }
        // The more menu is ignored while the error view is up. Otherwise the title presenter shows
        // it with both flags false.
        mFaCaiYunView.getTitlePresenter().showMore(false, false);
    }

    private void requestPermissions(int code, String[] permissions) {
        // The request is logged first, and MPermission then requests the permissions with the
        // given code. Results reach the annotated handlers on this object.
        BaseMPermission.printMPermissionResult(true, (Activity) mContext, permissions);
        MPermission.with((Activity) mContext).setRequestCode(code).permissions(permissions).request();
    }

    /**
     * Grant and denial for the storage code take no action, so after granting the user has to tap
     * local upload again.
     */
    @OnMPermissionGranted(REQUEST_PERMISSION_STORAGE)
    public void onPickContactRequestPermissionSuccess() {
    }

    @OnMPermissionDenied(REQUEST_PERMISSION_STORAGE)
    public void onPickContactRequestPermissionDeny() {
    }

    /**
     * Never-ask-again for any of the three codes leads to the same settings prompt.
     */
    @OnMPermissionNeverAskAgain(REQUEST_PERMISSION_STORAGE)
    public void onPickContactRequestPermissionNeverAskAgain() {
        handlePermissionNeverAskAgain();
    }

    @OnMPermissionNeverAskAgain(PICK_PICTURE_PERMISSION_CODE)
    public void onPickPictureRequestPermissionNeverAskAgain() {
        handlePermissionNeverAskAgain();
    }

    /**
     * A picture grant continues straight to the upload that the permission prompt interrupted.
     */
    @OnMPermissionGranted(PICK_PICTURE_PERMISSION_CODE)
    public void onPickPictureRequestPermissionSuccess() {
        mFilePresenter.toUpload(1);
    }

    @OnMPermissionNeverAskAgain(PICK_VIDEO_PERMISSION_CODE)
    public void onPickVideoRequestPermissionNeverAskAgain() {
        handlePermissionNeverAskAgain();
    }

    @OnMPermissionGranted(PICK_VIDEO_PERMISSION_CODE)
    public void onPickVideoRequestPermissionSuccess() {
        mFilePresenter.toUpload(2);
    }

    private void handlePermissionNeverAskAgain() {
        // The prompt's confirm button opens this app's details settings. If no activity handles
        // that, it falls back to the application list settings, both under
        // REQUEST_PERMISSION_STORAGE. Cancel does nothing.
        DialogUtil.createPhoneInviteDialog(mContext, mContext.getResources().getString(R.string.fasdk_storage_permission_dilog_title), mContext.getResources().getString(R.string.fasdk_storage_permission_dilog_message), R.string.fasdk_go_setting, new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + mContext.getPackageName()));
                    ((Activity) mContext).startActivityForResult(intent, REQUEST_PERMISSION_STORAGE);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    ((Activity) mContext).startActivityForResult(intent, REQUEST_PERMISSION_STORAGE);
                }
            }
        }, R.string.fasdk_picture_cancel, new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * The set fades from 0 to 1 while sliding up from half the parent's height to its resting
     * place. It lasts 250 ms with deceleration, begins after delaytime milliseconds, and keeps its
     * end state.
     */
    private AnimationSet createAnimationSet(long delaytime) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_PARENT, 0.50f, Animation.ABSOLUTE, 0.0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(250);
        animationSet.setInterpolator(new DecelerateInterpolator(1.0f));
        animationSet.setFillAfter(true);
        animationSet.setStartOffset(delaytime);
        return animationSet;
    }

    /**
     * The three ids go to the host's right-side buttons in order: invite, upload and more.
     */
    private void setTitleBarIcon(int mResId, int mRId, int mMoreId) {
        mFaCaiYunView.setRight1stOperationButtonContent(mResId);
        mFaCaiYunView.setRight2ndOperationButtonContent(mRId);
        mFaCaiYunView.setRight3rdOperationButtonContent(mMoreId);
    }

    private class RefreshFileTabReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The data extra is read before the action check. It is null for events without an
            // UpdateNotifyEvent, which only the upload-finish test needs.
            UpdateNotifyEvent updateNotifyEvent = (UpdateNotifyEvent) intent.getSerializableExtra("data");
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // A clear event resets the presenter and shows the no-family state, without a toast.
            if (action.equals(EventTag.CLEAR_FILE_TAB)) {
                mFilePresenter.handleNoFamily();
                showNoFamilyView(null);
            } else if ((updateNotifyEvent != null && updateNotifyEvent.progress != null && updateNotifyEvent.progress.catalogType != null && updateNotifyEvent.progress.catalogType == 3 && action.equals(EventTag.ON_UPLOAD_FINISH)) || action.equals(EventTag.REFRESH_FILE_TAB)) {
                // While paused or not the showing tab, the refresh is recorded and left for
                // onShow. Marking it auto makes that deferred requery silent.
                if (mIsActivityPaused || mFaCaiYunView.getShowingTab() != FileTab.this) {
                    if (!mIsNeedRefresh) {
                        mIsNeedRefresh = true;
                    }
                    mIsAutoRefresh = true;
                    return;
                }
                // Visible and active: refresh at once, silently, so no loading icon covers the
                // list.
                requeryContentList(false, true);
            }
        }
    }
}
