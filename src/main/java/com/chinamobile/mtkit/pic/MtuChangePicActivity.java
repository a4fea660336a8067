/*
 * Shows the user's cloud pictures in a four-column grid and returns one chosen picture to the
 * calling screen as an activity result. Setup registers the network listener, then binds views,
 * then binds data, which reads the account and sort type and asks the presenter for the list. The
 * presenter answers through fetchCloudAlbumSuccess, fetchCloudAlbumFailed and showNoMoreDataTip,
 * which switch between the loading, list, empty and error views. Tapping a picture posts a
 * BigPreviewEvent over EventBus, and a selection returned under REQUEST_CODE_SELECT_PHOTO is
 * mirrored into both the entity list and the file model list. The isOnLine flag, set by the
 * connectivity callbacks, gates loading, retrying, load-more and confirming, and the title bar's
 * right button calls confirmThisPicture to build the result intent.
 */
package com.chinamobile.mtkit.pic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.loading.LoadingRingLayout;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.chinamobile.mcloud.common.ui.loading.MCloudProgressDialog;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mtkit.pic.adapter.MtuCloudPicAdapter;
import com.chinamobile.mtkit.pic.event.BigPreviewEvent;
import com.chinamobile.mtkit.pic.model.AlbumSelectedEntity;
import com.chinamobile.mtkit.pic.model.CloudFileInfoModel;
import com.chinamobile.mtkit.pic.presenter.MtuPicPresenter;
import com.chinamobile.mtkit.pic.view.IMtuPictView;
import com.chinamobile.mtkit.receiver.NetworkChangeBroadcastReceiver;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 美图换一张专辑页面
 */
@NBSInstrumented
public class MtuChangePicActivity extends BaseMVPActivity<IMtuPictView, MtuPicPresenter> implements IMtuPictView, MtuCloudPicAdapter.OnItemClickListener, NetworkChangeBroadcastReceiver.NetworkChangeListener {
    private static final String TAG = "MtuChangePicActivity";
    public static final String ALBUM_INFO = "AlbumInfo";
    /**
     * Request code matched in onActivityResult; results that arrive with any other request code
     * are ignored by this screen.
     */
    public static final int REQUEST_CODE_SELECT_PHOTO = 0x1001;
    public NBSTraceUnit _nbs_trace;
    /**
     * Number of grid columns given to the GridLayoutManager in bindViewId.
     */
    private final int SPAN_COUNT = 4;
    private Context context;
    /**
     * Account read from shared preferences in bindData and passed with every getCloudAlbumList
     * request.
     */
    private String account;
    /**
     * 云相册列表
     */
    private List<AlbumSelectedEntity> cloudAlbumList = new ArrayList<>();
    /**
     * 图片选择的容器
     */
    private RecyclerView mCloudPicRecyclerView;
    private MCloudProgressDialog mCloudProgressDialog;
    /**
     * 存储云盘返回媒体文件结构
     */
    private List<CloudFileInfoModel> mCloudFileInfoModels;

    // TopTitleBar
    private TopTitleBar topTitleBar;
    // 当前是否有网络
    private boolean isOnLine = true;
    //图片列表适配器
    private MtuCloudPicAdapter mtuCloudPicAdapter;
    /**
     * Last entity passed to onItemSelected; confirmThisPicture does nothing unless this is
     * non-null and currently selected.
     */
    AlbumSelectedEntity clickAlbumEntity;
    //列表组件 错误视图
    private LinearLayout loadErrorView;
    //列表组件 加载视图
    private LoadingRingLayout loadingView;
    //Empty视图
    private LinearLayout emptyLayout;
    private ImageView emptyIv;
    private TextView emptyTv;
    /**
     * Retry button inside the empty layout; networkError shows it and cloudIsEmpty hides it.
     */
    private TextView refreshTv;
    //刷新控件
    private SmartRefreshLayout refreshLayout;
    //排序类型
    private int sortType;

