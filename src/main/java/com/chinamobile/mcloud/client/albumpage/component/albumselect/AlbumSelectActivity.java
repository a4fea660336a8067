/*
 * Shows the user's cloud pictures in a three-column grid for multi-selection, then either opens
 * album creation with the chosen items or hands them back to the caller as an activity result. The
 * launch helpers put the select type in the intent extras. The data presenter pages in the cloud
 * list and reports to the select presenter, which holds the output selection and calls back
 * through fetchDataSuccess, fetchDataError and the other viewer methods. A network receiver keeps
 * isOnLine current, and that flag gates refresh, load more and confirm. State messages about a
 * removed file take it out of the grid and its date group.
 */
package com.chinamobile.mcloud.client.albumpage.component.albumselect;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.albumselect.entity.AlbumSelectedEntity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.create.CreateAlbumActivity;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.receiver.NetworkChangeBroadcastReceiver;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.widget.LoadingRingLayout;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnLoadMoreListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 云端图片选择页面：选择结果用于创建相册，或作为结果返回以添加到相册
 */
@NBSInstrumented
public class AlbumSelectActivity extends BasicActivity implements View.OnClickListener, AlbumAdapter.OnItemClickListener,
        AlbumSelectedContract.AlbumSelectedViewer, NetworkChangeBroadcastReceiver.NetworkChangeListener {


    /**
     * Value of tempType that sends the confirmed selection to CreateAlbumActivity; launch() always
     * uses it.
     */
    public static final int SELECTED_FOR_CREATE_FOLDER = 1;
    /**
     * Value of tempType that returns the selection through setResult; cancel reports
     * RESULT_CANCELED only in this mode.
     */
    public static final int SELECTED_FOR_ADD_MORE = 2;

    /**
     * PassValueUtil key for the preselected files; the list travels outside the intent and is
     * cleared as soon as initInputData reads it.
     */
    private static final String INPUT_SELECTED_ALBUM_LIST = "input_selected_album_list";
    private static final String SELECTED_ALBUM_TYPE = "selected_album_type";
    /**
     * PassValueUtil key under which the confirmed list is stored for the caller in add-more mode;
     * the result intent itself carries no data.
     */
    public static final String OUTPUT_SELECTED_ALBUM_LIST = "output_selected_album_list";

    private static final String TAG = "AlbumSelectActivity";

    /**
     * Cap on selected items; onItemSelected refuses a new selection once the presenter's output
     * size reaches 200.
     */
    public static final int SELECTED_ALBUM_LIMIT = 200;


    /**
     * handleStateMessage treats this code, together with two other codes, as notice that one cloud
     * file was removed.
     */
    public static final int CLOUD_MOVE_SAFEBOX_SUCCESS = 301;

    public NBSTraceUnit _nbs_trace;

    private NetworkChangeBroadcastReceiver networkChangeBroadcastReceiver;


    /**
     * Source-only marker for the selectedType parameter of launchForAddMore; it lists no allowed
     * values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectedAlbumType {
    }


    private RecyclerView albumRv;
    private AlbumSelectBroadCastReceiver receiver;

    private AlbumAdapter albumAdapter;

    /**
     * Number of grid columns used by the GridLayoutManager in initView.
     */
    private final int SPAN_COUNT = 3;

    /**
     * Rows the adapter shows. fetchDataSuccess replaces this reference with the presenter's list,
     * so after every change the adapter is handed the current list through setAlbumList.
     */
    private List<AlbumSelectedEntity> cloudAlbumList = new ArrayList<>();

    /**
     * Entities built from the incoming files, each marked selected, and passed to the select
     * presenter as the starting selection.
     */
    private List<AlbumSelectedEntity> inputAlbumSelectedList = new ArrayList<>();


    private TextView titleTv;
    private ImageView cacel_tv;
    private LinearLayout confirmLayout;


    private RelativeLayout loadingLayout;// 加载对话框
    private LoadingRingLayout loadingView;
    private ImageView emptyIv;// 空内容部分
    private TextView emptyTv;// 空内容部分
    private TextView refreshTv;// 空内容部分 - 刷新按钮

    private LinearLayout emptyLayout;


    /**
     * Starts true and is then updated only by the network callbacks; initData checks NetworkUtil
     * directly for the first load.
     */
    private boolean isOnLine = true;// 当前有网络 - 默认有网络

    /**
     * Read from the extras; if the type is absent it is 0, and confirm then finishes without
     * opening creation or setting a result.
     */
    private int tempType;// 选择类型（创建相册或添加更多）

    private SmartRefreshLayout refreshLayout;

    /**
     * Cleared by showNoMoreDataTip when rows exist; after that loadMore stops requesting pages.
     */
    private boolean hasNextPage = true;// 是否有下一页，默认是true

    private TextView confirmTv;

    /**
     * Raw file models from the latest successful fetch, kept next to cloudAlbumList; onItemClick
     * indexes it by adapter position and handleStateMessage removes from it.
     */
    private List<CloudFileInfoModel> mCloudFileInfoModels;


    private AlbumSelectedContract.AlbumSelectedDataManager albumDataPresenter;
    private AlbumSelectedContract.AlbumSelectedPresenter albumSelectedPresenter;

    /**
     * Create-album mode with no preselection, started with plain startActivity because no result
     * is read back.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AlbumSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(SELECTED_ALBUM_TYPE, SELECTED_FOR_CREATE_FOLDER);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The context must be an Activity, since it is cast for startActivityForResult; the
     * preselected files go through PassValueUtil rather than the extras.
     */
    public static void launchForAddMore(Context context, int requestCode, ArrayList<CloudFileInfoModel> cloudFileInfoModels, @SelectedAlbumType int selectedType) {
        Intent intent = new Intent(context, AlbumSelectActivity.class);
        PassValueUtil.putValue(INPUT_SELECTED_ALBUM_LIST, cloudFileInfoModels);
        Bundle bundle = new Bundle();
        bundle.putInt(SELECTED_ALBUM_TYPE, selectedType);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(AlbumSelectActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_select_activity_layout);
        // Views must exist before initData, because initData calls setTitleText and may call
        // showErrorStatue, both of which use views found in initView.
        initNetworkListener();
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initNetworkListener() {
//网络状态广播接收者
        networkChangeBroadcastReceiver = new NetworkChangeBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeBroadcastReceiver, intentFilter);

    }

    private void initData() {
        initInputData();
        // The title starts from the preselected count, e.g. three incoming files give the
        // selected-count text with 3 and the active confirm color.
        setTitleText(inputAlbumSelectedList == null ? 0 : inputAlbumSelectedList.size());
        albumSelectedPresenter = new AlbumSelectPresenter(this);
        albumSelectedPresenter.setInputSelectedList(inputAlbumSelectedList);
        albumDataPresenter = new AlbumDataPresenter(this);
        // The cast requires the select presenter to implement
        // AlbumDataPresenter.AlbumDataListener; fetched pages then flow from the data presenter to
        // the select presenter to this viewer.
        albumDataPresenter.setAlbumDataListener((AlbumDataPresenter.AlbumDataListener) albumSelectedPresenter);
        // Offline at start skips the fetch and shows the no-network empty state with its refresh
        // button.
        if(NetworkUtil.isNetworkConected(this)) {
            albumDataPresenter.getCloudAlbumList();
        }else{
            showErrorStatue();
        }
    }


    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("address_album_refresh");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }



    private void initInputData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            List<CloudFileInfoModel> inputListBack = (List<CloudFileInfoModel>) PassValueUtil.getValue(INPUT_SELECTED_ALBUM_LIST);
            // Cleared right after reading, so a later launch without input does not pick this list
            // up again.
            PassValueUtil.clearValue(INPUT_SELECTED_ALBUM_LIST);
            tempType = bundle.getInt(SELECTED_ALBUM_TYPE);
            // A missing or empty list leaves inputAlbumSelectedList empty, so the title starts at
            // zero and the confirm text stays gray.
            if (inputListBack == null || inputListBack.size() <= 0) {
                return;
            }
            for (CloudFileInfoModel cloudFileInfoModel : inputListBack) {
                inputAlbumSelectedList.add(new AlbumSelectedEntity(cloudFileInfoModel, true));
            }
        }
    }


    private void onRefreshData() {

        // resetRefreshParams runs before the fetch so the request uses the reset parameters rather
        // than continuing from the last page.
        albumDataPresenter.resetRefreshParams();
        albumDataPresenter.getCloudAlbumList();

    }

    /**
     * Only add-more mode reports RESULT_CANCELED; create mode simply finishes.
     */
    private void cancel() {
        if (tempType == SELECTED_FOR_ADD_MORE) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setHeaderMaxDragRate(5);


        // Pull-down refresh is off; more rows arrive only by a manual pull-up, and never while the
        // content does not fill the screen, so a short first page does not trigger loading by
        // itself.
        refreshLayout.setEnableRefresh(false);// 禁止刷新
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }


    private void initView() {
        titleTv = findViewById(R.id.title_tv);
        albumRv = findViewById(R.id.album_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        albumRv.setLayoutManager(gridLayoutManager);
        albumAdapter = new AlbumAdapter(this, cloudAlbumList, albumRv);
        albumAdapter.setHasStableIds(true);
        albumRv.setAdapter(albumAdapter);
        albumAdapter.setOnItemClickListener(this);

        cacel_tv = findViewById(R.id.cacel_tv);
        confirmLayout = findViewById(R.id.confirm_layout);
        confirmTv = findViewById(R.id.menu_tv);
        // Confirm starts gray; setTitleText switches it to the active color once the count is
        // positive.
        setConfirmTvColor(R.color.gray);


        cacel_tv.setOnClickListener(this);
        findViewById(R.id.tvReturn).setOnClickListener(this);
        confirmLayout.setOnClickListener(this);

        loadingLayout = findViewById(R.id.loading_layout);
        loadingView = findViewById(R.id.loading_view);
        emptyIv = findViewById(R.id.empty_iv);
        emptyTv = findViewById(R.id.empty_tip_tv);
        refreshTv = findViewById(R.id.btn_refresh);
        refreshTv.setOnClickListener(this);
        emptyLayout = findViewById(R.id.empty_hint_layout);


        initRefreshLayout();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AlbumSelectActivity.class.getName());
        // Back goes through cancel so add-more callers receive RESULT_CANCELED; returning true
        // stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.confirm_layout:// 确定按钮
                returnSelectedAlbumList();
                break;
            case R.id.cacel_tv:// 取消按钮
            case R.id.tvReturn:// 返回键
                cancel();
                break;
            case R.id.btn_refresh:// 空界面的刷新
                // Retry only while online; the fetch is requested and the loading overlay shown,
                // and a callback later hides it through stopLoading.
                if (isOnLine) {
                    onRefreshData();
                    startLoading();
                } else {
                    showTips(R.string.cloud_home_page_no_network_hint);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 上拉加载更多
     */
    public void loadMore() {
        // Offline ends the footer's loading with a failure. Online with hasNextPage false requests
        // nothing, because showNoMoreDataTip already put the footer in its no-more-data state.
        if (isOnLine) {
            if (hasNextPage) {
                albumDataPresenter.getCloudAlbumList();
            }
        } else {
            showTips(R.string.select_album_network_not_work);
            refreshLayout.finishLoadMore(false);
        }
    }


    /**
     * 确定按钮，返回当前已选择的图集列表
     */
    private void returnSelectedAlbumList() {
        // Confirm is refused offline, so no selection leaves the page while the network is down.
        if (!isOnLine) {
            showTips(R.string.select_album_network_not_work);
            return;
        }

        // The list comes from the select presenter, which holds the output selection; null or
        // empty shows a toast and keeps the page open.
        ArrayList<CloudFileInfoModel> outputSelectedList = albumSelectedPresenter.adapterOutputSelectedList();
        if (outputSelectedList == null || outputSelectedList.size() <= 0) {
            ToastUtil.showDefaultToast(AlbumSelectActivity.this, getResources().getString(R.string.no_select_album_tip));
            return;
        }
        // Create mode opens CreateAlbumActivity with the list; add-more stores it under
        // OUTPUT_SELECTED_ALBUM_LIST and returns RESULT_OK with an empty intent. Both modes then
        // finish.
        if (tempType == SELECTED_FOR_CREATE_FOLDER) {
            CreateAlbumActivity.launch(this, outputSelectedList);
        } else if (tempType == SELECTED_FOR_ADD_MORE) {
            PassValueUtil.putValue(OUTPUT_SELECTED_ALBUM_LIST, outputSelectedList);
            setResult(RESULT_OK, new Intent());
        }
        finish();
    }


    /**
     * 获取列表失败，并且列表为空，则显示网络问题
     */
    private void showErrorStatue() {
        // Posted with runOnUiThread so the same method serves initData and the fetchDataError
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
                albumRv.setVisibility(View.GONE);
                networkError();
            }
        });

    }


    private void setTitleText(int titleCount) {

        // A positive count shows the formatted selected-count title and the active color; zero
        // shows the plain album title and gray.
        if (titleCount > 0) {
            titleTv.setText(String.format(getString(R.string.already_selected_count), titleCount));
            setConfirmTvColor(R.color.album_title_color);
        } else {
            titleTv.setText(R.string.cloud_album);
            setConfirmTvColor(R.color.gray);
        }
    }

    private void setConfirmTvColor(int colorRes) {
        if (confirmTv != null) {
            confirmTv.setTextColor(getResources().getColor(colorRes));
        }
    }

    /**
     * 选中或取消选中
     *
     * @param viewType
     * @param position
     */
    @Override
    public void onItemSelected(int viewType, int position) {
        // position indexes cloudAlbumList, the same list the adapter was last given.
        AlbumSelectedEntity currentEntity = cloudAlbumList.get(position);
        boolean newStatus = !currentEntity.isSelected();

        // Only selecting is capped: with 200 items selected, a tap that would select is refused,
        // while a tap that would deselect still goes through.
        if (newStatus && albumSelectedPresenter.getOutputListSize() >= SELECTED_ALBUM_LIMIT) {
            showTips(R.string.selected_too_much_album);
        } else {
            // For viewType 2 the row is flipped and reported alone; for viewType 1
            // setCreateTimeTitleSelected decides, and a false result leaves the row unchanged and
            // shows the limit toast.
            if (viewType == 2) {
                currentEntity.setSelected(newStatus);
                albumSelectedPresenter.onAlbumItemSelected(currentEntity, newStatus, false);
            } else if (viewType == 1) {
                boolean result = albumSelectedPresenter.setCreateTimeTitleSelected(currentEntity, newStatus);
                if (result) {
                    currentEntity.setSelected(newStatus);
                } else {
                    showTips(R.string.selected_too_much_album);
                }
            }
            // The title count is always read back from the presenter, since a title-row selection
            // can change several items at once.
            setTitleText(albumSelectedPresenter.getOutputListSize());
        }

    }

    @Override
    public void onItemLongClick(int position) {
    }

    @Override
    public void onItemClick(int viewType, int position) {
        // A click within 1000 ms of the previous one is ignored, so one preview opens per tap.
        if (DoubleClickUtils.isFastClick2(1000)) {
            return;
        }
        LogUtil.i(TAG, "onItemClick");
        // The preview list leaves out content type 9 entries, while position still indexes the
        // unfiltered mCloudFileInfoModels to pick the opened item.
        List<CloudFileInfoModel> showBigThumbnailList = new ArrayList<>();
        for (int i = 0; i < mCloudFileInfoModels.size(); i++) {
            if (mCloudFileInfoModels.get(i).getContentType() != 9) {
                showBigThumbnailList.add(mCloudFileInfoModels.get(i));
            }
        }
        if (mCloudFileInfoModels != null && mCloudFileInfoModels.size() > 0) {
            CloudFileOpenUtils.openCloudBigThumbnail(this, mCloudFileInfoModels.get(position), showBigThumbnailList);
        }

    }


    @Override
    public void showTips(@StringRes int textRes) {
        ToastUtil.showTransferToast(this, textRes);
    }


    @Override
    public void showTips(String text) {
        ToastUtil.showDefaultToast(AlbumSelectActivity.this, text);
    }


    @Override
    public void fetchDataError(String errorMessage, boolean isRefresh) {
        // An empty message falls back to the generic network text.
        if (TextUtils.isEmpty(errorMessage)) {
            showTips(R.string.select_album_network_not_work);
        } else {
            showTips(errorMessage);
        }

        // With rows already shown, the grid stays and only the pending refresh or load-more ends
        // with a failure; with no rows, the no-network empty state replaces the grid.
        if (cloudAlbumList != null && cloudAlbumList.size() > 0) {
            stopLoading();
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

    @Override
    public void fetchDataSuccess(List<CloudFileInfoModel> cloudFileInfoModelsResult, List<AlbumSelectedEntity> dataList, boolean isRefresh) {
        LogUtil.i(TAG, "fetchDataSuccess");
        // Both fields take the presenter's lists by reference, so later changes here, such as
        // handleStateMessage removing rows, act on those same lists.
        this.cloudAlbumList = dataList;
        this.mCloudFileInfoModels = cloudFileInfoModelsResult;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The confirm bar appears on the first non-empty result; an empty result shows the
                // cloud-empty state instead.
                if(confirmLayout.getVisibility() == View.GONE && cloudAlbumList.size() > 0) {
                    confirmLayout.setVisibility(View.VISIBLE);
                }else{
                    if (cloudAlbumList.size() <= 0) {
                        cloudIsEmpty();
                    }
                }
                // isRefresh picks which footer or header animation to end, matching the request
                // that produced this result.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    stopLoading();
                }
                // The adapter is given the list on every result, because the reference may have
                // changed.
                albumAdapter.setAlbumList(cloudAlbumList);
            }
        });
    }


    @Override
    public void showNoMoreDataTip() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With rows present, paging stops by clearing hasNextPage; with none, the
                // cloud-empty state shows. Either way the footer switches to no-more-data.
                if (cloudAlbumList != null && cloudAlbumList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);// 设置无内容暂时不可见
                    hasNextPage = false;
                } else {
                    cloudIsEmpty();
                }
                stopLoading();
                refreshLayout.setNoMoreData(true);
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    @Override
    public void loadMoreSelectedOverLimit() {
        LogUtil.i(TAG, "loadMoreSelectedOverLimit");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitleText(albumSelectedPresenter.getOutputListSize());
                showTips(R.string.selected_too_much_album);
            }
        });
    }

    /**
     * No-network variant of the empty state, which shows the refresh button so the user can retry.
     */
    private void networkError() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyIv.setImageResource(R.drawable.home_page_no_network_background);
        emptyTv.setText(R.string.cloud_home_page_no_network_hint);
        refreshTv.setVisibility(View.VISIBLE);
    }

    /**
     * Cloud-empty variant, which hides the refresh button.
     */
    private void cloudIsEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyIv.setImageResource(R.drawable.empty_gallery_img);
        emptyTv.setText(R.string.no_album_in_cloud);
        refreshTv.setVisibility(View.GONE);
    }

    // show Loading
    @Override
    public void startLoading() {
        // Sets views directly without runOnUiThread, so it must be called on the main thread, as
        // onClick does.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);

        emptyLayout.setVisibility(View.GONE);// 设置无内容暂时不可见
    }

    // close Loading
    @Override
    public void stopLoading() {

        // Also brings back the refresh layout and grid that showErrorStatue hides.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                albumRv.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDeviceOffLine() {
        LogUtil.i(TAG, "onDeviceOffline");
        // Only the flag changes; reconnecting later does not reload by itself, the user taps
        // refresh.
        isOnLine = false;
    }

    @Override
    public void onConnectMobile() {
        LogUtil.i(TAG, "onConnectMobile");
        isOnLine = true;
    }

    @Override
    public void onConnectWiFi() {
        LogUtil.i(TAG, "onConnectWiFi");
        isOnLine = true;
    }

    class AlbumSelectBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.requireNonNull(intent.getAction()).equals("address_album_refresh")) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the exception is only
        // logged so destruction continues.
        try {
            unregisterReceiver(networkChangeBroadcastReceiver);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }

    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AlbumSelectActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AlbumSelectActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AlbumSelectActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AlbumSelectActivity.class.getName());
        super.onStop();
    }


    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // The three codes share one handler; it expects msg.obj to be the removed
        // CloudFileInfoModel and ignores any other object.
        switch (msg.what) {
            case CLOUD_MOVE_SAFEBOX_SUCCESS:// 移入到保险箱的刷新通知
            case 1383:
            case 536870936:
                LogUtil.i(TAG, "msg.what = " + msg.what);
                // selectedStatus starts false and each assignment below also sets false, so the
                // presenter is told the removed file is unselected.
                boolean selectedStatus = false;
                if (msg.obj instanceof CloudFileInfoModel) {
                    CloudFileInfoModel renameModel = (CloudFileInfoModel) msg.obj;
                    if (mCloudFileInfoModels != null && mCloudFileInfoModels.size() > 0) {
                        for (int i = 0; i < mCloudFileInfoModels.size(); i++) {
                            // Matches by non-empty file id, then removes the message's model
                            // object from the raw list and stops at the first match.
                            if (!TextUtils.isEmpty(mCloudFileInfoModels.get(i).getFileID()) && mCloudFileInfoModels.get(i).getFileID().equals(renameModel.getFileID())) {
                                if (mCloudFileInfoModels.get(i).isSelected()){
                                    selectedStatus = !mCloudFileInfoModels.get(i).isSelected();
                                }
                                mCloudFileInfoModels.remove(renameModel);
                                break;
                            }
                        }
                    }

                    String fileId = renameModel.getFileID();
                    // The walk remembers the index and formatted date of the latest row with
                    // content type 9 and a non-empty date, and counts the following rows that
                    // share that date.
                    int timeCountRemoveIndex = 0;
                    String timeTitle = "";
                    int timeTitleCount = 0;
                    for (int i = 0; i < cloudAlbumList.size(); i++) {
                        AlbumSelectedEntity entity = cloudAlbumList.get(i);
                        String listTimeTitle = DateUtil.formatDate(entity.getCreateTime());
                        if (entity.getContentType() == 9 && !TextUtils.isEmpty(listTimeTitle)) {
                            timeCountRemoveIndex = i;
                            timeTitle = listTimeTitle;
                            timeTitleCount = 0;
                        } else {
                            if (timeTitle.equals(listTimeTitle)) {
                                timeTitleCount++;
                            }
                            String entityFileId = entity.getFileID();
                            if (!TextUtils.isEmpty(entityFileId) && entityFileId.equals(fileId)) {
                                if (entity.isSelected()) {
                                    selectedStatus = false;
                                }
                                // Example: a title at 0 with pictures at 1 and 2 of the same date.
                                // Removing index 1 raises the count to 1 and lowers it to 0; the
                                // old index 2 row moves into 1 with the same date, so the count
                                // returns to 1 and the title stays.
                                cloudAlbumList.remove(i);
                                timeTitleCount--;

                                int nextItemIndex = i;
                                if (nextItemIndex < cloudAlbumList.size()) {
                                    String priTime = DateUtil.formatDate(cloudAlbumList.get(nextItemIndex).getCreateTime());
                                    if (timeTitle.equals(priTime)) {
                                        timeTitleCount++;
                                    }
                                }

                                // 该时间标题下已无图片时，一并移除时间标题
                                if (timeTitleCount <= 0) {
                                    cloudAlbumList.remove(timeCountRemoveIndex);
                                }
                                break;
                            }
                        }
                    }

                    LogUtil.i(TAG, "onAlbumItemSelected newStatus = " + selectedStatus);
                    // The removal flag true tells the presenter this call comes from a removal
                    // rather than a tap.
                    albumSelectedPresenter.onAlbumItemSelected(new AlbumSelectedEntity(renameModel), selectedStatus, true);
                    // Rows left: only the title count is refreshed. No rows left: the cloud-empty
                    // state shows, the confirm bar hides and the plain title returns.
                    if (cloudAlbumList != null && cloudAlbumList.size() > 0) {
                        setTitleText(albumSelectedPresenter.getOutputListSize());
                    } else {
                        cloudIsEmpty();
                        confirmLayout.setVisibility(View.GONE);
                        titleTv.setText(R.string.cloud_album);
                    }
                    albumAdapter.setAlbumList(cloudAlbumList);
                }
                break;
        }
    }
}
