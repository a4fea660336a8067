/*
 * Shows one group member's shared posts in a pull-to-refresh list, which is opened through launch
 * with the group and that member's account. onCreate reads the launch extras to build the title,
 * wires the RecyclerView adapter and the refresh layout, then initData creates a
 * PersonSharedDataManager and asks for the first page if the device is online. The manager reports
 * back through the FetchSharedContentCallback methods, which switch between the list and the
 * multi-status layout (LOADING, EMPTY, REFRESH) and end the refresh or load-more gesture. A local
 * "new share created" broadcast triggers a reload from page one, and the receiver is unregistered
 * in onDestroy.
 */
package com.chinamobile.mcloud.client.groupshare.personsharenews;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.groupshare.broadcast.CreateNewShareBroadcastReceiver;
import com.chinamobile.mcloud.client.groupshare.groupsharenews.GroupSharedContentListAdapter;
import com.chinamobile.mcloud.client.groupshare.showmore.SharedContentDetailActivity;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonItemDecoration;
import com.chinamobile.mcloud.client.ui.basic.ObserveNetStatusBaseActivity;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnLoadMoreListener;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.UserDynamicContentInfo;
import com.huawei.mcs.cloud.groupshare.data.UserDynamicInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示个人的群分享内容
 */
@NBSInstrumented
public class PersonSharedContentActivity extends ObserveNetStatusBaseActivity implements PersonSharedDataManager.FetchSharedContentCallback,GroupSharedContentListAdapter.SharedContentClickListener, CreateNewShareBroadcastReceiver.OnCreateNewShareListener {

    /**
     * Bundle keys written by launch and read back by initInputData, so the two must keep using the
     * same constants.
     */
    private static final String GROUP_NAME = "group_name";
    private static final String USER_INFO = "user_info";
    private static final String NICKNAME = "nickname";
    private static final String GROUP_ID = "group_id";
    public NBSTraceUnit _nbs_trace;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView contentList;
    private CommonMultiStatusLayout commonMultiStatusLayout;
    private GroupSharedContentListAdapter contentListAdapter;
    /**
     * Backing list handed to the adapter at construction; fetchSharedContentFailed checks this
     * field, not a response, to decide whether items are already on screen.
     */
    private List<UserDynamicInfo> userDynamicInfoList =  new ArrayList<>();
    private TextView titleTv;
    private TitleDelegate titleDelegate;
    /**
     * Set by initInputData from the launch extras and left null if the intent carries no extras.
     */
    private String groupId;
    private PersonSharedDataManager dataManager;
    /**
     * Account of the member whose posts are listed; it is sent as the request's creator and is
     * also the fallback source for the title.
     */
    private AccountInfo createUserInfo;
    private String title;
    private CreateNewShareBroadcastReceiver createNewShareBroadcastReceiver;

    /**
     * The account is stored as a Serializable extra, so it reaches onCreate as a deserialized
     * AccountInfo.
     */
    public static void launch(Context context,AccountInfo userInfo,String nickname,String groupName,String groupId){
        Intent intent = new Intent(context,PersonSharedContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(GROUP_NAME,groupName);
        bundle.putSerializable(USER_INFO,userInfo);
        bundle.putString(NICKNAME,nickname);
        bundle.putString(GROUP_ID,groupId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PersonSharedContentActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_shared_content_layout);
        // Must run before the adapter is built, because the adapter takes groupId and title.
        initInputData();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        contentList = (RecyclerView) findViewById(R.id.content_list);
        contentListAdapter = new GroupSharedContentListAdapter(this, userDynamicInfoList,groupId,title);
        contentListAdapter.setSharedContentClickListener(this);
        contentList.setLayoutManager(new LinearLayoutManager(this));
        // 16dp converted to pixels for the current screen density; it is used for three sides of
        // the item decoration, with 0 for the fourth.
        int margin = DensityUtil.dip2px(this,16);
        contentList.addItemDecoration(new CommonItemDecoration(margin,margin,margin,0));
        contentList.setAdapter(contentListAdapter);
        commonMultiStatusLayout = (CommonMultiStatusLayout) findViewById(R.id.common_multi_status_layout);
        // Sets up the retry view that the REFRESH status shows, before any status is set.
        initCommonMultiStatusView();
        showTitle();
        initRefreshLayout();
        // Runs last because it uses refreshLayout and commonMultiStatusLayout, which are assigned
        // above.
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 初始化多状态点击事件
     */
    private void initCommonMultiStatusView(){
        // Retry view content; its button switches to LOADING and reloads from page one through
        // onRefreshData.
        commonMultiStatusLayout.setRefreshImageResource(R.drawable.home_page_no_network_background);
        commonMultiStatusLayout.setRefreshText(getString(R.string.get_storage_purchase_error_tips));
        commonMultiStatusLayout.setRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
                onRefreshData();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData(){
        dataManager = new PersonSharedDataManager(this);
        dataManager.setCallback(this);
        // Offline, no request is made: pull-to-refresh is turned off and the retry view is shown,
        // so the retry button is the only way to start loading.
        if (isDevicesOnline){
            commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
            refreshLayout.setEnableRefresh(true);
            dataManager.getGroupSharedContentList(groupId,createUserInfo);
        }else {
            refreshLayout.setEnableRefresh(false);
            commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
        }
        //注册创建新的分享的广播
        createNewShareBroadcastReceiver = new CreateNewShareBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // Must match the action string used by the sender; LocalBroadcastManager only delivers
        // broadcasts sent inside this app process.
        intentFilter.addAction("create_new_share_content_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(createNewShareBroadcastReceiver,intentFilter);
    }

    private void initInputData(){
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            groupId = bundle.getString(GROUP_ID);
            createUserInfo = (AccountInfo) bundle.getSerializable(USER_INFO);
            // Title rule: a given nickname is used as is, unless it equals the account name, in
            // which case it is masked with encodePhoneNum; with no nickname the masked account
            // name is used.
            if (!TextUtils.isEmpty(bundle.getString(NICKNAME))){
                title = bundle.getString(NICKNAME);
                if (TextUtils.equals(title,createUserInfo.getAccountName())){
                    title = StringUtils.encodePhoneNum(title);
                }
            }else {
                title = StringUtils.encodePhoneNum(createUserInfo.getAccountName());
            }
            // A fixed suffix is appended to every title built here.
            title += "\u7684\u5171\u4eab\u52a8\u6001";
        }
    }

    private void initRefreshLayout(){
        // Auto load-more and load-more on a list shorter than the screen are off, so load-more
        // only fires on an explicit pull-up past a full list.
        refreshLayout.setHeaderMaxDragRate(5);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onLoadMoreShareData();
            }
        });
    }

