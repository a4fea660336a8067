/*
 * Shows the users with recent shared activity in one group, with pull-to-refresh and load-more.
 * onCreate reads the group ID and name from the intent, builds the views and configures the
 * refresh layout. It then asks SharedUserListDataManager for the first page, or shows a retry
 * state when the device is offline. The manager reports back through OnFetchActiveUserListener:
 * success replaces or appends to userList, which the adapter displays, and failures and
 * end-of-data update the refresh layout. Tapping a user opens that person's shared content in the
 * group.
 */
package com.chinamobile.mcloud.client.groupshare.sharedusers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.groupshare.groupfile.DividerItemDecoration;
import com.chinamobile.mcloud.client.groupshare.personsharenews.PersonSharedContentActivity;
import com.chinamobile.mcloud.client.ui.basic.ObserveNetStatusBaseActivity;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnLoadMoreListener;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;
import com.huawei.mcs.cloud.groupshare.data.GroupLatestDynamicUser;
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

@NBSInstrumented
public class SharedUserListActivity extends ObserveNetStatusBaseActivity implements SharedUserListAdapter.OnItemClickListener, SharedUserListDataManager.OnFetchActiveUserListener {
    private static final String TAG = "SharedUserListActivity";

    private LinearLayout backLayout;
    private TextView titleTv;
    private LinearLayout selectLayout;
    private CommonMultiStatusLayout commonMultiStatusLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView userRv;
    private SharedUserListAdapter userListAdapter;
    private SharedUserListDataManager sharedUserListDataManager;

    private String groupId;
    private String groupName;
    /**
     * The list handed to the adapter; the success callback clears and adds to it in place, then
     * notifies the adapter.
     */
    private List<GroupLatestDynamicUser> userList = new ArrayList<>();
    private static final String GROUP_ID = "group_id";
    private static final String TOTAL_PAGE = "total_page";
    private static final String USER_LIST = "user_list";
    private static final String GROUP_NAME = "group_name";
    private static final String CURRENT_PAGE_NUM = "current_page_num";
    private int totalPage;
    private int currentPage;



