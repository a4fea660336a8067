/*
 * Shows the signed-in user's family cloud list: it reads a phone number and token from the launch
 * intent, sets up login info, then fills a RecyclerView from a per-account cache and refreshes it
 * from the presenter page by page. Each result is merged into mAllFamilyList, which is also the
 * adapter's backing list, and re-sorted so clouds the current account created come before clouds
 * it joined. The shared pageNum advances on a successful page and steps back on failure, and
 * shouldRefresh, set by either result, makes onResume reload page 1. Taps put the chosen cloud
 * into FamilyCloudCache or PassValueUtil before opening the next screen, and a local broadcast
 * receiver, registered in init and unregistered in onDestroy, keeps the transfer badge current.
 */
package com.chinamobile.fakit.business.oldman;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chinamobile.core.FamilyAlbumLoginInfo;
import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.view.CreateFamilyCloudActivity;
import com.chinamobile.fakit.business.image.view.CheckPictureActivity;
import com.chinamobile.fakit.business.login.view.BusinessErrorActivity;
import com.chinamobile.fakit.business.oldman.activity.FaOldManAlbumListActivity;
import com.chinamobile.fakit.business.oldman.adapter.FaOldManHomeListAdapter;
import com.chinamobile.fakit.business.oldman.presenter.FaOldManHomePresenter;
import com.chinamobile.fakit.business.oldman.view.IFaOldManHomeView;
import com.chinamobile.fakit.business.oldman.widget.OldManLoadingView;
import com.chinamobile.fakit.business.oldman.widget.OldManTopTitleBar;
import com.chinamobile.fakit.business.oldman.widget.ProgressBarLoading;
import com.chinamobile.fakit.business.transfer.view.TransferManagerActivity;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.AvailableBenefitCache;
import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CustomDialog;
import com.chinamobile.fakit.common.custom.VipNoSpaceDialogAct;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.util.CommonUtil;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.support.AutoLoginCallBack;
import com.chinamobile.fakit.support.mcloud.home.entity.CaiYunEntity;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIAlbum;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 老人模式 - 首页
 */
@NBSInstrumented
public class FaOldManHomeActivity extends BaseMVPActivity<IFaOldManHomeView, FaOldManHomePresenter> implements IFaOldManHomeView {

    /**
     * Log tag used by the auto-login callbacks below.
     */
    public static final String TAG = "FaOldManHomeActivity";
    public NBSTraceUnit _nbs_trace;
    /**
     * 全部亲情账户的数据
     */
    private List<CaiYunEntity> mAllFamilyList = new LinkedList<>();
    /**
     * 我创建的亲情账户的数据
     */
    private List<CaiYunEntity> mMyCreateFamilyList = new LinkedList<>();
    /**
     * 我加入的亲情账户的数据
     */
    private List<CaiYunEntity> mMyJoinFamilyList = new LinkedList<>();

    /**
     * Set to true when autoLogin sees a non-empty union token and when onAutoLoginEnd runs;
     * isHasLogin reports it.
     */
    private boolean hasLogin = true;
    /**
     * Read from the launch intent in initLogic; if either this or mUserToken is empty, failed()
     * runs instead of autoLogin.
     */
    private String mPhoneNum;
    private String mUserToken;

    /**
     * Extra keys shared by launchActivity, which writes them, and initLogic, which reads them
     * back.
     */
    public static final String KEY_PHONE_NUM = "key_phone_num";
    public static final String KEY_USER_TOKEN = "key_user_token";
    /**
     * This activity itself, assigned in initView(Bundle) before init(), so every later step can
     * use it, including the casts to Activity in jump2Image and toCreate.
     */
    private Context mContext;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Built over mAllFamilyList, so that list is its data until setNewData swaps in the created or
     * joined list.
     */
    private FaOldManHomeListAdapter mAdapter;
    /**
     * One layout serves both the no-network and the data-error states; showNoNetView and
     * showErrorView swap its image and text.
     */
    private View mNoNetView;
    private TextView mTvError;
    private ImageView mIvError;
    private TextView mTvReload;
    private View mNoFamilyView;
    private TextView mTvNoFamilyTitle;
    private TextView mTvNoFamilySubTitle;
    private Button mBtnCreateFamily;
    private OldManTopTitleBar mTitleBar;
    private LinearLayout mLlContent;
    /**
     * Registered with the local broadcast manager in initBroadCastReceiver and unregistered in
     * onDestroy.
     */
    private TransferManagerEventReceiver transferManagerEventReceiver;
    /**
     * Stored by autoLogin so that failed() can report a failed login to the caller's callback.
     */
    private AutoLoginCallBack autoLoginCallBack;
    /**
     * Inline progress shown by showLoadingView and hidden after a minimum time by hideLoadingView;
     * albumLoadingView is the separate loading widget that failed() hides.
     */
    private ProgressBarLoading mLoading;
    private OldManLoadingView albumLoadingView;
    //每页数量
    private int pageSize = 99;
    //当前页码
    private int pageNum = 1;
    //查询类型(全部、我创建的、我加入的)
    private int mCurFamilySelectType = 0;

