/*
 * Lets the user pick music files from a paged cloud listing, choose a destination catalog, and
 * copy the picks as a server-side batch task whose progress is polled until it ends. initView
 * wires the list, buttons and paging, then initData reads the launch extras and asks the presenter
 * for the first page; the presenter answers through the IDiskMusicView callbacks such as
 * loadDataSuccess and createBatchOprTaskSuccess. Selection lives twice: on each CloudContent's
 * selected flag and in the static mSelectedMap keyed by content ID, and onItemClick, selectAll and
 * unselectAll each end in setUploadTvText so the counter, select-all label and upload button
 * follow the map. An upload runs createBatchOprTask, then createBatchOprTaskSuccess, then
 * queryBatchOprTaskDetail repeated one second apart until task status 2 closes the screen. The
 * progress dialog lives in another module and is reached through BaseObjectUtil.callMethodInModule
 * by class and method name.
 */
package com.chinamobile.fakit.business.cloud.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.adapter.DiskMusicAdapter;
import com.chinamobile.fakit.business.cloud.presenter.DiskMusicPresenter;
import com.chinamobile.fakit.business.file.view.FamilyCloudPathActivity;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.CustomLoadMoreView;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.common.util.StringUtils;
import com.chinamobile.fakit.common.util.ThreadRunner;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.response.IndividualContentRsp;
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
import java.util.Map;

/**
 * Acts as its own presenter view and as the adapter's item-click listener, so presenter results
 * and taps both land on the methods below.
 */
