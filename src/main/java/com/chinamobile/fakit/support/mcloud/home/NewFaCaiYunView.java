/*
 * Builds and runs the family-cloud home screen. It inflates its layout lazily, wires click
 * handlers, registers two broadcast receivers and shows a paged list of families loaded through
 * NewCaiYunPresenter, first from a per-account cache and then from the network. The
 * INewFacaiYunView callbacks, such as queryFamilyListSuc, queryFamilyListFail and showNoNetView,
 * switch between the content, empty, error and loading views. Each successful page is merged into
 * mAllFamilyList, which sortData splits into families created by the current account and families
 * it joined, and mCurFamilySelectType picks which of the three lists the adapter shows. pageNum is
 * shared: refreshData resets it to 1, the load-more listener requests it and queryFamilyListSuc
 * advances it. The Context must be an Activity because several paths cast it, and destroy
 * unregisters both receivers.
 */
package com.chinamobile.fakit.support.mcloud.home;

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
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chinamobile.core.FamilyAlbumLoginInfo;
import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.view.CreateFamilyCloudActivity;
import com.chinamobile.fakit.business.familyparadise.FamilyParadiseActivity;
import com.chinamobile.fakit.business.home.view.ILoginView;
import com.chinamobile.fakit.business.image.view.CheckPictureActivity;
import com.chinamobile.fakit.business.login.view.BusinessErrorActivity;
import com.chinamobile.fakit.business.transfer.view.TransferManagerActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.AvailableBenefitCache;
import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CustomDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.FamilyListSelectDialog;
import com.chinamobile.fakit.common.custom.PermissionDeniedDialog;
import com.chinamobile.fakit.common.custom.VipNoSpaceDialogAct;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.net.OKGoUtil;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.permission.BaseMPermission;
import com.chinamobile.fakit.common.permission.MPermission;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.chinamobile.fakit.common.util.CommonUtil;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.support.AutoLoginCallBack;
import com.chinamobile.fakit.support.IViewLifeCycle;
import com.chinamobile.fakit.support.mcloud.home.adapter.FamilyListAdapter;
import com.chinamobile.fakit.support.mcloud.home.entity.CaiYunEntity;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIAlbum;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NewFaCaiYunView implements IViewLifeCycle, ILoginView, INewFacaiYunView {

    public static final String TAG = "NewFaCaiYunView";
    /**
     * Possible values of mCurFamilySelectType. queryFamilyListSuc, the select dialog and
     * SwitchFamilyCloudEventReceiver branch on them to choose between the all, created and joined
     * lists.
     */
    public static final int TYPE_FAMILY_SELECT_ALL = 0;
    public static final int TYPE_FAMILY_SELECT_CREATE = 1;
    public static final int TYPE_FAMILY_SELECT_JOIN = 2;
    private LoadingView albumLoadingView;
    private AutoLoginCallBack autoLoginCallBack;
    private View mContentView;
    private Context mContext;
    private ImageView mIvCreate;
    private ImageView mIvLoadingView;
    private ImageView mIvParadise;
    private ImageView mIvSecurity;
    private ImageView mIvTransfer;
    private FamilyListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ConstraintLayout mSearchLayout;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView mTvRedPoint;
    private ImageView mIvError;
    private TextView mTvError;
    private TextView mTvReload;
    private View view;
    private NewCaiYunPresenter mNewCaiYunPresenter;
    private View mNoFamilyView;
    private View mNoNetView;
    /**
     * Starts true and is only ever assigned true in this class, by autoLogin when a union token is
     * present and by onAutoLoginEnd. isHasLogin reads it.
     */
    private boolean hasLogin = true;
    /**
     * Accumulates every page received since the last refresh. sortData rebuilds it in place so
     * that created families come first and joined families follow.
     */
    private List<CaiYunEntity> mAllFamilyList = new LinkedList<>();
    /**
     * Subset of mAllFamilyList whose creator account equals the current account. sortData
     * recomputes it after every successful page.
     */
    private List<CaiYunEntity> mMyCreateFamilyList = new LinkedList<>();
    /**
     * Remainder of mAllFamilyList, meaning families created by other accounts. It is rebuilt
     * together with mMyCreateFamilyList in sortData.
     */
    private List<CaiYunEntity> mMyJoinFamilyList = new LinkedList<>();
    private Button mBtnCreateFamily;
    private TextView mTvNoFamilyTitle;
    private TextView mTvNoFamilySubTitle;
    //转让 家庭切换事件
    private TransferManagerEventReceiver transferManagerEventReceiver;
    private SwitchFamilyCloudEventReceiver switchFamilyCloudEventReceiver;
    private TextView mTvFamilySelect;
    private LinearLayout mFamilySelectLayout;
    private FamilyListSelectDialog mFamilyListSelectDialog;
    private ImageView mIvFamilySelect;
    /**
     * Defaults to 0, which is TYPE_FAMILY_SELECT_ALL, so the first result shows every family.
     */
    private int mCurFamilySelectType;

    /**
     * Receives the local transfer events registered in registerBroadcast. It refreshes the
     * transfer badge and may react to one particular server result code on an upload event.
     */
    private class TransferManagerEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The event travels as a serializable extra under the key "data". A missing extra ends
            // handling.
            UpdateNotifyEvent data = (UpdateNotifyEvent) intent
                    .getSerializableExtra("data");
            if (data == null) {
                return;
            }

            // Message types 0, 1 and 2 all recount transfers. Any other type is ignored.
            switch (data.msgType) {
                case 0:
                case 1:
                case 2:
                    initTransferCount();
                    // Only message type 0 goes on to inspect the progress result code. The null
                    // checks guard against a progress object or code that is absent.
                    if (data != null && data.msgType == 0) {
                        if (data.progress != null && data.progress.resultCode != null
                            && data.progress.resultCode.equals("1809010017")) {
                            // When the cloud in the progress belongs to the current user, a dialog
                            // activity is opened. Any other member only gets a toast.
                            if (FamilyCloudCache.isFamilycloudOwner(data.progress.cloudID)) {
                                // Returns early if that dialog activity is already on top, so
                                // repeated events do not stack copies of it.
                                if (CommonUtil.isActivityTop(mContext,
                                    VipNoSpaceDialogAct.class.getName())) {
                                    return;
                                }
                                // Further gated by DoubleClickUtils.isSeriesTouch with a 3000 ms
                                // argument. When it returns false, the event opens nothing.
                                if (!DoubleClickUtils.isSeriesTouch(3000)) {
                                    return;
                                }

                                Intent i = new Intent(mContext, VipNoSpaceDialogAct.class);
                                mContext.startActivity(i);
                            } else {
                                ToastUtil.showInfo(mContext, mContext
                                    .getString(R.string.fasdk_non_admin_no_space_tips), 1);
                            }
                        }
                    }
                    break;
                default:
            }
        }
    }

    /**
     * Fires for any of the four family actions registered in registerBroadcast, including the one
     * onActivityResult sends. It resets the filter to all families and reloads page 1 without the
     * loading dialog.
     */
    private class SwitchFamilyCloudEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            mCurFamilySelectType = TYPE_FAMILY_SELECT_ALL;
            mTvFamilySelect.setText("全部家庭");
            refreshData(false);
        }
    }

    /**
     * The context is later cast to Activity for runOnUiThread, startActivityForResult and
     * permission requests, so passing a non-Activity context would throw ClassCastException.
     */
    public NewFaCaiYunView(Context context) {
        mContext = context;
        init();
    }

    /**
     * Most handlers follow the same steps: ignore taps within 1000 ms via isFastClick, send a
     * tracking point, then navigate. The family-select label and arrow have no fast-click guard,
     * and the arrow only forwards to the label.
     */
    private void bindListener() {
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick(1000)) {
                    return;
                }
                CaiYunLogUploadUtils
                    .sendPoint(mContext, "Android.Family.HomePage.SearchBtn");
                toSearch();
            }
        });
        mIvTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick(1000)) {
                    return;
                }
                CaiYunLogUploadUtils.sendPoint(mContext,
                    "Android.Family.HomePage.TransferList");
                toTransfer();
            }
        });
        mIvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick(1000)) {
                    return;
                }
                CaiYunLogUploadUtils.sendPoint(mContext,
                    "Android.Family.HomePage.FamilyCreation");
                toCreate();
            }
        });

        mIvParadise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick(1000)) {
                    return;
                }
                CaiYunLogUploadUtils.sendPoint(mContext,
                    "Android.Family.HomePage.FamilyFairyland");
                mContext.startActivity(new Intent(mContext, FamilyParadiseActivity.class));
            }
        });

        mIvSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick(1000)) {
                    return;
                }
                CaiYunLogUploadUtils.sendPoint(mContext,
                    "Android.Family.HomePage.FamilyMonitoring");
                toSecurity();
            }
        });

        mTvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClickUtils.isFastClick(1000)) {
                    return;
                }
                refreshData(true);
            }
        });

        mBtnCreateFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClickUtils.isFastClick(1000)) {
                    return;
                }
                toCreate();
            }
        });

        mTvFamilySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFamilySelectDialog();
            }
        });

        mIvFamilySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvFamilySelect.performClick();
            }
        });

        // A pull-to-refresh always restarts from page 1 through refreshData.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData(false);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page number that queryFamilyListSuc already advanced. For example,
                // with a total of 150 and pageSize 99, the first page leaves pageNum at 2, so this
                // call fetches page 2.
                mNewCaiYunPresenter.getFamilyDataList(mNewCaiYunPresenter.getRecentAll(),
                    new PageInfo(pageSize, pageNum));
            }
        });
    }

    @Override
    public void hide(boolean hasAnim) {

    }

    /**
     * Requires autoLoginCallBack to have been set. autoLogin assigns it before any of its own
     * calls to this method.
     */
    private void failed() {
        if (albumLoadingView != null && albumLoadingView.isShowing()) {
            albumLoadingView.hideLoading();
        }

        autoLoginCallBack.onLoginFailed();
    }

    /**
     * The order matters. The presenter must exist before initData triggers a refresh, and initView
     * must find the views before bindListener attaches handlers to them.
     */
    private void init() {
        mNewCaiYunPresenter = new NewCaiYunPresenter(mContext, this);
        initView();
        bindListener();
        registerBroadcast();
        initData();

    }

    private void initData() {
        // The cache key includes the account, so each account sees only its own cached family
        // list.
        String cacheKey = "home_family_cloud_list_cache" + UserInfoHelper
            .getCommonAccountInfo().getAccount();
        List<CaiYunEntity> data = FakitCacheUtil
            .queryAPiFromCache(mContext, CaiYunEntity.class, cacheKey);
        if (data != null) {
            // Cached data is passed with its own size as the total, so the cached list counts as
            // complete and load-more stays off until the network result replaces it. An empty
            // cached list shows the no-family view.
            queryFamilyListSuc(data, data.size());
            refreshData(false);
        } else {
            //展示之前更新最新的家庭数据
            mIvLoadingView.setVisibility(View.VISIBLE);
            // The content stays hidden until the first response switches views. The loading image
            // is hidden again in every show*View method.
            mContentView.setVisibility(View.GONE);
            refreshData(false);
        }
        //更新传输数量
        initTransferCount();
    }

    private void initTransferCount() {
        LogUtils.d(TAG, "initTransferCount" + UserInfoHelper.getUserInfo());
        // getTransferCount runs on the shared OKGo executor, off the main thread, and the badge is
        // updated back on the UI thread through the Activity.
        OKGoUtil.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final int count = mNewCaiYunPresenter.getTransferCount();
                LogUtils.d(TAG, "initTransferCount" + count);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRedPointNumber(count);
                    }
                });
            }
        });
    }

    private void initView() {
        // Each lookup goes through getView, which inflates the layout on its first call. This is
        // why the constructor can call initView without any separate inflation step.
        mContentView = getView().findViewById(R.id.content);
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.rcv_family_album);
        mSearchLayout = (ConstraintLayout) getView().findViewById(R.id.cl_search);
        mTvRedPoint = (TextView) getView().findViewById(R.id.tv_red_point);
        mIvTransfer = (ImageView) getView().findViewById(R.id.iv_transfer);
        mIvCreate = (ImageView) getView().findViewById(R.id.iv_create);
        mIvParadise = (ImageView) getView().findViewById(R.id.iv_family_paradise);
        mIvSecurity = (ImageView) getView().findViewById(R.id.iv_family_security);
        mSmartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.refresh_layout);
        mNoNetView = getView().findViewById(R.id.no_internet_layout);
        mNoFamilyView = getView().findViewById(R.id.no_family_layout);
        mIvError = (ImageView) getView().findViewById(R.id.iv_error);
        mTvError = (TextView) (TextView) getView().findViewById(R.id.tv_error_msg);
        mTvReload = (TextView) getView().findViewById(R.id.tv_reload);
        mIvParadise = (ImageView) getView().findViewById(R.id.iv_family_paradise);
        mIvSecurity = (ImageView) getView().findViewById(R.id.iv_family_security);
        mFamilySelectLayout = (LinearLayout) getView().findViewById(R.id.ll_family_select);
        mTvFamilySelect = (TextView) getView().findViewById(R.id.tv_family_select);
        mIvFamilySelect = (ImageView) getView().findViewById(R.id.iv_family_select);
        mIvLoadingView = (ImageView) getView().findViewById(R.id.loading_view);
        mTvNoFamilyTitle = (TextView) getView().findViewById(R.id.tv_no_family_title);
        mTvNoFamilySubTitle = (TextView) getView().findViewById(R.id.tv_no_family_sub_title);
        mBtnCreateFamily = (Button) getView().findViewById(R.id.btn_create_family);
        albumLoadingView = new LoadingView(mContext);
        albumLoadingView.setCancelable(true);
        // Pull-to-refresh stays off until the first result arrives. Each show*View method turns it
        // back on.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // The adapter starts with mAllFamilyList. The filters later swap in the created or joined
        // list through setNewData.
        mAdapter = new FamilyListAdapter(R.layout.layout_caiyun_item, mAllFamilyList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (DoubleClickUtils.isFastClick(1000)) {
                    return;
                }
                CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.HomePage.Family");
                // Reads from the adapter's current data rather than from mAllFamilyList. The
                // position therefore refers to whichever filtered list is on screen.
                jump2Family((CaiYunEntity) mAdapter.getData().get(position));
            }
        });
        mAdapter.setFamillyListAdapterListener(new FamilyListAdapter.FamillyListAdapterListener() {
            @Override
            public void onFamilyManagerClick(CaiYunEntity entity) {
                if (DoubleClickUtils.isFastClick(1000)) {
                    return;
                }
                CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.HomePage.Management");
                jump2FamilyManager(entity);
            }

            @Override
            public void onImageClick(CaiYunEntity entity, AIAlbum aiAlbum, int position) {
                if (DoubleClickUtils.isFastClick(1000)) {
                    return;
                }
                jump2Image(entity, aiAlbum, position);
            }

            @Override
            public void onImageMoreClick(CaiYunEntity entity) {
                if (DoubleClickUtils.isFastClick(1000)) {
                    return;
                }
                CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.HomePage.MoerBtn");
                jump2Family(entity);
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
        // Footer inflated from its own layout. A tap on it opens family creation just as the
        // header button does.
        View view = View.inflate(mContext, R.layout.layout_family_create_item, null);
        RelativeLayout cl_create_family = (RelativeLayout) view.findViewById(R.id.cl_create_family);
        cl_create_family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick(1000)) {
                    return;
                }
                toCreate();
            }
        });
        mAdapter.addFooterView(view);
    }

    private void jump2Family(CaiYunEntity caiYunEntity) {
        FamilyCloud item = caiYunEntity.mFamilyCloud;
        // Stores the selected family and its member details in FamilyCloudCache before routing,
        // because the route extras below read the name and member count back from that cache.
        // mQueryCloudMemberRsp must not be null.
        FamilyCloudCache.setFamilyCloud(item);
        QueryCloudMemberRsp queryCloudMemberRsp = caiYunEntity.mQueryCloudMemberRsp;
        FamilyCloudCache.setFamilyCloudMemberCount(queryCloudMemberRsp.getTotalCount());
        FamilyCloudCache.setFamilyCloudMemberInfo(queryCloudMemberRsp.toString());
        FamilyCloudCache.setNickName(queryCloudMemberRsp.getMemberInfo());
        FamilyCloudCache.setFamilyCloudMemberList(caiYunEntity.mQueryCloudMemberRsp);
        ARouter.getInstance().build("/smallroutine/smallroutinemainactivity").withInt("SMALL_ROUTINE_TYPE_NAME", 0)
                .withString("SMALL_ROUTINE_TITLE_NAME", FamilyCloudCache.getFamilyName())
                .withInt("SMALL_ROUTINE_TITLE_COUNT", FamilyCloudCache.getFamilyCloudMemberCount()).navigation();
    }

    private void jump2FamilyManager(CaiYunEntity caiYunEntity) {
        FamilyCloud item = caiYunEntity.mFamilyCloud;
        FamilyCloudCache.setFamilyCloud(item);
        QueryCloudMemberRsp queryCloudMemberRsp = caiYunEntity.mQueryCloudMemberRsp;
        FamilyCloudCache.setFamilyCloudMemberCount(queryCloudMemberRsp.getTotalCount());
        FamilyCloudCache.setFamilyCloudMemberInfo(queryCloudMemberRsp.toString());
        FamilyCloudCache.setNickName(queryCloudMemberRsp.getMemberInfo());
        FamilyCloudCache.setFamilyCloudMemberList(caiYunEntity.mQueryCloudMemberRsp);
        // Same cache preparation as jump2Family. The only difference is the extra that selects tab
        // 2 on the opened screen.
        ARouter.getInstance().build("/smallroutine/smallroutinemainactivity").withInt("SMALL_ROUTINE_TYPE_NAME", 0)
                .withString("SMALL_ROUTINE_TITLE_NAME", FamilyCloudCache.getFamilyName())
                .withInt("SMALL_ROUTINE_TITLE_COUNT", FamilyCloudCache.getFamilyCloudMemberCount())
                .withInt("SMALL_ROUTINE_CURRENT_TAB", 2).navigation();
    }

    private void jump2Image(CaiYunEntity entity, AIAlbum item, int position) {
        // Opens the photo viewer. The clicked photo is passed as an AlbumInfo, and position
        // indexes into the list that transfer stores just before the activity starts.
        Intent intentMedia = new Intent(mContext, CheckPictureActivity.class);
        AlbumInfo item2 = new AlbumInfo();
        item2.setCloudID(item.getCloudID());
        item2.setPhotoID(item.getPhotoID());
        item2.setPhotoName(item.getPhotoName());
        intentMedia.putExtra("photo_album", item2);
        intentMedia.putExtra("photo_position", position);
        intentMedia.putExtra("key_from", 7);
        intentMedia.putExtra("entryType", 7);
        // Must run before startActivity so that the content list is already in PassValueUtil when
        // the viewer opens.
        transfer(entity, item.getUploader());
        ((Activity) mContext).startActivity(intentMedia);
    }

    @Override
    public void autoLogin(FamilyAlbumLoginInfo loginInfo, AutoLoginCallBack autoLoginCallBack) {
        // Stored first because failed() reports through this callback.
        this.autoLoginCallBack = autoLoginCallBack;
        // An empty account fails at once, without passing the login info to FamilyAlbumApi.
        if (StringUtil.isEmpty(loginInfo.getAccount())) {
            failed();
            return;
        }
        FamilyAlbumApi.initLoginInfo(loginInfo);
        // The login info is applied even when the union token is empty. In that case the login is
        // still reported as failed.
        if (!StringUtil.isEmpty(loginInfo.getUnionToken())) {
            hasLogin = true;
        } else {
            failed();
        }
    }

    @Override
    public void destroy() {
        // Each receiver is unregistered through the same mechanism that registered it: the context
        // for the family receiver and LocalBroadcastManager for the transfer receiver.
        mContext.unregisterReceiver(switchFamilyCloudEventReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(transferManagerEventReceiver);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public View getRootView() {
        return getView();
    }

    @Override
    public View getView() {
        // Inflated once with no parent and then reused. Every later getView or getRootView call
        // returns the same view.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_new_caiyun_view, null);
        }
        return view;
    }

    @Override
    public void hideLoadingView() {
        if (albumLoadingView != null && albumLoadingView.isShowing()) {
            albumLoadingView.hideLoading();
        }
    }

    public boolean isHasLogin() {
        return hasLogin;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 24 is handled, and resultCode is not checked. The broadcast it sends
        // is caught by SwitchFamilyCloudEventReceiver, which reloads the list.
        if (requestCode == 24) {
            Intent intent = new Intent();
            intent.setAction("fasdk_change_family_cloud");
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * 刷新家庭信息
     */
    @Override
    public void refreshLocalFamilyInfo() {

    }

    @Override
    public void onAutoLoginEnd() {
        LogUtils.i(TAG, "onAutoLoginEnd");

        // Persists a flag in shared preferences so that other code reading this key knows the
        // family cloud info should be refreshed.
        SharedPreferenceFamilyUtil.putBoolean("fasdk_is_refresh_family_cloud_info",
                true);

        hasLogin = true;

    }

    @Override
    public void onAutoLoginError() {
        LogUtils.i(TAG, "onAutoLoginError");
        ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_tips_auto_login_error), 1);

        failed();
    }

    @Override
    public void onAutoLoginStart() {
        showLoadingView(R.string.fasdk_loading);
    }

    @Override
    public void onBusinessClose() {
        final CustomDialog customDialog = new CustomDialog(mContext,
                R.style.FasdkCustomDialog);
        customDialog.setTitle(mContext.getString(R.string.fasdk_note));
        customDialog.setButtonMsg(mContext.getResources()
                        .getString(R.string.fasdk_picture_cancel),
                mContext.getResources().getString(R.string.fasdk_caiyun_business_closee_btn));
        customDialog.setButtonColor(mContext.getResources().getColor(
                R.color.fasdk_caiyun_btn_blue),
                mContext.getResources().getColor(
                        R.color.fasdk_caiyun_btn_blue));
        customDialog.setMsg(mContext.getString(R.string.fasdk_caiyun_business_close_tips));
        customDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent businessCloseIntent = new Intent(mContext, BusinessErrorActivity.class);
                mContext.startActivity(businessCloseIntent);
                customDialog.dismiss();
            }
        });
        // The dialog cannot be cancelled and its negative button is hidden. The only way out is
        // the positive button, which opens BusinessErrorActivity.
        customDialog.setCancelable(false);
        customDialog.show();
        customDialog.hideDivider();
        customDialog.hideNegativeBtn();
    }

    @OnMPermissionNeverAskAgain(READ_PERMISSION_CODE)
    public void onReadWriteRequestPermissionNeverAskAgain() {
        DialogUtil
                .createPhoneInviteDialog(
                        mContext,
                        mContext
                                .getResources()
                                .getString(
                                        R.string.fasdk_storage_permission_dilog_title),
                        mContext.getResources().getString(
                                R.string.fasdk_storage_permission_dilog_message),
                        R.string.fasdk_go_setting,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Tries this app's details settings screen first and falls back to
                                // the general application settings list if that screen cannot be
                                // resolved. Both are started with READ_PERMISSION_CODE.
                                try {
                                    Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri
                                            .parse("package:"
                                                    + mContext.getPackageName()));
                                    ((Activity) mContext).startActivityForResult(intent,
                                            READ_PERMISSION_CODE);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                    Intent intent = new Intent(
                                            Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                    ((Activity) mContext).startActivityForResult(intent,
                                            READ_PERMISSION_CODE);
                                }
                            }
                        }, R.string.fasdk_picture_cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                            }
                        }).show();
    }

    @OnMPermissionGranted(READ_PERMISSION_CODE)
    public void onReadWriteRequestPermissionSuccess() {

        // Starts family security by naming the RouteUtils class and its method as strings through
        // BaseObjectUtil, passing the context as a single typed parameter. Three paths share this
        // call sequence.
        List<BaseObjectParameterBean> contextList = new ArrayList<>();
        BaseObjectParameterBean<Context> contextBaseObjectParameterBean = new BaseObjectParameterBean<Context>(
            Context.class, mContext);
        contextList.add(contextBaseObjectParameterBean);
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.RouteUtils",
            "startFamilySecutiry", contextList);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == READ_PERMISSION_CODE) {
            // Only the first result is checked, which covers the single entry in READ_PERMISSIONS.
            // Any other request code is ignored.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                List<BaseObjectParameterBean> contextList = new ArrayList<>();
                BaseObjectParameterBean<Context> contextBaseObjectParameterBean = new BaseObjectParameterBean<Context>(
                    Context.class, mContext);
                contextList.add(contextBaseObjectParameterBean);
                BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.RouteUtils",
                    "startFamilySecutiry", contextList);
            }

        }
    }

    @Override
    public void queryAvailableBenefitFailure() {

    }

    @Override
    public void queryAvailableBenefitSuccess(Map<String, String> map) {
        if (map != null) {
            // Every returned entry is logged, but only the R006 and R003 values are cached. A
            // missing key stores whatever map.get returns for it.
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                LogUtilsFile.e("AvailableBenefit", entry.getKey() + " " + entry.getValue());
            }
            AvailableBenefitCache.addAvailableBenefit("R006", map.get("R006"));
            AvailableBenefitCache.addAvailableBenefit("R003", map.get("R003"));
        }

    }

    private final String[] READ_PERMISSIONS = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE };

    /**
     * Shared by requestPermissions, the two annotated permission callbacks,
     * onRequestPermissionsResult and the settings intents.
     */
    public static final int READ_PERMISSION_CODE = 65537;

    @Override
    public void queryFamilyListFail(String errorMsg) {
        // The page number is left as it is on failure so that a retry asks for the same page.
        showErrorView();
    }

    //一次展示数据量
    private int pageSize = 99;
    /**
     * One-based page index. refreshData resets it to 1, and queryFamilyListSuc advances it only
     * while the received families are fewer than the reported total.
     */
    private int pageNum = 1;

    @Override
    public void queryFamilyListSuc(List<CaiYunEntity> data, int count) {
        // count is the server total. Zero shows the no-family screen and leaves the existing lists
        // and page number as they are.
        if (count == 0) {
            showNoFamilyView();
            return;
        }
        showContentView();
        // The first page replaces the accumulated list. Later pages append to it.
        if (pageNum == 1) {
            mAllFamilyList.clear();
        }
        mAllFamilyList.addAll(data);
        // Partitions the whole accumulated list again, not just the new page, so both filtered
        // lists always cover every page received.
        sortData();
        // showContentView has already run. An empty created or joined list then replaces the
        // content with its own empty view.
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
        // Example: a total of 150 with pageSize 99. After page 1, size 99 is less than 150, so
        // pageNum becomes 2 and load-more is enabled. After page 2 brings 51 more, size 150 is no
        // longer less than 150, so load-more is turned off.
        if (mAllFamilyList.size() < count) {
            pageNum++;
            mSmartRefreshLayout.setEnableLoadMore(true);
            mSmartRefreshLayout.setNoMoreData(false);
        } else {
            mSmartRefreshLayout.setEnableLoadMore(false);
            mSmartRefreshLayout.setNoMoreData(true);
        }

    }

    public void setRedPointNumber(int count) {
        // Zero or negative hides the badge. For example, 42 shows "42" and 150 shows "99+".
        if (count <= 0) {
            mTvRedPoint.setVisibility(View.GONE);
        } else if (count <= 99) {
            mTvRedPoint.setVisibility(View.VISIBLE);
            mTvRedPoint.setText(count + "");
        } else {
            mTvRedPoint.setVisibility(View.VISIBLE);
            mTvRedPoint.setText("99+");
        }

    }

    @Override
    public void show() {

    }

    public void showContentView() {
        hideLoadingView();
        // Each show*View method sets the visibility of every panel it touches and ends any refresh
        // or load-more in progress, so the methods can be called in any order.
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        mSmartRefreshLayout.setNoMoreData(false);
        mContentView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mFamilySelectLayout.setVisibility(View.VISIBLE);
        mNoFamilyView.setVisibility(View.GONE);
        mNoNetView.setVisibility(View.GONE);
        mIvLoadingView.setVisibility(View.GONE);
    }

    public void showErrorView() {
        hideLoadingView();
        mSmartRefreshLayout.setEnableRefresh(true);
        // Passing false marks the pull-to-refresh as failed, unlike the empty and content views,
        // which finish it normally.
        mSmartRefreshLayout.finishRefresh(false);
        mSmartRefreshLayout.finishLoadMore();
        mNoNetView.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);
        mIvLoadingView.setVisibility(View.GONE);
        mIvError.setImageResource(R.drawable.fasdk_activity_search_family_ic_error);
        mTvError.setText(R.string.fasdk_data_error_view_tips);
        ToastUtil.show(mContext, mContext.getString(R.string.fasdk_networl_error_miss));
    }

    @Override
    public void showLoadingView(int loadMessage) {
        albumLoadingView.showLoading(mContext.getString(loadMessage));
    }

    public void showNoCreateFamilyView() {
        hideLoadingView();
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        mSmartRefreshLayout.setNoMoreData(false);
        mContentView.setVisibility(View.VISIBLE);
        mNoFamilyView.setVisibility(View.VISIBLE);
        mFamilySelectLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mNoNetView.setVisibility(View.GONE);
        mIvLoadingView.setVisibility(View.GONE);
        mBtnCreateFamily.setVisibility(View.GONE);
        mTvNoFamilyTitle.setVisibility(View.GONE);
        mTvNoFamilySubTitle.setText(R.string.fasdk_no_create_family_title);

    }

    public void showNoFamilyView() {
        hideLoadingView();
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        mSmartRefreshLayout.setNoMoreData(false);
        mContentView.setVisibility(View.VISIBLE);
        mNoFamilyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mNoNetView.setVisibility(View.GONE);
        mIvLoadingView.setVisibility(View.GONE);
        // Unlike the created and joined empty views, the no-family view hides the filter selector
        // and shows the title and the create button.
        mFamilySelectLayout.setVisibility(View.GONE);
        mBtnCreateFamily.setVisibility(View.VISIBLE);
        mTvNoFamilyTitle.setVisibility(View.VISIBLE);
        mTvNoFamilySubTitle.setText(R.string.fasdk_guide_content);
    }

    public void showNoJoinFamilyView() {
        hideLoadingView();
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        mSmartRefreshLayout.setNoMoreData(false);
        mContentView.setVisibility(View.VISIBLE);
        mNoFamilyView.setVisibility(View.VISIBLE);
        mFamilySelectLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mNoNetView.setVisibility(View.GONE);
        mIvLoadingView.setVisibility(View.GONE);
        mBtnCreateFamily.setVisibility(View.GONE);
        mTvNoFamilyTitle.setVisibility(View.GONE);
        mTvNoFamilySubTitle.setText(R.string.fasdk_no_join_family_title);

    }

    @Override
    public void showNoNetView() {
        hideLoadingView();
        mSmartRefreshLayout.setEnableRefresh(true);
        // Also marks the refresh as failed, then shows a no-network image and message in the same
        // panel that the data-error view uses.
        mSmartRefreshLayout.finishRefresh(false);
        mSmartRefreshLayout.finishLoadMore();
        mContentView.setVisibility(View.GONE);
        mNoFamilyView.setVisibility(View.GONE);
        mNoNetView.setVisibility(View.VISIBLE);
        mIvLoadingView.setVisibility(View.GONE);
        mIvError.setImageResource(R.drawable.home_page_no_network_background);
        mTvError.setText(R.string.fasdk_net_error_view_tips);
        ToastUtil.show(mContext, mContext.getString(R.string.fasdk_tips_net_error));
    }

    @Override
    public void toCreate() {
        CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Management.Click.CreateFamily");
        // Started for result with request code 1001. onActivityResult acts only on code 24.
        Intent i = new Intent(mContext, CreateFamilyCloudActivity.class);
        ((Activity) mContext).startActivityForResult(i, 1001);
    }

    @Override
    public void toSearch() {
        // Opens global search through an ARouter path, with the search-area extra set to 12.
        ARouter.getInstance()
            .build("/search/SearchGlobalActivity")
            .withInt("key_search_area", 12)
            .navigation();
    }

    @Override
    public void toTransfer() {
        TransferManagerActivity.startAct((Activity) mContext);
    }

    private void registerBroadcast() {
        switchFamilyCloudEventReceiver = new SwitchFamilyCloudEventReceiver();

        // These actions are registered on the context rather than on LocalBroadcastManager, which
        // matches the context-level sendBroadcast in onActivityResult.
        IntentFilter filterFamily = new IntentFilter();
        filterFamily.addAction("fasdk_change_family_cloud");
        filterFamily.addAction("change_title_bar");
        filterFamily.addAction("exit_or_delete_family_cloud");
        filterFamily.addAction("FASDK_REFRESH_FAMILY_CLOUD_LIST");
        getContext().registerReceiver(switchFamilyCloudEventReceiver, filterFamily);

        transferManagerEventReceiver = new TransferManagerEventReceiver();
        IntentFilter filterTransfer = new IntentFilter();
        filterTransfer.addAction(EventTag.UPDATE_UPLOAD);
        filterTransfer.addAction(EventTag.UPDATE_DOWNLOAD);
        filterTransfer.addAction(EventTag.ON_UPLOAD_FINISH);
        filterTransfer.addAction(EventTag.ADD_UPLOAD_TASK);
        filterTransfer.addAction(EventTag.ON_DOWNLOAD_FINISH);
        filterTransfer.addAction(EventTag.ADD_DOWNTASK);
        filterTransfer.addAction(EventTag.ON_ERROR);
        // Transfer events are delivered only through LocalBroadcastManager, so they must be sent
        // through it to reach this receiver.
        LocalBroadcastManager.getInstance(mContext)
            .registerReceiver(transferManagerEventReceiver, filterTransfer);
    }

    private void requestPermissions(int requestCode, String[] permission) {
        if (requestCode == READ_PERMISSION_CODE) {
            BaseMPermission.printMPermissionResult(true, (Activity) mContext, permission);
            // Any other request code is ignored. The outcome comes back through the annotated
            // permission callbacks or onRequestPermissionsResult.
            MPermission.with((Activity)mContext).setRequestCode(requestCode).permissions(permission).request();
        }
    }

    private void showFamilySelectDialog() {
        // The arrow points up while the dialog is open and goes back down in the dismiss listener.
        mIvFamilySelect.setImageResource(R.mipmap.family_list_up_icon);
        // A new dialog is built on each open with the current filter type. Each selection switches
        // the adapter to an already partitioned list, with no network request.
        mFamilyListSelectDialog = new FamilyListSelectDialog(mContext, mCurFamilySelectType, new FamilyListSelectDialog.FamilyListSelectListener() {
            @Override
            public void onSelectAll() {
                if (DoubleClickUtils.isFastClick(1000)) {
                    return;
                }

                mCurFamilySelectType = TYPE_FAMILY_SELECT_ALL;
                mTvFamilySelect.setText("全部家庭");
                showContentView();
                mAdapter.setNewData(mAllFamilyList);
                CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.HomePage.FamilySwitchover", "1");
            }

            @Override
            public void onSelectMyCreate() {
                if (DoubleClickUtils.isFastClick(1000)) {
                    return;
                }

                CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.HomePage.FamilySwitchover", "2");
                mTvFamilySelect.setText("我创建的家庭");
                mCurFamilySelectType = TYPE_FAMILY_SELECT_CREATE;
                if (mMyCreateFamilyList.size() > 0) {
                    showContentView();
                    mAdapter.setNewData(mMyCreateFamilyList);
                } else {
                    showNoCreateFamilyView();
                }
            }

            @Override
            public void onSelectMyJoin() {
                if (DoubleClickUtils.isFastClick(1000)) {
                    return;
                }

                CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.HomePage.FamilySwitchover", "3");
                mTvFamilySelect.setText("我加入的家庭");
                mCurFamilySelectType = TYPE_FAMILY_SELECT_JOIN;
                if (mMyJoinFamilyList.size() > 0) {
                    showContentView();
                    mAdapter.setNewData(mMyJoinFamilyList);
                } else {
                    showNoJoinFamilyView();
                }
            }
        });

        mFamilyListSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mIvFamilySelect.setImageResource(R.mipmap.family_list_down_icon);
            }
        });
        mFamilyListSelectDialog.show();
    }

    private void sortData() {
        // Clears both partitions first so that re-sorting after each page does not duplicate
        // entries.
        mMyCreateFamilyList.clear();
        mMyJoinFamilyList.clear();
        // Uses CaiYunEntity's natural ordering. That order is kept inside each partition.
        Collections.sort(mAllFamilyList);
        for (CaiYunEntity entity : mAllFamilyList) {
            FamilyCloud familyCloud = entity.mFamilyCloud;
            // Compares the creator's account with the current account. The current account must
            // not be null, because equals is called on it.
            if (UserInfoHelper.getCommonAccountInfo().account.equals(familyCloud.getCommonAccountInfo().account)) {
                mMyCreateFamilyList.add(entity);
            } else {
                mMyJoinFamilyList.add(entity);
            }
        }
        // Rebuilds the list with created families first. Example: sorted [A mine, B other, C mine]
        // becomes [A, C, B].
        mAllFamilyList.clear();
        mAllFamilyList.addAll(mMyCreateFamilyList);
        mAllFamilyList.addAll(mMyJoinFamilyList);
    }

    private void toSecurity() {

        // With the storage permission already granted, family security opens at once. Otherwise an
        // explanatory dialog is shown first.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {//已获得授权
            List<BaseObjectParameterBean> contextList = new ArrayList<>();
            BaseObjectParameterBean<Context> contextBaseObjectParameterBean = new BaseObjectParameterBean<Context>(Context.class, mContext);
            contextList.add(contextBaseObjectParameterBean);
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.RouteUtils",
                    "startFamilySecutiry", contextList);
        } else {//未获得授权
            // The dialog is given empty title and message strings. Confirming it starts the
            // runtime request for READ_PERMISSIONS.
            PermissionDeniedDialog dialog = new PermissionDeniedDialog(mContext, "", "", new PermissionDeniedDialog.OnConfirmListener() {
                @Override
                public void onClick() {
                    requestPermissions(READ_PERMISSION_CODE, READ_PERMISSIONS);
                }
            });
            dialog.show();
        }
    }

    private void queryAvailableBenefit() {
        // The first argument is passed as null. The account comes from UserInfoHelper.
        mNewCaiYunPresenter.queryAvailableBenefit(null, UserInfoHelper.getCommonAccountInfo());
    }

    private void refreshData(boolean showLoading) {
        if (showLoading) {
            showLoadingView(R.string.loading);
        }
        // Resetting to page 1 makes queryFamilyListSuc clear mAllFamilyList before adding the
        // response.
        pageNum = 1;
        mNewCaiYunPresenter.getFamilyDataList(mNewCaiYunPresenter.getRecentAll(),
            new PageInfo(pageSize, pageNum));
        // Every refresh also queries available benefits again, including refreshes from the
        // receiver and the retry button.
        queryAvailableBenefit();
    }

    private void transfer(CaiYunEntity entity, String modifier) {
        List<ContentInfo> mPhotoInfos = new ArrayList<>();
        // Converts every AI-album photo of the family into a ContentInfo for the viewer. The list
        // order matches the positions passed in jump2Image.
        for (AIAlbum item : entity.mAIAlbumList) {
            ContentInfo content = new ContentInfo();
            content.setContentID(item.getContID());
            // A name whose suffix FileUtils.isPicture rejects gets ".jpg" appended, so a name X
            // becomes X.jpg. Accepted names are kept unchanged.
            if (FileUtils.isPicture(FileUtils.getSuffixName(item.getContName()))) {
                content.setContentName(item.getContName());
            } else {
                content.setContentName(item.getContName() + ".jpg");
            }
            // The photo ID becomes the parent catalog ID, and the upload time fills the create,
            // upload and update times alike.
            content.setParentCatalogId(item.getPhotoID());
            content.setContentType(1);
            content.setContentSize(item.getContSize());
            content.setCreateTime(item.getUploadTime());
            content.setThumbnailURL(item.getSmallthumbnailUrl());
            content.setBigthumbnailURL(item.getBigthumbnailUrl());
            content.setPresentLURL(item.getPresentURL());
            content.setPresentHURL(item.getPresentHURL());
            content.setPresentURL(item.getPresentURL());
            content.setUploadTime(item.getUploadTime());
            content.setUpdateTime(item.getUploadTime());
            content.setContentDesc("");
            // The modifier is the uploader of the clicked photo, applied to every entry in the
            // list.
            content.setModifier(modifier);
            mPhotoInfos.add(content);
        }

        // Handed over under the key "CONTENT_LIST_DATA". The viewer started by jump2Image is
        // expected to read it back through PassValueUtil.
        PassValueUtil.putValue("CONTENT_LIST_DATA", mPhotoInfos);
    }
}
