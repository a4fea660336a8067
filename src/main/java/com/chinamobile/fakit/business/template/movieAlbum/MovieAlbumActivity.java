/*
 * Lists the movies of a family cloud's movie catalog page by page and adds a select mode in which
 * the user can share, rename, download or delete the chosen movies. The activity owns the paging,
 * the select mode and the dialogs. Server calls go through MovieAlbumPresenter, and their results
 * come back through the IMovieAlbumView callbacks such as queryContentListSuc and
 * showDeleteConfirm; sharing goes through ContentSharePresenter and the ShareListener popup
 * handler. Intent extras fill mAlbum and choose between the ordinary listing and the dynamic-feed
 * listing. Loaded pages are merged into contentList, copied into the adapter and published to
 * AlbumMovieCache and PassValueUtil. Downloads pass a storage permission check and a network-state
 * choice before each selected item is queued in DownLoadUtils, while batch tasks are polled once a
 * second until their status is 2.
 */
package com.chinamobile.fakit.business.template.movieAlbum;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.ServerFileMappingDao;
import com.chinamobile.core.util.ConvertDataUtils;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.backup.utils.BackUpUtil;
import com.chinamobile.fakit.business.image.view.CheckMovieActivity;
import com.chinamobile.fakit.business.share.WxShareUtil;
import com.chinamobile.fakit.business.share.presenter.ContentSharePresenter;
import com.chinamobile.fakit.business.share.view.IContentShareView;
import com.chinamobile.fakit.business.template.chooseTemplate.ChooseTemplateNewActivity;
import com.chinamobile.fakit.business.template.movieAlbum.adapter.MovieAlbumListAdapter;
import com.chinamobile.fakit.business.template.movieAlbum.presenter.MovieAlbumPresenter;
import com.chinamobile.fakit.business.template.movieAlbum.view.IMovieAlbumView;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.AlbumMovieCache;
import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CustomConfirmDialog;
import com.chinamobile.fakit.common.custom.CustomDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.MovieAlbumEditTextDialog;
import com.chinamobile.fakit.common.custom.PermissionDeniedDialog;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.TransInCellularConfirmDialog;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.net.uploadNew.DownLoadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.permission.BaseMPermission;
import com.chinamobile.fakit.common.permission.MPermission;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.ThreadRunner;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.image.BitmapUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnLoadMoreListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnRefreshListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDownloadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentShareRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.MiniProgramQRcodeRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicContentListRsp;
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
 * 模版对应的影集ACTIVITY
 */