    /**
     * Built with this activity as its NetworkChangeListener; registered in bindNetworkState and
     * unregistered in onDestroy.
     */
    private NetworkChangeBroadcastReceiver networkChangeReceiver;
    /**
     * 是否可以上拉加载更多
     */
    private boolean canLoadMore;

    /**
     * Cleared only by showNoMoreDataTip when the list is non-empty; after that loadMore stops
     * asking the presenter for more.
     */
    private boolean hasNextPage = true;

    /**
     * Casts the context to Activity so the result comes back to the caller's onActivityResult; a
     * context that is not an Activity throws ClassCastException.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, MtuChangePicActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mtu_pic_change;
    }

    @Override
    protected MtuPicPresenter initAttachPresenter() {
        return new MtuPicPresenter();
    }

    @Override
    protected IMtuPictView initAttachView() {
        return this;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        StatusBarUtil.setColor(this, getResources().getColor(R.color.fasdk_activity_bg), 0);
        StatusBarUtil.setLightMode(this);
        // Order matters: the receiver is registered first, views are bound next, and bindData runs
        // last because it immediately starts a load that touches loadingView, emptyLayout,
        // refreshLayout and the recycler view.
        bindNetworkState();
        bindViewId();
        bindData();
    }

    /**
     * 初始化网络监听
     */
    private void bindNetworkState() {
        networkChangeReceiver = new NetworkChangeBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        // Listens for the connectivity broadcast; onDestroy must unregister it to balance this
        // registration.
        registerReceiver(networkChangeReceiver, filter);
    }