    /**
     * Paging is not reset, so the manager requests its current pageNum, and its own isRefresh flag
     * decides whether the result counts as a refresh.
     */
    private void onLoadMoreShareData(){
        dataManager.getGroupSharedContentList(groupId,createUserInfo);
    }

    /**
     * Reset first so the request starts at page 1 with hasNextPage and isRefresh true, and the
     * response is delivered as a refresh.
     */
    private void onRefreshData(){
        dataManager.resetRequestParams();
        dataManager.getGroupSharedContentList(groupId,createUserInfo);
    }

    /**
     * Title bar keeps only the back button; the other title actions are hidden below.
     */
    private void showTitle(){
        titleDelegate = new TitleDelegate(this);
        titleDelegate.setTitle(title);
        titleDelegate.matchTitleTextWidth(true);
        titleDelegate.setTitleContainerVisible(true);
        titleDelegate.setBackFlyClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleDelegate.setSortFlyViewVisible(false);
        titleDelegate.setCancelViewVisible(false);
        titleDelegate.setAllSelectedFlyViewVisible(false);
        titleDelegate.setUploadFlyViewVisible(false);
        titleDelegate.setPlayFlyViewVisible(false);

    }

    /**
     * View updates are posted to the UI thread. With items already shown, only the refresh spinner
     * is ended as failed; otherwise the list is hidden and the retry view shown.
     */
    @Override
    public void fetchSharedContentFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (userDynamicInfoList != null && userDynamicInfoList.size() > 0){
                    LogUtil.i(TAG,"fetchSharedContentFailed contain data");
                    refreshLayout.finishRefresh(false);
                }else {
                    LogUtil.i(TAG,"fetchSharedContentFailed : not contain data");
                    commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
                    contentList.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void fetchSharedContentSuccess(final List<UserDynamicInfo> userDynamicInfoList,final boolean isRefresh) {
        LogUtil.i(TAG,"fetchSharedContentSuccess");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-empty page shows the list and re-enables pull-to-refresh, which initData
                // turns off when offline; any empty response replaces the list with the EMPTY
                // status.
                if (userDynamicInfoList != null && userDynamicInfoList.size() > 0){
                    LogUtil.i(TAG,"fetchSharedContentSize :" + userDynamicInfoList.size());
                    commonMultiStatusLayout.setVisibility(View.GONE);
                    contentList.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setEnableRefresh(true);
                    if (isRefresh){
                        refreshLayout.finishRefresh();
                    }else {
                        refreshLayout.finishLoadMore();
                    }
                    // Copies each dynamic's account name onto each of its content items as the
                    // sharer. An exception, such as a null account or content list, stops the
                    // copying, but the catch still lets the page reach the adapter.
                    try {
                        for (UserDynamicInfo userDynamicInfo:userDynamicInfoList){
                            for (UserDynamicContentInfo userDynamicContentInfo:userDynamicInfo.getUserDynamicContentInfoList()){
                                userDynamicContentInfo.setSharer(userDynamicInfo.getAccountInfo().getAccountName());
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Passes the page and the refresh flag received from the manager on to the
                    // adapter.
                    contentListAdapter.addContent(userDynamicInfoList,isRefresh);
                }else{
                    commonMultiStatusLayout.setVisibility(View.VISIBLE);
                    commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
                    contentList.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void loadMoreShareContentFailed() {
        // Ends the load-more gesture as failed, so the footer can be pulled again.
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void noMoreData() {
        refreshLayout.setNoMoreData(true);
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onSharedContentClick(UserDynamicInfo userDynamicInfo) {
        // The detail screen gets the update time, or the create time when the update time is
        // empty, and reuses this screen's title.
        SharedContentDetailActivity.launch(this
                ,TextUtils.isEmpty(userDynamicInfo.getUpdateTime()) ? userDynamicInfo.getCreateTime(): userDynamicInfo.getUpdateTime()
                ,userDynamicInfo.getGroupID()
                ,title
                ,userDynamicInfo.getDynamicID(),userDynamicInfo.getNickName(),userDynamicInfo.getAccountInfo());
    }

    @Override
    public void onUserAvatarClick(UserDynamicInfo userDynamicInfo) {

    }

    @Override
    public void onCreateNewShareSuccess() {
        LogUtil.i(TAG,"onCreateNewShareSuccess");
        // Reloads from page one, replacing the current pages.
        onRefreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(createNewShareBroadcastReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This override and the lifecycle overrides below only wrap the super calls with tracing
        // hooks.
        NBSActionInstrumentation.onKeyDownAction(keyCode,PersonSharedContentActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PersonSharedContentActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PersonSharedContentActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PersonSharedContentActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PersonSharedContentActivity.class.getName());
        super.onStop();
    }

}
