/*
 * Lets the user pick cloud photos for a movie built from a template passed in the launching
 * intent, then downloads their thumbnails and opens the movie editor. onCreate registers a network
 * receiver, builds the grid, and reads the photo limit from the template. It then loads any
 * preselected list and wires AlbumDataPresenter to report pages to AlbumSelectPresenter, which
 * holds the selection; results come back through the viewer callbacks. cloudAlbumList,
 * mCloudFileInfoModels and the "intent_image_data" PassValueUtil slot hold the shown data, and
 * handleStateMessage rewrites them when a file is removed elsewhere. Confirming starts
 * CreateMovieActivity, and its OK result finishes this screen with a result for the caller.
 */
package com.chinamobile.mcloud.client.albumpage.component.albumselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.albumselect.entity.AlbumSelectedEntity;
import com.chinamobile.mcloud.client.albumpage.component.createmovie.CreateMovieActivity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.create.CreateAlbumActivity;
import com.chinamobile.mcloud.client.albumpage.component.template.TemplateChooseActivity;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.receiver.NetworkChangeBroadcastReceiver;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.widget.LoadingRingLayout;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.CopyUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnLoadMoreListener;
import com.d.lib.aster.FaMovieKit;
import com.d.lib.aster.bean.MovieBean;
import com.d.lib.aster.utils.DownloadPicListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@NBSInstrumented
public class AlbumMovieSelectActivity extends BasicActivity implements View.OnClickListener,
        AlbumMovieAdapter.OnItemClickListener, AlbumSelectedContract.AlbumSelectedViewer, NetworkChangeBroadcastReceiver.NetworkChangeListener {
    private final static String TAG = "AlbumMovieSelectActivity";

    /**
     * Key for the PassValueUtil static store, not an intent extra; launchForAddMore writes the
     * input list under it and initInputData reads it and then clears it.
     */
    private static final String INPUT_SELECTED_ALBUM_LIST = "input_selected_album_list";

    // Intent关键字,标识相册选择类型
    private static final String SELECTED_ALBUM_TYPE = "selected_album_type";

    // 新建时相册选择
    public static final int SELECTED_FOR_CREATE_FOLDER = 1;

    // 添加照片时相册选择
    public static final int SELECTED_FOR_ADD_MORE = 2;

    // 回传数据的关键字
    public static final String OUTPUT_SELECTED_ALBUM_LIST = "output_selected_album_list";

    /**
     * Checked in onItemSelected against the presenter's output list size: adding a new item is
     * refused with a toast once 200 are already selected, while deselecting is always allowed.
     */
    public static final int SELECTED_ALBUM_LIMIT = 200;

    /**
     * One of three message codes that handleStateMessage treats as "a file was removed", after
     * which it drops that file from the shown lists.
     */
    public static final int CLOUD_MOVE_SAFEBOX_SUCCESS = 301;

    public NBSTraceUnit _nbs_trace;

    private RelativeLayout loadingLayout;
    private LoadingRingLayout loadingView;
    /**
     * Raw file models from the latest fetchDataSuccess; onItemClick builds the preview list from
     * them and handleStateMessage removes deleted files from them. Null until the first successful
     * fetch.
     */
    private List<CloudFileInfoModel> mCloudFileInfoModels;

    /**
     * Selection mode read from the intent bundle, 0 when the extra is absent; cancel and
     * returnSelectedAlbumList branch on it.
     */
    private int tempType;

    private ImageView emptyIv;
    private TextView emptyTv;
    private RecyclerView albumRv;
    private ImageView cacel_tv;
    private TextView menu_tv;
    private TextView refreshTv;

    private LinearLayout emptyLayout;
    private LinearLayout confirmLayout;

    private TextView titleTv;

    private NetworkChangeBroadcastReceiver networkChangeBroadcastReceiver;

    /**
     * Set only by the network receiver callbacks and read by refresh, load more and return. It
     * starts true, so those actions are attempted until the receiver reports the device offline.
     */
    private boolean isOnLine = true;

    private AlbumMovieAdapter albumAdapter;

    private SmartRefreshLayout refreshLayout;

    /**
     * Cleared by showNoMoreDataTip when the list is non-empty; after that loadMore sends no
     * further page requests.
     */
    private boolean hasNextPage = true;

    /**
     * Number of grid columns in the photo RecyclerView.
     */
    private final int SPAN_COUNT = 4;

    /**
     * Entity list shown by the adapter; fetchDataSuccess replaces it with the list handed back by
     * the presenter.
     */
    private List<AlbumSelectedEntity> cloudAlbumList = new ArrayList<>();

    /**
     * Entities built from the caller's preselected files, each marked selected, and handed to the
     * selection presenter as its starting selection.
     */
    private List<AlbumSelectedEntity> inputAlbumSelectedList = new CopyOnWriteArrayList<>();

    private AlbumSelectedContract.AlbumSelectedPresenter albumSelectedPresenter;

    private AlbumSelectedContract.AlbumSelectedDataManager albumDataPresenter;

    // 最大可选张数
    private String maxImagesNum;
    /**
     * Modal progress dialog shown while the thumbnails download after confirm;
     * setCancelable(false) keeps it up until a download callback dismisses it.
     */
    private MCloudProgressDialog albumLoadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(AlbumMovieSelectActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_select_activity_layout);
        initNetworkListener();
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * @param context 上下文环境
     */
    public static void launch(Context context) {
        // Starts in create-folder mode with no input list and no template extra, so getMaxImageNum
        // leaves maxImagesNum null and the adapter gets a limit of 0.
        Intent intent = new Intent(context, AlbumMovieSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(SELECTED_ALBUM_TYPE, SELECTED_FOR_CREATE_FOLDER);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The input list travels through the PassValueUtil store rather than the intent. The context
     * is cast to Activity so the result can return under requestCode.
     */
    public static void launchForAddMore(Context context, int requestCode,
                                        ArrayList<CloudFileInfoModel> inputList, int selectedType) {
        Intent intent = new Intent(context, AlbumMovieSelectActivity.class);
        PassValueUtil.putValue(INPUT_SELECTED_ALBUM_LIST, inputList);
        Bundle bundle = new Bundle();
        bundle.putInt(SELECTED_ALBUM_TYPE, selectedType);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private void initNetworkListener() {
        // Registered for connectivity broadcasts here and unregistered in onDestroy; the receiver
        // calls back onConnectWiFi, onConnectMobile or onDeviceOffLine.
        networkChangeBroadcastReceiver = new NetworkChangeBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeBroadcastReceiver, intentFilter);
    }

    private void initRefreshLayout() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        //自适应刷新，添加拖动过度效果
        refreshLayout.setHeaderMaxDragRate(5f);
        // Pull-to-refresh and automatic load more are off, so a new page is requested only when
        // the user drags the footer, which calls loadMore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    private void initView() {
        albumLoadingView = new MCloudProgressDialog(this, "", false, false, true);
        albumLoadingView.setCancelable(false);
        albumLoadingView.setLoadingWidth(Util.dip2px(AlbumMovieSelectActivity.this, 180f));
        titleTv = (TextView) findViewById(R.id.title_tv);
        albumRv = (RecyclerView) findViewById(R.id.album_rv);
        menu_tv = (TextView) findViewById(R.id.menu_tv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        albumRv.setLayoutManager(gridLayoutManager);

        // Must run before the adapter is built, because maxSelect is parsed from maxImagesNum. A
        // null or empty value gives 0; for example a template limit of "20" gives the adapter 20.
        getMaxImageNum();

        int maxSelect = 0;
        if (!TextUtils.isEmpty(maxImagesNum)) {
            maxSelect = Integer.parseInt(maxImagesNum);
        }

        albumAdapter = new AlbumMovieAdapter(this, cloudAlbumList, albumRv, maxSelect);
        albumAdapter.setHasStableIds(true);
        albumRv.setAdapter(albumAdapter);
        albumAdapter.setOnItemClickListener(this);
        cacel_tv = (ImageView) findViewById(R.id.cacel_tv);
        confirmLayout = (LinearLayout) findViewById(R.id.confirm_layout);
        cacel_tv.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);

        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        loadingView = (LoadingRingLayout) findViewById(R.id.loading_view);
        emptyIv = (ImageView) findViewById(R.id.empty_iv);
        emptyTv = (TextView) findViewById(R.id.empty_tip_tv);
        refreshTv = (TextView) findViewById(R.id.btn_refresh);
        refreshTv.setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_hint_layout);
        initRefreshLayout();
    }


    private void initInputData() {
        // Runs only when the intent has extras. The PassValueUtil slot is read and cleared in one
        // pass, so a later launch does not see this list again.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                List<CloudFileInfoModel> inputAlbumList = (List<CloudFileInfoModel>) PassValueUtil.getValue(INPUT_SELECTED_ALBUM_LIST);
                PassValueUtil.clearValue(INPUT_SELECTED_ALBUM_LIST);
                tempType = bundle.getInt(SELECTED_ALBUM_TYPE);
                if (inputAlbumList != null && inputAlbumList.size() > 0) {
                    for (CloudFileInfoModel bean : inputAlbumList) {
                        inputAlbumSelectedList.add(new AlbumSelectedEntity(bean, true));
                    }
                }
            }
        }
    }

    private void initData() {
        initInputData();
        // inputAlbumSelectedList is created with the field, so the null branch gives 0 only in
        // theory; the title starts at the number of preselected files.
        setTitleText(inputAlbumSelectedList == null ? 0 : inputAlbumSelectedList.size());
        albumSelectedPresenter = new AlbumSelectPresenter(this);
        albumSelectedPresenter.setInputSelectedList(inputAlbumSelectedList);

        albumDataPresenter = new AlbumDataPresenter(this);
        // Page results go to the selection presenter, which keeps the selection, instead of
        // straight to this activity.
        albumDataPresenter.setAlbumDataListener((AlbumDataPresenter.AlbumDataListener) albumSelectedPresenter);
        // When offline at start, no fetch is made; the grid is hidden and the network error hint
        // is shown with its refresh button.
        if (NetworkUtil.isNetworkConected(this)) {
            albumDataPresenter.getCloudAlbumList();
        } else {
            showErrorStatue();
        }
    }

    /**
     * The three network callbacks only flip isOnLine; reconnecting does not reload anything until
     * the user taps refresh or pulls for more.
     */
    @Override
    public void onConnectWiFi() {
        LogUtil.i(TAG, "onConnectWiFi");
        isOnLine = true;
    }

    @Override
    public void onConnectMobile() {
        LogUtil.i(TAG, "onConnectMobile");
        isOnLine = true;
    }

    @Override
    public void onDeviceOffLine() {
        LogUtil.i(TAG, "onDeviceOffline");
        isOnLine = false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = v.getId();
        if (i == R.id.cacel_tv) {//取消按钮
            cancel();
        } else if (i == R.id.confirm_layout) {//确定按钮
            if (NetworkUtil.checkNetworkV2(AlbumMovieSelectActivity.this)) {
                albumLoadingView.show();
                albumLoadingView.setProgressTip(getString(R.string.album_movie_downing_pic));
                // Builds one URL per selected model, preferring the big thumbnail and falling back
                // to the small one; models with neither are skipped. For example, three selected
                // files where one has only a small thumbnail and one has none give two URLs.
                final List<String> downloadList = new ArrayList<>();
                ArrayList mCloudFileInfoMode = albumSelectedPresenter.adapterOutputSelectedList();
                for (int num = 0; num < mCloudFileInfoMode.size(); num++) {
                    CloudFileInfoModel cloudFileInfoModel = (CloudFileInfoModel) mCloudFileInfoMode.get(num);
                    if (!TextUtils.isEmpty(cloudFileInfoModel.getBigThumbnailURL())) {
                        downloadList.add(cloudFileInfoModel.getBigThumbnailURL());
                    } else if (!TextUtils.isEmpty(cloudFileInfoModel.getThumbnailURL())) {
                        downloadList.add(cloudFileInfoModel.getThumbnailURL());
                    }
                }
                // On completion the dialog is dismissed and CreateMovieActivity is started with
                // request 1001, which onActivityResult handles. On failure the toast is posted
                // with runOnUiThread.
                FaMovieKit.downloadPic(downloadList, new DownloadPicListener() {
                    @Override
                    public void downloadComplete() {
                        Log.i("MovieAlbum", "图片下载完成");
                        albumLoadingView.dismiss();
                        Intent intent = new Intent(AlbumMovieSelectActivity.this, CreateMovieActivity.class);
                        intent.putStringArrayListExtra("picture_list", (ArrayList<String>) downloadList);
                        // The template read under TemplateChooseActivity.MOVIE_LIST is forwarded
                        // as "template_model", and the incoming "choose_template" extra is
                        // forwarded as "movie_list".
                        intent.putExtra("template_model", (MovieBean.TemplateModel) getIntent().getSerializableExtra(TemplateChooseActivity.MOVIE_LIST));
                        intent.putExtra("movie_list", getIntent().getSerializableExtra("choose_template"));
                        startActivityForResult(intent,1001);
                    }

                    @Override
                    public void downloadFail() {
                        Log.i("MovieAlbum", "图片下载失败");
                        albumLoadingView.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showTips(R.string.cloud_home_page_no_network_hint);
                            }
                        });

                    }
                });
            } else {
                showTips(R.string.cloud_home_page_no_network_hint);
            }
        } else if (i == R.id.btn_refresh) {
            // Uses the isOnLine flag kept by the receiver, not a live network check. When online
            // it refetches and shows the full-screen spinner.
            if (isOnLine) {
                onRefreshData();
                startLoading();
            } else {
                showTips(R.string.cloud_home_page_no_network_hint);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //刷新数据
    private void onRefreshData() {
        albumDataPresenter.resetRefreshParams();
        albumDataPresenter.getCloudAlbumList();
    }

    //加载更多数据
    public void loadMore() {
        // When offline the footer is closed as failed. When online with no next page nothing
        // happens here, because showNoMoreDataTip already put the footer into its no-more-data
        // state.
        if (isOnLine) {
            if (hasNextPage) {
                albumDataPresenter.getCloudAlbumList();
            }
        } else {
            showTips(R.string.select_album_network_not_work);
            refreshLayout.finishLoadMore(false);
        }

    }

    private void cancel() {
        // Only add-more mode reports RESULT_CANCELED to its caller; create mode just closes.
        if (tempType == SELECTED_FOR_ADD_MORE) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void setTitleText(int selectedCount) {
        LogUtil.i(TAG, "setTitleText selectedCount = " + selectedCount);
        // Clamps the count to the template limit. For example, with a limit of "20" and 25
        // selected, the title shows 20 and the menu shows 确定(20/20).
        if (!TextUtils.isEmpty(maxImagesNum) && selectedCount > Integer.parseInt(maxImagesNum)) {
            selectedCount = Integer.parseInt(maxImagesNum);
        }
        if (selectedCount > 0) {
            titleTv.setText(String.format(getString(R.string.already_selected_count), selectedCount));
        } else {
            titleTv.setText(R.string.cloud_album);
        }
        // Confirm and the menu text are enabled only while at least one item counts as selected.
        if (selectedCount > 0) {
            menu_tv.setEnabled(true);
            confirmLayout.setEnabled(true);
        } else {
            menu_tv.setEnabled(false);
            confirmLayout.setEnabled(false);
        }
        menu_tv.setText("确定" + "(" + selectedCount + "/" + maxImagesNum + ")");
    }

    //返回选中的列表
    private void returnSelectedAlbumList() {
        if (!isOnLine) {
            showTips(R.string.select_album_network_not_work);
            return;
        }

        ArrayList<CloudFileInfoModel> outPutCloudFileInfo = albumSelectedPresenter.adapterOutputSelectedList();
        outPutCloudFileInfo.get(0).getDownloadPath(true);

        if (outPutCloudFileInfo == null || outPutCloudFileInfo.size() <= 0) {
            ToastUtil.showDefaultToast(this, getResources().getString(R.string.no_select_album_tip));
            return;
        }
        // Create mode hands the list to CreateAlbumActivity. Add-more mode leaves the list in the
        // PassValueUtil store under OUTPUT_SELECTED_ALBUM_LIST and returns an empty RESULT_OK
        // intent, so the caller must read the store. Both modes close this screen.
        if (tempType == SELECTED_FOR_CREATE_FOLDER) {
            CreateAlbumActivity.launch(this, outPutCloudFileInfo);
        } else if (tempType == SELECTED_FOR_ADD_MORE) {
            PassValueUtil.putValue(OUTPUT_SELECTED_ALBUM_LIST, outPutCloudFileInfo);
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void fetchDataSuccess(final List<CloudFileInfoModel> resultFile, final List<AlbumSelectedEntity> cloudFileList, final boolean scrollRefresh) {
        LogUtil.i(TAG, "fetchDataSuccess");
        // Both fields are assigned on the calling thread before the UI work is posted, because
        // this callback may arrive off the main thread.
        cloudAlbumList = cloudFileList;
        mCloudFileInfoModels=resultFile;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The confirm bar is shown the first time a non-empty list arrives; an empty list
                // shows the empty-album hint instead.
                if (confirmLayout.getVisibility() == View.GONE && cloudAlbumList.size() > 0) {
                    confirmLayout.setVisibility(View.VISIBLE);
                } else if (cloudAlbumList.size() <= 0) {
                    cloudIsEmpty();
                }
                // scrollRefresh tells whether this page answered a refresh or a load more, so the
                // matching header or footer animation is finished.
                if (scrollRefresh) {
                    refreshLayout.finishRefresh();//传入false表示刷新失败
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    stopLoading();
                }
                albumAdapter.setAlbumList(cloudAlbumList);
                // Saves the shown list under "intent_image_data"; handleStateMessage reads this
                // slot back when it removes a deleted file.
                PassValueUtil.putValue("intent_image_data", cloudAlbumList);
            }
        });
    }

    /**
     * The empty-album state hides the refresh button, unlike networkError, which shows it.
     */
    private void cloudIsEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyIv.setImageResource(R.drawable.empty_gallery_img);
        emptyTv.setText(R.string.no_album_in_cloud);
        refreshTv.setVisibility(View.GONE);
    }

    private void networkError() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyIv.setImageResource(R.drawable.home_page_no_network_background);
        emptyTv.setText(R.string.cloud_home_page_no_network_hint);
        refreshTv.setVisibility(View.VISIBLE);
    }

    /**
     * Posted to the UI thread so the fetch error callbacks can call it. It hides the spinner,
     * refresh layout and grid before showing the network error hint.
     */
    private void showErrorStatue() {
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

    @Override
    public void fetchDataError(String content, final boolean scrollRefresh) {
        // An empty message falls back to the generic network toast.
        if (TextUtils.isEmpty(content)) {
            showTips(R.string.select_album_network_not_work);
        } else {
            showTips(content);
        }
        // When photos are already shown, they stay visible and only the header or footer is closed
        // as failed; with nothing shown, the whole screen switches to the network error state.
        if (cloudAlbumList != null && cloudAlbumList.size() > 0) {
            stopLoading();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (scrollRefresh) {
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

    @Override
    public void showNoMoreDataTip() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The no-more-data state stops further page requests only when something is shown;
                // an empty result shows the empty-album hint instead. Either way the footer is
                // locked into no-more-data.
                if (cloudAlbumList != null && cloudAlbumList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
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
    public void showTips(String tips) {
        ToastUtil.showDefaultToast(this, tips);
    }

    @Override
    public void showTips(@StringRes int tipsId) {
        ToastUtil.showTransferToast(this, tipsId);
    }

    @Override
    public void startLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void stopLoading() {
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through cancel so add-more callers receive RESULT_CANCELED; returning true
        // consumes the key.
        NBSActionInstrumentation.onKeyDownAction(keyCode, AlbumMovieSelectActivity.class.getName());
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                cancel();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(int position, int titlePos) {
        // 防止快速点击
        if (DoubleClickUtils.isFastClick2(1000L)) {
            return;
        }

        LogUtil.i(TAG, "onItemClick");
        List<CloudFileInfoModel> selectLists = new ArrayList<>();
        // The preview list leaves out models whose content type is 9. The tapped file is taken
        // from mCloudFileInfoModels at titlePos, not at position. The limit (0 when unset) and the
        // current output list go along to the browser.
        for (int i = 0; i < mCloudFileInfoModels.size(); i++) {
            if (mCloudFileInfoModels.get(i).getContentType() != 9) {
                selectLists.add(mCloudFileInfoModels.get(i));
            }
        }
        if(mCloudFileInfoModels!=null&&mCloudFileInfoModels.size()>0) {
            CloudFileOpenUtils.openCloudBigThumbnail(this, mCloudFileInfoModels.get(titlePos), selectLists, TextUtils.isEmpty(maxImagesNum) ? 0 : Integer.parseInt(maxImagesNum), albumSelectedPresenter.getOutPutAlbumList());
        }
    }

    @Override
    public void onItemSelected(int selectedType, int position) {
        AlbumSelectedEntity selectedEntity = cloudAlbumList.get(position);
        boolean select = !selectedEntity.isSelected();
        // The limit is checked only when adding. For example, with 200 selected, tapping an
        // unselected item shows a toast and changes nothing, while tapping a selected one still
        // deselects it.
        if (select && (albumSelectedPresenter.getOutputListSize() >= SELECTED_ALBUM_LIMIT)) {
            showTips(R.string.selected_too_much_album);
        } else {
            // Type 2 toggles a single item directly. Type 1 toggles a create-time title row
            // through the presenter, which may refuse; the entity flag changes only if the
            // presenter accepts.
            if (selectedType == 2) {
                selectedEntity.setSelected(select);
                albumSelectedPresenter.onAlbumItemSelected(selectedEntity, select, false);
            } else if (selectedType == 1) {
                boolean selectSuccess = albumSelectedPresenter.setCreateTimeTitleSelected(selectedEntity, select);
                if (selectSuccess) {
                    selectedEntity.setSelected(select);
                } else {
                    showTips(R.string.selected_too_much_album);
                }
            }
            setTitleText(albumSelectedPresenter.getOutputListSize());
        }
    }

    @Override
    public void onItemLongClick(int position) {

    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // The three codes are handled alike: msg.obj must be a CloudFileInfoModel, and any other
        // object ends handling without changes.
        switch (msg.what) {
            // 文件被移除后同步列表
            case CLOUD_MOVE_SAFEBOX_SUCCESS:
            case 1383:
            case 536870936:
                LogUtil.i(TAG,"msg.what = "+msg.what);
                Object obj = msg.obj;
                if (!(obj instanceof CloudFileInfoModel)) {
                    return;
                }
                CloudFileInfoModel cloudInfo = (CloudFileInfoModel) obj;
                if (cloudInfo != null) {
                    int simpleCreateTime = 0;
                    int simpleLaterCreateTime = 0;
                    int tempPosition=0;
                    //同步数据
                    List<AlbumSelectedEntity> list = (List<AlbumSelectedEntity>) PassValueUtil.getValue("intent_image_data");
                    if (list!=null&&list.size()>0){
                        List<AlbumSelectedEntity> selectLists=new ArrayList<>();
                        AlbumSelectedEntity cloudFileItemBean=null;
                        // Finds the removed file in the stored list by file ID, removes it and
                        // keeps its index in tempPosition; only the first match is removed.
                        for (int i = 0; i < list.size(); i++) {
                            LogUtil.i(TAG,"删除选中的文件cloudInfo.getFileID() = "+cloudInfo.getFileID()+"  "
                                    + "list.get(i).getFileID() = "+list.get(i).getFileID());
                            if (!TextUtils.isEmpty(cloudInfo.getFileID())&&cloudInfo.getFileID().equals(list.get(i).getFileID())) {
                                LogUtil.i(TAG,"删除选中的文件");
                                cloudFileItemBean=list.get(i);
                                tempPosition=i;
                                list.remove(i);
                                break;
                            }
                        }
                        if (mCloudFileInfoModels!=null&&mCloudFileInfoModels.size()>0){
                            for (int j = 0; j < mCloudFileInfoModels.size(); j++) {
                                if (!TextUtils.isEmpty(mCloudFileInfoModels.get(j).getFileID())
                                        && mCloudFileInfoModels.get(j).getFileID().equals(cloudInfo.getFileID())){
                                    mCloudFileInfoModels.remove(cloudInfo);
                                    break;
                                }
                            }

                            // Counts how many remaining models share the removed entity's create
                            // time; with no matching entity the count stays 0.
                            for (CloudFileInfoModel credateTime : mCloudFileInfoModels){
                                if (credateTime!=null&&!TextUtils.isEmpty(credateTime.getCreateTime())){
                                    if (cloudFileItemBean!=null&&credateTime.getCreateTime().equals(cloudFileItemBean.getCreateTime())) {
                                        ++simpleLaterCreateTime;
                                    }
                                }
                            }
                            LogUtil.i(TAG,"simpleCreateTime = "+simpleLaterCreateTime+"tempPosition = "+tempPosition);
                            // When exactly one entry with that create time remains and the removed
                            // index is above 1, the entry just before that index is also removed.
                            // For example, removing index 3 with one match left also removes index
                            // 2.
                            if(simpleLaterCreateTime==1&&tempPosition>1){
                                mCloudFileInfoModels.remove(tempPosition-1);
                            }
                        }

                        // The same create-time count and removal of the entry before tempPosition
                        // are applied to the stored entity list.
                        for (CloudFileInfoModel credateTime : list){
                            if (cloudFileItemBean!=null&&!TextUtils.isEmpty(cloudFileItemBean.getCreateTime())){
                                if (cloudFileItemBean.getCreateTime().equals(credateTime.getCreateTime())) {
                                    ++simpleCreateTime;
                                }
                            }
                        }
                        LogUtil.i(TAG,"simpleCreateTime = "+simpleCreateTime+"tempPosition = "+tempPosition);
                        if(simpleCreateTime==1&&tempPosition>1){
                            list.remove(tempPosition-1);
                        }

                        // After the removals the title, the adapter's titlePosition and the stored
                        // list are refreshed from the presenter's count, and the adapter gets the
                        // shortened list.
                        int selectedSize = albumSelectedPresenter.getOutputListSize();
                        LogUtil.i(TAG,"selectedSize = "+selectedSize);
                        setTitleText(selectedSize);
                        albumAdapter.titlePosition=selectedSize;
                        PassValueUtil.putValue("intent_image_data", list);
                        albumAdapter.setAlbumList(list);
                    }
                }
                break;
            default:
                break;
        }
    }

    //数据返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A finished movie passes back_type on to this screen's caller, defaulting to 2, and
            // closes this screen too.
            if(requestCode == 1001){//创建成功返回
                Intent intent = new Intent();
                intent.putExtra("back_type",data.getIntExtra("back_type",2));
                AlbumMovieSelectActivity.this.setResult(RESULT_OK, intent);
                AlbumMovieSelectActivity.this.finish();
                return;
            }
            if (requestCode == 4097) {//照片浏览返回
                List<AlbumSelectedEntity> selectedImageList = (List<AlbumSelectedEntity>) PassValueUtil.getValue("intent_selected_image_list_from_browser");
                try {
                    // The browser's list is deep-copied before it goes to the presenter, so the
                    // presenter and the shared PassValueUtil store do not hold the same entities.
                    // A failed copy is only printed, leaving the selection unchanged.
                    List<AlbumSelectedEntity> selectedImageList0 = CopyUtil.deepCopy(selectedImageList);
                    albumSelectedPresenter.setInputSelectedList(selectedImageList0);
                    if (cloudAlbumList != null) {
                        for (int k = 0; k < cloudAlbumList.size(); k++) {//相册列表
                            // The inner loop runs one step past the end: reaching i == size means
                            // no file ID matched, so that album entry is cleared. For example,
                            // with copied IDs [a, c] and album entries a, b, c, entries a and c
                            // are marked with their numbers and b is cleared.
                            for (int i = 0; i <= selectedImageList0.size(); i++) {//浏览界面回来的列表
                                if (i == selectedImageList0.size()) {
                                    cloudAlbumList.get(k).setSelectedNum(0);
                                    cloudAlbumList.get(k).setSelected(false);
                                    continue;
                                }
                                if (selectedImageList0.get(i).getFileID().equals(cloudAlbumList.get(k).getFileID())) {
                                    AlbumSelectedEntity albumItem = cloudAlbumList.get(k);
                                    albumItem.setSelected(true);
                                    albumItem.setSelectedNum(selectedImageList0.get(i).getSelectedNum());
                                    cloudAlbumList.set(k, albumItem);
                                    break;
                                }
                            }
                        }
                        // The title position and title count use the size of the browser's
                        // original list, which matches the size of the copy.
                        albumAdapter.updateTitlePosition(selectedImageList.size());
                        albumAdapter.notifyDataSetChanged();
                        setTitleText(selectedImageList.size());
                        StringBuffer buffer = new StringBuffer();
                        for (AlbumSelectedEntity da : cloudAlbumList) {
                            buffer.append(da.getSelectedNum());
                            buffer.append(" ");
                        }
                        Log.i("WhyselectedImageList0", "AlbumMovieSelectActivity onActivityResult:" + buffer.toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so any exception is logged instead of crashing onDestroy.
        try {
            unregisterReceiver(networkChangeBroadcastReceiver);//移除监听网络变化的广播接收器
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    private void getMaxImageNum() {
        // Runs from initView before initInputData, so inputAlbumSelectedList is still empty,
        // requestFlag is 0, and setTitleText later replaces this menu text.
        Intent intent = getIntent();
        int requestFlag =  inputAlbumSelectedList == null ? 0 : inputAlbumSelectedList.size();
        if (intent != null) {
            MovieBean.TemplateModel model = (MovieBean.TemplateModel) intent.getSerializableExtra(TemplateChooseActivity.MOVIE_LIST);
            if (model != null){
                // A template limit of "0" disables the menu and leaves maxImagesNum null; any
                // other value is copied as the limit string. Without a template extra nothing here
                // changes.
                if(!"0".equals(model.maxImagesNum)){
                    menu_tv.setEnabled(true);
                    maxImagesNum = model.maxImagesNum;
                }else{
                    menu_tv.setEnabled(false);
                }
                menu_tv.setText("确定" + "(" + requestFlag + "/" + maxImagesNum + ")");
            }
        }
    }

    @Override
    protected void onStart() {
        // The lifecycle overrides below only wrap the super calls with the NBS agent's start,
        // resume, restart and stop hooks.
        NBSApplicationStateMonitor.getInstance().activityStarted(AlbumMovieSelectActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AlbumMovieSelectActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AlbumMovieSelectActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AlbumMovieSelectActivity.class.getName());
        super.onStop();

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectedAlbumType {
    }

}