    /**
     * 全部亲情账户
     */
    public static final int TYPE_FAMILY_SELECT_ALL = 0;

    /**
     * 我创建的亲情账户
     */
    public static final int TYPE_FAMILY_SELECT_CREATE = 1;

    /**
     * 我加入的亲情账户
     */
    public static final int TYPE_FAMILY_SELECT_JOIN = 2;

    /**
     * Time of the last showLoadingView call; hideLoadingView measures against it to keep the
     * indicator up for at least MIN_LOADING_SHOW_TIME.
     */
    private long mLoadingLastShowTime;
    static final public int READ_PERMISSION_CODE = 65537;
    private final String[] READ_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Becomes true once any list result, success or failure, comes back; onResume then reloads
     * page 1 quietly. initData clears it at its end, so a cached list shown synchronously does not
     * by itself cause a reload on resume.
     */
    private boolean shouldRefresh = false;
    /**
     * Back, create and transfer handlers built in initView and handed to the title bar together in
     * setStatus.
     */
    private View.OnClickListener mLeftCancelListener;
    private View.OnClickListener mRightCreateFamilyListener;
    private View.OnClickListener mRightTransmissionListener;

    /**
     * Callers should pass both values non-empty; otherwise initLogic skips autoLogin and goes
     * straight to failed().
     */
    public static void launchActivity(Context context, String phoneNum, String userToken) {
        Intent intent = new Intent(context, FaOldManHomeActivity.class);
        intent.putExtra(KEY_PHONE_NUM, phoneNum);
        intent.putExtra(KEY_USER_TOKEN, userToken);
        context.startActivity(intent);
    }

    /**
     * The layout must hold every view id that initView looks up, or findViewById returns null and
     * the setup calls that follow fail.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_old_man_home;
    }

    /**
     * mContext is set before init() because every init step uses it.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mContext = this;
        init();
    }

    /**
     * The activity is passed both as context and as the view, so presenter results arrive in
     * queryFamilyListSuc, queryFamilyListFail and the other view methods here.
     */
    @Override
    protected FaOldManHomePresenter initAttachPresenter() {
        return new FaOldManHomePresenter(this, this);
    }

    @Override
    protected IFaOldManHomeView initAttachView() {
        return this;
    }

    /**
     * super.onCreate runs between the start and end tracing calls so the base class setup is
     * inside the traced span.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(FaOldManHomeActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FaOldManHomeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Order matters: views are found first because the listeners, the transfer badge in initLogic
     * and the list display depend on them; initLogic sets login info before initData builds its
     * cache key from the account and requests data.
     */
    private void init() {
        initView();
        bindListener();
        initLogic();
        initBroadCastReceiver();
        initData();
    }

    /**
     * Listens for seven transfer actions, upload and download updates, finishes, new tasks and
     * errors, on the app-local broadcast bus only; each is handled by
     * TransferManagerEventReceiver.
     */
    private void initBroadCastReceiver() {
        transferManagerEventReceiver = new TransferManagerEventReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(EventTag.UPDATE_UPLOAD);
        filter.addAction(EventTag.UPDATE_DOWNLOAD);
        filter.addAction(EventTag.ON_UPLOAD_FINISH);
        filter.addAction(EventTag.ADD_UPLOAD_TASK);
        filter.addAction(EventTag.ON_DOWNLOAD_FINISH);
        filter.addAction(EventTag.ADD_DOWNTASK);
        filter.addAction(EventTag.ON_ERROR);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(transferManagerEventReceiver, filter);
    }

