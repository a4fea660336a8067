/*
 * Shows the results of a cloud similar-photo scan as a four-column grid and lets the user select
 * photos and batch-delete them. At startup a cluster permission is checked. With it, the presenter
 * starts a scan, then fetches the scan result, then pages the data in with getDisk, and each step
 * reports back through the view callbacks here. Loaded rows live in cloudBeanList, which the
 * adapter shares. The chosen photos sit in the static selectImageMap and are rebuilt from the
 * adapter's static hashImageMap on each fresh load. The title-bar button labels double as the
 * selection-mode state, and batch-task messages in handleStateMessage drive the progress dialog
 * and the reset after a delete.
 */
package com.chinamobile.mcloud.client.albumpage.component.samepicture;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.fakit.common.custom.picture.GridSpacingItemDecoration;
import com.chinamobile.fakit.common.custom.picture.ImagesObservable;
import com.chinamobile.fakit.common.custom.picture.SlidingCheckLayout;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.support.mcloud.MCloudBean;
import com.chinamobile.fakit.support.mcloud.view.SamePhotoFromMCloudView;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnLoadMoreListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnRefreshListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.util.DataUtil;
import com.chinamobile.mcloud.client.albumpage.view.tabselector.OperationButton;
import com.chinamobile.mcloud.client.common.BatchOprTaskData;
import com.chinamobile.mcloud.client.common.BroadcastAction;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.setting.SettingActivity;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DeleteAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.BottomBarHelper;
import com.chinamobile.mcloud.client.utils.AddClusterVIPUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AITaskInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.MCloudContentInfo;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

@NBSInstrumented
public class MCloudSamePictureActivity extends BasicActivity implements SamePhotoFromMCloudView, View.OnClickListener {

    /**
     * Selected photos keyed by each item's select ID, kept in insertion order, so the delete list
     * follows that order. It is static, so it survives this instance. doDelete and onDestroy clear
     * it, and getDiskSuccess rebuilds it on every first-page load.
     */
    public static LinkedHashMap<String, MCloudContentInfo> selectImageMap = new LinkedHashMap<>();
    public static int maxSelectNum = Integer.MAX_VALUE;
    private static final String TAG = "MCloudSamePictureActivity";
    private static final String ARG_PARAM1 = "content";
    public NBSTraceUnit _nbs_trace;
    private Context context;
    private TextView btnDelete;
    private IRecyclerView recyclerView;
    private UniversalLoadMoreFooterView mFooterView;
    private LinearLayout mEmptyView;
    private LinearLayout mHavedata;
    private LinearLayout mScanView;
    private TextView mHearderTip;
    private LinearLayout mNetErrorView;
    private LinearLayout llDelete;
    private PersonalAlbumBroadcastReceiver broadcastReceiver;
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    private IFileManagerLogic fileManagerLogic;
    private BottomBarHelper bottomBarHelper;
    private TextView mTvRetry;
    private RelativeLayout statusLayout;
    private TextView mTvScanResult;
    private TextView tvEmptyP;
    private ImageView iv_empty;
    private MSamePictureCloudAdapter adapter;
    private OperationButton leftBtn;
    private OperationButton rightBtn;
    private TextView tvTitle;
    private SlidingCheckLayout scl;
    /**
     * Row models shown by the adapter, which receives this same list instance. Type 1 is a photo
     * row; types 0, 2 and 3 span the full grid width. getDiskSuccess and getSubDiskSuccess edit
     * the list in place.
     */
    private List<MCloudBean> cloudBeanList = new ArrayList<>();
    /**
     * Path of the catalog being shown. A folder click replaces it, and it is prefixed to each
     * content ID when a selected photo's absolute path is built.
     */
    private String path = "00019700101000000001";
    private String currentCatalogId = "00019700101000000001";
    private String mParentCatalogId = "root";
    private SamePictureMCloudPresenter mCloudPresenter;
    /**
     * True once the last load reported flag 1, meaning no further page. It stops onLoadMore from
     * fetching and keeps startNum/endNum from advancing.
     */
    private boolean isCompletedFlag;
    private static final int PAGE_F = 1;
    private static final int PAGE_SEC = 5;
    /**
     * Current page window, a 1-based inclusive range. It starts at 1..5 and, after each incomplete
     * page, slides by PAGE_SEC: 1..5 becomes 6..10, then 11..15. Refresh and the scan-result
     * callbacks reset it to 1..5.
     */
    private int startNum = 1;
    private int endNum = PAGE_SEC;
    /**
     * Guards onLoadMore against overlapping requests. It is cleared only in the non-empty branch
     * of getDiskSuccess and in getDiskFailed.
     */
    private boolean isLoadingData = false;
    Handler handler = new Handler();
    /**
     * Status of the first AI task seen by getScanResultSuccess; getDiskFailed uses it to choose
     * between the empty view and the failure view. The local variables named status in the load
     * callbacks are a separate selection mode that shadows this field.
     */
    private int status;
    /**
     * Creation time of the scan task, parsed from the task info. It falls back to the current time
     * when parsing fails or no scan result comes back. It is shown in the header text and in the
     * empty view.
     */
    private long taskStartTime;
    private FileProgressDialog delFromCloudProDialog;
    /**
     * Files of the pending delete, kept so that handleStateMessage can hand them to doDelete when
     * the batch task finishes.
     */
    List<CloudFileInfoModel> deleteCloudFiles;

