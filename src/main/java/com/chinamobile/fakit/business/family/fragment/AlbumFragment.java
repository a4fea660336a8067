/*
 * Shows the current family cloud's albums as a two-column grid, with a scrolling header that holds
 * a face-album strip and a smart-module strip of city, things and face cards. Data flows through
 * an MVP presenter. refreshAlbumList resets paging and calls initCloudPhoto, which shows the
 * cached list and then queries the presenter. It also calls initSmartModuleData, which shows the
 * cached smart data and starts CountDownThread; that thread waits on a latch counted down by the
 * three success/failure callback pairs, then builds the strip on the UI thread. The flags
 * isQueryPhoto and isQuerySmart are guarded by lock, so a refresh arriving while a query is
 * pending does nothing. Receivers and the event-bus subscription are registered in init and
 * released in onDestroy; they trigger refreshes, permission changes and family-cloud switches.
 */
package com.chinamobile.fakit.business.family.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.view.AlbumDetailActivity;
import com.chinamobile.fakit.business.album.view.CreateAlbumActivity;
import com.chinamobile.fakit.business.cloud.adapter.AiSmartModuleAdapter;
import com.chinamobile.fakit.business.cloud.adapter.AlbumAdapter;
import com.chinamobile.fakit.business.cloud.adapter.FamilyCloudSmartModuleAdapter;
import com.chinamobile.fakit.business.cloud.model.SmartModuleModel;
import com.chinamobile.fakit.business.face.view.FaceDetailActivity;
import com.chinamobile.fakit.business.family.presenter.AlbumPresenter;
import com.chinamobile.fakit.business.family.view.IAlbumView;
import com.chinamobile.fakit.business.family.view.IFamilyAlbumView;
import com.chinamobile.fakit.business.time.activity.CharacterAlbumListActivity;
import com.chinamobile.fakit.business.time.view.CustomizeStateLayout;
import com.chinamobile.fakit.common.base.LazyLoadMVPFragment;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.SavePhoneDatasSPUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.FamilyAlbumMoreDialog;
import com.chinamobile.fakit.common.custom.MainGridLayoutManager;
import com.chinamobile.fakit.common.custom.PhoneCustomDialog;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnLoadMoreListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnRefreshListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineMoreEvent;
import com.chinamobile.mcloud.common.ui.loading.MCloudProgressDialog;
import com.chinamobile.mcloud.mcsapi.esbo.content.QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudCityRsp.CityInfoListBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view and as a tab page: onTabSelected and onMoreEvent together decide
 * when the "more" dialog opens. The route path lets the router create this fragment from that
 * string.
 */