    /**
     * Takes both credentials from the intent; the null check keeps a missing intent from throwing,
     * and the emptiness check then routes to failed().
     */
    private void initLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            mPhoneNum = getIntent().getStringExtra(KEY_PHONE_NUM);
            mUserToken = getIntent().getStringExtra(KEY_USER_TOKEN);
        }

        if (TextUtils.isEmpty(mPhoneNum) || TextUtils.isEmpty(mUserToken)) {
            failed();
        } else {
            // The callback handed over here has empty bodies, so when failed() notifies it nothing
            // further happens beyond hiding the loading widget.
            autoLogin(new FamilyAlbumLoginInfo(mPhoneNum, mUserToken), new AutoLoginCallBack() {
                @Override
                public void onLoginSuccess() {

                }

                @Override
                public void onLoginFailed() {

                }
            });
        }
        // Runs on both branches, so the transfer badge reflects current tasks even when login info
        // is missing.
        updateTransferCount();
    }


    /**
     * 登录失败
     */
    private void failed() {
        // Both checks are needed because failed() can run from initLogic before autoLogin has
        // stored any callback, and the widget may not be showing.
        if (albumLoadingView != null && albumLoadingView.isShowing()) {
            albumLoadingView.hideLoading();
        }
        if (autoLoginCallBack != null) {
            autoLoginCallBack.onLoginFailed();
        }
    }

    /**
     * Stores the callback first so that failed() can reach it. An empty account fails without
     * touching FamilyAlbumApi; otherwise the login info is handed to FamilyAlbumApi.initLoginInfo
     * before the union token is checked, so an empty token still leaves that info set but also
     * runs failed().
     */
    @Override
    public void autoLogin(FamilyAlbumLoginInfo loginInfo, AutoLoginCallBack callBack) {
        autoLoginCallBack = callBack;
        if (StringUtil.isEmpty(loginInfo.getAccount())) {
            failed();
            return;
        }
        FamilyAlbumApi.initLoginInfo(loginInfo);
        if (!StringUtil.isEmpty(loginInfo.getUnionToken())) {
            hasLogin = true;
        } else {
            failed();
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FaOldManHomeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FaOldManHomeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * A reload happens only after a list result has set shouldRefresh, and it passes false so no
     * loading indicator appears on return from another screen.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FaOldManHomeActivity.class.getName());
        super.onResume();
        if (shouldRefresh) {
            refreshData(false);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FaOldManHomeActivity.class.getName());
        super.onStop();
    }

    /**
     * The null check covers a destroy that happens before initBroadCastReceiver has run;
     * unregistering uses mContext, the same instance used to register.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (transferManagerEventReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(transferManagerEventReceiver);
        }
    }

    /**
     * Only request code 24 is handled: it sends a global, not local, broadcast with the change
     * action; any other code, such as 1001 from toCreate, falls through with no action here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 24) {
            //通知刷新家庭云数据
            Intent intent = new Intent();
            intent.setAction("fasdk_change_family_cloud");
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * The string id is passed on, but showLoadingView only shows the inline progress and does not
     * use it.
     */
    @Override
    public void onAutoLoginStart() {
        showLoadingView(R.string.fasdk_loading);
    }

    /**
     * Writes the refresh flag into shared preferences and marks the activity as logged in.
     */
    @Override
    public void onAutoLoginEnd() {
        LogUtils.i(TAG, "onAutoLoginEnd");
        SharedPreferenceFamilyUtil.putBoolean("fasdk_is_refresh_family_cloud_info", true);
        hasLogin = true;
    }

    /**
     * Shows a long toast before failed() hides the loading widget and notifies the callback.
     */
    @Override
    public void onAutoLoginError() {
        LogUtils.i(TAG, "onAutoLoginError");
        ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_tips_auto_login_error), Toast.LENGTH_LONG);
        failed();
    }

    /**
     * Status bar tinting runs only on API 23 and up because getColor(int, Theme) was added in that
     * level.
     */
    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.old_man_home_title_bg, null), 0);
            StatusBarUtil.setLightMode(this);
        }
        mRecyclerView = findViewById(R.id.rcv_family_album);
        mSmartRefreshLayout = findViewById(R.id.refresh_layout);
        mNoNetView = findViewById(R.id.no_internet_layout);
        mNoFamilyView = findViewById(R.id.no_family_layout);
        mIvError = findViewById(R.id.iv_error);
        mTvError = findViewById(R.id.tv_error_msg);
        mTvReload = findViewById(R.id.tv_reload);
        mTvNoFamilyTitle = findViewById(R.id.tv_no_family_title);
        mTvNoFamilySubTitle = findViewById(R.id.tv_no_family_sub_title);

        mBtnCreateFamily = findViewById(R.id.btn_create_family);
        mTitleBar = findViewById(R.id.title_bar);
        mLlContent = findViewById(R.id.content);

        mLoading = findViewById(R.id.pbl_loading);
        // Cancelable, so the user can dismiss it with back; failed() is the only place in this
        // activity that hides it.
        albumLoadingView = new com.chinamobile.fakit.business.oldman.widget.OldManLoadingView(mContext,1);
        albumLoadingView.setCancelable(true);

        // Pull-to-refresh starts disabled and is enabled by whichever view state follows the first
        // result; automatic load-more is on from the start.
        mTvNoFamilySubTitle.setVisibility(View.GONE);
        mLoading.setVisibility(View.GONE);
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // The adapter gets a reference to mAllFamilyList; sortData clears and refills that same
        // list rather than replacing it, so the all-families view stays bound to it.
        mAdapter = new FaOldManHomeListAdapter(R.layout.layout_old_man_home_list_item, mAllFamilyList);
        mRecyclerView.setAdapter(mAdapter);

        // Each tap handler ignores a second tap within 1000 ms. The item is read from the
        // adapter's current data, which may be the created or joined list rather than
        // mAllFamilyList.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (DoubleClickUtils.isFastClick(1000)) {
                    return;
                }
                CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.HomePage.Family");
                jump2Family((CaiYunEntity) mAdapter.getData().get(position));
            }
        });
        // Image, more and family taps are each debounced for 1000 ms; image taps open the picture
        // viewer, the other two open the album list for that cloud.
        mAdapter.setFamillyListAdapterListener(new FaOldManHomeListAdapter.FamillyListAdapterListener() {
            @Override
            public void onImageClick(CaiYunEntity caiYunEntity, AIAlbum data, int position) {
                if (DoubleClickUtils.isFastClick(1000)) {
                    return;
                }
                jump2Image(caiYunEntity, data, position);
            }

            @Override
            public void onImageMoreClick(CaiYunEntity caiYunEntity) {
                if (DoubleClickUtils.isFastClick(1000)) {
                    return;
                }
                CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.HomePage.MoerBtn");
                jump2Family(caiYunEntity);
            }

            @Override
            public void onJump2Family(CaiYunEntity entity) {
                if (DoubleClickUtils.isFastClick(1000)) {
                    return;
                }
                CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.HomePage.Family");
                jump2Family(entity);
            }
        });

        View createView = View.inflate(mContext, R.layout.layout_family_create_item, null);
        ((RelativeLayout) createView.findViewById(R.id.cl_create_family)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (DoubleClickUtils.isFastClick(1000)) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                toCreate();

                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Back closes this screen; the create and transfer handlers start their activities without
        // expecting a result.
        mLeftCancelListener = view -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        };
        mRightCreateFamilyListener = view -> {
            startActivity(new Intent(FaOldManHomeActivity.this,CreateFamilyCloudActivity.class));

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        };
        mRightTransmissionListener = view -> {
            startActivity(new Intent(FaOldManHomeActivity.this,TransferManagerActivity.class));

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        };
        // The right icons set below, create first and transfer second, follow the order in which
        // the create and transfer listeners are passed here.
        mTitleBar.setStatus(2,mLeftCancelListener,mRightCreateFamilyListener,mRightTransmissionListener);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.old_man_home_title_bg));
        mTitleBar.setLeftText(getResources().getString(R.string.old_man_album_list_back));
        mTitleBar.setLeftIconDrawable(R.drawable.fasdk_old_man_common_back);
        mTitleBar.setCenterTitle(getResources().getString(R.string.old_man_album_home_my_family));
        mTitleBar.setRightFirstImageViewSrc(R.drawable.old_man_top_bar_create_family_cloud);
        mTitleBar.setRightSecondImageViewSrc(R.drawable.old_man_top_bar_transmission_icon);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The cache key ends with the current account, so each account reads only its own cached
        // list, e.g. account "a1" uses "home_family_cloud_list_cachea1".
        String cacheKey = "home_family_cloud_list_cache" + UserInfoHelper.getCommonAccountInfo().getAccount();
        List<CaiYunEntity> familyDataCache = FakitCacheUtil.queryAPiFromCache(mContext, CaiYunEntity.class, cacheKey);
        // On a cache hit the cached entries are shown as page 1 with totalCount equal to their
        // count, then a silent refresh follows; an empty cached list gives totalCount 0 and so the
        // no-family view. On a miss, the loading refresh runs only when online, otherwise the
        // no-network view is shown.
        if (familyDataCache != null) {
            //展示缓存并刷新数据
            queryFamilyListSuc(familyDataCache, familyDataCache.size(), 1);
            refreshData(false);
        } else {
            //无缓存，有网络时刷新数据
            if (NetworkUtil.checkNetwork(mContext)) {
                refreshData(true);
            } else {
                showNoNetView();
            }

        }
        // Runs after the cached list may already have set the flag, so only a later result from
        // the presenter enables the reload on resume.
        shouldRefresh = false;
    }

    private void bindListener() {
        // Reload tap: debounced, then a toast and no request when offline, otherwise a fresh
        // page-1 load with the loading indicator.
        mTvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (DoubleClickUtils.isFastClick(1000)) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!NetworkUtil.isNetWorkConnected(mContext)) {
                    if (mContext != null) {
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_tips_net_error));
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                refreshData(true);

                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        mBtnCreateFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (DoubleClickUtils.isFastClick(1000)) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                toCreate();

                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // When offline the refresh gesture ends as failed and load-more is disabled until a later
        // success turns it back on.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetWorkConnected(mContext)) {
                    if (mContext != null) {
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_tips_net_error));
                    }
                    mSmartRefreshLayout.finishRefresh(false);
                    mSmartRefreshLayout.setEnableLoadMore(false);
                } else {
                    refreshData(false);
                }
            }
        });
        // Requests the page held in pageNum, which queryFamilyListSuc already advanced after the
        // previous page; offline, the gesture just ends.
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (mContext != null && !NetworkUtil.checkNetwork(mContext)) {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_tips_net_error));
                    mSmartRefreshLayout.finishLoadMore();
                } else {
                    mPresenter.getFamilyDataList(mPresenter.getRecentAll(), new PageInfo(pageSize, pageNum));
                }
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshData(boolean isShowLoading) {
        // pageNum is reset to 1 before the request so queryFamilyListSuc treats the reply as page
        // 1 and clears the old list; available benefits are queried again on every refresh.
        if (isShowLoading) {
            showLoadingView(R.string.loading);
        }
        this.pageNum = 1;
        mPresenter.getFamilyDataList(mPresenter.getRecentAll(), new PageInfo(pageSize, pageNum));
        queryAvailableBenefit();
    }

    /**
     * 跳转到家庭账户相册页
     */
    private void jump2Family(CaiYunEntity cyEntity) {

        // The album list screen gets its selection only through FamilyCloudCache, so every cache
        // field is written before startActivity. The entity must carry a non-null member response,
        // or getTotalCount throws.
        FamilyCloudCache.setFamilyCloud(cyEntity.mFamilyCloud);
        QueryCloudMemberRsp queryCloudMemberRsp = cyEntity.mQueryCloudMemberRsp;
        FamilyCloudCache.setFamilyCloudMemberCount(queryCloudMemberRsp.getTotalCount());
        FamilyCloudCache.setFamilyCloudMemberInfo(queryCloudMemberRsp.toString());
        FamilyCloudCache.setNickName(queryCloudMemberRsp.getMemberInfo());
        FamilyCloudCache.setFamilyCloudMemberList(cyEntity.mQueryCloudMemberRsp);

        Intent intent = new Intent(this, FaOldManAlbumListActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到家庭账户成员管理页
     */
    private void jump2FamilyManager(CaiYunEntity cyEntity) {
        // Fills FamilyCloudCache the same way as jump2Family, then routes by path; the title and
        // member count extras are read back from the cache just written.
        FamilyCloudCache.setFamilyCloud(cyEntity.mFamilyCloud);
        QueryCloudMemberRsp queryCloudMemberRsp = cyEntity.mQueryCloudMemberRsp;
        FamilyCloudCache.setFamilyCloudMemberCount(queryCloudMemberRsp.getTotalCount());
        FamilyCloudCache.setFamilyCloudMemberInfo(queryCloudMemberRsp.toString());
        FamilyCloudCache.setNickName(queryCloudMemberRsp.getMemberInfo());
        FamilyCloudCache.setFamilyCloudMemberList(cyEntity.mQueryCloudMemberRsp);
        ARouter.getInstance().build("/smallroutine/smallroutinemainactivity")
                .withInt("SMALL_ROUTINE_TYPE_NAME", 0)
                .withString("SMALL_ROUTINE_TITLE_NAME", FamilyCloudCache.getFamilyName())
                .withInt("SMALL_ROUTINE_TITLE_COUNT", FamilyCloudCache.getFamilyCloudMemberCount())
                .withInt("SMALL_ROUTINE_CURRENT_TAB", 2)
                .navigation();
    }

    /**
     * 跳转到详情页
     */
    private void jump2Image(CaiYunEntity cyEntity, AIAlbum data, int position) {
        // Wraps the tapped image in an AlbumInfo for the viewer. transfer() runs before
        // startActivity so the viewer's content list is already in PassValueUtil; that list
        // follows mAIAlbumList order, one entry per item, so a position into that list names the
        // same item in both.
        Intent intent = new Intent(mContext, CheckPictureActivity.class);
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setCloudID(data.getCloudID());
        albumInfo.setPhotoID(data.getPhotoID());
        albumInfo.setPhotoName(data.getPhotoName());
        intent.putExtra("photo_album", albumInfo);
        intent.putExtra("photo_position", position);
        intent.putExtra("key_from", 7);
        intent.putExtra("entryType", 7);
        transfer(cyEntity, data.getUploader());
        ((Activity) mContext).startActivity(intent);
    }

    /**
     * An empty total shows the no-family view and leaves the current list as it is. The pageNum
     * parameter only decides whether to clear; the field this.pageNum is what advances.
     * Synchronized so two replies cannot interleave their clear, append and sort on the shared
     * list.
     */
    @Override
    public synchronized void queryFamilyListSuc(List<CaiYunEntity> cyEntityList, int totalCount, int pageNum) {
        shouldRefresh = true;
        if (totalCount == 0) {
            showNoFamilyView();
            return;
        }

        if (pageNum == 1) {
            mAllFamilyList.clear();
        }
        mAllFamilyList.addAll(cyEntityList);

        //排序并根据类型展示数据
        sortData();
        if (mCurFamilySelectType == TYPE_FAMILY_SELECT_ALL) {
            mAdapter.setNewData(mAllFamilyList);
        } else if (mCurFamilySelectType == TYPE_FAMILY_SELECT_CREATE) {
            if (mMyCreateFamilyList.size() > 0) {
                mAdapter.setNewData(mMyCreateFamilyList);
            } else {
                showNoCreateFamilyView();
            }
        } else if (mCurFamilySelectType == TYPE_FAMILY_SELECT_JOIN) {
            if (mMyJoinFamilyList.size() > 0) {
                mAdapter.setNewData(mMyJoinFamilyList);
            } else {
                showNoJoinFamilyView();
            }
        }

        // Example with pageSize 99 and totalCount 150: page 1 brings 99, 99 < 150, so pageNum
        // becomes 2 and load-more stays on; page 2 brings 51, 150 is not below 150, so load-more
        // is turned off.
        if (mAllFamilyList.size() < totalCount) {
            this.pageNum++;
            mSmartRefreshLayout.setEnableLoadMore(true);
            mSmartRefreshLayout.setNoMoreData(false);
        } else {
            mSmartRefreshLayout.setEnableLoadMore(false);
            mSmartRefreshLayout.setNoMoreData(true);
        }
        showContentView();

    }

    /**
     * 排序
     */
    private void sortData() {
        // Sorts with CaiYunEntity's own ordering, then splits by whether the cloud's owner account
        // equals the current account and rebuilds the list as created then joined, each group
        // keeping sorted order. Example: sorted [A mine, B other, C mine] becomes [A, C, B].
        mMyCreateFamilyList.clear();
        mMyJoinFamilyList.clear();

        Collections.sort(mAllFamilyList);
        for (CaiYunEntity entity : mAllFamilyList) {
            FamilyCloud familyCloud = entity.mFamilyCloud;
            if (UserInfoHelper.getCommonAccountInfo().account.equals(familyCloud.getCommonAccountInfo().account)) {
                mMyCreateFamilyList.add(entity);
            } else {
                mMyJoinFamilyList.add(entity);
            }
        }
        mAllFamilyList.clear();
        mAllFamilyList.addAll(mMyCreateFamilyList);
        mAllFamilyList.addAll(mMyJoinFamilyList);
    }

    /**
     * 展示数据
     */
    public void showContentView() {
        // Hides loading, ends any running refresh or load-more gesture, enables refresh, shows the
        // list and hides both the empty and error layouts.
        hideLoadingView();
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        mSmartRefreshLayout.setNoMoreData(false);

        mLlContent.setVisibility(View.VISIBLE);

        mRecyclerView.setVisibility(View.VISIBLE);
        mNoFamilyView.setVisibility(View.GONE);
        mNoNetView.setVisibility(View.GONE);
    }

    /**
     * 展示错误页面
     */
    public void showErrorView() {
        // Uses the no-network layout with the data-error image and text, plus a toast; refresh
        // stays enabled so the user can pull to retry.
        hideLoadingView();
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.finishRefresh(false);
        mSmartRefreshLayout.finishLoadMore();

        mNoNetView.setVisibility(View.VISIBLE);

        mLlContent.setVisibility(View.GONE);

        mIvError.setImageResource(R.drawable.fasdk_activity_search_family_ic_error);
        mTvError.setText(R.string.old_man_common_data_error);
        ToastUtil.show(mContext, mContext.getString(R.string.fasdk_networl_error_miss));
    }

    /**
     * 展示没有网络页面
     */
    @Override
    public void showNoNetView() {
        // Hides the no-family layout and the content, ends both gestures as failed, shows the
        // network-error image and text, and toasts.
        hideLoadingView();
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.finishRefresh(false);
        mSmartRefreshLayout.finishLoadMore();

        mNoFamilyView.setVisibility(View.GONE);
        mNoNetView.setVisibility(View.VISIBLE);
        mLlContent.setVisibility(View.GONE);

        mIvError.setImageResource(R.drawable.home_page_no_network_background);
        mTvError.setText(R.string.old_man_common_network_error);
        ToastUtil.show(mContext, mContext.getString(R.string.fasdk_tips_net_error));
    }

    @Override
    public void queryFamilyListFail(String errorMsg) {
        // On failure pageNum steps back by one when above 1, e.g. 3 becomes 2; the error view then
        // replaces the content.
        shouldRefresh = true;
        if (pageNum > 1) {
            pageNum--;
        }
        showErrorView();
    }


    /**
     * 展示没有亲情账户界面
     */
    public void showNoFamilyView() {
        // The full empty state: create button and title shown, subtitle text set to the guide
        // string.
        hideLoadingView();
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        mSmartRefreshLayout.setNoMoreData(false);

        mNoFamilyView.setVisibility(View.VISIBLE);

        mRecyclerView.setVisibility(View.GONE);
        mNoNetView.setVisibility(View.GONE);
        mLlContent.setVisibility(View.VISIBLE);

        mBtnCreateFamily.setVisibility(View.VISIBLE);
        mTvNoFamilyTitle.setVisibility(View.VISIBLE);
        mTvNoFamilySubTitle.setText(R.string.fasdk_guide_content);
    }

    /**
     * 展示没有创建的亲情账户界面
     */
    public void showNoCreateFamilyView() {
        // Empty state for the created filter: the create button and title are hidden and only the
        // subtitle text changes.
        hideLoadingView();
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        mSmartRefreshLayout.setNoMoreData(false);

        mNoFamilyView.setVisibility(View.VISIBLE);

        mRecyclerView.setVisibility(View.GONE);
        mNoNetView.setVisibility(View.GONE);
        mLlContent.setVisibility(View.VISIBLE);

        mBtnCreateFamily.setVisibility(View.GONE);
        mTvNoFamilyTitle.setVisibility(View.GONE);
        mTvNoFamilySubTitle.setText(R.string.fasdk_no_create_family_title);
    }

    /**
     * 展示没有加入的亲情账户界面
     */
    public void showNoJoinFamilyView() {
        // Same as the created-filter empty state but with the joined-family subtitle; it leaves
        // mLlContent's visibility as it was.
        hideLoadingView();
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        mSmartRefreshLayout.setNoMoreData(false);

        mNoFamilyView.setVisibility(View.VISIBLE);

        mRecyclerView.setVisibility(View.GONE);
        mNoNetView.setVisibility(View.GONE);
        mBtnCreateFamily.setVisibility(View.GONE);
        mTvNoFamilyTitle.setVisibility(View.GONE);
        mTvNoFamilySubTitle.setText(R.string.fasdk_no_join_family_title);
    }

    /**
     * 查询可用权益成功后存入缓存
     */
    @Override
    public void queryAvailableBenefitSuccess(Map<String, String> map) {
        // A null map is ignored. Each entry is logged, then only the R006 and R003 values are
        // cached; a missing key stores null because Map.get returns null.
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                LogUtilsFile.e("AvailableBenefit", entry.getKey() + " " + entry.getValue());
            }
            AvailableBenefitCache.addAvailableBenefit("R006", map.get("R006"));
            AvailableBenefitCache.addAvailableBenefit("R003", map.get("R003"));
        }
    }

    @Override
    public void queryAvailableBenefitFailure() {
    }

    @Override
    public void showLoadingView(int msg) {
        if (mLoading != null) {
            mLoadingLastShowTime = System.currentTimeMillis();
            mLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadingView() {
        // 保证加载框至少显示 MIN_LOADING_SHOW_TIME 毫秒
        long l = MIN_LOADING_SHOW_TIME - (System.currentTimeMillis() - mLoadingLastShowTime);
        if (mLoading != null) {
            mLoading.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoading.setVisibility(View.GONE);
                }
            }, l);
        }
    }

    @Override
    public void toCreate() {
        CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Management.Click.CreateFamily");
        Intent intent = new Intent(mContext, CreateFamilyCloudActivity.class);
        ((Activity) mContext).startActivityForResult(intent, 1001);
    }

    /**
     * Minimum time in milliseconds the inline loading indicator stays visible.
     */
    private static final long MIN_LOADING_SHOW_TIME = 1500;

    @Override
    public void onBusinessClose() {
        // A non-cancelable notice whose only visible button opens BusinessErrorActivity and
        // dismisses the dialog; the negative button is hidden after show.
        final CustomDialog customDialog = new CustomDialog(mContext, R.style.FasdkCustomDialog);
        customDialog.setTitle(mContext.getString(R.string.fasdk_note));
        customDialog.setButtonMsg(mContext.getResources().getString(R.string.fasdk_picture_cancel), mContext.getResources().getString(R.string.fasdk_caiyun_business_closee_btn));
        customDialog.setButtonColor(mContext.getResources().getColor(R.color.fasdk_caiyun_btn_blue), mContext.getResources().getColor(
                R.color.fasdk_caiyun_btn_blue));
        customDialog.setMsg(mContext.getString(R.string.fasdk_caiyun_business_close_tips));
        customDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(mContext, BusinessErrorActivity.class);
                mContext.startActivity(intent);
                customDialog.dismiss();

                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        customDialog.setCancelable(false);
        customDialog.show();
        customDialog.hideDivider();
        customDialog.hideNegativeBtn();
    }

    /**
     * 查询可用权益
     */
    private void queryAvailableBenefit() {
        // Requests benefits for the current account with a null first argument; results arrive in
        // queryAvailableBenefitSuccess or queryAvailableBenefitFailure.
        mPresenter.queryAvailableBenefit(null, UserInfoHelper.getCommonAccountInfo());
    }

    /**
     * 更新传输中图标数字
     */
    private void updateTransferCount() {
        // Shows the red dot when the presenter reports any transfer tasks and hides it at zero; no
        // count text is set here.
        if (mPresenter.getTransferCount() > 0) {
            mTitleBar.getRightSecondRedPointTextView().setVisibility(View.VISIBLE);
        } else {
            mTitleBar.getRightSecondRedPointTextView().setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否登陆
     */
    public boolean isHasLogin() {
        // Starts true and is only ever set to true in this class.
        return hasLogin;
    }


    //传输状态通知监听
    private class TransferManagerEventReceiver extends BroadcastReceiver {
        /**
         * Reads the event from the "data" extra. Types 0, 1 and 2 refresh the badge. For type 0
         * carrying that exact result code, an owned cloud returns early when the dialog activity
         * is on top or isSeriesTouch(3000) is false, and otherwise ends with no further step; a
         * cloud the user does not own gets a long toast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            UpdateNotifyEvent event = (UpdateNotifyEvent) intent.getSerializableExtra("data");
            if (event.msgType == 0
                    || event.msgType == 1
                    || event.msgType == 2) {
                updateTransferCount();
                if (event != null && event.msgType == 0) {
                    if (event.progress != null && event.progress.resultCode != null
                            && event.progress.resultCode.equals("1809010017")) {
                        if (FamilyCloudCache.isFamilycloudOwner(event.progress.cloudID)) {
                            if (CommonUtil.isActivityTop(mContext, VipNoSpaceDialogAct.class.getName())
                                    || !DoubleClickUtils.isSeriesTouch(3000)) {
                                return;
                            }
                        } else {
                            ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_non_admin_no_space_tips), Toast.LENGTH_LONG);
                        }
                    }
                }
            }
        }
    }


    /**
     * Builds one ContentInfo per AIAlbum of the entity, which must have a non-null mAIAlbumList. A
     * name whose suffix isPicture rejects gets ".jpg" added, e.g. "clip.mov" becomes
     * "clip.mov.jpg" if that suffix is rejected. The present URL fills both the large and original
     * slots, upload time fills create, upload and update times, and the list is stored under
     * "CONTENT_LIST_DATA" for the picture viewer.
     */
    private void transfer(CaiYunEntity cyEntity, String creater) {
        List<ContentInfo> contentList = new ArrayList<ContentInfo>();

        List<AIAlbum> familyAlbumList = cyEntity.mAIAlbumList;
        for (AIAlbum aiAlbum : familyAlbumList) {
            ContentInfo contentInfo = new ContentInfo();
            contentInfo.setContentID(aiAlbum.getContID());

            if(FileUtils.isPicture(FileUtils.getSuffixName(aiAlbum.getContName()))){
                contentInfo.setContentName(aiAlbum.getContName());
            }else {
                contentInfo.setContentName(aiAlbum.getContName() + ".jpg");
            }

            contentInfo.setParentCatalogId(aiAlbum.getPhotoID());//表示内容所在目录ID
            contentInfo.setContentType(1);
            contentInfo.setContentSize(aiAlbum.getContSize());
            contentInfo.setCreateTime(aiAlbum.getUploadTime());//创建时间
            contentInfo.setThumbnailURL(aiAlbum.getSmallthumbnailUrl());//小图
            contentInfo.setBigthumbnailURL(aiAlbum.getBigthumbnailUrl());//中图
            contentInfo.setPresentLURL(aiAlbum.getPresentURL());//大图
            contentInfo.setPresentHURL(aiAlbum.getPresentHURL());
            contentInfo.setPresentURL(aiAlbum.getPresentURL());//原图
            contentInfo.setUploadTime(aiAlbum.getUploadTime());//上传时间
            contentInfo.setUpdateTime(aiAlbum.getUploadTime());//Update时间
            contentInfo.setContentDesc("");
            contentInfo.setModifier(creater);
            contentList.add(contentInfo);
        }
        PassValueUtil.putValue("CONTENT_LIST_DATA", contentList);
    }
}
