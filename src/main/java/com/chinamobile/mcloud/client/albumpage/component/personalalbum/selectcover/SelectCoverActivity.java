/*
 * Lets the user pick one photo from a face cluster as the album's new cover. onCreate sets up the
 * pull-refresh expandable list and the cancel and confirm buttons, then asks
 * CharacterDetailDataManager for the cluster's grouped photos. Results come back through
 * onGetDatumSuccess, which shows the groups and re-applies the selection state. Selection is
 * single: tapping a free photo makes it the only choice (state 2) and greys the others, and
 * tapping the chosen photo clears everything. Confirm sends a local broadcast with the chosen file
 * ID and thumbnail URL, then closes the screen.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.selectcover;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.CallBack;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.CharacterDetailAdapter;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.CharacterDetailDataManager;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.adapter.ClusterInfo;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.AbsExpandableListAdapter;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickAdapter;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickListener;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshExpandableList;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class SelectCoverActivity extends BasicActivity implements CharacterDetailDataManager.DataCallback,
        ExpandableListView.OnGroupClickListener,
        PullRefreshExpandableList.NewScrollerListener,
        PullRefreshExpandableList.OnNewScrollStateChangedListener {

    /**
     * Extra key under which the confirm button puts the chosen photo's file ID in the
     * SELECT_COVER_SUCCESS broadcast.
     */
    public static final String SELECT_COVER_CONT_ID = "select_cover_cont_id";
    /**
     * Extra key for the chosen photo's thumbnail URL in the same broadcast.
     */
    public static final String SELECT_COVER_CONT_URL = "select_cover_cont_url";

    /**
     * Action of the local broadcast sent when a cover is confirmed; receivers read the two extras
     * above.
     */
    public static final String SELECT_COVER_SUCCESS = "select_cover_success";

    public NBSTraceUnit _nbs_trace;

    /**
     * Receives long clicks and pull-to-refresh; onItemLongClick reports a long click as not
     * consumed when this is null.
     */
    private CallBack callBack;
    private PullRefreshExpandableList listView;
    private CommonMultiStatusLayout statusLayout;
    private TextView tvTitle;

    /**
     * Thumbnail URL of the current choice, set by singleSetChildSelectMode and sent with the
     * success broadcast.
     */
    private String coverURL;

    /**
     * 人物相册详情Adapter
     */
    private AbsExpandableListAdapter<ClusterInfo, CloudFileInfoModel> listAdapter;

    protected CharacterDetailDataManager dataManager;
    /**
     * Groups last handed to the adapter; updateDatum replaces it, and notifyDataChanged pushes it
     * again after every selection change.
     */
    private List<ClusterInfo> infos = new ArrayList<ClusterInfo>();

    /**
     * Flat photo list from the latest successful query.
     */
    public List<CloudFileInfoModel> mCloudFileInfoModels;

    /**
     * 分组数据
     */
    protected List<ClusterInfo> datum = new ArrayList<ClusterInfo>();

    /**
     * Cluster read from the "cluster" intent extra; its classID keys every query.
     */
    private AIClusterClass clusterClass;

    /**
     * Passed unchanged as the query type on every first-page and load-more request.
     */
    private int clusterType = 0;

    private boolean needRefresh = false;

    /**
     * 是否正在刷新
     */
    private boolean isRefreshing = false;

    /**
     * 是否加载更多
     */
    protected boolean isLoadMore = false;

    /**
     * Confirm button; its label shows selectCount out of 1, and it is enabled only while a photo
     * is chosen.
     */
    private TextView btConfirm;

    /**
     * 数据选择状态,fileID-->fileSelectMode
     */
    private HashMap<String, Integer> dataSelectModes = new HashMap<String, Integer>();

    /**
     * 视图状态
     */
    private int viewType = 2;

    /**
     * Number of chosen photos, 0 or 1; it blocks taps on other photos and drives the confirm
     * button.
     */
    private int selectCount = 0;


    /**
     * Preview taps and select taps run the same toggle, so tapping anywhere on a photo picks or
     * unpicks it.
     */
    protected OnExItemClickListener<CloudFileInfoModel> onItemClickListener = new OnExItemClickAdapter<CloudFileInfoModel>() {

        @Override
        public void onGroupLeftClick(int groupPosition) {

        }

        @Override
        public boolean onItemLongClick(int groupPosition, int childPosition, CloudFileInfoModel data) {
            // Delegates to callBack when one is set; otherwise the long click is not consumed.
            return callBack != null && callBack.onItemLongClick(groupPosition, data);
        }

        @Override
        public void onItemPreviewClick(int groupPosition, CloudFileInfoModel data) {
            // State 2 means the tapped photo is the current choice, so tapping it again clears the
            // selection for every photo.
            if (data.getState() == 2) {
                clearSetChildSelectMode();
            } else if (data.getState() == 1) {
                // While a photo is already chosen, taps on other (state 1) photos are ignored
                // until the current one is unpicked.
                if (selectCount != 0) {
                    return;
                }
                singleSetChildSelectMode(data, 2);
            }
            // Posted to the UI thread because notifyDataChanged touches the adapter and the
            // confirm button.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataChanged();
                }
            });
        }

        @Override
        public void onItemSelectClick(int groupPosition, int childPosition, CloudFileInfoModel data) {
            // Same toggle as preview taps; the photo is matched by file ID, so the positions are
            // not needed.
            if (data.getState() == 2) {
                clearSetChildSelectMode();
            } else if (data.getState() == 1) {
                if (selectCount != 0) {
                    return;
                }
                singleSetChildSelectMode(data, 2);
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataChanged();
                }
            });
        }
    };

    /**
     * Resets to no choice: every photo in every group goes back to state 1, which also drops its
     * ID from dataSelectModes, and loses its grey layer.
     */
    private void clearSetChildSelectMode() {
        selectCount = 0;
        for (int i = 0; i < datum.size(); i++) {
            for (int j = 0; j < datum.get(i).locList.size(); j++) {
                setChildSelectMode(datum.get(i).locList.get(j), 1);
                datum.get(i).locList.get(j).setShowDisableLayer(false);
            }
        }
    }

    /**
     * Must run after dataManager is created, because loadDatum queries through it.
     */
    private void initData() {
        clusterClass = (AIClusterClass) getIntent().getSerializableExtra("cluster");
        loadDatum();
    }

    /**
     * Runs after each successful load. It restores remembered choices onto the new models,
     * rebuilds the grey layers, then redraws the list.
     */
    private void initOpState() {
        switchViewMode();
        loadDisableLayer();
        notifyDataChanged();
    }

    /**
     * With one choice, that photo is marked 2 and every other photo is set to 1 and greyed; with
     * none, all photos are set to 1 without grey.
     */
    private void loadDisableLayer() {
        if (selectCount == 1) {
            // Relies on selectCount being 1 only while the map holds exactly the chosen ID, so the
            // first key is that ID.
            String id = (String) dataSelectModes.keySet().toArray()[0];
            for (int i = 0; i < datum.size(); i++) {
                for (int j = 0; j < datum.get(i).locList.size(); j++) {
                    if (id.equals(datum.get(i).locList.get(j).getFileID())) {
                        setChildSelectMode(datum.get(i).locList.get(j), 2);
                        datum.get(i).locList.get(j).setShowDisableLayer(false);
                    } else {
                        setChildSelectMode(datum.get(i).locList.get(j), 1);
                        datum.get(i).locList.get(j).setShowDisableLayer(true);
                    }
                }
            }
        } else {
            for (int i = 0; i < datum.size(); i++) {
                for (int j = 0; j < datum.get(i).locList.size(); j++) {
                    setChildSelectMode(datum.get(i).locList.get(j), 1);
                    datum.get(i).locList.get(j).setShowDisableLayer(false);
                }
            }
        }
    }


    /**
     * Sets the flag so onGetDatumSuccess finishes the footer rather than the header, then requests
     * the next page (true) of the same cluster.
     */
    private void onLoadMore() {
        isLoadMore = true;
        // 相册id
        dataManager.queryDatum(clusterClass.classID, true, clusterType);
    }

    /**
     * Keeps the map and the model in step by changing the model's state only when the map update
     * reports success; a null child counts as success with no change.
     */
    private boolean setChildSelectMode(CloudFileInfoModel child, int selectMode) {
        if (child == null) {
            return true;
        }
        boolean result = setDataSelectMode(child.getFileID(), selectMode);
        if (result) {
            child.setState(selectMode);
        }
        return result;
    }

    /**
     * Mode 2 stores the key and any other mode removes it, so the map holds only chosen IDs; the
     * result is always true.
     */
    private boolean setDataSelectMode(String key, int selectMode) {
        boolean result = true;
        if (2 != selectMode) {
            dataSelectModes.remove(key);
        } else {
            dataSelectModes.put(key, selectMode);
        }
        return result;
    }


    /**
     * Makes data the only choice by file ID. The match gets state 2, stores its thumbnail URL and
     * stays clear; every other photo gets state 1 and a grey layer. For example, with groups of 3
     * and 2 photos, choosing the second photo of the first group leaves one key in the map and
     * four greyed photos.
     */
    private void singleSetChildSelectMode(CloudFileInfoModel data, int selectMode) {
        selectCount = 1;
        for (int i = 0; i < datum.size(); i++) {
            for (int j = 0; j < datum.get(i).locList.size(); j++) {
                if (data.getFileID().equals(datum.get(i).locList.get(j).getFileID())) {
                    setChildSelectMode(datum.get(i).locList.get(j), 2);
                    coverURL = datum.get(i).locList.get(j).getThumbnailURL();
                    datum.get(i).locList.get(j).setShowDisableLayer(false);
                } else {
                    setChildSelectMode(datum.get(i).locList.get(j), 1);
                    datum.get(i).locList.get(j).setShowDisableLayer(true);
                }
            }
        }
    }

    /**
     * Sets every group to state 1 and turns off pull-to-refresh. It then restores each photo's
     * remembered mode from dataSelectModes, using 1 when the file ID is absent.
     */
    private void switchViewMode() {

        for (ClusterInfo pd : datum) {
            pd.state = 1;
            listView.setIsRefreshable(false);
            // 组内文件
            List<CloudFileInfoModel> odLoc = pd.locList;
            if (odLoc != null) {
                int action = pd.state;
                for (CloudFileInfoModel data : odLoc) {
                    setChildSelectMode(data, (dataSelectModes.get(data.getFileID()) == null ? 1 : dataSelectModes.get(data.getFileID())));
                }
            }
        }
    }

    private void updateConfirmBtn() {
        // The label reads "设为新封面 (1/1)" with a choice and "设为新封面 (0/1)" without; the limit is
        // fixed at one.
        String text = "设为新封面".concat(" (").concat(String.valueOf(selectCount)).concat("/").concat("1").concat(")");
        btConfirm.setText(text);
        // With nothing chosen, the button is disabled and drawn with the disabled background and
        // fainter white text.
        if (selectCount == 0) {
            btConfirm.setEnabled(false);
            btConfirm.setBackground(getResources().getDrawable(R.drawable.bg_set_cover_confirm_disabled));
            btConfirm.setTextColor(Color.parseColor("#99FFFFFF"));
        } else {
            btConfirm.setBackground(getResources().getDrawable(R.drawable.bg_set_cover_confirm));
            btConfirm.setEnabled(true);
            btConfirm.setTextColor(Color.parseColor("#E6FFFFFF"));
        }
    }

    /**
     * Starts the adapter empty; data arrives later through updateDatum. The adapter shares
     * onItemClickListener for photo taps.
     */
    public void initAdapter() {
        listAdapter = new CharacterDetailAdapter(new ArrayList<ClusterInfo>(), true, SelectCoverActivity.this);
        listAdapter.setOnExItemClickListener(onItemClickListener);
        listView.setAdapter(listAdapter);

    }

    /**
     * A null or empty classID shows the empty view without any query; otherwise the first page is
     * requested (false means not load-more).
     */
    public void loadDatum() {
        if (StringUtil.isNullOrEmpty(clusterClass.classID)) {
            showNoDatum();
        } else {
            // 相册id
            dataManager.queryDatum(clusterClass.classID, false, clusterType);
        }

    }

    @Override
    public void newScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Any scroll-state change starts a load-more request.
     */
    @Override
    public void newScrollChanged(AbsListView view, int scrollState) {
        onLoadMore();
    }

    /**
     * Re-sets infos on the adapter, redraws, and refreshes the confirm button so its label and
     * enabled state follow selectCount.
     */
    public void notifyDataChanged() {
        listAdapter.setDatas(infos);
        listAdapter.notifyDataSetChanged();
        updateConfirmBtn();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SelectCoverActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_cover);

        listView = (PullRefreshExpandableList) findViewById(R.id.list_view);
        // Transparent selector and no group arrow; rows are separated by 2dp.
        listView.setSelector(new ColorDrawable(0));
        listView.setGroupIndicator(null);
        listView.setDividerHeight(Util.dip2px(this, 2.0f));
        // Pull-to-refresh shows the refreshing header and re-enables loading before handing off to
        // callBack.
        listView.setonRefreshListener(new PullRefreshExpandableList.OnEpRefreshListener() {
            @Override
            public void onRefresh() {
                // 重置刷新,加载更多状态
                listView.onRefreshing();
                listView.setIsLoadable(true);
                callBack.onRefresh();
            }
        });
        // The activity receives both scroll callbacks, and newScrollChanged drives load-more.
        listView.setNewSrollerLister(SelectCoverActivity.this);
        listView.setOnScrollStateChangedListener(SelectCoverActivity.this);

        tvTitle = (TextView) findViewById(R.id.tv_title);

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        // The confirm button uses the btn_dialog_cancel id in this layout.
        btConfirm = (TextView) findViewById(R.id.btn_dialog_cancel);
        btConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Records an analytics event for every tap, before the network check.
                RecordPackage mRecordPackage = RecordPackageUtils.getInstance().get("Android.FaceAlbums.SelectCover.SetNewCover");
                mRecordPackage.builder()
                        .setDefault(SelectCoverActivity.this)
                        .setOther("Type:1");
                mRecordPackage.finish(true);
                // Without network, a toast is shown and nothing is sent. The instrumentation exit
                // calls are repeated so the early return still pairs them with the enter call.
                if (!NetworkUtil.checkNetworkV2(SelectCoverActivity.this)) {
                    ToastUtil.showDefaultToast(SelectCoverActivity.this, getString(R.string.cloud_home_page_net_error));
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (dataSelectModes != null && dataSelectModes.keySet() != null) {
                    // Takes the first key, which under single selection is the chosen file ID.
                    String id = (String) dataSelectModes.keySet().toArray()[0];
                    Intent successIntent = new Intent(SELECT_COVER_SUCCESS);
                    successIntent.putExtra(SELECT_COVER_CONT_ID, id);
                    successIntent.putExtra(SELECT_COVER_CONT_URL, coverURL);
                    // Delivered through the application-wide LocalBroadcastManager, so only
                    // receivers in this process get it.
                    LocalBroadcastManager.getInstance(CCloudApplication.getContext()).sendBroadcast(successIntent);

                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        statusLayout = (CommonMultiStatusLayout) findViewById(R.id.common_multi_status_layout);

        // The activity is both the context and the DataCallback; query results come back through
        // onGetDatumSuccess.
        dataManager = new CharacterDetailDataManager(this, this);

        // The query starts before the adapter is built, and result handling uses listAdapter, so
        // results must arrive after initAdapter.
        initData();
        initAdapter();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDeleteFail() {
    }

    @Override
    public void onDeleteSuccess(List<CloudFileInfoModel> deleteFileList) {
    }

    @Override
    public void onGetDatumSuccess(final int queryType, final List<CloudFileInfoModel> infos, final List<ClusterInfo> datum, final boolean hasLoadMore) {
        LogUtil.d(TAG, "onGetDatumSuccess");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (datum != null && !datum.isEmpty()) {
                    SelectCoverActivity.this.datum = datum;

                    mCloudFileInfoModels = infos;

                    updateDatum(datum);
                    notifyDataChanged();

                    // A refresh takes precedence over load-more when both flags are set.
                    if (isRefreshing) {
                        listView.onRefreshComplete();
                    } else if (isLoadMore) {
                        // With no further pages, the footer shows "no more" and load-more is
                        // switched off.
                        if (!hasLoadMore) {
                            listView.onLoadingNoMore();
                            listView.setIsLoadable(false);
                        } else {
                            listView.setIsLoadable(true);
                            listView.onLoadingSuccess();
                        }

                    } else {
                        listView.onLoadingFinish();
                    }
                    isRefreshing = false;
                    isLoadMore = false;

                    // Runs last so the newly loaded models pick up remembered choices and grey
                    // layers.
                    initOpState();
                } else {
                    showNoDatum();
                    isRefreshing = false;
                    isLoadMore = false;
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
        // Returning false leaves the list's own group-click handling in place.
        return false;
    }

    @Override
    public void onNewScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onQueryFail() {
    }

    @Override
    public void onRenameFail(int status, String message) {
    }

    @Override
    public void onRenameSuccess(int type, String newName) {
    }

    @Override
    public void onTopFail(String message) {
    }

    @Override
    public void onTopSuccess() {
    }

    @Override
    public void onUnTopFail(String message) {
    }

    @Override
    public void onUnTopSuccess() {
    }

    @Override
    protected void onRestart() {
        // These lifecycle hooks only wrap the super calls with performance-monitoring notices.
        NBSAppInstrumentation.activityRestartBeginIns(SelectCoverActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectCoverActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectCoverActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectCoverActivity.class.getName());
        super.onStop();
    }

    /**
     * 显示空数据布局
     *
     * @param text 提示文字
     */
    public void showEmptyView(String text) {
        // Swaps the list for the status layout in EMPTY state with the given text, and disables
        // both loading and refreshing.
        statusLayout.setEmptyImageResource(R.drawable.empty_intelligent_img);
        statusLayout.setEmptyTextVisible(View.GONE);
        statusLayout.setEmptySecondText(null);
        statusLayout.setEmptyTv1Text(text);
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
        statusLayout.setEmptyTextSize(2.1311662E09F);
        listView.setVisibility(View.GONE);
        listView.setIsLoadable(false);
        listView.setIsRefreshable(false);
    }

    protected void showNoDatum() {
        // Clears the title as well as showing the no-photo tip.
        tvTitle.setText("");
        String noDataText = getString(R.string.character_no_pic_tip);
        showEmptyView(noDataText);
    }

    public void updateDatum(final List<ClusterInfo> infos) {
        // Shows the list and hides the empty layout. It stores infos and also publishes them
        // through PassValueUtil under "image_list", then expands every group so all photos show
        // without tapping headers.
        LogUtil.i(TAG, "updateDatum");
        listView.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);
        this.infos = infos;
        PassValueUtil.putValue("image_list", this.infos);
        listAdapter.setDatas(infos);
        listAdapter.notifyDataSetChanged();

        //展开所有组
        for (int i = 0; i < infos.size(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to monitoring, then handles it normally.
        NBSActionInstrumentation.onKeyDownAction(keyCode, SelectCoverActivity.class.getName());

        return super.onKeyDown(keyCode, event);
    }
}