@NBSInstrumented
public class DiskMusicActivity extends BaseMVPActivity<IDiskMusicView, DiskMusicPresenter>
        implements IDiskMusicView , BaseQuickAdapter.OnItemClickListener {
    
    private RecyclerView mRecylerView;
    private DiskMusicAdapter mDiskMusicAdapter;
    /**
     * Backing list handed to the adapter at construction; page 1 clears it and later pages append,
     * so a tapped position indexes straight into it.
     */
    private List<CloudContent> mContentList = new ArrayList<>();
    private RelativeLayout mUploadLayout;
    private TextView mUploadTv;
    private LinearLayout mNoMusicLayout;
    /**
     * Static, so the selection outlives a single instance; it is cleared by the back button, in
     * onDestroy and after copyContentsMCSSuccess. Keying by content ID means putting the same item
     * twice keeps a single entry.
     */
    public static Map<String, CloudContent> mSelectedMap = new HashMap<>();
    private LoadingView mLoadingView;
    /**
     * First index of the next page request; with endNum it forms the range sent to the presenter,
     * starting at 1..50 and moved forward by loadDataSuccess.
     */
    private int startNum = 1;
    public static final int pageSize = 50;
    private int endNum = pageSize;
    /**
     * True when the selection count equals the loaded item count; set in setUploadTvText and read
     * by the right title button and by loadDataSuccess.
     */
    private boolean allSelected = false;
    private TopTitleBar mTopTitleBar;
    /**
     * Set from the server's finish field; once true, a load-more request ends paging instead of
     * asking for another page.
     */
    private boolean isCompletedFlag;
    private TextView mUploadCatalogNameTv;
    private TextView tvUploadTitle;
    /**
     * Content IDs captured on the last upload tap and reused by createBatchOprTask().
     */
    private String[] contentList;
    private String mUploadCatalogName;
    private String mCatalogId;
    private String mCatalogAllName;
    /**
     * Catalog path from the launch extras, passed on to the catalog picker.
     */
    private String mDestPath;
    private String cloudId;
    /**
     * Destination of the upload: set by the picker result in onActivityResult, and filled from the
     * cached music path at upload time if still empty.
     */
    private String destPath;
    /**
     * ID of the running batch task; set on creation and read by polling, progress updates, the
     * dialog and cancel.
     */
    private String taskID;
    private int individualEndNum;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_disk_music;
    }
    
    @Override
    protected DiskMusicPresenter initAttachPresenter() {
        return new DiskMusicPresenter();
    }
    
    @Override
    protected IDiskMusicView initAttachView() {
        return this;
    }
    
    /**
     * Finds the views and wires the listeners before initData runs, because initData writes to
     * mUploadCatalogNameTv and the presenter callbacks touch the adapter.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= 23){
            StatusBarUtil.setColor(this, getResources().getColor(R.color.fasdk_activity_bg), 0);
            StatusBarUtil.setLightMode(this);
        }
        mTopTitleBar = (TopTitleBar) findViewById(R.id.disk_music_topbar);
        mRecylerView = (RecyclerView) findViewById(R.id.recyclerview);
        mUploadLayout = (RelativeLayout) findViewById(R.id.disk_start_upload_music_layout);
        mUploadTv = (TextView) findViewById(R.id.start_upload_music);
        mNoMusicLayout = (LinearLayout) findViewById(R.id.no_file);
        tvUploadTitle = (TextView) findViewById(R.id.upload_title);
        mDiskMusicAdapter = new DiskMusicAdapter(DiskMusicActivity.this, mContentList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecylerView.setLayoutManager(linearLayoutManager);
        mDiskMusicAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecylerView.setAdapter(mDiskMusicAdapter);
        mDiskMusicAdapter.setOnItemClickListener(this);
        mLoadingView = new LoadingView(this);
        mLoadingView.setCancelable(false);
        // Upload the selected music as a batch task
        mUploadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // A fast repeat tap is dropped; every return path still calls the exit and
                // click-tracking hooks so the enter and exit calls stay paired.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Copies the selected IDs into an array sized to the map; the n guard keeps the
                // index inside the array. With three selected items the array holds three IDs in
                // the map's iteration order.
                contentList = new String[mSelectedMap.size()];
                int n = 0;
                for(String key : mSelectedMap.keySet()){
                    if(n < mSelectedMap.size()) {
                        contentList[n] = mSelectedMap.get(key).getContentID();
                        n++;
                    }
                }
                // The benefit check is given the number of files; when it returns false the upload
                // stops before any task is created.
                VipOperation vipOperation = new VipOperation("RHR004");
                if(!vipOperation.queryAvailableBenefit(DiskMusicActivity.this, contentList.length)){
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // With no catalog picked, the cached music path becomes the destination and stays
                // in destPath for later taps.
                if (StringUtils.isEmpty(destPath)) {
                    destPath = FamilyCloudCache.getCloudMusicPath();
                }
                // The presenter answers through createBatchOprTaskSuccess or
                // createBatchOprTaskFailure.
                mPresenter.createBatchOprTask(cloudId, destPath, contentList);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mDiskMusicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After the last page has loaded, the footer is ended; otherwise the range set by
                // the previous loadDataSuccess is requested, with the last flag false unlike the
                // first load.
                if (isCompletedFlag){
                    mDiskMusicAdapter.loadMoreEnd(true);
                }else {
                    mPresenter.getDiskMusicData(startNum, endNum, null, null , false);
                }
            }
        }, mRecylerView);
        mTopTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The static selection is cleared before finishing so the next opening of this
                // screen starts with nothing selected.
                mSelectedMap.clear();
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mTopTitleBar.setRightClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                int type;
                // type 1: select all, type 2: unselect all
                if (allSelected) {
                    unselectAll();
                    type = 2;
                } else {
                    selectAll();
                    type = 1;
                }
                String buriedPointContent = "Type:" + type;
                CaiYunLogUploadUtils.sendPoint(DiskMusicActivity.this, "Andriod.Family.UploadMusic.Choice.Btn", buriedPointContent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Sets the button from the current map size, which is non-zero only if the static map
        // still holds entries.
        setUploadEnabled();
        mUploadCatalogNameTv = (TextView) findViewById(R.id.btn_upload_path);
        redirectDestCatalog();
        initData();
    }
    
    /**
     * Reads the launch extras and requests page 1 with the last flag true; the load-more path
     * passes false for the same argument.
     */
    private void initData(){
        mUploadCatalogName = getIntent().getStringExtra("uploadCatalogName");
        // A missing or empty catalog name is replaced by a fixed default literal before it is
        // shown.
        if (StringUtils.isEmpty(mUploadCatalogName)) {
            mUploadCatalogName = "\u5bb6\u5ead\u97f3\u4e50";
        }
        if (!StringUtil.isEmpty(mUploadCatalogName)) {
            mUploadCatalogNameTv.setText(mUploadCatalogName);
        }
        mDestPath = getIntent().getStringExtra("destPath");
        mCatalogAllName = getIntent().getStringExtra("catalogAllName");
        mCatalogId = getIntent().getStringExtra("catalogId");
        // Only the CloudID extra feeds cloudId, which is later sent with the batch task and to the
        // catalog picker.
        cloudId = getIntent().getStringExtra("CloudID");
        mPresenter.getDiskMusicData(startNum , endNum , null , null , true);
        // The title wraps the name of the current family cloud, looked up by its cloud ID, between
        // fixed literals.
        String title = "\u9009\u62e9\u4e0a\u4f20\u4f4d\u7f6e\uff08" + FamilyCloudCache.getCloudName(FamilyCloudCache.getFamilyCloud().getCloudID()) + "\uff09";
        tvUploadTitle.setText(title);
        
    }

    @Override
    public void showLoadView() {
        if (mLoadingView != null) {
            mLoadingView.showLoading(getResources().getString(R.string.loading));
        }
    }

    @Override
    public void hideLoadingView() {
        if (mLoadingView != null){
            mLoadingView.hideLoading();
        }
    }
    
    /**
     * Appends a page of music and updates the load-more state.
     */
    @Override
    public void loadDataSuccess(IndividualContentRsp individualContentRsp) {
        // startNum is 1 only while the first page is requested, so the list is rebuilt then and
        // appended to for later pages.
        if (startNum == 1){
            mContentList.clear();
        }
        if (individualContentRsp.contentList != null){
            mContentList.addAll(individualContentRsp.contentList);
        }
        if (mContentList != null && mContentList.size() > 0) {
            mDiskMusicAdapter.setNewData(mContentList);
            showRecylerView();
            hideEmptyView();
            // A finish value of 1 marks the last page; any other value keeps paging open.
            isCompletedFlag = individualContentRsp.finish.intValue() == 1 ? true : false;
            TvLogger.i("DiskMusicActivity", "isCompletedFlag:" + isCompletedFlag);
            if (!isCompletedFlag){
                // Worked example: a response with endNumber 50 and finish 0 makes the next request
                // 51..100; the step is the literal 50, the same as pageSize.
                startNum = individualContentRsp.endNumber + 1;
                endNum = individualContentRsp.endNumber + 50;
                mDiskMusicAdapter.loadMoreComplete();
                mDiskMusicAdapter.setEnableLoadMore(true);
            }else {
                mDiskMusicAdapter.loadMoreEnd(true);
            }
            // While select-all is on, newly appended items are selected too, so the selection
            // keeps covering the whole list.
            if (allSelected) {
                selectAll();
            }
        } else {
            // With nothing loaded, the list and upload bar are hidden and the empty layout is
            // shown.
            hideRecylerView();
            showEmptyView();
        }
    }
    
    @Override
    public void loadDataFail(String errorCode) {
        // A failed load-more shows the footer's retry state instead of loading for good.
        if (mContentList.size() > 0) {
            mDiskMusicAdapter.loadMoreFail();
        }
    }
    
    @Override
    public void showNotNetView() {
        ToastUtil.show(this, getString(R.string.fasdk_tips_net_error));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes mContentList directly, which holds because the adapter was built on
        // this same list. The flag flips first, the list is redrawn, then the map follows the new
        // flag.
        CloudContent cloudContent = mContentList.get(position);
        cloudContent.setSelected(!cloudContent.isSelected());
        mDiskMusicAdapter.notifyDataSetChanged();
        if (cloudContent.isSelected()) {
            mSelectedMap.put(cloudContent.getContentID(), cloudContent);
        } else {
            mSelectedMap.remove(cloudContent.getContentID());
        }
        setUploadTvText();
    }

    /**
     * Swaps both the enabled state and the background, so the button looks disabled whenever the
     * map is empty.
     */
    private void setUploadEnabled(){
        if (mSelectedMap.size() > 0 ){
            mUploadTv.setEnabled(true);
            mUploadTv.setBackground(getResources().getDrawable(R.drawable.fasdk_phone_login_selector));
        }else {
            mUploadTv.setEnabled(false);
            mUploadTv.setBackground(getResources().getDrawable(R.drawable.fasdk_uploading_unenable_bg));
        }
    }
    
    /**
     * Derives the counter text, upload label, right-title label and allSelected from the map size.
     * With 20 items loaded, selecting all 20 switches the right title to its other literal and
     * sets allSelected; at 19 it stays on the select-all literal and allSelected is false.
     */
    private void setUploadTvText(){
        if (mSelectedMap == null || mSelectedMap.size() == 0){
            mTopTitleBar.setCenterTitle("\u5df2\u9009\u4e2d 0 \u9879");
            mUploadLayout.setEnabled(false);
            mUploadTv.setClickable(false);
            mTopTitleBar.setRightTitleText("\u5168\u9009");
            mUploadTv.setText("\u4e0a\u4f20\uff080)");
            allSelected = false;
        }else {
            mUploadLayout.setEnabled(true);
            mUploadTv.setClickable(true);
            mUploadTv.setText("\u4e0a\u4f20\uff08" + mSelectedMap.size() + ")");
            mTopTitleBar.setCenterTitle("\u5df2\u9009\u4e2d " + mSelectedMap.size() +" \u9879");
            if (mSelectedMap.size() == mContentList.size()){
                mTopTitleBar.setRightTitleText("\u5168\u4e0d\u9009");
                allSelected = true;
            }else {
                mTopTitleBar.setRightTitleText("\u5168\u9009");
                allSelected = false;
            }
        }
        setUploadEnabled();
    }

    /**
     * Only unselected items are flagged and put, so a repeat call adds no duplicates; the adapter
     * is redrawn once after the loop.
     */
    public void selectAll() {
        for (int i = 0; i < mContentList.size(); i++) {
            CloudContent cloudContent = mContentList.get(i);
            if (!cloudContent.isSelected()) {
                cloudContent.setSelected(true);
                mSelectedMap.put(cloudContent.getContentID() , cloudContent);
            }
        }
        mDiskMusicAdapter.notifyDataSetChanged();
        setUploadTvText();
    }

    /**
     * Removes only items present in mContentList; map entries for other IDs remain.
     */
    public void unselectAll() {
        for (int i = 0; i < mContentList.size(); i++) {
            CloudContent cloudContent = mContentList.get(i);
            if (cloudContent.isSelected()) {
                cloudContent.setSelected(false);
                mSelectedMap.remove(cloudContent.getContentID());
            }
        }
        mDiskMusicAdapter.notifyDataSetChanged();
        setUploadTvText();
    }
    
    private void showEmptyView(){
        mNoMusicLayout.setVisibility(View.VISIBLE);
    }
    
    private void hideEmptyView(){
        mNoMusicLayout.setVisibility(View.GONE);
    }
    
    private void showRecylerView(){
        mRecylerView.setVisibility(View.VISIBLE);
        mUploadLayout.setVisibility(View.VISIBLE);
    }
    
    private void hideRecylerView(){
        mRecylerView.setVisibility(View.GONE);
        mUploadLayout.setVisibility(View.GONE);
    }
    
    /**
     * Puts only destPath, which initData reads into mDestPath; the name, catalog and cloud extras
     * stay null when started this way.
     */
    public static void startDiskMusic(Context context, String destPath){
        Intent intent = new Intent(context , DiskMusicActivity.class);
        intent.putExtra("destPath" , destPath);
        context.startActivity(intent);
    }
    
    /**
     * 1001 is the request code used by redirectDestCatalog. The picker's select_catalog_id becomes
     * destPath for the next upload; other codes and non-OK results leave everything unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1001) {
            mUploadCatalogName = data.getStringExtra("select_catalog_name");
            destPath = data.getStringExtra("select_catalog_id");
            mCatalogAllName = data.getStringExtra("select_catalog_all_name");
            mUploadCatalogNameTv.setText(mUploadCatalogName);
            Log.i("select_catalog_id" , "onActivityResult: " + data.getStringExtra("select_catalog_id"));
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static selection so a later instance does not start with leftover entries.
        mSelectedMap.clear();
    }
    
    /**
     * Opens FamilyCloudPathActivity for result 1001 with the current catalog, cloud ID and batch
     * and music flags; the excluded-paths list is sent empty.
     */
    private void redirectDestCatalog() {
        findViewById(R.id.upload_path_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = new Intent(DiskMusicActivity.this, FamilyCloudPathActivity.class);
                ArrayList<String> except = new ArrayList<>();
                intent.putExtra("from_source", false);
                intent.putExtra("catalog_path", mDestPath);
                intent.putExtra("catalog_id", mCatalogId);
                intent.putExtra("catalog_name", mUploadCatalogName);
                intent.putExtra("catalog_all_name", mCatalogAllName);
                intent.putStringArrayListExtra("addto_catalog_paths", except);
                intent.putExtra("intent_is_batch", true);
                intent.putExtra("is_music", true);
                intent.putExtra("dest_cloud_id", cloudId);
                startActivityForResult(intent, 1001);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Restarts a batch task with the IDs from the last upload tap, using the cached music path as
     * destination.
     */
    public void createBatchOprTask() {
        mPresenter.createBatchOprTask(cloudId, FamilyCloudCache.getCloudMusicPath(), contentList);
    }

    @Override
    public void createBatchOprTaskFailure(int errorCode) {
        // Shows the failure through the shared handler and closes any progress dialog.
        BatchOprUtils.handleCreateBatchFailureCode(this, errorCode);
        dismissCopyProgressDialog();
    }

    @Override
    public void createBatchOprTaskSuccess(String taskID) {
        // Stored before the dialog is shown because showCopyProgressDialog and the polling query
        // both read taskID.
        this.taskID = taskID;
        showCopyProgressDialog();
        mPresenter.queryBatchOprTaskDetail(taskID);
    }

    @Override
    public void queryBatchOprTaskDetailFailure(String errorCode, String errorInfo) {
        BatchOprUtils.handleBatchFailureCode(this, errorCode, errorInfo, true);
        dismissCopyProgressDialog();
    }

    /**
     * Updates the copy progress and polls the task until it has finished.
     **/
    @Override
    public void queryBatchOprTaskDetailSuccess(BatchOprTask response) {
        // A null response stops polling with no message and leaves the dialog as it is. A null
        // progress leaves the dialog as it is and queries again after one second.
        if (response == null) {
            return;
        }
        if (response.getProgress() == null) {
            queryBatchOprTaskDetailLater();
            return;
        }
        // Status 2 ends polling: the final progress is pushed, and 500 ms later a local broadcast
        // is sent, the dialog closes and the activity finishes. The success handler below runs
        // immediately, before that delay.
        if (response.getTaskStatus() == 2) {
            List<BaseObjectParameterBean> dataList = new ArrayList<>();
            dataList.add(new BaseObjectParameterBean(Integer.class, response.getProgress()));
            dataList.add(new BaseObjectParameterBean(String.class, taskID));
            // Passes the progress and taskID to the module's setProgress by class and method name.
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil",
                "setProgress", dataList);
            // Close after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LocalBroadcastManager.getInstance(DiskMusicActivity.this).sendBroadcast(
                        new Intent("family_dynamic_action"));
                    dismissCopyProgressDialog();
                    finish();
                }
            }, 500);
            BatchOprUtils.handleBatchSuccessCode(this, taskID, response.getTaskResultCode());
        } else {
            // Any status other than 2 updates the dialog and schedules another query.
            List<BaseObjectParameterBean> dataList = new ArrayList<>();
            dataList.add(new BaseObjectParameterBean(Integer.class, response.getProgress()));
            dataList.add(new BaseObjectParameterBean(String.class, taskID));
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil",
                "setProgress", dataList);
            // Query the task status again after one second
            queryBatchOprTaskDetailLater();
        }
    }

    /**
     * Queries the task again after one second on a new thread; taskID is read when the query runs.
     **/
    private void queryBatchOprTaskDetailLater() {
        ThreadRunner.runInNewThreadAfter(1000, () -> mPresenter.queryBatchOprTaskDetail(taskID));
    }

    /**
     * Cancels the running task; both results dismiss the dialog directly, without the isFinishing
     * check used elsewhere.
     */
    public void cancelBatchOprTask(){
        mPresenter.cancelBatchOprTask(taskID);
    }

    @Override
    public void cancelBatchOprTaskFailure(String errorCode) {
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
    }

    @Override
    public void cancelBatchOprTaskSuccess(String response) {
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
        ToastUtil.show(this, getString(R.string.task_is_breaking));
    }

    /**
     * Sends a global broadcast rather than a local one, clears the static selection and returns
     * RESULT_OK to the caller before closing.
     */
    @Override
    public void copyContentsMCSSuccess(String response) {
        sendBroadcast(new Intent("fasdk_change_family_cloud"));
        ToastUtil.showInfo(this, "\u4e0a\u4f20\u6210\u529f\uff01");
        mSelectedMap.clear();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Maps server error codes, compared as exact strings, to a toast or a benefit query. For one
     * code the benefit query is shown only when the current cloud is the user's own; other members
     * get a toast instead. Unlisted codes fall through to the generic failure toast.
     */
    @Override
    public void copyContentsMCSFailed(String errorCode) {
        if(errorCode.equals("1809112500")){
            ToastUtil.show(this, getString(R.string.server_error));
        } else if(errorCode.equals("1809010017")){
            if(FamilyCloudCache.isMyOwnFamilyCloud()){
                new VipOperation("RHR002").queryAvailableBenefit(this);
            } else {
                ToastUtil.show(this, getString(R.string.fasdk_non_admin_no_space_tips));
            }
        } else if(errorCode.equals("1809111402")){
            ToastUtil.show(this, getString(R.string.copy_contents_no_exist));
        } else if(errorCode.equals("1809011607") ||
            errorCode.equals("1809012303") ||
            errorCode.equals("1809011501")){
            ToastUtil.show(this, getString(R.string.copy_contents_no_exist_2));
        } else if(errorCode.equals("208000516")){
            new VipOperation("RHR005").queryAvailableBenefit(this);
        } else if(errorCode.equals("208000515")){
            new VipOperation("RHR005").queryAvailableBenefit(this);
        } else if(errorCode.equals("200000411")){
            new VipOperation("RHR004").queryAvailableBenefit(this);
        } else if(errorCode.equals("1809011613") ||
            errorCode.equals("1809011805") ||
            errorCode.equals("1809011615")){
            new VipOperation("RHR004").queryAvailableBenefit(this);
        } else{
            ToastUtil.show(this, getString(R.string.copy_Contents_failed));
        }
    }

    /**
     * Skipped once the activity is finishing, so a late callback opens no dialog over a closing
     * screen.
     */
    private void showCopyProgressDialog() {
        if (!isFinishing()) {
            List<BaseObjectParameterBean> list = new ArrayList<>();
            list.add(new BaseObjectParameterBean(Activity.class, this));
            list.add(new BaseObjectParameterBean(String.class, taskID));
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "show",
                list);
        }
    }

    /**
     * Also skipped while finishing; the delayed close after status 2 runs inside the same guard.
     */
    private void dismissCopyProgressDialog() {
        if (!isFinishing()) {
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
        }
    }

    public NBSTraceUnit _nbs_trace;

    /**
     * The lifecycle and key overrides only surround the superclass calls with the tracing
     * library's begin and end markers; onStop and onKeyDown record a single event each.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DiskMusicActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DiskMusicActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DiskMusicActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DiskMusicActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DiskMusicActivity.class.getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,DiskMusicActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
}