    /**
     * 布局控件绑定
     */
    private void bindViewId() {
        //相册进度条
        mCloudProgressDialog = new MCloudProgressDialog(this, "", true);
        mCloudPicRecyclerView = (RecyclerView) findViewById(R.id.album_rv);
        // 标题栏设置
        topTitleBar = (TopTitleBar) findViewById(R.id.top_bar_mtu_pic);
        // The right title button confirms the choice; onItemSelected enables or disables it
        // depending on whether the touched item is selected.
        topTitleBar.setRightClickEvent(v -> {
            confirmThisPicture();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        topTitleBar.setLeftClickEvent(v -> {
            // Sends a tracking point and closes without calling setResult, so the caller receives
            // the default cancelled result.
            CaiYunLogUploadUtils.sendPoint(context, "Android.beautiful.replace.return");
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        mCloudPicRecyclerView.setLayoutManager(gridLayoutManager);
        //错误布局
        loadErrorView = findViewById(R.id.ll_load_error);
        //加载中布局
        loadingView = findViewById(R.id.loading_view);
        //空布局
        emptyIv = findViewById(R.id.empty_iv);
        emptyTv = findViewById(R.id.empty_tip_tv);
        refreshTv = findViewById(R.id.btn_refresh);
        // Retry reloads only when online; offline it just shows a toast and the error view stays.
        refreshTv.setOnClickListener(v -> {
            if (isOnLine) {
                refreshAlbumListWithLoading();
            } else {
                ToastUtil.show(context, getResources().getString(R.string.select_album_network_not_work));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        emptyLayout = findViewById(R.id.empty_hint_layout);
        initRefreshLayout();
    }

    /**
     * 刷新页面 显示loading动画
     */
    private void refreshAlbumListWithLoading() {
        // Hides the list, empty view and refresh container and shows the spinner; stopLoading
        // reverses this once data arrives. Offline, the error view is shown and no request is
        // made.
        if (isOnLine) {
            loadingView.setBlueType();
            loadingView.setTips("加载中");
            loadingView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            mCloudPicRecyclerView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            // No page index is passed from here, and loadMore makes the same call, so which page
            // comes back is decided inside the presenter.
            mPresenter.getCloudAlbumList(account, sortType);
        } else {
            showErrorStatue();
        }
    }

    /**
     * 获取云端专辑信息成功
     */
    @Override
    public void fetchCloudAlbumSuccess(List<CloudFileInfoModel> list, List<AlbumSelectedEntity> appAlbumSelectedEntities, boolean isRefresh) {
        LogUtils.i(TAG, "fetchCloudAlbumSuccess");
        // Replaces the shown list wholesale with the presenter's entity list, on refresh and on
        // load-more alike; the adapter receives this list further down.
        cloudAlbumList = appAlbumSelectedEntities;
        mCloudFileInfoModels = new ArrayList<>();
        mCloudFileInfoModels.clear();
        if (list != null) {
            // Builds the preview model list from the raw results, keeping every entry except those
            // with content type 9; the entity list is not filtered here, so the two lists can
            // differ in length and positions.
            for (int x = 0; x < list.size(); x++) {
                int album = list.get(x).getContentType();

                // 过滤掉类型为 9 的条目
                if (album != 9) {
                    mCloudFileInfoModels.add(list.get(x));
                }
            }
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isRefresh tells which SmartRefreshLayout indicator to close: the refresh header
                // or the load-more footer.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // Leaves the loading state only when the spinner is showing, that is after
                // refreshAlbumListWithLoading; during load-more the list is already visible.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    stopLoading();
                }
                // An empty entity list shows the empty view and returns before the adapter is
                // updated or the model list is stored.
                if (cloudAlbumList.size() <= 0) {
                    cloudIsEmpty();
                    return;
                }
                mtuCloudPicAdapter.setAlbumList(cloudAlbumList);
                //存储媒体文件信息
                PassValueUtil.clearValue("mtu.list");
                PassValueUtil.putValue("mtu.list", mCloudFileInfoModels);
            }
        });
    }

    /**
     * 获取云端专辑信息失败
     */
    @Override
    public void fetchCloudAlbumFailed(String errorCode, boolean isRefresh) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty error code falls back to a generic network-failure message; otherwise
                // the code text itself is shown.
                if (TextUtils.isEmpty(errorCode)) {
                    ToastUtil.show(context, getResources().getString(R.string.group_share_entrance_net_fail));
                } else {
                    ToastUtil.show(context, errorCode);
                }

            }
        });
        // With pictures already on screen, only the pending indicator is closed as failed and the
        // list is kept; with nothing loaded, the full error view replaces it. This check runs on
        // the calling thread, outside the posted runnables.
        if (cloudAlbumList != null && cloudAlbumList.size() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isRefresh) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                }
            });
        } else {
            showErrorStatue();
        }

    }

    /**
     * 显示错误状态
     */
    private void showErrorStatue() {
        // Posted to the UI thread because it is reached from presenter callbacks as well as from
        // refreshAlbumListWithLoading; it hides everything except the empty layout, which
        // networkError fills with the no-network image and retry button.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
                mCloudPicRecyclerView.setVisibility(View.GONE);
                networkError();
            }
        });
    }

    /**
     * 数据绑定相关
     */
    private void bindData() {
        String account = SharedPreferenceFamilyUtil.getObject("fasdk_user_info", UserInfo.class).getCommonAccountInfo().getAccount();
        // Sort type stored under "key_pic_sort_type", defaulting to 5 when nothing is stored; it
        // is sent unchanged with every list request.
        sortType = new SharedPreferenceUtil(context.getApplicationContext()).getInt("key_pic_sort_type", 5);
        this.account = account;
        // The adapter starts with the empty cloudAlbumList; the pictures it shows later arrive
        // through setAlbumList in fetchCloudAlbumSuccess.
        mtuCloudPicAdapter = new MtuCloudPicAdapter(this, cloudAlbumList, mCloudPicRecyclerView, 1);
        mtuCloudPicAdapter.setHasStableIds(true);
        mCloudPicRecyclerView.setAdapter(mtuCloudPicAdapter);
        mtuCloudPicAdapter.setOnItemClickListener(this);
        // Starts the first load now that the account, sort type and adapter are in place.
        refreshAlbumListWithLoading();
    }

    /**
     * 创建刷新控件，只启用上拉加载更多
     */
    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refresh_layout);
        //加载更多
        refreshLayout.setHeaderMaxDragRate(5);
        // Pull-down refresh is turned off; load-more fires only on a manual pull-up and only when
        // the content fills the view.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore());
    }

    /**
     * 上拉加载更多
     */
    private void loadMore() {
        // Offline, the footer is closed as failed so it does not keep spinning; online with
        // hasNextPage false, no request is made.
        if (isOnLine) {
            if (hasNextPage) {
                mPresenter.getCloudAlbumList(account, sortType);
            }
        } else {
            ToastUtil.show(context, getResources().getString(R.string.select_album_network_not_work));
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void showNoMoreDataTip() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-empty list stays visible and marks the end of paging; an empty one
                // switches to the empty view. In both cases the footer is put into its
                // no-more-data state.
                if (cloudAlbumList != null && cloudAlbumList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    hasNextPage = false;
                } else {
                    cloudIsEmpty();
                }
                refreshLayout.setNoMoreData(true);
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    @Override
    public void stopLoading() {
        // Shows the refresh container and list and hides the spinner, undoing
        // refreshAlbumListWithLoading; posted to the UI thread like the other view-changing
        // callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                mCloudPicRecyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 云相册为空
     */
    private void cloudIsEmpty() {
        // Runs on the UI thread from fetchCloudAlbumSuccess and showNoMoreDataTip; unlike
        // networkError it hides the retry button.
        loadingView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyIv.setImageResource(R.drawable.empty_gallery_img);
        emptyTv.setText(R.string.no_album_in_cloud);
        refreshTv.setVisibility(View.GONE);
    }

    /**
     * 当前无网络
     */
    private void networkError() {
        // Reuses the empty layout for the no-network state and shows the retry button, which
        // reloads through refreshAlbumListWithLoading.
        emptyLayout.setVisibility(View.VISIBLE);
        emptyIv.setImageResource(R.drawable.home_page_no_network_background);
        emptyTv.setText(R.string.cloud_home_page_no_network_hint);
        refreshTv.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_CODE_SELECT_PHOTO is handled; the chosen model is
        // read as a Serializable extra under "meitu.model".
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_PHOTO) {
            CloudFileInfoModel cloudFileInfoModel = (CloudFileInfoModel) data.getSerializableExtra("meitu.model");
            if (cloudAlbumList == null) {
                return;
            }
            // 循环处理选中未选中
            if (cloudFileInfoModel != null) {
                // Applies single selection: the entry whose file ID matches the returned model
                // takes its selected flag and every other entry is cleared; onItemSelected then
                // updates the confirm button and mirrors the choice into mCloudFileInfoModels.
                for (int y = 0; y < cloudAlbumList.size(); y++) {
                    String fileId = cloudAlbumList.get(y).getFileID();
                    if (cloudFileInfoModel.getFileID().equals(fileId)) {
                        cloudAlbumList.get(y).setSelected(cloudFileInfoModel.isSelected());
                        onItemSelected(0, y);
                    } else {
                        cloudAlbumList.get(y).setSelected(false);
                    }
                }
            } else {
                // 未返回选中的图片时，清除所有选中状态
                for (int z = 0; z < cloudAlbumList.size(); z++) {
                    cloudAlbumList.get(z).setSelected(false);
                }
                // With no model returned, all entries are unselected and onItemSelected on
                // position 0 greys out the confirm button, since that entry is now unselected;
                // position 0 must exist in the list for this call.
                onItemSelected(0, 0);
            }

            //刷新列表
            mtuCloudPicAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onConnectMobile() {
        LogUtils.i(TAG, "onConnectMobile");
        // Either connection type marks the screen online; no reload is started here, so the user
        // reloads through the retry button or load-more.
        isOnLine = true;
    }

    @Override
    public void onConnectWiFi() {
        LogUtils.i(TAG, "onConnectWiFi");
        isOnLine = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering is wrapped so that any exception, such as one for a receiver that is
            // not registered, is only logged.
            unregisterReceiver(networkChangeReceiver);
        } catch (Exception e) {
            LogUtils.e(TAG, "e");
        }
    }

    @Override
    public void onDeviceOffLine() {
        LogUtils.i(TAG, "onDeviceOffLine");
        isOnLine = false;
        // If the list is not yet visible, the screen is in its loading, empty or error state and
        // is replaced by the no-network view; a list already on screen is kept and only a toast is
        // shown.
        if (mCloudPicRecyclerView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            mCloudPicRecyclerView.setVisibility(View.GONE);
            networkError();
        } else {
            ToastUtil.show(context, getResources().getString(R.string.cloud_home_page_net_error));
        }
    }

    @Override
    public void onItemLongClick(int position) {

    }

    @Override
    public void onItemClick(int itemPosition, int position) {
        // 防止快速点击两次
        if (DoubleClickUtils.isFastClick2(1000)) {
            return;
        }
        // The preview gets the whole filtered model list plus the tapped entity; position indexes
        // cloudAlbumList, which is unfiltered, not the model list.
        if (mCloudFileInfoModels != null && mCloudFileInfoModels.size() > 0) {

            BigPreviewEvent bigPreviewEvent = new BigPreviewEvent();
            bigPreviewEvent.setContext(this);
            bigPreviewEvent.setModelList(mCloudFileInfoModels);
            bigPreviewEvent.setCurrentModel(cloudAlbumList.get(position));
            // Posted to the default EventBus; the subscriber receives this activity as its
            // context.
            EventBus.getDefault().post(bigPreviewEvent);
        }
    }

    @Override
    public void onItemSelected(int itemPosition, int position) {
        // itemPosition is not used; only the position in cloudAlbumList matters. The touched
        // entity is remembered for confirmThisPicture.
        clickAlbumEntity = cloudAlbumList.get(position);
        if (clickAlbumEntity.isSelected()) {
            // The confirm button is blue and clickable only while the touched entity is selected;
            // deselecting it turns the button light blue and disables clicks.
            topTitleBar.setRightTextColor(getResources().getColor(R.color.blue_normal));
            topTitleBar.setRightClickEnable(true);
        } else {
            topTitleBar.setRightTextColor(getResources().getColor(R.color.blue_light));
            topTitleBar.setRightClickEnable(false);
        }
        if (mCloudFileInfoModels == null) {
            return;
        }
        // Mirrors single selection into the model list by file ID: with three models and the
        // second matching, only the second can end up selected and the other two are set false.
        for (int y = 0; y < mCloudFileInfoModels.size(); y++) {
            if (mCloudFileInfoModels.get(y).getFileID().equals(clickAlbumEntity.getFileID())) {
                mCloudFileInfoModels.get(y).setSelected(clickAlbumEntity.isSelected());
            } else {
                mCloudFileInfoModels.get(y).setSelected(false);
            }
        }
    }


    /**
     * Builds a new CloudFileInfoModel field by field from the entity so the result intent carries
     * one under "meitu.model"; the download path is taken with getDownloadPath(true).
     */
    public CloudFileInfoModel toConversion(AlbumSelectedEntity albumSelectedEntity) {

        CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();

        cloudFileInfoModel.setFileID(albumSelectedEntity.getFileID());//文件ID
        cloudFileInfoModel.setbigThumbnailURL(albumSelectedEntity.getBigThumbnailURL());//大缩略图Url
        cloudFileInfoModel.setThumbnailURL(albumSelectedEntity.getThumbnailURL());//微缩略图URL
        cloudFileInfoModel.setPresentURL(albumSelectedEntity.getPresentURL());
        cloudFileInfoModel.setContentType(albumSelectedEntity.getContentType());//类型
        cloudFileInfoModel.setCreateTime(albumSelectedEntity.getCreateTime());//创建时间
        cloudFileInfoModel.setUploadTime(albumSelectedEntity.getUploadTime());//上传时间
        cloudFileInfoModel.setDescrition(albumSelectedEntity.getDescrition());//描述
        cloudFileInfoModel.setUpdateTime(albumSelectedEntity.getUpdateTime());//更新时间

        cloudFileInfoModel.setDigest(albumSelectedEntity.getDigest());//摘要
        cloudFileInfoModel.setTombstoned(albumSelectedEntity.getTombstoned());//是否被删除
        cloudFileInfoModel.setMoved(albumSelectedEntity.getMoved());//是否被移动
        cloudFileInfoModel.setSize(albumSelectedEntity.getSize());//文件的大小
        cloudFileInfoModel.setDownloadPath(albumSelectedEntity.getDownloadPath(true));//文件下载URL
        cloudFileInfoModel.setName(albumSelectedEntity.getName());//文件名称
        cloudFileInfoModel.setFullPathName(albumSelectedEntity.getFullPathName());//文件全路径
        cloudFileInfoModel.setFullPath(albumSelectedEntity.getFullPath());
        cloudFileInfoModel.setFullIdPath(albumSelectedEntity.getFullIdPath());//文件全ID路径
        cloudFileInfoModel.setFullParentCatalogPath(albumSelectedEntity.getFullParentCatalogPath());
        cloudFileInfoModel.setEditable(albumSelectedEntity.isEditable());//是否可编辑
        cloudFileInfoModel.setTransferstate(albumSelectedEntity.getTransferstate());//传输状态


        cloudFileInfoModel.setFromTimeline(albumSelectedEntity.isFromTimeline());
        cloudFileInfoModel.setEtag(albumSelectedEntity.getEtag());


        cloudFileInfoModel.setEtagChangeFlag(albumSelectedEntity.isEtagChangeFlag());
        cloudFileInfoModel.setTotalNum(albumSelectedEntity.getTotalNum());

        cloudFileInfoModel.setItemType(albumSelectedEntity.getItemType());
        cloudFileInfoModel.setFixedDir(albumSelectedEntity.getFixedDir());
        cloudFileInfoModel.setGetFileByType(albumSelectedEntity.isGetFileByType());
        cloudFileInfoModel.setGroupId(albumSelectedEntity.getGroupId());
        cloudFileInfoModel.setIsSafeBox(albumSelectedEntity.isSafeBox());
        cloudFileInfoModel.setModifier(albumSelectedEntity.getModifier());
        cloudFileInfoModel.setModifierNickName(albumSelectedEntity.getModifierNickName());
        cloudFileInfoModel.setMoved(albumSelectedEntity.getMoved());

        cloudFileInfoModel.setTimeSortingNumber(albumSelectedEntity.timeSortingNumber);
        cloudFileInfoModel.setLastUpdateFolderName(albumSelectedEntity.getLastUpdateFolderName());
        cloudFileInfoModel.setFixedDir(albumSelectedEntity.getFixedDir());

        // 是否最后一个
        cloudFileInfoModel.setLast(albumSelectedEntity.isLast());
        // The selected flag is copied as well, so the caller receives the model marked as
        // selected.
        cloudFileInfoModel.setSelected(albumSelectedEntity.isSelected());
        cloudFileInfoModel.setFirst(albumSelectedEntity.isFirst());
        cloudFileInfoModel.setRecShare(albumSelectedEntity.isRecShare());
        cloudFileInfoModel.setShared(albumSelectedEntity.isShared());
        cloudFileInfoModel.setShareHaveChildFile(albumSelectedEntity.isShareHaveChildFile());
        cloudFileInfoModel.setShareLevel(albumSelectedEntity.getShareLevel());
        cloudFileInfoModel.setSharer(albumSelectedEntity.getSharer());
        cloudFileInfoModel.setShareTime(albumSelectedEntity.getShareTime());

        cloudFileInfoModel.setKeyWords(albumSelectedEntity.getKeyWords());
        cloudFileInfoModel.setTempDownloadPath(albumSelectedEntity.getTempDownloadPath());
        cloudFileInfoModel.setPresentURL(albumSelectedEntity.getPresentURL());
        cloudFileInfoModel.setProductInfo(albumSelectedEntity.getProductInfo());
        cloudFileInfoModel.setPos(albumSelectedEntity.getPos());
        cloudFileInfoModel.setSimpleSearch(albumSelectedEntity.isSimpleSearch());

        cloudFileInfoModel.setIsFolder(albumSelectedEntity.isFolder());
        cloudFileInfoModel.setShareType(albumSelectedEntity.getShareType());
        cloudFileInfoModel.setReaded(albumSelectedEntity.isReaded());
        cloudFileInfoModel.setSafeState(albumSelectedEntity.getSafeState());
        cloudFileInfoModel.setSuffixUrl(albumSelectedEntity.getSuffixUrl());
        cloudFileInfoModel.setSearchRootId(albumSelectedEntity.getSearchRootId());
        cloudFileInfoModel.setParentCatalogID(albumSelectedEntity.getParentCatalogID());

        return cloudFileInfoModel;
    }

    /**
     * 确认选择的图片，返回结果给美图编辑页
     */
    public void confirmThisPicture() {
        // The tracking point is sent on every press, before any of the checks that can stop the
        // confirmation.
        CaiYunLogUploadUtils.sendPoint(context, "Android.beautiful.replace.determine");
        if (clickAlbumEntity == null) {
            return;
        }
        if (!clickAlbumEntity.isSelected()) {
            return;
        }
        if (!isOnLine) {
            ToastUtil.show(context, getResources().getString(R.string.select_album_network_not_work));
            return;
        }
        // Size in whole megabytes by integer division: 53,477,375 bytes gives 50 and passes, while
        // 53,477,376 bytes gives 51 and is rejected.
        long picSize = (clickAlbumEntity.getSize() / 1024) / 1024;
        if (isIllegalSuffix(clickAlbumEntity) || picSize > 50) {
            ToastUtil.show(context, context.getString(R.string.can_not_beautify));
            return;
        }

        // 返回结果到编辑页
        Intent intent = new Intent();
        // Returns the big thumbnail URL, local path, name, upload full path and the converted
        // model, then finishes so the caller's onActivityResult receives RESULT_OK.
        intent.putExtra("meitu.image.change", clickAlbumEntity.getBigThumbnailURL());
        intent.putExtra("local.path", clickAlbumEntity.getLocalPath());
        intent.putExtra("meitu.filename", clickAlbumEntity.getName());
        intent.putExtra("cloud.full.path", clickAlbumEntity.getUploadFullPath());
        intent.putExtra("meitu.model", toConversion(clickAlbumEntity));
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * The AlbumSelectedEntity from confirmThisPicture is accepted here as a CloudFileInfoModel.
     * The text after the last dot is compared case-sensitively against the all-lower and all-upper
     * forms only: "a.heic" and "a.HEIC" return true, while "a.Heic", "a" and "a." return false.
     */
    private static boolean isIllegalSuffix(CloudFileInfoModel model) {
        String name = model.getName();
        int dotIndex = name.lastIndexOf('.');
        if (dotIndex < 0) {
            return false;
        }
        String suffix = name.substring(dotIndex + 1);
        if (suffix.equals("heic") || suffix.equals("HEIC") ||
                suffix.equals("ppm") || suffix.equals("PPM") ||
                suffix.equals("mng") || suffix.equals("MNG")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override from here down only wraps the super call in the NBS agent's
        // tracing calls.
        NBSTraceEngine.startTracing(MtuChangePicActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MtuChangePicActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MtuChangePicActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MtuChangePicActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MtuChangePicActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MtuChangePicActivity.class.getName());
        super.onStop();
    }
}