@NBSInstrumented
public class MovieAlbumActivity extends BaseMVPActivity<IMovieAlbumView, MovieAlbumPresenter> implements
        IMovieAlbumView, View.OnClickListener, IContentShareView, MovieAlbumListAdapter.OnItemSelectListener {

    private static final int DOWNLOAD_PICTURE_PERMISSION_CODE = 100;
    public static final String ALBUM_INFO = "album_info";

    /**
     * PassValueUtil key under which a caller leaves a ready list; initView reads the same key
     * through the literal "movie_list_cache" when the intent carries "family_select_position".
     */
    public static final String MOVIE_LIST = "movie_list_cache";
    public NBSTraceUnit _nbs_trace;
    // 工具栏
    private TopTitleBar topTitleBar;
    private ImageView back;
    // 视频列表
    private IRecyclerView rvMovieAlbum;

    private LinearLayoutManager mLayoutManager;
    public static final String FAMILY_CLOUD_ID = "family_cloud_id";
    public static final String FAMILY_MOVIE_PATH = "family_movie_path";
    public static final String FAMILY_MOFIDIER = "family_mofidier";
    public static final String FAMILY_DYNAMIC_ID = "family_dynamic_id";
    // 是否从动态跳转过来
    public static final String FAMILY_FROM_DYNAMIC = "family_from_dynamic";
    // 列表无网络提示布局
    private View notNetView;
    // 列表为空提示布局
    private View emptyView;
    // 创建按钮
    private TextView tvMovieCreate;
    // 选择模式布局
    private LinearLayout llSelectMenu;
    private TextView tvError, selectAll, mTvEmptyTips;
    // 重试按钮
    private RelativeLayout rlRetry;
    /**
     * Holds every row loaded so far across all pages: page 1 replaces its contents, later pages
     * append to it. filterData hands the adapter a copy, so this list and the adapter's collection
     * are separate instances.
     */
    private List<CloudContent> contentList = new ArrayList<>();
    // 上拉加载更多
    private UniversalLoadMoreFooterView mLoadMoreFooterView;
    /**
     * 1-based page number of the last request. It is reset to 1 by refresh, retry, rename and
     * delete, and raised by load more or by the automatic page-2 fetch in the query callbacks.
     */
    private int pageNum;
    // 视频分页每页大小
    private int pageSize = 5;
    //微信朋友圈的分享弹框
    private PopupWindow mPopupWindow;
    //分享渠道,1 分享到微信聊天，2 分享到微信朋友圈
    private int shareChannel = 2;
    private boolean mIsNeedRefresh;
    // 是否是从动态界面跳转过来的
    private boolean mIsFromDynamic;

    private LinearLayout llShare, llReName, llDownload, llDelete;

    public static final long DOWN_SIZE_LIMIT = 1024 * 1024 * 10L;
    // 选中视频的position
    private List<Integer> selectPosition;

    private AlbumInfo mAlbum;
    private android.view.View llSharePicture;
    // 加载动画
    private LoadingView mLoadingView;
    // 第三方内容分享Presenter
    private ContentSharePresenter contentSharePresenter;
    /**
     * Content IDs of the current share request, cleared and refilled by ShareListener before each
     * call to contentShare.
     */
    private ArrayList<String> contIDs = new ArrayList<String>();
    private CloudContent mCloudContentInfo;
    // 跳转时候传递的family_cloud_id和family_movie_path
    private String mFamilyCloudId, mFamilyMoviePath;
    //是否仅WiFi下载
    private boolean isWaitNet = false;
    //是否仅执行一次
    private boolean isOnlyOne = false;
    // 待下载的视频列表
    private List<CloudContent> selectContentList;
    // 拷贝成功创建任务返回，用于查询拷贝进度
    private String taskID;
    // 下载广播
    private OnDownloadCompleteReceiver onDownloadCompleteReceiver;
    /**
     * Order matters: onRequestPermissionsResult reads grant results at index 0 and 1 for these two
     * entries.
     */
    private final String[] DOWNLOAD_PERMISSIONS = { Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private String mMofidier;
    private String mDynamicId;
    private String mCloudID = null;
    private boolean mIsOnlySelect;
    private int mSelectPosition;
    /**
     * Catalog path handed to the presenter's back-button handling; rename reads its path from
     * preferences into a local variable of the same name instead of using this field.
     */
    private String mCatalogPath = "";
    /**
     * True when the last updateSelectCount found every row selected; queryContentListSuc uses it
     * to also select rows appended by later pages, so "select all" keeps covering the whole list.
     */
    private boolean isSelectAll = false;
    // 重命名弹框
    private MovieAlbumEditTextDialog customEditTextDialog;
    private CustomDialog customConfirmDialog;
    private MovieAlbumListAdapter movieAlbumListAdapter;
    /**
     * Scratch buffer refilled from the adapter's selection on each checkOperationPermission call.
     */
    List<CloudContent> selectItemList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_movie_album;
    }

    /**
     * view之前，解析参数
     */
    private void beforeInitView() {
        // Extras take priority; a missing or empty cloud ID or movie path falls back to the cached
        // current family cloud.
        mFamilyCloudId = getIntent().getStringExtra(FAMILY_CLOUD_ID);
        mFamilyMoviePath = getIntent().getStringExtra(FAMILY_MOVIE_PATH);
        if (TextUtils.isEmpty(mFamilyCloudId)) {
            mFamilyCloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
        }
        if (TextUtils.isEmpty(mFamilyMoviePath)) {
            mFamilyMoviePath = FamilyCloudCache.getCloudMoviePath();
        }

        // mAlbum stands for the whole movie catalog: its photo ID is the movie path, which later
        // share, delete and download calls send as the album ID.
        mAlbum = new AlbumInfo();
        // The display name is stored per account under "fasdk_family_cloud" plus the account; when
        // nothing is stored the name is "家庭影集".
        String albumName = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud".concat(FamilyCloudCache
                .getFamilyCloud().getCommonAccountInfo().getAccount()), "家庭影集");

        mAlbum.setCommonAccountInfo(FamilyCloudCache.getFamilyCloud().getCommonAccountInfo());
        mAlbum.setCloudID(mFamilyCloudId);
        mAlbum.setPhotoID(mFamilyMoviePath);
        mAlbum.setPhotoName(albumName);
        // The ordinary list query in queryMovieContentInfo passes no cloud ID, so the presenter
        // must be given it here before the first page is requested.
        mPresenter.setFamilyCloudID(mFamilyCloudId);

        mMofidier = getIntent().getStringExtra(FAMILY_MOFIDIER);
        mDynamicId = getIntent().getStringExtra(FAMILY_DYNAMIC_ID);
        // Decides the whole mode of the screen: which query runs, whether the create button shows,
        // and whether "select all" is offered.
        mIsFromDynamic = getIntent().getBooleanExtra(FAMILY_FROM_DYNAMIC, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Order is required: extras must be parsed first because afterInitView reads
        // mIsFromDynamic, and the adapter built in afterInitView must exist before the branch
        // below uses it.
        beforeInitView();
        initView();
        afterInitView();
        bindListener();
        // Entry with a preselected row: the list comes from PassValueUtil instead of the server,
        // select mode opens on the given position, and load more is switched off so no page query
        // runs against this list.
        if (getIntent().hasExtra("family_select_position")) {
            int position = getIntent().getIntExtra("family_select_position", 0);
            contentList = (List<CloudContent>) PassValueUtil.getValue("movie_list_cache");
            movieAlbumListAdapter.setCollection(contentList);
            // 显示 选择模块
            showSelectMenu();
            mPresenter.handleFileLongClick(false, position);
            rvMovieAlbum.setLoadMoreEnabled(false);
        } else {
            // Without a preselected row the list is put into its refreshing state instead of
            // restoring a cached list.
            rvMovieAlbum.setRefreshing(true);
        }
    }

    @Override
    protected MovieAlbumPresenter initAttachPresenter() {
        return new MovieAlbumPresenter();
    }

    @Override
    protected IMovieAlbumView initAttachView() {
        return this;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        topTitleBar = findViewById(R.id.fasdk_create_movie_title_bar);
        rvMovieAlbum = findViewById(R.id.rv_movie_album);
        mLayoutManager = new LinearLayoutManager(MovieAlbumActivity.this);
        rvMovieAlbum.setLayoutManager(mLayoutManager);

        notNetView = findViewById(R.id.not_net_view);
        tvError = findViewById(R.id.tv_error);
        emptyView = findViewById(R.id.empty_view);
        mTvEmptyTips = findViewById(R.id.tv_empty_tips);
        tvMovieCreate = findViewById(R.id.btn_create);
        tvMovieCreate.setOnClickListener(this);
        rlRetry = findViewById(R.id.retry);
        rlRetry.setOnClickListener(this);

        selectAll = findViewById(R.id.tv_movie_album_item_select_all);
        selectAll.setOnClickListener(this);

        llSelectMenu = findViewById(R.id.movie_album_select_menu_layout);

        llShare = findViewById(R.id.act_movie_album_select_share_ll);
        llReName = findViewById(R.id.act_movie_album_select_rename_ll);
        llDownload = findViewById(R.id.act_movie_album_select_download_ll);
        llDelete = findViewById(R.id.act_movie_album_select_delete_ll);

        llShare.setOnClickListener(this);
        llReName.setOnClickListener(this);
        llDownload.setOnClickListener(this);
        llDelete.setOnClickListener(this);

        // Besides showing progress, the loading view acts as a busy flag: item clicks and long
        // clicks are ignored while it is showing.
        mLoadingView = new LoadingView(this);

        // This activity is also the ContentSharePresenter's view, so share results return through
        // shareContentSuccess and shareContentFailure.
        contentSharePresenter = new ContentSharePresenter(this, this);

        // Registered here for ON_DOWNLOAD_FINISH local broadcasts; onDestroy unregisters the same
        // receiver instance.
        registerBroadcast();
    }

    /**
     * 绑定事件
     */
    private void bindListener() {
    }

    /**
     * view之后做的动作
     */
    private void afterInitView() {
        // Entries from the dynamic feed never show the create button; hideSelectMenu applies the
        // same rule when select mode ends.
        tvMovieCreate.setVisibility(mIsFromDynamic ? View.GONE : View.VISIBLE);

        movieAlbumListAdapter = new MovieAlbumListAdapter(this, this);
        movieAlbumListAdapter.setOnClickListener(new MovieAlbumListAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position, CloudContent cloudContentInfo) {
                // Taps are dropped while a request is in progress, and fast double taps are
                // dropped so the viewer opens once.
                if (mLoadingView.isShowing()) {
                    return;
                }
                if (!DoubleClickUtils.isFastDoubleClick()) {
                    jumpToCheckPictureNoCommentActivity(cloudContentInfo, position);
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                if (mLoadingView.isShowing()) {
                    return true;
                }
                // The mode is read before the menu changes, so the presenter receives the old
                // mode: false means the long press enters select mode at this position, true means
                // it leaves select mode.
                boolean isSelectMode = movieAlbumListAdapter.isSelectMode();
                if (!isSelectMode) {
                    showSelectMenu();
                } else {
                    hideSelectMenu();
                    updateSelectModeAndPosition(false, position);
                }
                // The presenter's answer becomes the long-click result, deciding whether the press
                // counts as consumed.
                return mPresenter.handleFileLongClick(isSelectMode, position);
            }
        });

        topTitleBar.setLeftClickEvent(v -> {
            // The presenter is told the current select mode and catalog path, and the screen
            // closes in both modes.
            mPresenter.handleBackButtonClick(false, movieAlbumListAdapter.isSelectMode(), mCatalogPath);
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        movieAlbumListAdapter.setRecyclerView(rvMovieAlbum);
        rvMovieAlbum.setIAdapter(movieAlbumListAdapter);

        rvMovieAlbum.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts at page 1 and switches load more back on, since a short page, a
                // refreshActivity call or the preselected-row entry may have switched it off.
                pageNum = 1;
                //刷新的时候，可以加载更多
                rvMovieAlbum.setLoadMoreEnabled(true);
                queryMovieContentInfo();
            }
        });
        rvMovieAlbum.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer shows loading until the result arrives; pages above 2 are appended in
                // the pageNum > 2 branch of the query callbacks.
                mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                mLoadMoreFooterView.setVisibility(View.VISIBLE);
                pageNum = pageNum + 1;
                queryMovieContentInfo();
            }
        });
        mLoadMoreFooterView = (UniversalLoadMoreFooterView) rvMovieAlbum.getLoadMoreFooterView();
        rvMovieAlbum.setStatus(0);

        // The screen starts outside select mode, with pull-to-refresh enabled and no row selected.
        updateSelectModeAndPosition(false, -1);
    }

    /**
     * 查询影集列表信息,我的视频模块
     */
    private void queryMovieContentInfo() {
        // The dynamic-feed query needs the dynamic ID and cloud ID from the intent, and its result
        // arrives in queryDynamicContentListSuc; the ordinary query relies on the cloud ID given
        // to the presenter in beforeInitView and answers in queryContentListSuc.
        if (mIsFromDynamic) {
            mPresenter.queryDynamicMoiveContentList(mDynamicId, mFamilyCloudId, pageSize, pageNum);
        } else {
            mPresenter.queryMovieContentList(pageSize, pageNum);
        }
    }

    /**
     * 用户点击返回按键(如果是影集的选择状态的时候，就不退出程序)
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MovieAlbumActivity.class.getName());
        // In select mode the back key only asks the presenter to leave select mode; otherwise the
        // screen finishes. For the back key super.onKeyDown is skipped, so the default back
        // handling is bypassed and leaving happens only through finish() here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (movieAlbumListAdapter.isSelectMode()) {
                mPresenter.handleBackButtonClick(false, true, mCatalogPath);
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Returns true only if every selected item was last modified by the given account; an empty
     * selection returns true. The selection is copied into selectItemList before the check.
     */
    private boolean checkOperationPermission(String account) {
        selectItemList.clear();
        selectItemList.addAll(movieAlbumListAdapter.getSelectDatas());

        for (CloudContent item : selectItemList) {
            if (!account.equals(item.getModifier())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void showDeleteConfirm(boolean isDeleteOnly, String message, String ownerName) {
        // The delete-only variant: the positive button dismisses the dialog and reports a
        // confirmed delete, while the negative button reports a cancel to the presenter without
        // dismissing the dialog here.
        if (isDeleteOnly) {
            CustomConfirmDialog customConfrimDialog = new CustomConfirmDialog(this, R.style.FasdkCustomDialog);
            customConfrimDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    customConfrimDialog.dismiss();
                    mPresenter.handleDeleteConfirm(true, false, 
                            mAlbum.getPhotoID(), mAlbum.getCloudID());
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            customConfrimDialog.setOnNegativeListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    mPresenter.handleDeleteConfirm(false, false, mAlbum.getPhotoID(), mAlbum.getCloudID());
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            customConfrimDialog.setConfirm("确定删除");
            customConfrimDialog.setTitle(ownerName);
            customConfrimDialog.setMsg(message);
            customConfrimDialog.setCanceledOnTouchOutside(false);
            customConfrimDialog.show();
        } else {
            // The other variant shows a plain confirm dialog whose listener reports false with
            // mIsOnlySelect to the presenter.
            DialogUtil.showSureDialog(MovieAlbumActivity.this, getString(R.string.fasdk_note), message, R.string
                            .fasdk_cancel,
                    (dialog, which) -> {
                        mPresenter.handleDeleteConfirm(false, mIsOnlySelect, mAlbum.getPhotoID(), mAlbum.getCloudID());
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }).show();
        }
    }

    @Override
    public void isHideSelectMenu(boolean isHideMenu) {
        // Lets the presenter switch between the select menu and the create button after its own
        // state changes.
        if (isHideMenu) {
            hideSelectMenu();
        } else {
            showSelectMenu();
        }
    }

    @Override
    public void refreshActivity() {
        // Resets paging and clears the adapter. Load more is switched off here, and only the
        // refresh listener switches it on again.
        mIsNeedRefresh = false;
        rvMovieAlbum.setRefreshing(false);
        rvMovieAlbum.setRefreshEnabled(true);
        rvMovieAlbum.setLoadMoreEnabled(false);
        movieAlbumListAdapter.clearDatas();
        hideLoadingView();
        pageNum = 1;
        MovieAlbumActivity mImageReviewActivity = MovieAlbumActivity.this;
        // Page 1 is queried 50 ms later through a post on the list view, so the query runs on the
        // UI thread after the current pass has finished.
        rvMovieAlbum.postDelayed(() -> mImageReviewActivity.queryMovieContentInfo(), 50);
    }

    @Override
    public void shareContentFailure(String errorCode) {
        mLoadingView.hideLoading();
        String message;
        // Three known result codes are mapped to resource messages shown in a dialog whose button
        // closes the activity; any other code is shown as-is in a toast.
        if ("1809010116".equals(errorCode)) {
            message = getResources().getString(R.string.fasdk_album_not_exist_no_share);
        } else if ("1809012303".equals(errorCode)) {
            message = getResources().getString(R.string.fasdk_family_cloud_not_exist_no_share);
        } else if ("1809011501".equals(errorCode)) {
            message = getResources().getString(R.string.fasdk_member_moved_no_share);
        } else {
            message = "";
        }
        if (!TextUtils.isEmpty(message)) {
            DialogUtil.showIKnowDialog(this, "", message, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).show();
        } else {
            ToastUtil.showInfo(getApplicationContext(), errorCode, 1);
        }
    }

    /**
     * 分享成功后，按渠道调起微信分享或朋友圈分享弹框
     * @param contentShareRsp 返回的数据
     */
    @Override
    public void shareContentSuccess(ContentShareRsp contentShareRsp) {
        // shareChannel was set by ShareListener before the share request: 1 goes to a WeChat chat
        // share, 2 to the timeline poster.
        switch (shareChannel) {
            case 1:
                // The title uses the first selected row's name; with three rows selected and the
                // first named "a", the name becomes "a等3个视频". The same row supplies the thumbnail.
                int position = selectPosition.get(0);
                String name = movieAlbumListAdapter.getDatas().get(position).getContentName();
                if (selectPosition.size() > 1){
                    name = name + "等" + selectPosition.size() + "个视频";
                }
                handleWxShare(MovieAlbumActivity.this, contentShareRsp, name, mAlbum.getPhotoName(), movieAlbumListAdapter.getItem(position).getThumbnailURL(), mLoadingView, false);
                // After handing off to WeChat, select mode is ended through the presenter with an
                // empty catalog path.
                if (movieAlbumListAdapter.isSelectMode()) {
                    mPresenter.handleBackButtonClick(false, true, "");
                }
                break;
            case 2:
                shareWeChatTimeline(contentShareRsp);
                break;
            default:
                break;
        }
    }

    private void shareWeChatTimeline(ContentShareRsp contentShareRsp) {
        // The timeline path first fetches a mini-program QR code for the share ID, then builds a
        // poster popup from the first selected row's thumbnail and that code.
        WxShareUtil.shareWechatTimeline(contentShareRsp.getShareID(), WxShareUtil.PATH_SHARE_CONTENT, new WxShareUtil.MiniProgramQrcodeListener() {
            @Override
            public void getMiniProgramQrcode(Bitmap bitmap) {
                // Both QR callbacks switch to the UI thread before touching the popup, views or
                // toasts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int position = selectPosition.get(0);
                        mPopupWindow = WxShareUtil.showShareToFriendGroupPopupWindow(MovieAlbumActivity.this, movieAlbumListAdapter.getItem(position).getThumbnailURL()
                                , getResources().getString(R.string.share_you_some_movie), bitmap, false, 0,
                                mLoadingView, R.id.rl_root, false, new ShareListener(), contentShareRsp.expiredTime);
                        // The popup does not close on outside touches, and dispatchTouchEvent
                        // blocks all activity touches while it is showing, so the user can only
                        // act inside the poster.
                        mPopupWindow.setOutsideTouchable(false);
                        mPopupWindow.setFocusable(false);
                        mPopupWindow.setTouchable(true);
                        mPopupWindow.update();
                        // Keeps the poster view so the bt_share_to click in ShareListener can
                        // render it to a bitmap.
                        llSharePicture = WxShareUtil.shareView;
                    }
                });
            }

            @Override
            public void getMiniProgramQrcodeError(MiniProgramQRcodeRsp rsp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.hideLoading();
                        ToastUtil.showInfo(MovieAlbumActivity.this, getResources().getString(R.string
                                .fasdk_networl_error_miss), 1);
                    }
                });

            }
        });

    }

    /**
     * 微信分享：拼接分享链接和小程序路径，有缩略图时先加载首图再分享，否则使用默认封面
     */
    public static void handleWxShare(Context context, ContentShareRsp rsp, String albumName,
                                     String ownerDes, String url, LoadingView loadingView, boolean isAlum) {
        String wxlink = rsp.getShareURL();
        String link = wxlink;
        if (wxlink.startsWith("http://")) {
            link += "?shareID=";
            link += rsp.getShareID();
        } else {
            link = "http://photoshare.example:2391/home/photoshare?shareID=" + rsp.getShareID();
        }
        link += "&beFrom=share";
        // An empty album name falls back to the default name resource after the fixed "好友给您分享了:"
        // prefix.
        String title = "好友给您分享了:"
                + (StringUtil.isEmpty(albumName) ?
                context.getResources().getString(R.string.fasdk_default_album_name2) : albumName);
        String description = context.getResources().getString(R.string.fasdk_modify_photo_album_invitation_wx_description1) +
                ownerDes +
                context.getResources().getString(R.string.fasdk_modify_photo_album_invitation_wx_description2);

        // Mini-program page path carrying the same shareID and beFrom values as the web link.
        String path = "/pages/share_content/main?shareID=" + rsp.getShareID() + "&beFrom=share";
        // Without a thumbnail URL the loading view is hidden here and a default cover is shared,
        // the album cover when isAlum is true and the video cover otherwise; with a URL,
        // getFirstImgBitmap receives the loading view and handles it while the image loads.
        if (TextUtils.isEmpty(url)) {
            loadingView.hideLoading();
            WxShareUtil.WxMiniProgramShare(context, link, path, title,
                    description, BitmapUtil.drawableToBitmap(context.getResources().getDrawable(isAlum ? R.drawable.fasdk_ic_share_album_cover_default:R.drawable.fasdk_ic_share_video_cover_default)));
        } else {
            WxShareUtil.getFirstImgBitmap(context, link, path, title,
                    description, url, loadingView);
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.back) {
            // The presenter is told that select mode is active before the screen closes.
            mPresenter.handleBackButtonClick(false, true, mCatalogPath);
            finish();
        } else if (id == R.id.retry) {
            // Retry restarts at page 1 and swaps the no-network view back to the list before
            // querying again.
            pageNum = 1;
            rvMovieAlbum.setVisibility(View.VISIBLE);
            notNetView.setVisibility(View.GONE);
            queryMovieContentInfo();
        } else if (id == R.id.btn_create) {
            // Select mode is left first so the list is not still selecting when the user returns
            // from the template chooser.
            if (movieAlbumListAdapter.isSelectMode()) {
                mPresenter.handleBackButtonClick(false, true, mCatalogPath);
            }

            // The template chooser receives this screen's cloud ID and movie path under the same
            // extra keys this activity reads, with CLICK_POS 0.
            Intent chooseTemplateIntent = new Intent(this, ChooseTemplateNewActivity.class);
            chooseTemplateIntent.putExtra(FAMILY_CLOUD_ID, mFamilyCloudId);
            chooseTemplateIntent.putExtra(FAMILY_MOVIE_PATH, mFamilyMoviePath);
            chooseTemplateIntent.putExtra(ChooseTemplateNewActivity.CLICK_POS, 0);
            startActivity(chooseTemplateIntent);
        } else if (id == R.id.tv_movie_album_item_select_all) {
            // Toggles the adapter's select-all state, then recounts; updateSelectCount also
            // replaces this button's listener from then on.
            movieAlbumListAdapter.updateSelectAll();
            updateSelectCount();
            TvLogger.d("Justin", "selectContentList " +  movieAlbumListAdapter.getSelectCount());
        } else if (id == R.id.act_movie_album_select_share_ll) {
            // 影集分享
            shareMovieAlbum();
        } else if (id == R.id.act_movie_album_select_rename_ll) {
            // 重命名
            rename();
        } else if (id == R.id.act_movie_album_select_download_ll) {
            // 下载
            downloadMovieAlbum();
        } else if (id == R.id.act_movie_album_select_delete_ll) {
            // 删除
            deleteSelectedMovieAlbum();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 重命名
     */
    private void rename() {
        // Fast repeated taps are dropped so only one rename dialog opens.
        if (DoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.VideoAlbums.SecondMenu.Rename");
        // Stored in the field because modifyFileNameSuccess later refreshes the row at
        // selectPosition.get(0).
        selectPosition = movieAlbumListAdapter.getSelectPositionsList();
        if (selectPosition == null || selectPosition.isEmpty()) {
            ToastUtil.show(MovieAlbumActivity.this, "请选择文件");
        } else {
            int position = selectPosition.get(0);
            CloudContent cloudContentInfo = movieAlbumListAdapter.getDatas().get(position);
            // The catalog path comes from the "fasdk_family_cloud_movie_path" preference, or an
            // empty string when none is saved; this local shadows the field of the same name.
            String mCatalogPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_movie_path", "");
            // The returned dialog is kept so modifyFileNameSuccess can dismiss it.
            customEditTextDialog = mPresenter.handleModifyName(MovieAlbumActivity.this, mFamilyCloudId, cloudContentInfo, mCatalogPath);
        }
    }

    /**
     * 下载
     */
    private void downloadMovieAlbum() {
        if (DoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.VideoAlbums.SecondMenu.Download");
        // The empty-selection check comes before the permission check, so the user is asked to
        // select first.
        if (movieAlbumListAdapter.getSelectPositionsList().isEmpty()) {
            ToastUtil.show(MovieAlbumActivity.this, "请选择文件");
        } else {
            // With permission the presenter handles the download for the selected positions;
            // without it, an explanation dialog is shown whose confirm button starts the system
            // permission request.
            if (checkPermission()) {
                mPresenter.handleDownloadClick(false, false, mAlbum.getPhotoID(), movieAlbumListAdapter.getDatas(), movieAlbumListAdapter.getSelectPositionsList(), mAlbum.getCloudID());
            } else {
                PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog(this, "", "", new PermissionDeniedDialog.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        requestPermissions();
                    }
                });
                permissionDeniedDialog.show();
            }
        }
    }

    /**
     * 检验是否有文件读写权限
     * @return
     */
    private boolean checkPermission() {
        // Returns true when at least one of the two storage permissions is granted.
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 请求读取文件权限
     */
    private void requestPermissions() {
        BaseMPermission.printMPermissionResult(true, this, DOWNLOAD_PERMISSIONS);
        // The outcome arrives in onRequestPermissionsResult under
        // DOWNLOAD_PICTURE_PERMISSION_CODE.
        MPermission.with(this).setRequestCode(DOWNLOAD_PICTURE_PERMISSION_CODE).permissions(DOWNLOAD_PERMISSIONS).request();
    }

    /**
     * 删除确认弹框
     */
    private void deleteMovieAlbum() {
        // Confirmation dialog whose positive button runs deleteSelectedMovieAlbum and then
        // dismisses itself.
        CustomConfirmDialog dialog = new CustomConfirmDialog(MovieAlbumActivity.this, R.style.FasdkCustomDialog);
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                deleteSelectedMovieAlbum();
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.setTitle(getResources().getString(R.string.fasdk_album_delete_title));
        dialog.setMsg(getResources().getString(R.string.fasdk_album_delete_content));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 删除
     */
    private void deleteSelectedMovieAlbum() {
        if (DoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.VideoAlbums.SecondMenu.Delete");
        if (!movieAlbumListAdapter.getSelectPositionsList().isEmpty()) {
            // The presenter receives the whole list and the selected positions; its decision comes
            // back through showDeleteConfirm.
            mPresenter.handleDeleteClick(false, mAlbum.getPhotoID(),movieAlbumListAdapter.getDatas(),movieAlbumListAdapter.getSelectPositionsList());
        } else {
            ToastUtil.show(MovieAlbumActivity.this, "请选择文件");
        }
    }

    /**
     * 分享
     */
    private void shareMovieAlbum() {
        if (DoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.VideoAlbums.SecondMenu.Share");
        if (!movieAlbumListAdapter.getSelectPositionsList().isEmpty()) {
            // The popup's buttons are handled by a new ShareListener, which re-reads the selection
            // when clicked.
            mPopupWindow = WxShareUtil.showSharePopupWindow(MovieAlbumActivity.this, R.id.rl_root, 0,
                    new ShareListener());
        } else {
            ToastUtil.show(MovieAlbumActivity.this, "请选择文件");
        }
    }

    @Override
    public void updateSelectModeAndPosition(boolean isSelectMode, int selectPosition) {
        // Pull-to-refresh is disabled while selecting so a pull cannot reload the list under the
        // selection; leaving select mode clears the adapter's position to -1.
        if (isSelectMode) {
            rvMovieAlbum.setRefreshEnabled(false);
            movieAlbumListAdapter.setSelectModeAndPosition(true, selectPosition);
        } else {
            rvMovieAlbum.setRefreshEnabled(true);
            movieAlbumListAdapter.setSelectModeAndPosition(false, -1);
        }
    }

    @Override
    public void onSelectChanged(CloudContent cloudContent, int position, boolean isSelected) {
        updateSelectCount();
    }

    @Override
    public void updateSelectCount() {
        // Example: with 3 rows and 3 selected the button reads "全不选" and a tap leaves select mode;
        // with 2 of 3 selected it reads "全选" and a tap selects all and recounts.
        int selectCount = movieAlbumListAdapter.getSelectCount();
        int totalCount = movieAlbumListAdapter.getItemCount();

        if (selectCount > 0) {
            showSelectMenu();
            if (selectCount == totalCount) {
                selectAll.setText("全不选");
                // Each call replaces the listener set in initView, so the button's action always
                // matches the label written on the line above.
                selectAll.setOnClickListener(v -> {
                    if (movieAlbumListAdapter.isSelectMode()) {
                        mPresenter.handleBackButtonClick(false, true, mCatalogPath);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                isSelectAll = true;
            } else {
                selectAll.setText("全选");
                selectAll.setOnClickListener(v -> {
                    movieAlbumListAdapter.updateSelectAll();
                    updateSelectCount();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                isSelectAll = false;
            }
        } else if (selectCount == 0 && movieAlbumListAdapter.isSelectMode()) {
            mPresenter.handleBackButtonClick(false, true, mCatalogPath);
        }

        if (selectCount >= 1) {
            // Rename and delete appear only for the album owner's account or when every selected
            // item was last modified by the current account; rename additionally needs exactly one
            // selected item. With 0 selected this block is skipped and the buttons keep their
            // state.
            String currentAccount = UserInfoHelper.getCommonAccountInfo().getAccount();
            String originAccount = mAlbum.getCommonAccountInfo().getAccount();

            if (currentAccount.equals(originAccount) || checkOperationPermission(currentAccount)) {
                // 仅单选时可重命名
                if (selectCount == 1) {
                    llReName.setVisibility(View.VISIBLE);
                } else {
                    llReName.setVisibility(View.GONE);
                }
                llDelete.setVisibility(View.VISIBLE);
            } else {
                llReName.setVisibility(View.GONE);
                llDelete.setVisibility(View.GONE);
            }
        }
        TvLogger.d("Justin", "selectContentList " +  movieAlbumListAdapter.getSelectCount());
    }

    @Override
    public void backActivity() {
        // The adapter leaves select mode before the screen closes.
        movieAlbumListAdapter.setSelectModeAndPosition(false, -1);
        finish();
    }

    @Override
    public void showDeleteResult(boolean isSuccess, int userCapTaskId) {
        // Batch result codes are shown, REFRESH_MOVIE is broadcast so listening screens reload,
        // and the screen closes.
        mLoadingView.hideLoading();
        BatchOprUtils.handleBatchSuccessCode(MovieAlbumActivity.this, taskID, userCapTaskId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_MOVIE));
        finish();
    }

    @Override
    public void showDeleteResult(DeleteContentsRsp deleteContentsRsp) {
        mLoadingView.hideLoading();
        // If any content failed to delete, a toast is shown and the screen stays open with no
        // refresh broadcast.
        List<String> failureContIDList = deleteContentsRsp.getFailureContIDList();
        // 这里是有图片未删除成功 提示
        if (failureContIDList != null && failureContIDList.size() > 0) {
            ToastUtil.showInfo(this,R.string.fasdk_modify_photo_album_images_delete_fail , 1);
            return;
        }
        List<String> deleteContIDList = deleteContentsRsp.getDeleteContIDList();
        // 删除成功，回到第一页
        pageNum = 1;
        // Listening screens are told to reload their movie lists before this one closes.
        LocalBroadcastManager.getInstance(MovieAlbumActivity.this).sendBroadcast(new Intent(EventTag
                .REFRESH_MOVIE));
        ToastUtil.showInfo(this, R.string.fasdk_modify_photo_album_delete_comment_succese, 0);
        // 删除备份记录
        if (deleteContIDList != null) {
            // Backup records are keyed by the part after the last "/": "a/b/c1" gives "c1", and an
            // ID without "/" is used whole, because lastIndexOf returns -1 and -1 + 1 is 0.
            for (String s : deleteContIDList) {
                if (s != null) {
                    BackUpUtil.deleteBackUpPhotoRecordByContentId(UserInfoHelper.getCommonAccountInfo().getAccount(),
                            s.substring(s.lastIndexOf("/") +1));
                }
            }
        }
        finish();
    }

    //总大小是否不超过配置的预览大小(默认10M)
    private boolean isFileSmallerThan10(List<CloudContent> selectContentData) {
        // Sums the sizes of the given items, skipping empty size strings. Example: 6 MiB and 5 MiB
        // add to 11534336 bytes, above the default limit of 10485760 bytes, so the result is
        // false.
        long totalSize = 0;
        for (int i = 0; i < selectContentData.size(); i++) {
            if (!TextUtils.isEmpty(selectContentData.get(i).getContentSize())) {
                totalSize += Long.parseLong(selectContentData.get(i).getContentSize());
            }
        }
        long configFileSize = 10 * 1024 * 1024L;
        try {
            // The "common.previewFileSize" configuration value overrides the default; if it cannot
            // be parsed the 10 MiB default stays.
            configFileSize = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(configFileSize)));
        } catch (Exception ex) {
            // 配置解析失败时使用默认大小
        }
        return totalSize <= configFileSize;
    }

    /**
     * Receives ON_DOWNLOAD_FINISH local broadcasts for as long as the activity lives, from
     * registerBroadcast to onDestroy.
     */
    public class OnDownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (action.equals(EventTag.ON_DOWNLOAD_FINISH)) {
                try {
                    // The event and its message type are read inside nested try blocks, so a
                    // missing or wrongly typed extra is only printed.
                    UpdateNotifyEvent ev = (UpdateNotifyEvent) intent.getSerializableExtra("data");
                    int msgType = -1;
                    try {
                        msgType = ev.msgType;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据键值取本地文件
     * @param key
     * @return
     */
    protected File getLocalFile(String key) {
        // Looks up the downloaded file by content ID in the mapping table; only the first mapping
        // is checked, and it counts only if its path names an existing regular file.
        List<ServerFileMapping> mappings = DbManager.getInstance().getServerFileMappingDao().queryBuilder().where(
                ServerFileMappingDao.Properties.ContentId.eq(key)).list();
        if (null != mappings && mappings.size() > 0) {
            ServerFileMapping mapping = mappings.get(0);
            if (!TextUtils.isEmpty(mapping.getLocalPath())) {
                File file = new File(mapping.getLocalPath());
                if (file.exists() && file.isFile()) {
                    return file;
                }
            }
        }

        //如果数据库中查不到，从sp中再查一次
        String path = SharedPreferenceFamilyUtil.getString(key, null);

        LogUtilsFile.i("getLocalFile", "path:" + path);
        // The SharedPreferences fallback stores the local path under the content ID itself as key.
        if (!TextUtils.isEmpty(path)) {

            File file = new File(path);
            if (file.exists() && file.isFile()) {
                return file;
            }
        }
        // Null means neither source has a usable file, which
        // onDownloadPictureRequestPermissionSuccess treats as not yet downloaded.
        return null;
    }


    /**
     * 拷贝成功，创建任务返回，去查询拷贝进度
     * @param taskID
     */
    @Override
    public void createBatchOprTaskSuccess(String taskID) {
        // The task ID must be stored before showing the dialog and querying, because both, and
        // every later poll, read the field.
        this.taskID = taskID;
        showCopyProgressDialog();
        mPresenter.queryBatchOprTaskDetail(taskID);
    }

    /**
     * 创建任务失败,关闭对话框并提示失败原因
     * @param errorCode
     */
    @Override
    public void createBatchOprTaskFailure(int errorCode) {
        // The failure message is shown, then the progress dialog is closed.
        BatchOprUtils.handleCreateBatchFailureCode(MovieAlbumActivity.this, errorCode);
        dismissCopyProgressDialog();
    }



    /**
     * 查询进度成功
     */
    @Override
    public void queryBatchOprTaskDetailSuccess(BatchOprTask batchOprTask) {
        // A null task is ignored, which also ends the polling loop. A task without progress is
        // queried again after one second, as an unfinished one is.
        if (batchOprTask != null && batchOprTask.getProgress() != null) {
            // Status 2 ends polling: the final progress is pushed to the dialog, and 500 ms later
            // the dialog closes, the list reloads and select mode ends. The batch result is
            // reported immediately, before that delay.
            if (batchOprTask.getTaskStatus() == 2) {
                // 结束动画
                List<BaseObjectParameterBean> beanListReq = new ArrayList<>();
                beanListReq.add(new BaseObjectParameterBean(Integer.class, batchOprTask.getProgress()));
                beanListReq.add(new BaseObjectParameterBean(String.class, taskID));
                // The dialog is driven by name through BaseObjectUtil; the beans pair each
                // argument with its type, in the order Integer progress then String task ID.
                BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", beanListReq);
                new Handler().postDelayed(() -> {
                    dismissCopyProgressDialog();
                    queryMovieContentInfo();
                    mPresenter.handleBackButtonClick(false, false, null);
                }, 500);

                BatchOprUtils.handleBatchSuccessCode(MovieAlbumActivity.this, taskID, batchOprTask.getTaskResultCode());
            } else {
                // 刷新进度
                List<BaseObjectParameterBean> beanListReq = new ArrayList<>();
                beanListReq.add(new BaseObjectParameterBean(Integer.class, batchOprTask.getProgress()));
                beanListReq.add(new BaseObjectParameterBean(String.class, taskID));
                BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", beanListReq);
                // Any other status updates the dialog's progress and schedules the next query one
                // second later, repeating until status 2, a failure callback or a null task.
                queryBatchOprTaskDetailLater();
            }
        } else if (batchOprTask != null) {
            queryBatchOprTaskDetailLater();
        }
    }

    /**
     * 延时一秒后在新线程重新查询进度（执行时读取taskID）
     */
    private void queryBatchOprTaskDetailLater() {
        ThreadRunner.runInNewThreadAfter(1000, () -> mPresenter.queryBatchOprTaskDetail(taskID));
    }

    /**
     * 查询进度失败
     * @param errorCode
     * @param errorMsg
     */
    @Override
    public void queryBatchOprTaskDetailFailure(String errorCode, String errorMsg) {
        // The dialog is closed first so the failure message is not hidden behind it.
        dismissCopyProgressDialog();
        BatchOprUtils.handleBatchFailureCode(MovieAlbumActivity.this, errorCode, errorMsg, true);
    }

    /**
     * 显示进度条
     */
    private void showCopyProgressDialog() {
        // Skipped while finishing so no dialog is attached to a closing activity.
        if (!isFinishing()) {
            List<BaseObjectParameterBean> beanListReq = new ArrayList<>();
            beanListReq.add(new BaseObjectParameterBean(Activity.class, this));
            beanListReq.add(new BaseObjectParameterBean(String.class, taskID));
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "show", beanListReq);
        }
    }

    /**
     * 关闭进度条
     */
    private void dismissCopyProgressDialog() {
        if (!isFinishing()) {
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
        }
    }

    /**
     * 根据网络类型决定下载方式
     */
    private void getNetworkType() {
        // Network state 0 asks for confirmation unless the "fasdk_download_setting_flag"
        // preference is set or the whole list's total size is within the limit; state 1 downloads
        // straight away; any other state only shows a network toast.
        if (NetworkUtil.getNetWorkState(this) == 0) {
            if (!SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false)
                    && !isFileSmallerThan10(movieAlbumListAdapter.getDatas())) {
                showTrans4gConfirmDialog();
            } else {
                // In state 0 without the dialog, the download is queued with isOnlyOne set to
                // true.
                isWaitNet = false;
                isOnlyOne = true;
                onDownloadPictureRequestPermissionSuccess();
            }
        } else if (NetworkUtil.getNetWorkState(this) == 1) {
            // In state 1 both flags are false when the tasks are queued.
            isWaitNet = false;
            isOnlyOne = false;
            onDownloadPictureRequestPermissionSuccess();
        } else {
            ToastUtil.showInfo(this, R.string.fasdk_create_album_network_please_check_setting, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == DOWNLOAD_PICTURE_PERMISSION_CODE) {
            // Both storage permissions must be granted; any denial, or an empty result, leads to
            // the go-to-settings dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                getNetworkType();
            } else {
                handlePermissionNeverAskAgain();
            }
        }
    }

    /**
     * 获得下载权限后，下载列表中尚未下载的视频
     */
    @OnMPermissionGranted(DOWNLOAD_PICTURE_PERMISSION_CODE)
    public void onDownloadPictureRequestPermissionSuccess() {
        // Walks the selected items in the adapter. Items already on disk are reported and skipped.
        selectContentList = movieAlbumListAdapter.getSelectDatas();

        // Each selected item is handled on its own: items already on disk are reported and
        // skipped, and the rest are queued with the flags chosen in getNetworkType or the dialog.
        if (selectContentList != null && selectContentList.size() > 0) {
            for (CloudContent data : selectContentList) {
                if (getLocalFile(data.getContentID()) != null) {
                    ToastUtil.showInfo(this, data.getContentName() + " 已下载", 0);
                    continue;
                }
                // Downloads go to the album's movie path, falling back to the cached cloud movie
                // path when that is empty.
                String localPath = mAlbum.getPhotoID();
                if (TextUtils.isEmpty(localPath)) {
                    localPath = FamilyCloudCache.getCloudMoviePath();
                }
                addDownTask(localPath, data);
            }
        }
    }

    private void addDownTask(String localPath, CloudContent data) {
        // Checked for each item; with no network the no-network view is shown and that item is not
        // queued.
        if (!NetworkUtil.checkNetwork(this)) {
            showNotNetView();
            return;
        }
        GetDownloadFileURLReq request = new GetDownloadFileURLReq();
        request.setContentID(data.getContentID());
        request.setPath(localPath);
        request.setCatalogType(5);
        request.setContentName(data.getContentName());
        request.setThumbUrl(data.getThumbnailURL());
        request.setCloudType(1);
        //获取登录信息
        request.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        request.setCloudID(mAlbum.getCloudID());
        // The size string is parsed into the request's numeric contentSize.
        request.contentSize = Long.valueOf(data.getContentSize());
        request.setDate(data.getLastUpdateTime());
        request.setContentType(data.getContentType());
        // isWaitNet and isOnlyOne reach DownLoadUtils here, which decides how the task waits for
        // the network.
        String downLoadPath = DownLoadUtils.getInstance().getDownLoadPath(MovieAlbumActivity.this);
        DownLoadUtils.getInstance().addDownTask(request, downLoadPath, isWaitNet, isOnlyOne);
        TvLogger.d("movieAlbum", "DOWNLOAD " + request.toString());
        runOnUiThread(() -> ToastUtil.showInfo(this, data.getContentName() + " 已加入传输列表", 0));
    }

    private void registerBroadcast() {
        // Called from initView; the instance is kept in the field so onDestroy can unregister the
        // same receiver.
        onDownloadCompleteReceiver = new OnDownloadCompleteReceiver();
        //动态注册广播通知
        IntentFilter intentFilter = new IntentFilter(EventTag.ON_DOWNLOAD_FINISH);
        LocalBroadcastManager.getInstance(this).registerReceiver(onDownloadCompleteReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in registerBroadcast.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onDownloadCompleteReceiver);
    }

    /* ############################## 试图控制 ########################################## */

    /**
     * 显示选择控制按钮，隐藏 创建按钮
     */
    private void showSelectMenu() {
        // Select mode hides the create button; "select all" stays hidden for dynamic-feed entries.
        tvMovieCreate.setVisibility(View.GONE);
        selectAll.setVisibility(mIsFromDynamic ? View.GONE : View.VISIBLE);
        llSelectMenu.setVisibility(View.VISIBLE);
    }


    /**
     * 显示创建按钮，隐藏 选择控制按钮
     */
    private void hideSelectMenu() {
        // Restores the create button under the same dynamic-feed rule and re-enables
        // pull-to-refresh.
        tvMovieCreate.setVisibility(mIsFromDynamic ? View.GONE : View.VISIBLE);
        selectAll.setVisibility(View.GONE);
        llSelectMenu.setVisibility(View.GONE);
        rvMovieAlbum.setRefreshEnabled(true);
    }

    /**
     * 显示无网络布局
     */
    @Override
    public void showNotNetView() {
        // Replaces the list with the no-network view, whose retry button reloads page 1.
        ToastUtil.show(this, getResources().getString(R.string.fasdk_tips_net_error));
        tvError.setText(R.string.fasdk_tips_net_error);
        rvMovieAlbum.setVisibility(View.GONE);
        notNetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDownloadSuccess(String msg) {
        ToastUtil.showInfo(MovieAlbumActivity.this, msg, 0);
    }

    /**
     * 显示空布局
     */
    private void showEmptyView() {
        // Hides the no-network view so only the empty view is visible; callers hide the list
        // themselves.
        notNetView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载进度动画
     */
    @Override
    public void showLoadingView(String msg) {
        mLoadingView.showLoading(msg);
    }

    /**
     * 关闭加载进度动画
     */
    @Override
    public void hideNotNetView() {
        hideLoadingView();
    }

    /**
     * 关闭加载进度动画
     */
    @Override
    public void hideLoadingView() {
        mLoadingView.hideLoading();
    }

    @Override
    public void showFail() {
        hideLoadingView();
    }

    private void jumpToCheckPictureNoCommentActivity(CloudContent cloudContentInfo, int position) {
        // Only the album and the row position travel in the intent; the movie list is published
        // separately to AlbumMovieCache and PassValueUtil by the query callbacks. Request code 910
        // matches onActivityResult.
        Intent intent = new Intent(MovieAlbumActivity.this, CheckMovieActivity.class);
        intent.putExtra("photo_album", mAlbum);
        intent.putExtra("from_movie_album", true);
        intent.putExtra("photo_position", position);
        startActivityForResult(intent, 910);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 910:
                // An OK result from the viewer puts the list back into its refreshing state.
                if (resultCode == RESULT_OK) {
                    rvMovieAlbum.setRefreshing(true);
                }
        }
    }

    /* 试图相关 结束 */

    /**
     * 影集信息列表数据展示
     */
    @Override
    public void queryContentListSuc(QueryContentListRsp queryContentListRsp) {
        rvMovieAlbum.setVisibility(View.VISIBLE);
        rvMovieAlbum.setRefreshing(false);

        // The cache key is "movice_data_cache" plus the current account plus the cached family
        // cloud's ID.
        String key = "movice_data_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() +
                FamilyCloudCache.getFamilyCloud().getCloudID();
        if (null != queryContentListRsp.getCloudContentList() && queryContentListRsp.getCloudContentList().size() > 0) {
            // Page 1 replaces contentList. With a totalCount above 5, page 2 is fetched at once
            // and nothing is shown yet, so the first screen holds up to 10 rows; with 5 or fewer,
            // load more is turned off and the rows are shown.
            if (pageNum == 1) {
                contentList.clear();
                contentList.addAll(queryContentListRsp.getCloudContentList());
                if (queryContentListRsp.getTotalCount() > 5) {
                    pageNum = 2;
                    queryMovieContentInfo();
                } else {
                    rvMovieAlbum.setLoadMoreEnabled(false);
                    mLoadMoreFooterView.setVisibility(View.GONE);
                    filterData();
                }

            } else if (pageNum == 2) {
                // Example: totalCount 8 gives 5 + 3 rows and, being below 11, turns load more off;
                // totalCount 23 shows 10 rows and leaves load more on for page 3.
                if (queryContentListRsp.getTotalCount() < 11) {
                    rvMovieAlbum.setLoadMoreEnabled(false);
                    mLoadMoreFooterView.setVisibility(View.GONE);
                }
                contentList.addAll(queryContentListRsp.getCloudContentList());
                filterData();
            } else if (pageNum > 2) {
                // Pages above 2 are appended row by row to both contentList and the adapter's
                // collection, since the adapter holds its own copy.
                mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                contentList.addAll(queryContentListRsp.getCloudContentList());

                // A page shorter than the page size of 5 is the last one: with 23 rows, page 5
                // returns 3 and switches load more off.
                if (queryContentListRsp.getCloudContentList().size() < 5) {
                    rvMovieAlbum.setLoadMoreEnabled(false);
                }
                for (CloudContent item : queryContentListRsp.getCloudContentList()) {
                    movieAlbumListAdapter.getCollection().add(item);
                    // Each row is added to the collection first, so getItemCount() at notify time
                    // reflects the row just added.
                    movieAlbumListAdapter.notifyItemInserted(movieAlbumListAdapter.getItemCount());
                    // When everything was selected, new rows are selected too, so "select all"
                    // still covers the grown list.
                    if (isSelectAll && movieAlbumListAdapter.isSelectMode()) {
                        movieAlbumListAdapter.addSelectPosition(movieAlbumListAdapter.getItemCount() - 1);
                    }
                }
            }
            // The accumulated list, not just this page, is written to the cache under the key
            // above.
            FakitCacheUtil.writeApiToCache(this, contentList, key);
        } else {
            // An empty first page clears the cache, broadcasts REFRESH_MOVIE and shows the empty
            // view; an empty later page only ends load more.
            if (pageNum == 1) {
                showEmptyView();
                FakitCacheUtil.clearApiFromCache(this, key);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_MOVIE));
                rvMovieAlbum.setVisibility(View.GONE);
                movieAlbumListAdapter.getCollection().clear();
            } else {
                mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                rvMovieAlbum.setLoadMoreEnabled(false);
            }
        }

        //将列表存入AlbumMovieCache中以供其他页面使用
        AlbumMovieCache.getInstance().clearAlbumDetailList();

        // AlbumMovieCache and PassValueUtil's "video_list" are refreshed on every result with the
        // whole contentList, converted to ContentInfo for the cache.
        List<ContentInfo> contentInfoList = new ArrayList<>();
        for (CloudContent cloudContent : contentList) {
            contentInfoList.add(FileUtils.convertCloudToContent(cloudContent));
        }
        AlbumMovieCache.getInstance().setAlbumDetailList(contentInfoList);

        PassValueUtil.putValue("video_list", contentList);

    }

    /**
     * 影集动态信息列表数据展示
     */
    @Override
    public void queryDynamicContentListSuc(QueryDynamicContentListRsp queryContentListRsp) {
        rvMovieAlbum.setVisibility(View.VISIBLE);
        rvMovieAlbum.setRefreshing(false);
        if (queryContentListRsp.getSimplifyContentInfoList() != null && queryContentListRsp
                .getSimplifyContentInfoList().size() > 0) {
            // Simplified entries are converted to CloudContent with the modifier from the intent,
            // so the paging below works on the same type as the ordinary listing.
            List<CloudContent> contentInfoList = ConvertDataUtils.convertSimplifyContentInfoToContentInfo
                    (queryContentListRsp.getSimplifyContentInfoList(), mMofidier, 3);
            if (pageNum == 1) {
                contentList.clear();
                contentList.addAll(contentInfoList);
                // Same paging as the ordinary listing: page 2 is fetched at once above 5 items,
                // and load more stops below 11 items or after a page of fewer than 5.
                if (queryContentListRsp.getTotalCount() > 5) {
                    pageNum = 2;
                    queryMovieContentInfo();
                } else {
                    rvMovieAlbum.setLoadMoreEnabled(false);
                    mLoadMoreFooterView.setVisibility(View.GONE);
                    filterData();
                }

            } else if (pageNum == 2) {
                if (queryContentListRsp.getTotalCount() < 11) {
                    rvMovieAlbum.setLoadMoreEnabled(false);
                    mLoadMoreFooterView.setVisibility(View.GONE);
                }
                contentList.addAll(contentInfoList);
                filterData();
            } else if (pageNum > 2) {
                mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                contentList.addAll(contentInfoList);

                if (contentInfoList.size() < 5) {
                    rvMovieAlbum.setLoadMoreEnabled(false);
                }
                // Unlike the ordinary listing, rows appended here are never selected
                // automatically, and nothing is written to the disk cache.
                for (CloudContent item : contentInfoList) {
                    movieAlbumListAdapter.getCollection().add(item);
                    movieAlbumListAdapter.notifyItemInserted(movieAlbumListAdapter.getItemCount());
                }
            }
        } else {
            if (pageNum == 1) {
                showEmptyView();
                rvMovieAlbum.setVisibility(View.GONE);
                movieAlbumListAdapter.getCollection().clear();
            } else {
                mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                rvMovieAlbum.setLoadMoreEnabled(false);
            }
        }

        //将列表存入AlbumMovieCache中以供其他页面使用
        AlbumMovieCache.getInstance().clearAlbumDetailList();
        List<ContentInfo> contentInfoList = new ArrayList<>();
        for (CloudContent cloudContent : contentList) {
            contentInfoList.add(FileUtils.convertCloudToContent(cloudContent));
        }
        AlbumMovieCache.getInstance().setAlbumDetailList(contentInfoList);
        PassValueUtil.putValue("video_list", contentList);
    }

    /**
     * 如果网络请求数据异常，展示无网络布局
     */
    @Override
    public void queryContentListFailed(String resultCode) {
        rvMovieAlbum.setRefreshing(false);
        rvMovieAlbum.setVisibility(View.GONE);
        // Two known result codes show their own resource text in the empty view; any other code
        // shows a toast and the no-network view with its retry button.
        if ("1809012303".equals(resultCode)) {
            notNetView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            mTvEmptyTips.setText(R.string.fasdk_family_had_delete);
        } else if ("1809011501".equals(resultCode)) {
            notNetView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            mTvEmptyTips.setText(R.string.fasdk_delete_two);
        } else {
            ToastUtil.show(this, getString(R.string.fasdk_tips_data_error));
            emptyView.setVisibility(View.GONE);
            notNetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void queryDynamicContentListFailed(String resultCode) {
        rvMovieAlbum.setRefreshing(false);
        rvMovieAlbum.setVisibility(View.GONE);
        // Same result-code handling as queryContentListFailed, applied to the dynamic-feed query.
        if ("1809012303".equals(resultCode)) {
            notNetView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            mTvEmptyTips.setText(R.string.fasdk_family_had_delete);
        } else if ("1809011501".equals(resultCode)) {
            notNetView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            mTvEmptyTips.setText(R.string.fasdk_delete_two);
        } else {
            ToastUtil.show(this, getString(R.string.fasdk_tips_data_error));
            emptyView.setVisibility(View.GONE);
            notNetView.setVisibility(View.VISIBLE);
        }
    }

    private void filterData() {
        rvMovieAlbum.setRefreshing(false);
        // The adapter receives a copy, so later appends to contentList do not change the adapter's
        // collection behind its back; pages above 2 add to both explicitly.
        List<CloudContent> cloudContentInfoArrayList = new ArrayList<>();
        cloudContentInfoArrayList.addAll(contentList);
        // An empty list shows the empty view and hides the list; otherwise both placeholder views
        // are hidden.
        if (contentList.size() == 0) {
            showEmptyView();
            rvMovieAlbum.setVisibility(View.GONE);
        } else {
            notNetView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            rvMovieAlbum.setVisibility(View.VISIBLE);
            movieAlbumListAdapter.setCollection(cloudContentInfoArrayList);
        }
    }

    private void showTrans4gConfirmDialog() {
        // Each choice sets the two download flags and then queues the selected items; cancel
        // queues nothing.
        TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(this, R.style.dialog);
        dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onAlwaysClick() {
                // "Always" is saved in the "fasdk_download_setting_flag" preference, so
                // getNetworkType skips this dialog from then on.
                SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", true);
                isWaitNet = false;
                isOnlyOne = false;
                onDownloadPictureRequestPermissionSuccess();
            }

            @Override
            public void onOnlyWiFiClick() {
                // onOnlyWiFiClick sets isWaitNet to true, which is handed to DownLoadUtils with
                // each queued task.
                isWaitNet = true;
                isOnlyOne = false;
                onDownloadPictureRequestPermissionSuccess();
            }

            @Override
            public void onOnlyThisOnceClick() {
                // Only this once sets isOnlyOne to true and leaves isWaitNet false.
                isWaitNet = false;
                isOnlyOne = true;
                onDownloadPictureRequestPermissionSuccess();
            }

            @Override
            public void cancel() {
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    //权限被拒绝
    private void handlePermissionNeverAskAgain() {
        DialogUtil.createPhoneInviteDialog(MovieAlbumActivity.this,
                getResources().getString(R.string.fasdk_storage_permission_dilog_title),
                getResources().getString(R.string.fasdk_storage_permission_dilog_message),
                R.string.fasdk_go_setting, (dialog, which) -> {
                    Intent intent;
                    try {
                        // Opens this app's details page in system settings; if no activity handles
                        // that intent, the general application settings list opens instead.
                        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 100);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        startActivityForResult(intent, 100);
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }, R.string.fasdk_picture_cancel, (dialog, which) -> {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }).show();
    }

    //微信分享弹框中的点击处理
    @NBSInstrumented
    public class ShareListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The popup is dismissed before the click is handled, which also ends the touch
            // blocking in dispatchTouchEvent.
            mPopupWindow.dismiss();
            int id = v.getId();
            // 选中的视频,需要在这里显示全部视频，而不是点击的一个
            selectPosition = movieAlbumListAdapter.getSelectPositionsList();

            //分享到微信
            if (id == R.id.we_chat_ll) {
                // Chat share: each selected row's content ID is collected and sent with channel 1,
                // and the result arrives in shareContentSuccess.
                shareChannel = 1;
                contIDs.clear();
                // With no selection nothing is sent and no loading is shown.
                if (selectPosition != null && selectPosition.size() > 0) {
                    for (int i : selectPosition) {
                        contIDs.add(movieAlbumListAdapter.getItem(i).getContentID());
                    }
                    // 第三方内容分享
                    contentSharePresenter.contentShare(mAlbum, mAlbum.getCloudID(),
                            mAlbum.getPhotoID(), contIDs, 101, shareChannel);
                    mLoadingView.showLoading(getResources().getString(R.string.fasdk_waiting_for_share));
                }
            //分享到朋友圈
            } else if (id == R.id.friend_group_ll) {
                shareChannel = 2;
                contIDs.clear();
                CaiYunLogUploadUtils.sendPoint(MovieAlbumActivity.this, "Android.Family.PhotoAlbum.Click.Share");
                if (selectPosition != null && selectPosition.size() > 0) {
                    for (int i : selectPosition) {
                        contIDs.add(movieAlbumListAdapter.getItem(i).getContentID());
                    }
                    //分享内容数量不能大于200
                    if(contIDs.size() > 200){
                        // More than 200 content IDs end the click here, without a request and
                        // without a message.
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // 第三方内容分享
                    contentSharePresenter.contentShare(mAlbum, mAlbum.getCloudID(),
                            mAlbum.getPhotoID(), contIDs, 101, shareChannel);
                    mLoadingView.showLoading(getResources().getString(R.string.fasdk_waiting_for_share));
                }

            } else if (id == R.id.tv_cancel) {
                // Cancel only asks the presenter to leave select mode.
                mPresenter.handleBackButtonClick(false, true, "");
            }  else if (id == R.id.bt_share_to) {
                // Leaves select mode, then shares the poster kept in llSharePicture as a bitmap to
                // the WeChat timeline.
                mPresenter.handleBackButtonClick(false, true, "");
                WxShareUtil.WxMiniProgramShareToTimeLine(MovieAlbumActivity.this, BitmapUtil.loadBitmapFromView(llSharePicture));
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MovieAlbumActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MovieAlbumActivity.class.getName());
        super.onCreate(savedInstanceState);
        // The status bar color and light mode are set only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color
                    .fasdk_activity_bg), 0);
            StatusBarUtil.setLightMode(this);
        }

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MovieAlbumActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MovieAlbumActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MovieAlbumActivity.class.getName());
        super.onStop();
    }

    @Override
    public void modifyFileNameFail(String errorCode) {
        hideLoadingView();
        // The presenter turns the error code into a message, which is shown as a toast.
        String error = mPresenter.getExceptionMsg(errorCode);
        ToastUtil.showInfo(MovieAlbumActivity.this, error, 1);
    }

    @Override
    public void modifyFileNameSuccess(String updateName) {
        // The rename dialog is closed, the renamed row is refreshed, page 1 is reloaded and select
        // mode ends before the success toast.
        mLoadingView.hideLoading();
        if (customEditTextDialog != null) {
            customEditTextDialog.dismiss();
        }
        movieAlbumListAdapter.notifyItemChanged(selectPosition.get(0));
        pageNum = 1;
        queryMovieContentInfo();
        mPresenter.handleBackButtonClick(false, true, null);
        ToastUtil.showInfo(MovieAlbumActivity.this, "重命名成功", 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // While the share popup is showing, every touch is swallowed here and never reaches the
        // activity's views; the popup still receives its own touches.
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            return false;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }
}