    /**
     * The retry button switches to the loading state and reruns a full refresh from reset request
     * parameters.
     */
    private void initCommonMultiStatusView() {
        commonMultiStatusLayout.setRefreshImageResource(R.drawable.home_page_no_network_background);
        commonMultiStatusLayout.setRefreshText(getString(R.string.group_share_setting_group_member_net_work_error));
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
    private void initData() {
        sharedUserListDataManager = new SharedUserListDataManager(this);
        sharedUserListDataManager.setListener(this);
        // isDevicesOnline comes from the base activity. Offline, pull-refresh is disabled and the
        // retry state is shown; a later successful fetch with items re-enables it.
        if(isDevicesOnline) {
            commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
            sharedUserListDataManager.getRecentActiveUsers(groupId);
        } else {
            refreshLayout.setEnableRefresh(false);
            commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
        }

    }

    private void initRefreshLayout() {
        // The header may be dragged up to 5 times its height; load-more never starts by itself and
        // is not offered when the content does not fill the screen.
        refreshLayout.setHeaderMaxDragRate(5);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                onRefreshData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                onLoadMoreShareData();
            }
        });
    }

    private void initTitle() {
        TitleDelegate titleDelegate = new TitleDelegate(this);
        titleDelegate.setTitle(getString(R.string.shared_content_user_list));
        titleDelegate.setSortFlyViewVisible(false);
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
    }

    private void initView() {

        initTitle();

        commonMultiStatusLayout = (CommonMultiStatusLayout) findViewById(R.id.common_multi_status_layout);
        // The loading state is shown before any data request.
        commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
        initCommonMultiStatusView();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        userRv = (RecyclerView) findViewById(R.id.user_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        userRv.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        dividerItemDecoration.setNotDrawLastLine(false);
        dividerItemDecoration.setLeftOffsetById(R.dimen.shared_user_list_item_divide_left_padding);
        dividerItemDecoration.setRightOffsetById(R.dimen.shared_user_list_item_horizontal_padding);
        userRv.addItemDecoration(dividerItemDecoration);
        userListAdapter = new SharedUserListAdapter(this, userList);
        userListAdapter.setListener(this);
        userRv.setAdapter(userListAdapter);

    }

    /**
     * Packs the users, group, page count and page number into the extras; initInputData reads back
     * the group ID and name.
     */
    public static void launch(Context context,ArrayList<GroupLatestDynamicUser> users, String groupId, String groupName, int totalPage, int pageNum) {
        Intent intent = new Intent(context, SharedUserListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER_LIST, users);
        bundle.putString(GROUP_ID, groupId);
        bundle.putString(GROUP_NAME, groupName);
        bundle.putInt(TOTAL_PAGE, totalPage);
        bundle.putInt(CURRENT_PAGE_NUM, pageNum);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Fetches without resetting request parameters, so the manager continues from where its last
     * request left off.
     */
    private void onLoadMoreShareData() {
        sharedUserListDataManager.getRecentActiveUsers(groupId);

    }

    private void onRefreshData() {
        // Parameters are reset first so a refresh starts again from the beginning.
        sharedUserListDataManager.resetRequestParams();
        sharedUserListDataManager.getRecentActiveUsers(groupId);
    }

    protected void initInputData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, groupId and groupName stay null and the first fetch runs with a null
        // group ID.
        if (bundle != null) {
            groupId = bundle.getString(GROUP_ID);
            groupName = bundle.getString(GROUP_NAME);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only btn_back is handled; clicks on any other view just pass through the tracking calls.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured.
        NBSTraceEngine.startTracing(SharedUserListActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shared_user_list_layout);
        // Input must be read before initData, which fetches using groupId.
        initInputData();
        initView();
        initRefreshLayout();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onFetchUserFailed() {
        LogUtil.i(TAG, "onFetchUserFailed");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (userList != null && userList.size() > 0) {
                    LogUtil.i(TAG, "fetchSharedContentFailed contain data");
                    refreshLayout.finishRefresh(false);
                } else {
                    LogUtil.i(TAG, "fetchSharedContentFailed : not contain data");
                    refreshLayout.setVisibility(View.GONE);
                    commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
                }
            }
        });

    }

    @Override
    public void onFetchUserSuccess(final List<GroupLatestDynamicUser> userList, final boolean isRefresh) {
        LogUtil.i(TAG, "onFetchUserSuccess");
        // The list is changed on the calling thread before the UI update is posted. Example: 20
        // users held and a non-refresh page of 10 gives 30; a refresh page of 10 leaves 10.
        if(isRefresh) {
            this.userList.clear();
            this.userList.addAll(userList);
        } else {
            this.userList.addAll(userList);
        }

        LogUtil.i(TAG, "userList size :" + userList.size());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Here userList is the fetched batch parameter, which hides the field. An empty
                // batch shows the empty status only when no items are held.
                if(userList.size()> 0) {
                    refreshLayout.setEnableRefresh(true);
                if(isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    // After an appended page, further load-more stays available.
                    refreshLayout.setNoMoreData(false);
                    refreshLayout.finishLoadMore();
                }

                // The list may have been hidden by an earlier failure, so it is shown again here.
                refreshLayout.setVisibility(View.VISIBLE);
                userListAdapter.notifyDataSetChanged();
                commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
                } else {
                    if(isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    // Reads the field, not the batch, so an empty page after earlier data keeps
                    // the list visible.
                    if(SharedUserListActivity.this.userList.isEmpty()) {
                        commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
                    }
                }
            }
        });

    }

    @Override
    public void onItemClick(GroupLatestDynamicUser groupLatestDynamicUser) {
        // Passes the user's account info and nickname together with this group's name and ID.
        PersonSharedContentActivity.launch(this, groupLatestDynamicUser.getAccountInfo(), groupLatestDynamicUser.getNickName(), groupName, groupId);
    }

    @Override
    public void onLoadMoreFailed() {
        // Marks the load-more as failed; held items are kept.
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void onLoadNoMore() {
        // A later non-empty appended page sets the no-more flag back to false.
        refreshLayout.setNoMoreData(true);
        refreshLayout.finishLoadMoreWithNoMoreData();
    }
    public NBSTraceUnit _nbs_trace;
	@Override
	public boolean onKeyDown(int i, KeyEvent keyEvent) {
		// Reports the key event to instrumentation, then uses the default handling.
		NBSActionInstrumentation.onKeyDownAction(i, SharedUserListActivity.class.getName());
		return super.onKeyDown(i, keyEvent);
	}

	@Override
    protected void onStart() {
        // Each lifecycle override reports to the instrumentation around the call to super.
        NBSApplicationStateMonitor.getInstance().activityStarted(SharedUserListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
         NBSAppInstrumentation.activityRestartBeginIns(SharedUserListActivity.class.getName());
         super.onRestart();
         NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
         NBSAppInstrumentation.activityResumeBeginIns(SharedUserListActivity.class.getName());
         super.onResume();
         NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
         NBSApplicationStateMonitor.getInstance().activityStopped(SharedUserListActivity.class.getName());
         super.onStop();
    }
}