@Route(path = "/smallfragment/AlbumFragment")
public class AlbumFragment extends LazyLoadMVPFragment<IAlbumView, AlbumPresenter> implements IAlbumView, IFamilyAlbumView.ICommonOpr {
    /**
     * Every launch made through showCharacterAlbumListActivity uses this request code. A RESULT_OK
     * under this code makes onActivityResult reread the smart caches.
     */
    public static final int CHARACTER_ALBUM_LIST_REQUEST_CODE = 32;
    /**
     * Never used as a request code here. It is sent as the "type_name" extra when the face list
     * opens from a face card or from the "more" button.
     */
    public static final int IMPORT_PIC_FROM_MCLOUD_REQUEST_CODE = 256;
    public static int MEDIA_TYPE = 1;
    public static final int PICK_PICTURE_PERMISSION_CODE = 4097;
    public static final int PICK_VIDEO_PERMISSION_CODE = 4099;
    /**
     * Request code for FaceDetailActivity. Its result extras decide between a full refresh and a
     * smart-cache reread.
     */
    public static final int REQUEST_CODE_FACE_DETAIL = 1;
    /**
     * Passed to the cluster setup call in jump2ClusterVip. onActivityResult rechecks the
     * permission under this code whatever the result code is, but only for the family creator.
     */
    public static final int REQUEST_CODE_SET_CLUSTER = 0;
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    public static final int REQUEST_TAKE_PHOTO_PERMISSION = 109998;
    public static final int TAKE_PHOTHO_PERMISSION_CODE = 4098;
    private static final int UPLOAD_PERMISSION_CODE = 66;
    /**
     * Static, so it is shared by every instance and outlives any one of them. onDestroy empties
     * it.
     */
    public static Map<String, CloudPhoto> cacheCloudPhotoMap = new HashMap<>();
    private final String[] UPLOAD_CAMERA_OR_VIDEO_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final String[] UPLOAD_PICTURE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private AlbumAdapter albumAdapter;
    /**
     * Set by onTabSelected. onMoreEvent opens the dialog only when this is 1.
     */
    private int curTabPos;
    private Context mContext;
    private String currentFamilyCloudID;
    /**
     * One-based page of the album query. refreshAlbumList resets it to 1, hasAlbumsView replaces
     * the grid only on page 1, and showNoNetView picks the full-page error only on page 1.
     */
    private int pageIndex = 1;
    /**
     * Passed to the cluster query in CountDownThread and reset to 1 on each refresh. Nothing here
     * advances it.
     */
    private int aiAlbumPageIndex = 1;
    /**
     * Set to 1 when a smart-query round starts and dropped to 0 the first time that round's
     * results are applied, so the UI block runs its body at most once per round.
     */
    private int poolCountTag = 1;
    /**
     * True while an album query is pending. Set in initCloudPhoto and cleared only by
     * updateQueryPhotoStatus(1). Both this flag and isQuerySmart are read and written under lock.
     */
    private boolean isQueryPhoto = false;
    /**
     * True while a smart-module round is pending. Cleared on the UI thread after the latch wait,
     * or at once when there is no network.
     */
    private boolean isQuerySmart = false;
    private Object lock = new Object();
    /**
     * getAlbumFailure shows its error toast only when this is true.
     */
    private boolean displaying;
    /**
     * Marks that hasAlbumsView is being fed from the cache rather than the network. It then leaves
     * the refresh indicator running, because the network query started right after is still
     * pending; hasAlbumsView resets it to false.
     */
    private boolean loadCache;
    private ImageView iv_place_holder;
    private SwitchFamilyCloudReceiver mSwitchFamilyCloudReceiver;
    private UpdateUploadInfoReceiver mUpdateUploadInfoReceiver;
    private Button mCreateAlbumBtn;
    private View mEmptyAblumLayout;
    private View viewHead;
    private RelativeLayout mRlSmartTitle;
    //相册列表
    private IRecyclerView albumRlv;
    private UniversalLoadMoreFooterView albumRlvFooter;
    private AiSmartModuleAdapter mAiSmartModuleAdapter;
    private IRecyclerView mAiSmartModuleRlv;
    private IRecyclerView smartModuleRlv;
    private View albumRlvHead;
    private FamilyCloudSmartModuleAdapter smartModuleAdapter;
    private AlbumEventReceiver albumEventReceiver;
    private TextView tvReload;
    private TextView mErrorMsgTv;
    private View errorView;
    /**
     * Creator state for the current family cloud, recomputed by initFamilyCreator on start and on
     * each family-cloud switch.
     */
    private boolean mFamilyCreator = false;
    private String mCreatorAccount = null;
    /**
     * Whether the smart strips may be shown. Non-creators always get true. For creators it comes
     * from the module call, and updateClusterPermission or a cluster-setup result can change it.
     */
    private boolean mClusterPermission = false;
    private TextView mTvAlbumAdd;
    private TextView mTvAiSmartMore;
    private ImageView mIvAiSmartMore;
    /**
     * Filled by newSort from the three model fields below. setLogUpData reads it to find the
     * clicked card's data.
     */
    private List<SmartModuleModel> smartModuleModelList;
    /**
     * Null means the face albums are in the adapter and shown in their own strip. A non-null
     * type-1 placeholder means the face entry appears as a card in the smart strip instead.
     */
    private SmartModuleModel aiSmartModuleModel;
    private SmartModuleModel citySmartModuleModel;
    private SmartModuleModel catagorySmartModuleModel;
    /**
     * Replaced at each smart round with a count of 3, one per callback pair (album class, city,
     * things). Each callback counts it down once, success or failure.
     */
    private CountDownLatch countDownLatch;
    private MCloudProgressDialog progressDialog;
    private CustomizeStateLayout mCustomizeStateLayout;
    private FamilyAlbumMoreDialog mFamilyAlbumMoreDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album_layout;
    }


    @Override
    protected AlbumPresenter initAttachPresenter() {
        return new AlbumPresenter();
    }

    @Override
    protected IAlbumView initAttachView() {
        return this;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The activity is stored first because every later helper, adapter and receiver uses
        // mContext.
        mContext = getActivity();
        albumRlv = (IRecyclerView) findViewById(R.id.rv_family_album);
        iv_place_holder = (ImageView) findViewById(R.id.iv_place_holder);
        // Runs first so currentFamilyCloudID and the creator and permission flags are set before
        // the adapters and click handlers read them.
        initFamilyCreator();
        initErrorView();
        // The header must be inflated before init: albumModule adds viewHead to the grid and sets
        // a listener on the create button, and aiSmartModule and smartModule use recyclers found
        // inside it.
        initViewHead();
        init();
    }

    @Override
    protected void lazyLoad() {
        // Once the base class marks the page as loaded, the page reloads only while the error view
        // is showing, so coming back to the tab does not query again unless the last load failed.
        if (isLoad) {
            if (errorView == null || errorView.getVisibility() != View.VISIBLE) {
                return;
            }
        }
        refreshAlbumList();
    }

    private void init() {
        // Adapters are built before initData resets visibility, and receivers are registered last
        // so no broadcast arrives before the adapters exist.
        albumModule();
        aiSmartModule();
        smartModule();
        initData();
        registerBroadcast();
    }

    private void initErrorView() {
        errorView = View.inflate(mContext, R.layout.fasdk_layout_family_tab_error_view, null);
        mErrorMsgTv = (TextView) errorView.findViewById(R.id.tv_error_msg);
        errorView.setVisibility(View.GONE);
        tvReload = (TextView) errorView.findViewById(R.id.tv_reload);
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Reloading re-enables pull-to-refresh, which the no-network path in
                // refreshAlbumList turns off. initData then hides the error view and removes it as
                // a header before refreshAlbumList runs again.
                if (NetworkUtil.checkNetwork(mContext)) {
                    albumRlv.setRefreshEnabled(true);
                    initData();
                    refreshAlbumList();
                } else {
                    ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_activity_family_index_error_network_prompt));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 加载subView
     */
    private void initViewHead() {
        viewHead = View.inflate(mContext, R.layout.fasdk_fragment_album_head, null);
        mRlSmartTitle = viewHead.findViewById(R.id.rl_smart_title);
        mEmptyAblumLayout = viewHead.findViewById(R.id.empty_album_layout);
        mCreateAlbumBtn = (Button) viewHead.findViewById(R.id.btn_create_album);
        mTvAiSmartMore = (TextView) viewHead.findViewById(R.id.tv_more_ai);
        mIvAiSmartMore = (ImageView) viewHead.findViewById(R.id.iv_more_ai);
        mAiSmartModuleRlv = (IRecyclerView) viewHead.findViewById(R.id.rv_smart_ai_module);
        smartModuleRlv = (IRecyclerView) viewHead.findViewById(R.id.rv_smart_module);
        albumRlvHead = viewHead.findViewById(R.id.rl_album_head);
        mCustomizeStateLayout = (CustomizeStateLayout) viewHead.findViewById(R.id.state_layout);
        mTvAlbumAdd = (TextView) viewHead.findViewById(R.id.tv_album_head_add);
        mTvAlbumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(mContext, CreateAlbumActivity.class);
                intent.putExtra("is_home", true);
                mContext.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvAiSmartMore.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The text and the arrow share one action; the arrow's handler just calls
                // performClick on the text.
                showCharacterAlbumListActivity(IMPORT_PIC_FROM_MCLOUD_REQUEST_CODE);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mIvAiSmartMore.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mTvAiSmartMore.performClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Sends the user to cluster setup. The result returns through REQUEST_CODE_SET_CLUSTER,
        // where onActivityResult rechecks the permission.
        mCustomizeStateLayout.setOnRefreshButtonListener(v -> {
            CaiYunLogUploadUtils.sendPoint(mContext, "Android.FamilyMP.SmartAlbums.AuthorisationGo");
            jump2ClusterVip();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Returns false and finishes the host activity when either the account or the family cloud is
     * missing. Otherwise the user counts as creator when their account string equals the cloud
     * owner's, and the return value tells the switch receiver whether to reload.
     */
    private boolean initFamilyCreator() {
        CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();
        FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
        if (commonAccountInfo == null || familyCloud == null) {
            this.getActivity().finish();
            return false;
        } else {
            currentFamilyCloudID = familyCloud.getCloudID();

            if (TextUtils.equals(commonAccountInfo.getAccount(), familyCloud.getCommonAccountInfo().getAccount())) {
                mFamilyCreator = true;
                mCreatorAccount = commonAccountInfo.getAccount();

                List<BaseObjectParameterBean> params = new ArrayList<BaseObjectParameterBean>();
                params.add(new BaseObjectParameterBean(Activity.class, mContext));
                // Creators get their permission from another module through a reflective call by
                // class and method name, with the activity as the only argument. The result is
                // cast to boolean.
                mClusterPermission = (boolean) BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.AddClusterVIPUtil", "getFamilyClusterVIP", params);
            } else {
                mFamilyCreator = false;
                mCreatorAccount = familyCloud.getCommonAccountInfo().getAccount();
                // Non-creators are always treated as permitted, so their smart strips show as long
                // as data arrives.
                mClusterPermission = true;
            }
            return true;
        }

    }

    /**
     * Puts the page into its loading state: the grid and error view are hidden and the placeholder
     * image is shown. Every header is removed; noAlbumList or hasAlbumsView adds viewHead back and
     * showNoNetView adds the error view.
     */
    private void initData() {
        //相册
        errorView.setVisibility(View.GONE);
        albumRlv.setVisibility(View.GONE);
        albumRlv.setRefreshEnabled(true);
        albumRlv.setLoadMoreEnabled(true);
        // This also removes viewHead, so nothing in the header shows until a result or cached list
        // re-adds it.
        albumRlv.removeAllHeadView();

        iv_place_holder.setVisibility(View.VISIBLE);
    }

    private void albumModule() {
        albumAdapter = new AlbumAdapter(mContext, true, new AlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CloudPhoto cloudPhoto, int position) {
                CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Album.Click.OrdinaryAlbum");
                // The photo is stored in shared preferences and in the family cloud cache before
                // the detail screen opens; the presenter converts it into the album object that
                // screen takes.
                SavePhoneDatasSPUtil.getInstance(mContext).addDataList("current_photo_lists", cloudPhoto);
                FamilyCloudCache.setCurrentCloudPhoto(cloudPhoto);
                AlbumDetailActivity.start(mContext, mPresenter.coverCloudToAlbum(cloudPhoto));
            }
        });
        ((SimpleItemAnimator) albumRlv.getItemAnimator()).setSupportsChangeAnimations(false);
        albumRlv.setStatus(0);
        // Two columns; the header view added next scrolls with the grid.
        albumRlv.setLayoutManager(new MainGridLayoutManager(mContext, 2));
        albumRlv.setIAdapter(albumAdapter);
        albumRlvFooter = (UniversalLoadMoreFooterView) albumRlv.getLoadMoreFooterView();

        albumRlv.addHeaderView(viewHead);
        //设置下拉刷新监听
        albumRlv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAlbumList();
            }
        });

        // pageIndex is increased before the query, getAlbumFailure steps it back, and
        // refreshAlbumList sets it back to 1.
        albumRlv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer shows loading before the query. hasAlbumsView or noMoreAlbumList
                // hides it, and showNoNetView switches it to the error state.
                albumRlvFooter.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                pageIndex += 1;
                mPresenter.queryCloudPhoto(currentFamilyCloudID, pageIndex);
            }
        });

        mCreateAlbumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Even on the early return both instrumentation exit hooks are still called, so
                // every enter is paired with an exit.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Album.Click.CreateAlbum");
                Intent intent = new Intent(mContext, CreateAlbumActivity.class);
                intent.putExtra("is_home", true);
                // This extra is the only difference from the header "add" link, which sends
                // is_home alone.
                intent.putExtra("is_first_cloud_photo", true);
                mContext.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void aiSmartModule() {
        mAiSmartModuleAdapter = new AiSmartModuleAdapter(mContext, new AiSmartModuleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AlbumInfo item, int position) {
                // mContext came from getActivity, so the cast holds. The result returns under
                // REQUEST_CODE_FACE_DETAIL.
                FaceDetailActivity.start((Activity) mContext, item, mFamilyCreator, REQUEST_CODE_FACE_DETAIL);
            }
        });
        mAiSmartModuleRlv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mAiSmartModuleRlv.setAdapter(mAiSmartModuleAdapter);
    }

    private void smartModule() {
        smartModuleAdapter = new FamilyCloudSmartModuleAdapter(mContext, new FamilyCloudSmartModuleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                // The card types match the values set in loadSmartCache and the callbacks: 1 face,
                // 2 city, 4 things. Type 0 is ignored. Face and things open for a result under
                // CHARACTER_ALBUM_LIST_REQUEST_CODE; city opens with a plain startActivity and
                // returns no result.
                int itemViewType = ((SmartModuleModel) item).type;
                if (itemViewType == 0) {
                    return;
                }
                if (itemViewType == 1) {
                    // Logging runs before navigation and reads smartModuleModelList for the
                    // clicked type.
                    setLogUpData(1);
                    showCharacterAlbumListActivity(IMPORT_PIC_FROM_MCLOUD_REQUEST_CODE);
                } else if (itemViewType == 2) {
                    setLogUpData(2);
                    Intent intent = new Intent(mContext, CharacterAlbumListActivity.class);
                    intent.putExtra("type_name", 257);
                    mContext.startActivity(intent);
                } else if (itemViewType == 4) {
                    setLogUpData(4);
                    showCharacterAlbumListActivity(258);
                }

            }
        });
        smartModuleRlv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        smartModuleRlv.setAdapter(smartModuleAdapter);

        // Not shown here. It is handed to the presenter's cluster query in CountDownThread and
        // cannot be cancelled by the user.
        progressDialog = new MCloudProgressDialog(mContext, "", false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressTip("加载中...");
    }

    private void registerBroadcast() {

        // The event bus throws if the same subscriber registers twice, so registration is guarded
        // by isRegistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 注册家庭相册广播接收
        albumEventReceiver = new AlbumEventReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(EventTag.REFRESH_ALBUM);
        filter.addAction(EventTag.ACTION_CLOSE_CLUSTER_PERMISSION);
        // These two receivers use the in-process local broadcast manager, while the family-switch
        // receiver is registered on the context. onDestroy must unregister each one with the same
        // mechanism.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(albumEventReceiver, filter);
        // 上传完毕广播
        mUpdateUploadInfoReceiver = new UpdateUploadInfoReceiver();
        IntentFilter filterUpload = new IntentFilter();
        filterUpload.addAction(EventTag.ON_UPLOAD_FINISH);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mUpdateUploadInfoReceiver, filterUpload);
        // 切换家庭云广播
        mSwitchFamilyCloudReceiver = new SwitchFamilyCloudReceiver();
        IntentFilter aFilter = new IntentFilter();
        aFilter.addAction("fasdk_change_family_cloud");
        // A context-registered receiver gets broadcasts sent with Context.sendBroadcast, which the
        // local manager does not deliver.
        mContext.registerReceiver(mSwitchFamilyCloudReceiver, aFilter);

    }

    /**
     * Returns at once when there is no family cloud. Otherwise both page indices go back to 1
     * before either query, so results always land as page 1.
     */
    private void refreshAlbumList() {
        if (FamilyCloudCache.getFamilyCloud() == null) {
            return;
        }
        pageIndex = 1;
        aiAlbumPageIndex = 1;
        // With no network the refresh stops and load-more is disabled. The no-network view is
        // shown only while the placeholder is still up, that is when nothing has been displayed
        // yet. The method then goes on, so a cached list can still be shown and the presenter
        // query still starts.
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            if (mContext != null) {
                ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_tips_net_error));
            }
            albumRlv.setRefreshing(false, false);
            albumRlv.setLoadMoreEnabled(false);
            if (iv_place_holder.getVisibility() == View.VISIBLE) {
                // pageIndex was just set to 1, so showNoNetView takes its full-page error branch.
                showNoNetView();
            }
        }
        initCloudPhoto();
        initSmartModuleData();
    }


    @Override
    public void createCloudPhotoFail(boolean retry) {
        PhoneCustomDialog dialog;

        if (retry) {
            dialog = DialogUtil.showSureDialog(mContext,
                    mContext.getString(R.string.fasdk_create_album_fail),
                    mContext.getString(R.string.fasdk_retry_later), R.string.fasdk_know_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
        } else {
            dialog = DialogUtil.showSureDialog(mContext,
                    mContext.getString(R.string.fasdk_networl_error_miss), "", R.string.fasdk_know_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
        }
        dialog.show();

    }

    @Override
    public void showNoNetView() {
        iv_place_holder.setVisibility(View.GONE);
        mRlSmartTitle.setVisibility(View.GONE);
        showAiAlbumModule(false);
        smartModuleRlv.setVisibility(View.GONE);
        mCustomizeStateLayout.gone();
        albumRlvHead.setVisibility(View.GONE);
        if (pageIndex == 1) {
            // An empty list with initial capacity 1 clears the grid without a null collection.
            albumAdapter.setCollection(new ArrayList<>(1));
            albumRlvFooter.setVisibility(View.GONE);
            albumRlv.removeAllHeadView();
            albumRlv.addHeaderView(errorView);
            errorView.setVisibility(View.VISIBLE);
            mErrorMsgTv.setText(R.string.fasdk_net_error_view_tips);
        } else {
            albumRlvFooter.setVisibility(View.VISIBLE);
            albumRlvFooter.setStatus(UniversalLoadMoreFooterView.Status.ERROR);
            // Every header is removed here too, including viewHead, so the smart area disappears
            // even though the loaded albums stay.
            albumRlv.removeAllHeadView();

        }
    }

    /**
     * The refresh stops and the footer shows. If a cached list exists for this user and cloud,
     * whatever is on screen stays; otherwise the no-network view replaces it.
     */
    @Override
    public void getAlbumFailure(String msg) {
        albumRlv.setRefreshing(false, false);
        albumRlvFooter.setVisibility(View.VISIBLE);

        List<CloudPhoto> cloudPhotos = null;
        if (FamilyCloudCache.getFamilyCloud() != null) {
            // Same key as initCloudPhoto: a fixed prefix, then the account, then the cloud ID, so
            // each user and cloud pair has its own cache entry.
            String apiCacheKey = "family_album_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + FamilyCloudCache.getFamilyCloud().getCloudID();
            cloudPhotos = FakitCacheUtil.queryAPiFromCache(mContext,
                    CloudPhoto.class, apiCacheKey);
        }
        if (cloudPhotos == null) {
            showNoNetView();
        }
        // The view update runs before the page is stepped back. Example: page 3 fails with no
        // cache, so showNoNetView sees 3 and shows the footer error, then pageIndex drops to 2 and
        // the next load-more asks for page 3 again.
        if (pageIndex > 1) {
            pageIndex -= 1;
        }

        if (displaying) {
            // Uses the application-level context rather than mContext for the toast.
            ToastUtil.showInfo(FamilyAlbum.context,
                    R.string.fasdk_activity_family_index_error_other_prompt);
        }
    }

    @Override
    public void getAlbumClassFailure(String msg) {
        // Each failure still counts the latch down, so CountDownThread can wake before its
        // 10-second limit.
        LogUtilsFile.i("wxp", "getAlbumClassFailure countDown:" + countDownLatch.getCount());
        countDownLatch.countDown();
    }

    @Override
    public void getCloudCityFailure(String msg) {
        countDownLatch.countDown();
    }

    @Override
    public void queryThingsClassFailure(String msg) {
        countDownLatch.countDown();
    }

    @Override
    public void createCloudPhotoSuccess() {

    }

    @Override
    public void getAlbumClassSuccess(List<AlbumInfo> aiList, boolean modifyParam, int list) {
        LogUtilsFile.i("wxp", "getAlbumClassSuccess aiList.size=" + aiList.size() + " countDown:" + countDownLatch.getCount());
        if (!modifyParam || list <= 0) {
            mAiSmartModuleAdapter.cleartCollection();
            aiSmartModuleModel = new SmartModuleModel();
            aiSmartModuleModel.type = 1;
        } else {
            mAiSmartModuleAdapter.setCollection(aiList);
            aiSmartModuleModel = null;
        }
        countDownLatch.countDown();
    }

    @Override
    public void getCloudCitySuccess(List<CityInfoListBean> cloudCityRspCityInfoList) {
        LogUtils.i("wxp", "getCloudCitySuccess cityList.size=" + cloudCityRspCityInfoList.size() + " countDown:" + countDownLatch.getCount());
        // A city model of type 2 is always built, even from an empty list, so the city card always
        // has a model after this callback.
        citySmartModuleModel = new SmartModuleModel();
        citySmartModuleModel.cloudCityList = new ArrayList<>();
        citySmartModuleModel.cloudCityList.addAll(cloudCityRspCityInfoList);
        citySmartModuleModel.type = 2;
        countDownLatch.countDown();
    }

    @Override
    public void queryThingsClassSuccess(List<CloudCategoryBasic> categoryBasicList, boolean modifyParam, int total) {
        catagorySmartModuleModel = new SmartModuleModel();
        catagorySmartModuleModel.categoryList = new ArrayList<>();
        // Categories are copied only when modifyParam is true or total is 0. Example: modifyParam
        // false with total 5 leaves categoryList empty, and setLogUpData then reports "type:5" for
        // that card.
        if (modifyParam || total == 0) {
            catagorySmartModuleModel.categoryList.addAll(categoryBasicList);
        }
        catagorySmartModuleModel.type = 4;
        TvLogger.i("wxp", "queryThingsClassSuccess countDown:" + countDownLatch.getCount());
        countDownLatch.countDown();
    }


    @Override
    public void noAlbumList() {
        iv_place_holder.setVisibility(View.GONE);
        mRlSmartTitle.setVisibility(View.VISIBLE);
        // With permission, the face strip is shown only when aiSmartModuleModel is null, meaning
        // face albums were loaded. Without permission both strips make way for the set-up prompt.
        if (mClusterPermission) {
            if (aiSmartModuleModel == null) {
                showAiAlbumModule(true);
            } else {
                showAiAlbumModule(false);
            }
            smartModuleRlv.setVisibility(View.VISIBLE);
            mCustomizeStateLayout.gone();
        } else {
            showSetIntelligent();
        }
        albumRlv.setVisibility(View.VISIBLE);
        albumAdapter.setCollection(new ArrayList<>(1));
        albumRlv.setRefreshing(false);
        albumRlv.removeAllHeadView();
        albumRlv.addHeaderView(viewHead);
        albumRlvHead.setVisibility(View.VISIBLE);
        mEmptyAblumLayout.setVisibility(View.VISIBLE);
        albumRlv.setLoadMoreEnabled(false);
        albumRlvFooter.setVisibility(View.GONE);
    }

    @Override
    public void hasAlbumsView(List<CloudPhoto> cloudPhotos) {
        iv_place_holder.setVisibility(View.GONE);
        mRlSmartTitle.setVisibility(View.VISIBLE);
        if (mClusterPermission) {
            if (aiSmartModuleModel == null) {
                showAiAlbumModule(true);
            } else {
                showAiAlbumModule(false);
            }
            smartModuleRlv.setVisibility(View.VISIBLE);
            mCustomizeStateLayout.gone();
        } else {
            showSetIntelligent();
        }
        mEmptyAblumLayout.setVisibility(View.GONE);
        albumRlvHead.setVisibility(View.VISIBLE);
        albumRlv.setVisibility(View.VISIBLE);
        // Only network results stop the refresh indicator. The one-argument form is used while the
        // tab is visible to the user, the two-argument form otherwise.
        if (!loadCache) {
            if (getUserVisibleHint()) {
                albumRlv.setRefreshing(false);
            } else {
                albumRlv.setRefreshing(false, false);
            }
        }
        loadCache = false;
        albumRlv.removeAllHeadView();
        albumRlv.addHeaderView(viewHead);
        // Page 1 replaces the grid and records its first photo in the family cloud cache; later
        // pages append. Both inner branches set the same collection.
        if (pageIndex == 1) {
            //设置第一张相片对象
            FamilyCloudCache.setFirstCloudPhoto(cloudPhotos.get(0));
            if (albumAdapter.getItemCount() > 0) {
                albumAdapter.setCollection(cloudPhotos);
            } else {
                albumAdapter.setCollection(cloudPhotos);
            }
        } else {
            albumAdapter.appendCollection(cloudPhotos);
        }
        // A page of fewer than 99 items ends paging. Example: 40 items disable load-more, while 99
        // or more re-enable it and hide the footer until the next scroll.
        if (cloudPhotos != null && cloudPhotos.size() < 99) {
            noMoreAlbumList();
        } else {
            albumRlv.setLoadMoreEnabled(true);
            albumRlvFooter.setVisibility(View.GONE);
        }
    }

    @Override
    public void noMoreAlbumList() {
        albumRlv.setLoadMoreEnabled(false);
        albumRlvFooter.setVisibility(View.GONE);
    }

    @Override
    public void updateQueryPhotoStatus(int status) {
        synchronized (lock) {
            if (status == 1) {
                isQueryPhoto = false;
            }
        }
    }


    @Override
    public void showLoadingView(int tag) {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showSetIntelligent() {
        mAiSmartModuleAdapter.cleartCollection();
        smartModuleAdapter.cleartCollection();
        mRlSmartTitle.setVisibility(View.VISIBLE);
        showAiAlbumModule(false);
        smartModuleRlv.setVisibility(View.GONE);
        mCustomizeStateLayout.showSetIntelligent(mFamilyCreator);
    }

    @Override
    public void updateClusterPermission(boolean clusterPermission) {
        mClusterPermission = clusterPermission;
    }

    /**
     * 广播接收者
     */
    private class AlbumEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(EventTag.REFRESH_ALBUM)) {
                LogUtilsFile.d("wxp", "AlbumEventReceiver REFRESH_ALBUM ");
                boolean fromOnConfigurationChanged = intent.getBooleanExtra(EventTag.REFRESH_ALBUM_ONCONFIGURATIONCHANGED, false);
                if (fromOnConfigurationChanged) {
                    reInitView();
                }
                refreshAlbumList();
            } else if (action.equals(EventTag.ACTION_CLOSE_CLUSTER_PERMISSION)) {
                updateSmartAlbum(true, true);
            }
        }
    }

    private class UpdateUploadInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            UpdateNotifyEvent data = (UpdateNotifyEvent) extras.getSerializable("data");
            // Only messages of type 0, at the checked upload status and photo type and with
            // network available, reset every album's cover-loaded flag. notifyDataSetChanged then
            // redraws them so the covers load again.
            if (data.msgType == 0) {
                Progress progress = data.progress;
                if (progress != null && progress.status == 5
                        && "1".equals(progress.photoType) && NetworkUtil.checkNetwork(mContext)) {
                    List<CloudPhoto> mAlbumlist = albumAdapter.getCollection();
                    if (mAlbumlist != null && mAlbumlist.size() > 0) {
                        for (int i = 0; i < mAlbumlist.size(); i++) {
                            mAlbumlist.get(i).setHasLoadCover(0);
                        }
                    }

                    albumAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    private class SwitchFamilyCloudReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is compared directly, and nothing changes when initFamilyCreator fails.
            // The dialog is dropped so it is rebuilt with the new cloud's creator flag, and
            // initData plus refreshAlbumList reload everything for the new cloud.
            if (action.equals("fasdk_change_family_cloud")) {
                if (initFamilyCreator()) {
                    mFamilyAlbumMoreDialog = null;
                    initData();
                    refreshAlbumList();
                }
            }
        }
    }

    @Override
    public void onTabSelected(int pos) {
        curTabPos = pos;
    }

    private void reInitView() {
        // Replaces the grid adapter and layout manager with fresh ones. This click handler also
        // ignores items whose photo ID is "cloudPhoto0" or "cloudPhoto1". The new adapter starts
        // empty until refreshAlbumList fills it.
        albumAdapter = new AlbumAdapter(mContext, true, new AlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CloudPhoto cloudPhoto, int position) {
                if ("cloudPhoto0".equals(cloudPhoto.getPhotoID())
                        || "cloudPhoto1".equals(cloudPhoto.getPhotoID())) {
                    return;
                }
                CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Album.Click.OrdinaryAlbum");
                SavePhoneDatasSPUtil.getInstance(mContext).addDataList("current_photo_lists", cloudPhoto);
                FamilyCloudCache.setCurrentCloudPhoto(cloudPhoto);
                AlbumDetailActivity.start(mContext, mPresenter.coverCloudToAlbum(cloudPhoto));
            }
        });

        albumRlv.setStatus(0);
        albumRlv.setLayoutManager(new MainGridLayoutManager(mContext, 2));
        albumRlv.setIAdapter(albumAdapter);
    }

    @Override
    public void onDestroy() {
        // Each receiver is unregistered with the same manager that registered it, the static photo
        // map is emptied, and the event-bus subscription is dropped.
        super.onDestroy();
        if (albumEventReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(albumEventReceiver);
        }
        if (mUpdateUploadInfoReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mUpdateUploadInfoReceiver);
        }
        if (mSwitchFamilyCloudReceiver != null) {
            mContext.unregisterReceiver(mSwitchFamilyCloudReceiver);
        }

        cacheCloudPhotoMap.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result is handled. From face detail, "update_list" takes precedence
        // over "update_cache": a full refresh covers the smart data too, while a cache change
        // alone only rereads the smart caches.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHARACTER_ALBUM_LIST_REQUEST_CODE) {
                updateSmartAlbum(false, false);
            } else if (requestCode == REQUEST_CODE_FACE_DETAIL) {
                if (data != null) {
                    boolean updateList = data.getBooleanExtra("update_list", false);
                    boolean updateCache = data.getBooleanExtra("update_cache", false);
                    if (updateList) {
                        refreshAlbumList();
                    } else if (updateCache) {
                        updateSmartAlbum(false, false);
                    }
                }
            }
        }

        // Checked for any result code, since leaving setup without confirming still may change the
        // permission. The UI changes only when the value flips: granted triggers a full refresh,
        // revoked shows the set-up prompt.
        if (requestCode == REQUEST_CODE_SET_CLUSTER && mFamilyCreator) {
            List<BaseObjectParameterBean> params = new ArrayList<BaseObjectParameterBean>();
            params.add(new BaseObjectParameterBean(Activity.class, mContext));
            boolean clusterPermission = (boolean) BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.AddClusterVIPUtil", "getFamilyClusterVIP", params);
            if (mClusterPermission != clusterPermission) {
                mClusterPermission = clusterPermission;
                if (mClusterPermission) {
                    refreshAlbumList();
                } else {
                    showSetIntelligent();
                }
            }
        }
    }

    /**
     * 策略：
     * 1. 先从缓存拿到相册列表展示
     * 2. 调接口查询
     */
    private void initCloudPhoto() {
        // A refresh arriving while the album query is pending skips both the cached redisplay and
        // the query. Without a cache, the empty-album layout and an empty grid stand in until the
        // presenter answers.
        synchronized (lock) {
            if (!isQueryPhoto) { // 防止多次调用
                isQueryPhoto = true;
                String apiCacheKey = "family_album_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + FamilyCloudCache.getFamilyCloud().getCloudID();
                List<CloudPhoto> cloudPhotos = FakitCacheUtil.queryAPiFromCache(
                        mContext, CloudPhoto.class, apiCacheKey);
                if (cloudPhotos != null) {
                    loadCache = true;
                    hasAlbumsView(cloudPhotos);
                } else {
                    mEmptyAblumLayout.setVisibility(View.VISIBLE);
                    albumRlv.setVisibility(View.VISIBLE);
                    albumAdapter.setCollection(new ArrayList<>(1));
                }

                // Runs in both branches, so the cached list shown first is then replaced by
                // network data through hasAlbumsView or noAlbumList.
                mPresenter.queryCloudPhoto(currentFamilyCloudID, pageIndex);
            }
        }
    }

    private void initSmartModuleData() {
            // Clears the three models so this round starts from nothing. Without permission it
            // shows the prompt but still queries, so the callbacks can fill the models for later
            // use.
            synchronized (lock) {
                Log.i("wxp", "initSmartModuleData");
                if (!isQuerySmart) { // 防止多次调用
                    isQuerySmart = true;
                    smartModuleModelList = new ArrayList<>();
                    citySmartModuleModel = null;
                    aiSmartModuleModel = null;
                    catagorySmartModuleModel = null;
                    if (mClusterPermission) {
                        // The cache is also loaded when nothing is cached but the placeholder is
                        // already hidden. In that case the strip shows empty city and things cards
                        // and a face card instead of staying blank.
                        if (isHasSmarmtAblumCache()) {
                            loadSmartCache();
                        } else if (iv_place_holder.getVisibility() == View.GONE) {
                            loadSmartCache();
                        }
                    } else {
                        showSetIntelligent();
                    }

                    // Offline the flag is released at once and no thread starts, so whatever came
                    // from the cache stays on screen.
                    if (!NetworkUtil.isNetWorkConnected(mContext)) {
                        isQuerySmart = false;
                        return;
                    }
                    poolCountTag = 1;
                    // Three counts, one per callback pair. The thread waits for all three or for
                    // the timeout.
                    countDownLatch = new CountDownLatch(3);
                    CountDownThread countDownThread = new CountDownThread(mContext, countDownLatch);
                    countDownThread.start();
                }
            }
    }

    /**
     * Reduces the same album cache lookup that initCloudPhoto and getAlbumFailure perform inline
     * to a yes or no.
     */
    private boolean isHasAlblumCache() {
        String apiCacheKey = null;
        apiCacheKey = "family_album_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + FamilyCloudCache.getFamilyCloud().getCloudID();
        List<CloudPhoto> cloudPhotos = FakitCacheUtil.queryAPiFromCache(
                mContext, CloudPhoto.class, apiCacheKey);
        return cloudPhotos != null;
    }

    private boolean isHasSmarmtAblumCache() {
        String apiCacheKeyAi = null;
        String apiCacheKeyCity = null;
        String apiCacheKeyThings = null;
        // The key prefixes must match the ones loadSmartCache and updateSmartAlbum use. The method
        // returns true when any one of the three caches exists.
        apiCacheKeyAi = "ai_smart_module_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + FamilyCloudCache.getFamilyCloud().getCloudID();
        apiCacheKeyCity = "locatoin_module_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + FamilyCloudCache.getFamilyCloud().getCloudID();
        apiCacheKeyThings = "things_module_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + FamilyCloudCache.getFamilyCloud().getCloudID();
        List<AlbumInfo> albumInfoList = FakitCacheUtil.queryAPiFromCache(
                mContext, AlbumInfo.class, apiCacheKeyAi);
        List<CityInfoListBean> cloudCityRspCityInfoList = FakitCacheUtil.queryAPiFromCache(
                mContext, CityInfoListBean.class, apiCacheKeyCity);
        List<CloudCategoryBasic> categoryBasicList = FakitCacheUtil.queryAPiFromCache(
                mContext, CloudCategoryBasic.class, apiCacheKeyThings);
        return albumInfoList != null || cloudCityRspCityInfoList != null || categoryBasicList != null;
    }

    /**
     * Builds the strip in the order city (type 2), things (type 4), then a face card (type 1) only
     * when no face cache exists. Each model is also stored in its field so a later newSort reuses
     * it. Example: only a city cache gives city with its cities, empty things and a face card,
     * with the face strip hidden.
     */
    private void loadSmartCache() {
        String apiCacheKeyAi = null;
        String apiCacheKeyCity = null;
        String apiCacheKeyThings = null;
        List<CloudCategoryBasic> categoryBasicList = null;
        List<CityInfoListBean> cloudCityRspCityInfoList = null;
        List<AlbumInfo> albumInfoList = null;
        apiCacheKeyAi = "ai_smart_module_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + FamilyCloudCache.getFamilyCloud().getCloudID();
        apiCacheKeyCity = "locatoin_module_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + FamilyCloudCache.getFamilyCloud().getCloudID();
        apiCacheKeyThings = "things_module_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + FamilyCloudCache.getFamilyCloud().getCloudID();

        albumInfoList = FakitCacheUtil.queryAPiFromCache(mContext, AlbumInfo.class, apiCacheKeyAi);
        cloudCityRspCityInfoList = FakitCacheUtil.queryAPiFromCache(mContext, CityInfoListBean.class, apiCacheKeyCity);
        categoryBasicList = FakitCacheUtil.queryAPiFromCache(mContext, CloudCategoryBasic.class, apiCacheKeyThings);


        // A local list, separate from smartModuleModelList, which the background round fills later
        // through newSort.
        List<SmartModuleModel> smartModulesList = new ArrayList<>();
        SmartModuleModel smartModuleModel = null;
        if (cloudCityRspCityInfoList != null) {
            smartModuleModel = new SmartModuleModel();
            smartModuleModel.cloudCityList = new ArrayList<>();
            smartModuleModel.cloudCityList.addAll(cloudCityRspCityInfoList);
            smartModuleModel.type = 2;
            smartModulesList.add(smartModuleModel);
            citySmartModuleModel = smartModuleModel;
        } else {
            smartModuleModel = new SmartModuleModel();
            smartModuleModel.type = 2;
            smartModulesList.add(smartModuleModel);
            citySmartModuleModel = smartModuleModel;
        }


        smartModuleModel = null;
        if (categoryBasicList != null) {
            smartModuleModel = new SmartModuleModel();
            smartModuleModel.categoryList = new ArrayList<>();
            smartModuleModel.categoryList.addAll(categoryBasicList);
            smartModuleModel.type = 4;
            smartModulesList.add(smartModuleModel);
            catagorySmartModuleModel = smartModuleModel;
        } else {
            smartModuleModel = new SmartModuleModel();
            smartModuleModel.type = 4;
            smartModulesList.add(smartModuleModel);
            catagorySmartModuleModel = smartModuleModel;
        }

        smartModuleModel = null;
        if (albumInfoList != null) {
            mAiSmartModuleAdapter.setCollection(albumInfoList);
            showAiAlbumModule(true);
            aiSmartModuleModel = null;
        } else {
            mAiSmartModuleAdapter.cleartCollection();
            showAiAlbumModule(false);
            smartModuleModel = new SmartModuleModel();
            smartModuleModel.type = 1;
            smartModulesList.add(smartModuleModel);
            aiSmartModuleModel = smartModuleModel;
        }

        // Showing cached data also hides the placeholder and shows the header's add link.
        smartModuleAdapter.setCollection(smartModulesList);
        iv_place_holder.setVisibility(View.GONE);
        mRlSmartTitle.setVisibility(View.VISIBLE);

        smartModuleRlv.setVisibility(View.VISIBLE);
        mCustomizeStateLayout.gone();
        this.setAlbumaddnvisiable();
    }

    /**
     * resetCache clears the face and things caches, so both come out empty: a face placeholder and
     * an empty things model. isClose makes the method return unless the current user owns the
     * cloud. The city model is left as it is.
     */
    private void updateSmartAlbum(boolean resetCache, boolean isClose) {
        synchronized (lock) {
            List<CloudCategoryBasic> categoryBasicList = null;
            List<AlbumInfo> albumInfoList = null;
            String userAccount = UserInfoHelper.getCommonAccountInfo().getAccount();
            FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
            if (familyCloud == null) {
                return;
            }
            String familyCloudId = familyCloud.getCloudID();
            if (isClose) {
                if (!userAccount.equals(familyCloud.getCommonAccountInfo().getAccount())) {
                    return;
                }
            }
            String apiCacheKeyAi = "ai_smart_module_cache" + userAccount + familyCloudId;
            String apiCacheKeyThings = "things_module_cache" + userAccount + familyCloudId;
            if (resetCache) {
                FakitCacheUtil.clearApiFromCache(mContext, apiCacheKeyAi);
                FakitCacheUtil.clearApiFromCache(mContext, apiCacheKeyThings);
            } else {
                albumInfoList = FakitCacheUtil.queryAPiFromCache(mContext, AlbumInfo.class, apiCacheKeyAi);
                categoryBasicList = FakitCacheUtil.queryAPiFromCache(mContext, CloudCategoryBasic.class, apiCacheKeyThings);
            }

            SmartModuleModel smartModuleModel = null;
            // These assignments happen even while a smart round is pending, so CountDownThread's
            // final newSort picks up the updated models.
            if (albumInfoList != null) {
                mAiSmartModuleAdapter.setCollection(albumInfoList);
                aiSmartModuleModel = null;
            } else {
                mAiSmartModuleAdapter.cleartCollection();
                smartModuleModel = new SmartModuleModel();
                smartModuleModel.type = 1;
                aiSmartModuleModel = smartModuleModel;
            }

            smartModuleModel = new SmartModuleModel();
            if (categoryBasicList != null) {
                smartModuleModel.categoryList = new ArrayList<>();
                smartModuleModel.categoryList.addAll(categoryBasicList);
            }
            smartModuleModel.type = 4;
            catagorySmartModuleModel = smartModuleModel;
            // The strip is rebuilt here only when no smart round is pending; otherwise the thread
            // rebuilds it when it wakes.
            if (!isQuerySmart) {
                if (mClusterPermission) {
                    // A fresh list is needed because newSort appends to it.
                    smartModuleModelList = new ArrayList<>();

                    newSort();
                    smartModuleAdapter.setCollection(smartModuleModelList);
                    mRlSmartTitle.setVisibility(View.VISIBLE);
                    smartModuleRlv.setVisibility(View.VISIBLE);
                    mCustomizeStateLayout.gone();
                } else {
                    showSetIntelligent();
                }
            }
        }

    }

    /**
     * Fixes the strip order as city, things, face. The caller must supply an empty
     * smartModuleModelList, because each call appends.
     */
    private void newSort() {
        addCitySmartModuleModel();
        addCatagorySmartModuleModel();
        addFaceSmartModuleModel();
    }

    private void setAlbumaddnvisiable() {
        mTvAlbumAdd.setVisibility(View.VISIBLE);
    }

    /**
     * With no placeholder, face albums are in the adapter, so the dedicated strip shows and no
     * face card is added. With a placeholder, the strip hides and the card is added.
     */
    private void addFaceSmartModuleModel() {
        if (aiSmartModuleModel == null) {
            showAiAlbumModule(true);
        } else {
            showAiAlbumModule(false);
            smartModuleModelList.add(aiSmartModuleModel);
        }
    }

    private void addCatagorySmartModuleModel() {
        // Covers a round where the things callback never arrived before the latch timed out, so
        // the card still appears, empty.
        if (catagorySmartModuleModel == null) {
            catagorySmartModuleModel = new SmartModuleModel();
            catagorySmartModuleModel.type = 4;
        }
        smartModuleModelList.add(catagorySmartModuleModel);
    }

    public void addCitySmartModuleModel() {
        // Same default for the city card when its callback never arrived.
        if (citySmartModuleModel == null) {
            citySmartModuleModel = new SmartModuleModel();
            citySmartModuleModel.type = 2;
        }
        smartModuleModelList.add(citySmartModuleModel);
    }

    /**
     * Updates the grid in place from a new list. If the shared items appear in a different
     * relative order, the whole collection is replaced. Otherwise stale items are removed, new
     * ones inserted at their new-list positions, and changed ones refreshed. Example: old [A,B,C]
     * and new [A,C,D] share [A,C] in order, so B is removed at 1 and D inserted at 2.
     */
    private void dealAlbumListA(List<CloudPhoto> newList) {
        List<CloudPhoto> oldList = albumAdapter.getCollection();

        Map<String, List<CloudPhoto>> maps = getSameList(newList, oldList);
        //检测新老列表中相同数据的位置是否有变化
        boolean isoldSort = isSameSort(maps);
        if (!isoldSort) {
            //如果新老数据position不相同，直接刷新数据
            albumAdapter.setCollection(newList);
        } else {
            //第三步：删除老列表中的过期数据
            List<Integer> deletePosList = getDeleteItemInOldList(oldList, maps.get("sameOldList"));
            if (deletePosList.size() > 0) {
                for (int i = 0; i < deletePosList.size(); i++) {
                    // Positions arrive sorted high to low, so each removal leaves the smaller
                    // positions still to be removed valid.
                    albumAdapter.removeDataByPosition(deletePosList.get(i));
                }
            }
            //第四步：老列表插入新列表中的新数据
            Map<String, Object> newDatas = getNewItemInNewList(newList, maps.get("sameNewList"));
            List<CloudPhoto> insertList = (List<CloudPhoto>) newDatas.get("otherList");
            List<Integer> insertPosList = (List<Integer>) newDatas.get("indexList");
            // Inserts run only when every new item has exactly one position. Duplicate IDs in the
            // new list give extra positions, and then nothing is inserted.
            if (insertList != null && insertPosList != null && insertList.size() == insertPosList.size() && insertList.size() > 0) {
                for (int i = 0; i < insertPosList.size(); i++) {
                    albumAdapter.addDataByPosition(insertPosList.get(i), insertList.get(i));
                }
            }
            //第五步：刷新老列表中发生数据变化的数据
            //拿到在老数据中发生变化的数据列表
            List<CloudPhoto> changeList = getChageList(maps.get("sameOldList"), maps.get("sameNewList"));
            //新数据替换掉老列表里对应位置的数据
            Map<String, Object> changeDatas = getNewItemInOldList(oldList, changeList);
            final List<CloudPhoto> otherList = (List<CloudPhoto>) changeDatas.get("otherList");
            final List<Integer> changePosList = (List<Integer>) changeDatas.get("indexList");
            if (otherList != null && changePosList != null && otherList.size() == changePosList.size() && otherList.size() > 0) {
                // The per-item refresh runs 800 milliseconds later, after the removals and
                // insertions above have been posted to the adapter.
                albumRlv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < changePosList.size(); i++) {
                            albumAdapter.notifyItemByPosition(changePosList.get(i), otherList.get(i));
                        }
                    }
                }, 800);
            }
        }

    }

    /**
     * The recycler, the "more" text and its arrow always share one visibility.
     */
    private void showAiAlbumModule(boolean visible) {
        mAiSmartModuleRlv.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTvAiSmartMore.setVisibility(visible ? View.VISIBLE : View.GONE);
        mIvAiSmartMore.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the items present in both lists, once in old-list order and once in new-list order,
     * matched by non-empty photo ID. The break stops a second match for the same item. Example:
     * old [A,B,C] and new [C,A] give sameOldList [A,C] and sameNewList [C,A].
     */
    private Map<String, List<CloudPhoto>> getSameList(List<CloudPhoto> newList, List<CloudPhoto> oldList) {
        List<CloudPhoto> newList2 = new ArrayList<>();
        List<CloudPhoto> oldList2 = new ArrayList<>();
        for (int i = 0; i < oldList.size(); i++) {
            CloudPhoto oldPhoto = oldList.get(i);
            for (int j = 0; j < newList.size(); j++) {
                CloudPhoto newPhoto = newList.get(j);
                //两个相同的数据
                if (!StringUtil.isEmpty(oldPhoto.getPhotoID()) && oldPhoto.getPhotoID().equals(newPhoto.getPhotoID())) {
                    oldList2.add(oldPhoto);
                    break;
                }
            }
        }
        for (int i = 0; i < newList.size(); i++) {
            CloudPhoto newPhoto = newList.get(i);
            for (int j = 0; j < oldList.size(); j++) {
                CloudPhoto oldPhoto = oldList.get(j);
                //两个相同的数据
                if (!StringUtil.isEmpty(newPhoto.getPhotoID()) && newPhoto.getPhotoID().equals(oldPhoto.getPhotoID())) {
                    newList2.add(newPhoto);
                    break;
                }
            }
        }

        Map<String, List<CloudPhoto>> maps = new HashMap<>();
        maps.put("sameNewList", newList2);
        maps.put("sameOldList", oldList2);
        return maps;
    }

    /**
     * 第五步：获取新列表中的新数据---在老列表中对应位置的数据，更换成新数据
     */
    private Map<String, Object> getNewItemInOldList(List<CloudPhoto> oldList, List<CloudPhoto> newList) {
        Map<String, Object> maps = new HashMap<>();
        List<Integer> list = new ArrayList<>();
        if (oldList == null || oldList.size() < 1 || newList == null || newList.size() == 0) {
            return maps;
        }
        List<CloudPhoto> newItems = new ArrayList<>();
        for (int j = 0; j < oldList.size(); j++) {
            CloudPhoto newPhoto = oldList.get(j);
            for (int h = 0; h < newList.size(); h++) {
                CloudPhoto photo = newList.get(h);
                if (!StringUtil.isEmpty(newPhoto.getPhotoID()) && newPhoto.getPhotoID().equals(photo.getPhotoID())) {
                    list.add(j);
                    photo.setHasLoadCover(0);
                    newItems.add(photo);
                }
            }
        }
        maps.put("otherList", newItems);
        maps.put("indexList", list);
        return maps;
    }

    /**
     * 第四步：获取新列表中的新数据及其位置
     */
    private Map<String, Object> getNewItemInNewList(List<CloudPhoto> newList, List<CloudPhoto> sameNewList) {
        Map<String, Object> maps = new HashMap<>();
        List<Integer> list = new ArrayList<>();
        if (newList == null || newList.size() == 0) {
            return maps;
        }
        List<CloudPhoto> otherList = new ArrayList<>();
        if (sameNewList == null || sameNewList.size() == 0) {
            otherList.addAll(newList);
            for (int i = 0; i < newList.size(); i++) {
                list.add(i);
            }
        } else {
            otherList.addAll(newList);
            // Works on a copy, so newList keeps its items. getOtherList also clears the cover flag
            // of the items it keeps.
            otherList = getOtherList(otherList, sameNewList, false);
            for (int i = 0; i < otherList.size(); i++) {
                CloudPhoto newPhoto = otherList.get(i);
                for (int j = 0; j < newList.size(); j++) {
                    CloudPhoto oldPhoto = newList.get(j);
                    if (!StringUtil.isEmpty(newPhoto.getPhotoID()) && newPhoto.getPhotoID().equals(oldPhoto.getPhotoID())) {
                        list.add(j);
                    }
                }
            }
        }
        maps.put("otherList", otherList);
        maps.put("indexList", list);
        return maps;
    }

    /**
     * 第五步：拿到在老数据中发生变化的数据列表(在相同的数据的对应位置原始数据和新数据不一样)
     */
    private List<CloudPhoto> getChageList(List<CloudPhoto> oldList, List<CloudPhoto> newList) {
        List<CloudPhoto> list = new ArrayList<>();
        if (oldList == null || newList == null || oldList.size() == 0 || newList.size() == 0) {
            return list;
        }
        if (oldList.size() == newList.size()) {
            for (int i = 0; i < oldList.size(); i++) {
                //相同照片ID
                CloudPhoto oldPhoto = oldList.get(i);
                CloudPhoto newPhoto = newList.get(i);
                if (oldPhoto.getLastUpdateTime() == null || newPhoto.getLastUpdateTime() == null
                        || !newPhoto.getLastUpdateTime().equals(oldPhoto.getLastUpdateTime())
                        || !newPhoto.getPhotoName().equals(oldPhoto.getPhotoName())) {
                    list.add(newList.get(i));
                }
            }
        }
        return list;
    }

    /**
     * 第三步：获取老列表中需要删除的数据(老列表中就有新列表中不存在的数据)
     */
    private List<Integer> getDeleteItemInOldList(List<CloudPhoto> oldList, List<CloudPhoto> sameOldList) {
        List<Integer> list = new ArrayList<>();
        if (oldList == null || oldList.size() < 2) {
            return list;
        }

        if (sameOldList == null || sameOldList.size() == 0) {
            //列表里没有相同的数据,从第二条数据开始删
            for (int i = 1; i < oldList.size(); i++) {
                list.add(i);
            }
        } else {
            List<CloudPhoto> oldTempList = new ArrayList<>();
            // addAll copies references, so the cover reset inside getOtherList touches the same
            // objects the adapter holds.
            oldTempList.addAll(oldList);
            List<CloudPhoto> secondOldList = getOtherList(oldTempList, sameOldList, false);
            for (int i = 0; i < oldList.size(); i++) {
                CloudPhoto oldPhoto = oldList.get(i);
                for (int j = 0; j < secondOldList.size(); j++) {
                    CloudPhoto newPhoto = secondOldList.get(j);
                    if (!StringUtil.isEmpty(oldPhoto.getPhotoID()) && oldPhoto.getPhotoID().equals(newPhoto.getPhotoID())) {
                        list.add(i);
                    }
                }
            }
        }
        // The comparator orders positions high to low, for example [1,3] becomes [3,1], so the
        // removal loop deletes from the end first.
        Collections.sort(list, new Comparator<Integer>() {
            @Override
            public int compare(Integer arg0, Integer arg1) {
                return arg0 > arg1 ? -1 : 1;
            }
        });
        return list;
    }


    /**
     * 从list1中清除掉list2中相同的数据，得到list1中新的数据
     */
    private List<CloudPhoto> getOtherList(List<CloudPhoto> list1, List<CloudPhoto> list2, boolean isChangeFirst) {
        // Removes, in place, every item of list1 whose ID matches one in list2, and sets
        // hasLoadCover to 0 on each item it keeps. Every caller here passes false for
        // isChangeFirst, so the first remaining item is never dropped.
        for (int i = 0; i < list2.size(); i++) {
            CloudPhoto oldPhoto = list2.get(i);
            Iterator<CloudPhoto> iterator = list1.iterator();
            while (iterator.hasNext()) {
                CloudPhoto newPhoto = iterator.next();
                if (oldPhoto.getPhotoID().equals(newPhoto.getPhotoID())) {
                    iterator.remove();
                } else {
                    newPhoto.setHasLoadCover(0);
                }
            }
        }
        if (isChangeFirst) {
            if (list1 != null && list1.size() >= 1) {
                list1.remove(0);
            }
        }
        return list1;
    }

    /**
     * Compares the two shared lists index by index up to sameNewList's size and stops at the first
     * ID that differs. Empty lists count as the same order. Example: [A,C] against [C,A] fails at
     * index 0.
     */
    private boolean isSameSort(Map<String, List<CloudPhoto>> maps) {
        List<CloudPhoto> sameNewList = maps.get("sameNewList");
        List<CloudPhoto> sameOldList = maps.get("sameOldList");
        boolean isOldSort = true;
        for (int j = 0; j < sameNewList.size(); j++) {
            if (sameOldList.get(j).getPhotoID().equals(sameNewList.get(j).getPhotoID())) {
                isOldSort = true;
            } else {
                isOldSort = false;
                break;
            }
        }
        TvLogger.d("isOldSort--->" + isOldSort);
        return isOldSort;

    }

    /**
     * Started through the host activity with CHARACTER_ALBUM_LIST_REQUEST_CODE, so a RESULT_OK
     * coming back leads onActivityResult to reread the smart caches.
     */
    private void showCharacterAlbumListActivity(int typeName) {
        Intent intent = new Intent(mContext, CharacterAlbumListActivity.class);
        intent.putExtra("type_name", typeName);
        ((Activity) mContext).startActivityForResult(intent, CHARACTER_ALBUM_LIST_REQUEST_CODE);
    }

    /**
     * Starts the presenter queries off the main thread, then blocks until the latch hits zero or
     * 10 seconds pass, and applies the models on the UI thread. Each smart round creates its own
     * thread bound to that round's latch.
     */
    class CountDownThread extends Thread {
        CountDownLatch countDownLatch;
        Context context;

        CountDownThread(Context context, CountDownLatch countDownLatch) {
            this.context = context;
            this.countDownLatch = countDownLatch;
        }

        @Override
        public void run() {
            super.run();
            Log.i("wxp", "CountDownThread run");
            try {
                // Each call sits in the same try, so an exception thrown by the first also skips
                // the city query. The catch keeps the wait and the UI step running anyway.
                mPresenter.queryClusterVIP(progressDialog, mContext, aiAlbumPageIndex, currentFamilyCloudID, mFamilyCreator, mCreatorAccount);
                mPresenter.queryCloudCity(currentFamilyCloudID, "中国", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // On timeout the thread goes on with whatever has arrived. Example: if only the
                // city callback came back, newSort adds a default empty things card, and with
                // aiSmartModuleModel still null the face strip shows whatever its adapter holds.
                countDownLatch.await(10, TimeUnit.SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TvLogger.i("wxp", "countdownthread wake.");
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    // Under lock, so the flag reset and the strip rebuild cannot interleave with
                    // updateSmartAlbum or a new initSmartModuleData.
                    synchronized (lock) {
                        // Released before the tag check, so the next refresh can start a round
                        // whether or not this block applies results.
                        isQuerySmart = false;
                        if (poolCountTag == 1) {
                            poolCountTag--;//避免响应重复
                            TvLogger.d("wxp", "load smart module data");
                            if (mClusterPermission) {
                                newSort();
                                smartModuleAdapter.setCollection(smartModuleModelList);
                                mRlSmartTitle.setVisibility(View.VISIBLE);
                                smartModuleRlv.setVisibility(View.VISIBLE);
                                mCustomizeStateLayout.gone();
                            } else {
                                showSetIntelligent();
                            }
                            TvLogger.d("wxp", "update smart module");
                            setAlbumaddnvisiable();
                        }
                    }
                }
            });
        }

    }

    /**
     * Each branch breaks after the first entry of the given type, so only that entry is examined.
     * Buckets: 3 or more items report "type:1", 1 to 2 items report "type:2", and no items report
     * "type:3", or "type:5" for things.
     */
    private void setLogUpData(int type) {
        // Looks only at smartModuleModelList, which newSort fills. A strip shown only from the
        // cache by loadSmartCache uses a separate local list, so this list can be empty and
        // nothing is logged.
        if (smartModuleModelList != null && smartModuleModelList.size() > 0) {
            for (int i = 0; i < smartModuleModelList.size(); i++) {
                SmartModuleModel smartModuleModel = smartModuleModelList.get(i);
                if (smartModuleModel.type != type) {
                    continue;
                }
                if (type == 1) {
                    // The face placeholder built in this class never sets albumInfoList, so a
                    // face-card click reports "type:3".
                    if (smartModuleModel.albumInfoList != null && smartModuleModel.albumInfoList.size() > 0) {
                        if (smartModuleModel.albumInfoList.size() >= 3) {
                            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Album.Click.FaceAlbum", "type:1");
                        } else if (smartModuleModel.albumInfoList.size() >= 1) {
                            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Album.Click.FaceAlbum", "type:2");
                        }
                    } else {
                        CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Album.Click.FaceAlbum", "type:3");
                    }
                    break;
                } else if (type == 2) {
                    if (smartModuleModel.cloudCityList != null && smartModuleModel.cloudCityList.size() > 0) {
                        if (smartModuleModel.cloudCityList.size() >= 3) {
                            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Album.Click.LocationAlbum", "type:1");
                        } else if (smartModuleModel.cloudCityList.size() >= 1) {
                            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Album.Click.LocationAlbum", "type:2");
                        }
                    } else {
                        CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Album.Click.LocationAlbum", "type:3");
                    }
                    break;
                } else if (type == 4) {
                    if (smartModuleModel.categoryList != null && smartModuleModel.categoryList.size() > 0) {
                        if (smartModuleModel.categoryList.size() >= 3) {
                            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Album.Click.ThingsAlbum", "type:1");
                        } else if (smartModuleModel.categoryList.size() >= 1) {
                            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Album.Click.ThingsAlbum", "type:2");
                        }
                    } else {
                        CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Album.Click.ThingsAlbum", "type:5");
                    }
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreEvent(SmallRoutineMoreEvent smallRoutineMoreEvent) {
        // Delivered on the main thread. The dialog opens only when the event's position is 0 and
        // this page is tab 1.
        if (smallRoutineMoreEvent.getCurPos() == 0 && curTabPos == 1) {
            showAlbumMoreDialog();
        }
    }

    /**
     * The dialog is created once and reused until the family cloud is switched, so the creator
     * flag it holds matches the current family cloud.
     */
    public void showAlbumMoreDialog() {
        if (mFamilyAlbumMoreDialog == null) {
            mFamilyAlbumMoreDialog = new FamilyAlbumMoreDialog(mContext, mFamilyCreator, new FamilyAlbumMoreDialog.FamilyAlbumMoreListener() {
                @Override
                public void onChageAuthor() {
                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.FamilyMP.Chick.OpenSettingPopup");
                    jump2ClusterVip();
                }

                @Override
                public void onCreateAlbum() {
                    // Reuses the create button's click handler, including its double-click guard
                    // and logging.
                    mCreateAlbumBtn.performClick();
                }

                @Override
                public void onInvite() {
                    ((AlbumPresenter) mPresenter).toInvite();
                }
            });
        }
        mFamilyAlbumMoreDialog.show();

    }

    /**
     * Passes the activity and REQUEST_CODE_SET_CLUSTER to the other module by class and method
     * name. The setup screen's result comes back to onActivityResult, where the permission is read
     * again.
     */
    private void jump2ClusterVip() {
        List<BaseObjectParameterBean> params = new ArrayList<BaseObjectParameterBean>();
        params.add(new BaseObjectParameterBean(Activity.class, mContext));
        params.add(new BaseObjectParameterBean(Integer.class, REQUEST_CODE_SET_CLUSTER));
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.AddClusterVIPUtil", "setFamilyClusterVIP", params);
    }
}