    public MCloudSamePictureActivity() {
    }

    public static void start(Context context, String content) {
        Intent intent = new Intent(context, MCloudSamePictureActivity.class);
        intent.putExtra(ARG_PARAM1, content);
        context.startActivity(intent);
    }

    /**
     * Wires the list's pull-to-refresh, load-more and retry actions. Refresh always restarts at
     * window 1..5, while load-more reuses whatever window the last success left behind.
     */
    private void bindListener() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                startNum = 1;
                endNum = PAGE_SEC;
                Log.i("knife", "start:" + startNum + "endNum:" + endNum);
                // Each request names an inclusive range of positions; the reply lands in
                // getDiskSuccess or getDiskFailed.
                mCloudPresenter.getDisk(startNum, endNum);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The flag is set even when nothing is fetched, so after the final page any
                // further load-more events are ignored until a load callback clears it.
                if (!isLoadingData) {
                    if (isCompletedFlag) {
                        mFooterView.setVisibility(View.GONE);
                        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                    } else {
                        mFooterView.setVisibility(View.VISIBLE);
                        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                        Log.i("knife", "more-start:" + startNum + "endNum:" + endNum);
                        mCloudPresenter.getDisk(startNum, endNum);
                    }
                    isLoadingData = true;
                }
            }
        });

        mTvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Posting defers the change to the next pass of the UI loop. Turning refreshing on
                // is how this screen restarts loading from page 1, the same step that doDelete and
                // the folder click use.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setStatus(0);
                        recyclerView.setRefreshing(true);
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Opens the preview at the tapped photo. The index is found by content ID in the adapter's
     * image list and stays 0 if nothing matches. The whole list goes into the ImagesObservable
     * singleton, while the intent carries only the position.
     */
    private void checkPicture(MCloudContentInfo realInfo) {
        int index = 0;
        List<MCloudContentInfo> mCloudContentInfos = adapter.getImages();
        for (int i = 0; i < mCloudContentInfos.size(); i++) {
            if (mCloudContentInfos.get(i).getContentID().equals(realInfo.getContentID())) {
                index = i;
                break;
            }
        }
        try {
            ImagesObservable.getInstance().saveMCloudContentInfo(adapter.getImages());
            Intent pictureIntent = new Intent(mContext, SamePictureCloudPreviewActivity.class);
            pictureIntent.putExtra("position", index);
            // Request code 1001 is the one onActivityResult checks before it redraws the grid.
            startActivityForResult(pictureIntent, 1001);
            overridePendingTransition(R.anim.fasdk_phone_a5, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the screen after a cloud delete task completes. It empties the selection, hides the
     * delete bar, sets the count label to the now-empty size, restores the title and restarts
     * loading from page 1.
     */
    private void doDelete(List<CloudFileInfoModel> deleteCloudFiles) {
        selectImageMap.clear();
        llDelete.setVisibility(View.GONE);
        btnDelete.setText(getString(R.string.text_clear_one_key, selectImageMap.size()));
        resumeTitle();
        recyclerView.setStatus(0);
        recyclerView.setRefreshing(true);
    }

    /**
     * Title-bar setup. The right button starts hidden and becomes visible only after the first
     * page loads; both buttons route into onClick.
     */
    private void initTitle() {
        tvTitle = (TextView) ViewHelper.findView(this, R.id.backup_img_title_bar_title_tv);
        tvTitle.setText(R.string.text_clear_same_picture);
        leftBtn = ViewHelper.findView(this, R.id.backup_img_title_bar_left_1st_operation_button);
        leftBtn.setContent(R.drawable.common_title_back_icon);
        leftBtn.setIsChangeTextColor(true);
        leftBtn.setOnClickListener(this);
        rightBtn = ViewHelper.findView(this, R.id.backup_img_title_bar_right_1st_operation_button);
        rightBtn.setIsChangeTextColor(true);
        rightBtn.setVisibility(View.GONE);
        rightBtn.setOnClickListener(this);
    }

    /**
     * The presenter and the logic helpers are created before showData, so that the listeners it
     * installs have a presenter to call.
     */
    private void initView() {
        fileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(MCloudSamePictureActivity.this).getLogicByInterfaceClass(IFileManagerLogic.class);
        bottomBarHelper = new BottomBarHelperImpl(this, getHandler());
        bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        mCloudPresenter = new SamePictureMCloudPresenter(this, MCloudSamePictureActivity.this);
        scl = findViewById(R.id.scl);
        recyclerView = findViewById(R.id.photo_recycler_view);
        mFooterView = (UniversalLoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        mHavedata = findViewById(R.id.ll_have_data);
        mEmptyView = findViewById(R.id.ll_empty);
        mTvScanResult = findViewById(R.id.tv_scan_result);
        tvEmptyP = findViewById(R.id.tv_empty_p);
        iv_empty = findViewById(R.id.iv_empty);
        mScanView = findViewById(R.id.ll_scan);
        mNetErrorView = findViewById(R.id.ll_net_error);
        mTvRetry = findViewById(R.id.tv_reload);
        llDelete = findViewById(R.id.ll_delete);
        btnDelete = findViewById(R.id.btn_delete);
        statusLayout = findViewById(R.id.common_multi_status_layout_smart_album);
        btnDelete.setOnClickListener(this);
        showData();
    }

    private void openClusterPermission() {
        if (!ConfigUtil.getClusterPermission(context)) {
            /**
             * 间隔一天再显示弹框
             */
            if (!DataUtil.isSameDay(Preferences.getInstance(context).getClusterPermissionDialogUpdateTime(), System.currentTimeMillis(), TimeZone.getDefault
                    ())) {
                AddClusterVIPUtil.showOpenPermissionDialog(((Activity) context).getParent(), new ConfirmDialog.DialogCallback() {

                    @Override
                    public void cancel() {
                        Preferences.getInstance(context).putClusterPermissionDialogUpdateTime();
                        updateVipStatus();
                    }

                    @Override
                    public void submit() {
                        startGetPermission();
                    }
                });
            } else {
                updateVipStatus();
            }
        } else {
            updateVipStatus();
        }
    }

    private void openPermissionSetting() {
        RecordPackageUtils.getInstance().get("Android.MP.SmartAlbums.AuthorisationGo").finishSimple
                (context, true);
        Intent intent = new Intent(context, SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Registered only with the local broadcast manager, so system-wide broadcasts never reach this
     * receiver; onDestroy unregisters it.
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_character_album_refresh");
        filter.addAction("action_open_cluster_permission");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Recomputes the title bar from the static selection map. With any selection, the right button
     * reads deselect-all (全不选) when every adapter item is selected and select-all (全选) otherwise.
     * The left button becomes cancel (取消), and other methods test that label to know whether
     * selection mode is on.
     */
    private void resumeTitle() {
        if (selectImageMap.size() > 0) {
            rightBtn.setContent(selectImageMap.size() == adapter.getCount() ? "全不选" : "全选");
            leftBtn.setContent("取消");
            tvTitle.setText(getString(R.string.text_select_photo_count, selectImageMap.size()));
            llDelete.setVisibility(View.VISIBLE);
            btnDelete.setText(getString(R.string.text_clear_one_key, MCloudSamePictureActivity.selectImageMap.size()));
        } else {
            rightBtn.setContent(getString(R.string.text_smart_choose));
            tvTitle.setText(R.string.text_clear_same_picture);
            leftBtn.setContent(R.drawable.common_title_back_icon);
            llDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the grid: four columns with one unit of spacing. Change animations are turned off, so
     * rebinding a changed item does not animate.
     */
    private void showData() {
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 1, false));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = cloudBeanList.get(position).getType();
                // folder, group header and "more" rows take the whole line
                return type == 0
                        || type == 2
                        || type == 3
                        ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same cloudBeanList instance, so the in-place edits made by the load
        // callbacks are what it shows once it is notified.
        adapter = new MSamePictureCloudAdapter(mContext, cloudBeanList, scl, path, 1, 1);
        adapter.setOnPhotoSelectChangedListener(new MSamePictureCloudAdapter.OnPhotoSelectChangedListener() {
            @Override
            public void onGetMaxSelectNum() {
            }

            @Override
            public void onChange(HashMap<String, MCloudContentInfo> selectDataList) {
                if (selectDataList.size() > 0) {
                    llDelete.setVisibility(View.VISIBLE);
                    rightBtn.setContent(selectDataList.size() == adapter.getCount() ? "全不选" : "全选");
                    leftBtn.setContent("取消");
                    tvTitle.setText(getString(R.string.text_select_photo_count, selectDataList.size()));
                    btnDelete.setText(getString(R.string.text_clear_one_key, selectDataList.size()));
                } else {
                    llDelete.setVisibility(View.GONE);
                    rightBtn.setContent("智能选择");
                    leftBtn.setContent(R.drawable.common_title_back_icon);
                    tvTitle.setText(R.string.text_clear_same_picture);
                }
            }

            @Override
            public void onPictureClick(MCloudContentInfo data, int position) {
                checkPicture(data);
            }

            @Override
            public void onMoreClick(String classId) {
                // A group's more row asks for the rest of that group; the answer arrives in
                // getSubDiskSuccess.
                mCloudPresenter.getSubContent(classId);
            }
        });

        adapter.setOnFolderItemClickListener(new MSamePictureCloudAdapter.OnFolderItemClickListener() {

            @Override
            public void onItemClick(CatalogInfo data, int position) {
                // Entering a folder swaps the path and catalog ID, empties the list and restarts
                // loading through the refresh listener, which reloads from page 1.
                path = data.getPath();
                currentCatalogId = data.getCatalogID();
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        cloudBeanList.clear();
                        adapter.notifyDataSetChanged();
                        recyclerView.setStatus(0);
                        recyclerView.setRefreshing(true);
                    }
                });
            }
        });
        recyclerView.setIAdapter(adapter);
        bindListener();
        // The header tip is attached once and stays hidden until getDiskSuccess reports at least
        // one group.
        mHearderTip = (TextView) LayoutInflater.from(mContext).inflate(R.layout.header_same_picture, recyclerView, false);
        recyclerView.addHeaderView(mHearderTip);
        mHearderTip.setVisibility(View.GONE);
    }

    /**
     * Failure form of the empty view, stamped with the current time. showEmpty is stamped with the
     * scan task's start time instead; both use the yyyy/MM/dd HH:mm format.
     */
    private void showDataFail() {
        mEmptyView.setVisibility(View.VISIBLE);
        String endTime = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(System.currentTimeMillis());
        iv_empty.setImageResource(R.drawable.ic_scan_fail);
        tvEmptyP.setText("数据处理失败");
        mTvScanResult.setText("扫描结果截止至：" + endTime);
    }

    private void showEmpty() {
        mEmptyView.setVisibility(View.VISIBLE);
        String endTime = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(taskStartTime);
        iv_empty.setImageResource(R.drawable.ic_empty_same_picture);
        tvEmptyP.setText("个人云很干净，没有扫描到相似照片");
        mTvScanResult.setText("扫描结果截止至：" + endTime);
    }

    /**
     * Shows the permission prompt. Its button records an event and starts the permission request.
     */
    private void showUnPermissionView() {
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.findViewById(R.id.tv_to_setting).setOnClickListener(
                v -> {
                    RecordPackageUtils.getInstance().get("Android.Personal.Similarity.Picture.Determine.Btn").finishSimple
                            (context, true);
                    startGetPermission();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );
    }

    /**
     * Requests the cluster permission. Each callback hops back onto the UI thread before it
     * touches views. Both callbacks end in updateVipStatus, which re-reads the stored flag and
     * then either starts the scan or shows the prompt again.
     */
    private void startGetPermission() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AddClusterVIPUtil.addClusterVIP(context, new AddClusterVIPUtil.AddVipCallback() {
                    @Override
                    public void onAddSuccess() {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showDefaultToast(context, context.getString(R.string.has_open_permission));
                                // The flag is stored before updateVipStatus runs, so that method's
                                // check passes and the scan starts.
                                ConfigUtil.setClusterPermission(CCloudApplication.getContext(), true);
                                updateVipStatus();
                            }
                        });
                    }

                    @Override
                    public void onAddFail() {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An offline device gets the offline message; otherwise the
                                // generic open-failed message is shown.
                                if (!NetworkUtil.checkNetworkV2(context)) {
                                    ToastUtil.showDefaultToast(context, context.getString(R.string.transfer_offline_no_operate));
                                } else {
                                    ToastUtil.showDefaultToast(context, context.getString(R.string.open_permission_failed));
                                }
                                updateVipStatus();
                            }
                        });
                    }
                });
            }
        });
    }

    private void unRegisterBroadcast() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Gate for the whole flow. With permission, the scan view shows and the presenter starts a
     * scan, whose callbacks lead to getScanResult and then getDisk. Without permission, only the
     * prompt shows. It is called at creation, after a permission request and from the receiver.
     */
    private void updateVipStatus() {
        if (ConfigUtil.getClusterPermission(context)) {
            statusLayout.setVisibility(View.GONE);
            mScanView.setVisibility(View.VISIBLE);
            mCloudPresenter.startScan();
        } else {
            showUnPermissionView();
        }
    }

    /**
     * Starts a batch delete of the given files through the bottom-bar helper, which is built with
     * this activity's handler. The builder is one shared field, so each call overwrites its
     * earlier settings before build. The list is kept in deleteCloudFiles for the completion step
     * in handleStateMessage.
     */
    public void delPhotosFormCloud(List<CloudFileInfoModel> fileIDs) {
        deleteCloudFiles = fileIDs;
        LogUtil.i(TAG, "running delPhotosFormCloud()............");
        BottomBarParameter parameter;
        parameter = bottomBarParamBuilder
                .withBases(fileIDs)
                .withPageType(BottomBarParameter.PageType.cloud)
                .withIsBatch(true)
                .withIFileManagerLogic(fileManagerLogic)
                .withConfirmListener(new DeleteAction.ConfirmListener() {
                    @Override
                    public void onDeleteConfirm(List<String> ids) {
                        //总大小
                        long totalSize = 0;
                        for (CloudFileInfoModel fileInfoModel : fileIDs) {
                            totalSize += fileInfoModel.getSize();
                        }
                        RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Personal.Similarity.Picture.Clear");
                        rp.builder().setDefault(mContext).setOther("key: Size value: " + totalSize + "b");
                        rp.finish(true);
                    }

                }).build();
        bottomBarHelper.clickItem(ItemType.DELETE, parameter);
    }

    @Override
    public void getDiskFailed(String msg) {
        // The one-argument form counts as a first attempt, with requestCount 1.
        getDiskFailed(msg, 1);
    }

    @Override
    public void getDiskSuccess(List<CatalogInfo> catalogInfoList, List<MCloudContentInfo> contentInfoList, String parentCatalogID, int flag, int groupCount) {
        if (startNum == 1) {
            /**
             * 1. 初始化标题
             */
            String str = "截止" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(taskStartTime) + "，个人云有" + groupCount + "组相似照片";
            // The colour span covers the count plus the five characters after it. With groupCount
            // 12, the span starts at length - 2 - 5 and runs to the end, so the count and its
            // suffix are highlighted together.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF0065F2"));
            spannableStringBuilder.setSpan(span, str.length() - String.valueOf(groupCount).length() - 5, str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHearderTip.setText(spannableStringBuilder);
            if (groupCount > 0)
                mHearderTip.setVisibility(View.VISIBLE);
            // A left label of cancel means selection mode is on, and the title set by the
            // selection code is then left alone.
            if (!"取消".equals(leftBtn.getTitle())) {
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setContent(getString(R.string.text_smart_choose));
                tvTitle.setText(R.string.text_clear_same_picture);
            }
            recyclerView.setRefreshing(false);
            mNetErrorView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mScanView.setVisibility(View.GONE);
            statusLayout.setVisibility(View.GONE);
        }
        // Page 1 with no content and flag 1 is an empty result. Only the empty view is shown, and
        // the list and paging state stay as they were.
        if (contentInfoList.size() == 0 && flag == 1 && startNum == 1) {
            mEmptyView.setVisibility(View.VISIBLE);
            mHavedata.setVisibility(View.GONE);
        } else {
            mHavedata.setVisibility(View.VISIBLE);
            if (startNum == 1) {
                // Rebuilds the selection for a fresh first page. Entries whose group date is a key
                // of hashImageMap and whose content type is 1 are dropped, every other entry is
                // kept under its select ID, and the loop below adds the group's photos again as
                // they arrive.
                cloudBeanList.clear();
                LinkedHashMap<String, MCloudContentInfo> linkedHashMap = new LinkedHashMap<>();
                for (MCloudContentInfo data : selectImageMap.values()) {
                    String classId = data.getGroupDate();
                    if (MSamePictureCloudAdapter.hashImageMap.containsKey(classId) && data.getContentType() == 1) {

                    } else {
                        linkedHashMap.put(data.getSelectId(), data);
                    }
                }
                selectImageMap.clear();
                selectImageMap.putAll(linkedHashMap);
            }
            // Flag 1 means the server has no further page. It disables load-more below and stops
            // the window from advancing.
            isCompletedFlag = flag == 1;
            mParentCatalogId = parentCatalogID;
            // Selection mode handed to the adapter. It is 0 by default, 2 when smart select is on
            // and 1 when select-all is on. Select-all is checked last, so with both on the result
            // is 1.
            int status = 0;
            if (contentInfoList != null) {
                if (adapter.isSmartSelect()) {
                    status = 2;
                }
                if (adapter.isSelectAll()) {
                    status = 1;
                }
                // Types 2 and 3 are copied as full-width rows, and anything else becomes a photo
                // row. A photo whose group date is a key of hashImageMap is selected at once and
                // given an absolute path under the current path. It is numbered with the map size
                // after insertion: if the map held 2 entries, the new one gets 3. Re-putting an
                // existing select ID does not raise the count.
                for (MCloudContentInfo data : contentInfoList) {
                    MCloudBean<MCloudContentInfo> bean = new MCloudBean();
                    if (data.getType() == 2) {
                        bean.setType(2);
                    } else if (data.getType() == 3) {
                        bean.setType(3);
                    } else {
                        bean.setType(1);
                        String key = data.getGroupDate();
                        if (MSamePictureCloudAdapter.hashImageMap.containsKey(key)) {
                            data.setAbsolutePath(path + "/" + data.getContentID());
                            selectImageMap.put(data.getSelectId(), data);
                            data.setNum(selectImageMap.size());
                        }
                    }
                    bean.setData(data);
                    cloudBeanList.add(bean);
                }
            }
            // The list is still empty after this page, so the empty view replaces the grid.
            if (cloudBeanList.isEmpty()) {
                mNetErrorView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mHavedata.setVisibility(View.GONE);
            } else {
                adapter.bindingDatas(cloudBeanList, path, status);
            }

            // Load-more stays enabled only while the server reports that more pages remain.
            if (flag == 1) {
                recyclerView.setLoadMoreEnabled(false);
            } else {
                recyclerView.setLoadMoreEnabled(true);
            }
            mFooterView.setVisibility(View.GONE);
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);

            // Advances the window for the next load-more, so 1..5 becomes 6..10. After the last
            // page it stays where it is.
            if (!isCompletedFlag) {
                startNum = endNum + 1;
                endNum = endNum + PAGE_SEC;
            }
            // Cleared only after the window has advanced, so the next load-more asks for the new
            // range.
            isLoadingData = false;
            resumeTitle();
        }

    }

    @Override
    public void getScanResultFail(String msg) {
        taskStartTime = System.currentTimeMillis();
        startNum = 1;
        endNum = PAGE_SEC;
        Log.i("knife", "----2");
        mCloudPresenter.getDisk(startNum, endNum);
    }

    @Override
    public void getScanResultSuccess(List<AITaskInfo> infoList) {
        if (infoList != null && infoList.size() > 0) {
            AITaskInfo info = infoList.get(0);
            status = info.status;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            try {
                taskStartTime = sdf.parse(infoList.get(0).createTime).getTime();
            } catch (ParseException e) {
                taskStartTime = System.currentTimeMillis();
            }
            if (status == 1) return;
        }
        // Reached with no task info or with a status other than 1; loading restarts at window
        // 1..5.
        startNum = 1;
        endNum = PAGE_SEC;
        Log.i("knife", "----1");
        mCloudPresenter.getDisk(startNum, endNum);
    }

    @Override
    public void getSubDiskSuccess(List<MCloudContentInfo> infoList) {
        if (infoList != null && infoList.size() > 0) {
            int status = 0;
            if (adapter.isSmartSelect()) {
                status = 2;
            }
            if (adapter.isSelectAll()) {
                status = 1;
            }
            List<MCloudBean> listCloudBean = new ArrayList<>();
            for (MCloudContentInfo data : infoList) {
                MCloudBean<MCloudContentInfo> bean = new MCloudBean();
                bean.setType(1);
                String key = data.getGroupDate();
                if (MSamePictureCloudAdapter.hashImageMap.containsKey(key)) {
                    data.setAbsolutePath(path + "/" + data.getContentID());
                    selectImageMap.put(data.getSelectId(), data);
                    data.setNum(selectImageMap.size());
                }
                bean.setData(data);
                listCloudBean.add(bean);
            }
            String classId = infoList.get(0).getClassId();
            int num = -1;
            // num takes the group header's num value once the header is passed; count tallies this
            // group's photo rows already shown after that header.
            int count = 0;
            for (int i = 0; i < cloudBeanList.size(); i++) {
                MCloudBean<MCloudContentInfo> bean = cloudBeanList.get(i);
                MCloudContentInfo data = bean.getData();
                if (bean.getType() == 2) {
                    if (classId.equals(data.getClassId())) {
                        num = data.getNum();
                    }
                }
                if (bean.getType() == 1) {
                    if (classId.equals(data.getClassId()) && num != -1) {
                        count++;
                    }
                }
                // insert the loaded items where this group ends
                if ((num != -1 && i + 1 < cloudBeanList.size() - 1
                        && !classId.equals(((MCloudContentInfo) cloudBeanList.get(i + 1).getData()).getClassId()))
                        || i == cloudBeanList.size() - 1) {
                    // If the row at i is a more row it is removed first, so the new photos take
                    // its place. The next-row test applies only while i + 1 is below size - 1;
                    // otherwise only the last index matches. If no header matched, the last index
                    // still triggers the insert with num -1, which never adds a more row. Example:
                    // header num 10, 4 rows shown and 3 loaded gives 4 + 3 < 10, so a new more row
                    // goes right after the inserted photos.
                    if (bean.getType() == 3)
                        cloudBeanList.remove(i);
                    cloudBeanList.addAll(i, listCloudBean);
                    if (count + listCloudBean.size() < num) {
                        MCloudContentInfo info = new MCloudContentInfo();
                        info.setGroupDate(classId);
                        info.setClassId(classId);
                        info.setType(3);
                        info.setNum(num);
                        MCloudBean moreBean = new MCloudBean(info, 3);
                        cloudBeanList.add(i + listCloudBean.size(), moreBean);
                    }
                    // Only the first matching position is used. Returning stops the loop from
                    // running over the rows it just inserted.
                    adapter.notifyDataChanged(status);
                    resumeTitle();
                    return;
                }
            }
        }
    }

    @Override
    public void getSubDiskFailed(String msg) {

    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);

        // The check compares component names, so any other activity on top, including the preview,
        // makes isCur false.
        boolean isCur = ActivityStack.get().getComponentName().equals(getComponentName());

        switch (msg.what) {
            // batch task started
            case 318767199:
                Log.i("knife", "1:" + ActivityStack.get().getComponentName().getClassName());
                Log.i("knife", "2:" + MCloudSamePictureActivity.class.getName());
                if (isCur ||
                        ActivityStack.get().getComponentName().getClassName().equals(SamePictureCloudPreviewActivity.class.getName())) {
                    Log.i("knife", "showLoading");
                    //showLoading
                    if (isCur) {
                        CopyAsyncLoadingDialogUtil.show(MCloudSamePictureActivity.this, (String) msg.obj);
                    }
                } else {
                    return;
                }

                break;

            // batch task progress
            case 318767203:
                if (isCur ||
                        ActivityStack.get().getComponentName().getClassName().equals(SamePictureCloudPreviewActivity.class.getName())) {

                } else {
                    return;
                }

                // Status 2 takes the closing path: the progress is set, the dialog is dismissed
                // 100 ms later, the result code is handled, and a task recorded under the delete
                // type ends in doDelete. Any other status only updates the progress.
                QueryBatchOprTaskDetail queryBatchOprTaskDetail = (QueryBatchOprTaskDetail) msg.obj;
                BatchOprTask batchOprTask = queryBatchOprTaskDetail.output.queryBatchOprTaskDetailRes.batchOprTask;
                // A message without a task or without a progress value is ignored.
                if (batchOprTask != null && batchOprTask.getProgress() != null) {
                    if (batchOprTask.getTaskStatus() == 2) {
                        if (isCur) {
                            CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                        }

                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("knife", "hidLoading");
                                //hiddenloading
                                if (isCur) {
                                    CopyAsyncLoadingDialogUtil.dismiss();
                                }
                            }
                        }, 100);
                        BatchOprUtils.handleBatchSuccessCode(MCloudSamePictureActivity.this,
                                batchOprTask.getTaskID(), batchOprTask.getTaskResultCode());
                        // The type is whatever BatchOprTaskData recorded for this task ID, and it
                        // is compared with the same value the error case checks.
                        Integer type = BatchOprTaskData.getInstance(MCloudSamePictureActivity.this).getType(batchOprTask.getTaskID());
                        // cloud delete task
                        if (type == 318767218) {
                            Log.i("knife", "hidLoadingdet");
                            // deleteCloudFiles holds the list from the most recent
                            // delPhotosFormCloud call.
                            doDelete(deleteCloudFiles);
                        }
                    } else {
                        if (isCur) {
                            CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                        }
                    }
                }
                break;

            // batch task error
            case 318767204:
                if (ActivityStack.get().getComponentName().equals(getComponentName())) {
                } else {
                    return;
                }
                CopyAsyncLoadingDialogUtil.dismiss();
                Preferences pre = Preferences.getInstance(MCloudSamePictureActivity.this);
                // The task ID comes from Preferences rather than from the message, so the check
                // uses the most recently stored task. A delete task gets a plain retry toast
                // (删除失败请重试); any other type goes to the generic failure handling.
                String taskId = pre.getTaskID();
                Integer type = BatchOprTaskData.getInstance(MCloudSamePictureActivity.this).getType(taskId);
                if (type != 318767218) {
                    BatchOprUtils.handleBatchFailureCode(MCloudSamePictureActivity.this, msg.obj, false);
                } else {
                    com.chinamobile.fakit.common.util.sys.ToastUtil.show(mContext, "删除失败请重试");
                }
                break;

            // batch task creation failed
            case 318767200:
                if (isCur ||
                        ActivityStack.get().getComponentName().getClassName().equals(SamePictureCloudPreviewActivity.class.getName())) {
                } else {
                    return;
                }

                CopyAsyncLoadingDialogUtil.dismiss();
                // When online, the failure code carried in the message is handled; when offline,
                // only the offline message is shown.
                if (NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
                    BatchOprUtils.handleCreateBatchFailureCode(MCloudSamePictureActivity.this, (Integer) msg.obj);
                } else {
                    ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                }
                break;
            // batch task cancelled
            case 318767201:
                // Acts only when this activity is on top, and the cancel toast shows before the
                // dialog closes.
                if (ActivityStack.get().getComponentName().equals(getComponentName())) {
                } else {
                    return;
                }
                ToastUtil.showDefaultToast(MCloudSamePictureActivity.this, R.string.task_is_breaking, Toast.LENGTH_SHORT);
                CopyAsyncLoadingDialogUtil.dismiss();
                break;

            // batch task completed
            case 318767202:
                if (ActivityStack.get().getComponentName().equals(getComponentName())) {
                } else {
                    return;
                }
                // Completion only closes the dialog; the reset after a delete happens in the
                // progress case.
                CopyAsyncLoadingDialogUtil.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
//        刷新列表
        if (resultCode == RESULT_OK && requestCode == 1001) {
            // Returns early when there is no adapter to redraw.
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back only clears the selection and restores the title bar, the same
        // as the left button; otherwise the screen closes as usual.
        if ("取消".equals(leftBtn.getTitle())) {
            adapter.unSelectAll();
            rightBtn.setContent(getString(R.string.text_smart_choose));
            tvTitle.setText(R.string.text_clear_same_picture);
            leftBtn.setContent(R.drawable.common_title_back_icon);
            llDelete.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.backup_img_title_bar_left_1st_operation_button:
                if ("取消".equals(leftBtn.getTitle())) {
                    adapter.unSelectAll();
                    rightBtn.setContent(getString(R.string.text_smart_choose));
                    tvTitle.setText(R.string.text_clear_same_picture);
                    leftBtn.setContent(R.drawable.common_title_back_icon);
                    llDelete.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.backup_img_title_bar_right_1st_operation_button:
                // The right button's current label picks the action: smart select (智能选择), deselect
                // all, or else select all. smartSelect returns how many photos it picked. A result
                // of 0 leaves the mode unchanged and shows a no-best-photo toast.
                if ("智能选择".equals(rightBtn.getTitle())) {
                    int count = adapter.smartSelect();
                    if (count > 0) {
                        rightBtn.setContent("全选");
                        leftBtn.setContent("取消");
                        tvTitle.setText(getString(R.string.text_select_photo_count, MCloudSamePictureActivity.selectImageMap.size()));
                        llDelete.setVisibility(View.VISIBLE);
                        btnDelete.setText(getString(R.string.text_clear_one_key, MCloudSamePictureActivity.selectImageMap.size()));
                        RecordPackageUtils.getInstance().get("Android.mCloudSimilarPhotos.QuickSelect").finishSimple(
                                mContext, true);
                    } else {
                        ToastUtil.showDefaultToast(mContext, "未找到最佳图片！");
                    }
                } else if ("全不选".equals(rightBtn.getTitle())) {
                    adapter.unSelectAll();
                    rightBtn.setContent("全选");
                    // The title shows whatever size the map has after unSelectAll.
                    tvTitle.setText(getString(R.string.text_select_photo_count, selectImageMap.size()));
                    llDelete.setVisibility(View.GONE);
                } else {
                    adapter.selectAll();
                    rightBtn.setContent("全不选");
                    tvTitle.setText(getString(R.string.text_select_photo_count, selectImageMap.size()));
                    llDelete.setVisibility(View.VISIBLE);
                    btnDelete.setText(getString(R.string.text_clear_one_key, MCloudSamePictureActivity.selectImageMap.size()));
                }
                break;
            case R.id.btn_delete:
                // Each selected photo becomes a file model that carries only its content ID and a
                // non-folder flag. The list is passed to delPhotosFormCloud, which starts the
                // delete through the bottom bar.
                List<CloudFileInfoModel> cloudFileInfoModels = new ArrayList<>();
                for(MCloudContentInfo info : MCloudSamePictureActivity.selectImageMap.values()){
                    CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
                    cloudFileInfoModel.setFileID(info.getContentID());
                    cloudFileInfoModel.setIsFolder(false);
                    cloudFileInfoModels.add(cloudFileInfoModel);
                }
                delPhotosFormCloud(cloudFileInfoModels);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MCloudSamePictureActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_picture);
        // Order matters here. The views and the presenter must exist before the receiver is
        // registered and updateVipStatus starts the scan, because the receiver and the scan
        // callbacks both touch them.
        context = this;
        initTitle();
        initView();
        broadcastReceiver = new PersonalAlbumBroadcastReceiver();
        registerBroadcast();
        updateVipStatus();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Both selection maps are static, so they are cleared here and the next instance starts
        // empty.
        super.onDestroy();
        unRegisterBroadcast();
        selectImageMap.clear();
        MSamePictureCloudAdapter.hashImageMap.clear();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MCloudSamePictureActivity.class.getName());
        super.onResume();
        // Restores the title bar from the static selection map on every resume.
        resumeTitle();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void showNotNetView() {
        // Counts as a non-"500" failure, so the network-error view shows.
        getDiskFailed("网络错误");
    }

    @Override
    public void startScanFail(String msg) {
        // Any message other than "500" is shown as a toast. Either way the scan result is still
        // fetched, and loading continues through getScanResultSuccess or getScanResultFail.
        if(!"500".equals(msg)) {
            ToastUtil.showDefaultToast(mContext, msg);
        }
        mCloudPresenter.getScanResult();
    }

    @Override
    public void startScanSuccess(AITaskInfo info) {
        mCloudPresenter.getScanResult();
    }

    @Override
    public void getDiskFailed(String msg, int requestCount) {
        // Stops refreshing and clears the load guard first. A "500" on the first page chooses a
        // view from the task status: 0 or 2 gives the empty view; 9, or a retry count above 1,
        // gives the failure view; any other status with count 1 (say, status 5) changes nothing. A
        // "500" on a later page changes no view, and any other message shows the network-error
        // view.
        isLoadingData = false;
        recyclerView.setRefreshing(false);
        if (msg.equals("500")) {
            if (startNum == PAGE_F) {
                if (status == 0 || status == 2) {
                    mNetErrorView.setVisibility(View.GONE);
                    statusLayout.setVisibility(View.GONE);
                    mScanView.setVisibility(View.GONE);
                    mHavedata.setVisibility(View.GONE);
                    showEmpty();
                } else if (status == 9 || requestCount > 1) {
                    showDataFail();
                    mNetErrorView.setVisibility(View.GONE);
                    mScanView.setVisibility(View.GONE);
                    mHavedata.setVisibility(View.GONE);
                }
            }
        } else {
            mNetErrorView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mScanView.setVisibility(View.GONE);
            mHavedata.setVisibility(View.GONE);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MCloudSamePictureActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    class PersonalAlbumBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Rechecks the permission when it is opened or closed elsewhere; every other action is
            // ignored.
            if ("action_open_cluster_permission".equals(intent.getAction())
                    || BroadcastAction.ACTION_CLOSE_CLUSTER_PERMISSION.equals(intent.getAction())) {
                updateVipStatus();
            }
        }
    }

    @Override
    protected void onRestart() {
        // Only the instrumentation calls surround the superclass call here and in onStart and
        // onStop.
        NBSAppInstrumentation.activityRestartBeginIns(MCloudSamePictureActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MCloudSamePictureActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MCloudSamePictureActivity.class.getName());
        super.onStop();
    }
}
