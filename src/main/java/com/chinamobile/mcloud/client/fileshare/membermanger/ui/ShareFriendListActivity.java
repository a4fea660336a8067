/*
 * Lists the accounts an outbound share link has been shared with, for a link ID passed in the
 * launching intent. onCreate builds the views and calls getData, which queries the server for the
 * link's friend accounts. The response either shows the formatted numbers directly or, when
 * contacts can be read, hands them to ContactOperator, whose onGetListResult swaps in
 * contact-matched entries. movieList is the one list the adapter renders, so every path clears and
 * refills it in place before notifying. isRefreshing is set by the pull-to-refresh and load-more
 * listeners and decides which refresh-layout animation each response finishes.
 */
package com.chinamobile.mcloud.client.fileshare.membermanger.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.component.contact.ContactOperator;
import com.chinamobile.mcloud.client.component.contact.ContactReqInfo;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.view.refresh.CRefreshFooter;
import com.chinamobile.mcloud.client.view.refresh.CRefreshHeader;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnLoadMoreListener;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.QueryOutLinkFriendListOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.QueryOutLinkFriendListRes;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own ContactOperateCallback, so contact-matching results come back to onGetListResult
 * on this activity.
 */
@NBSInstrumented
public class ShareFriendListActivity extends BasicActivity implements ContactOperator.ContactOperateCallback {

    private static final String TAG = "ShareFriendListActivity";
    public static final String SHARE_FRIEND_LINKID = "share_friend_linkid";
    public NBSTraceUnit _nbs_trace;
    private TextView member_list_hint;
    /**
     * Shared with mShareFriendListAdapter by reference; it is cleared and refilled but never
     * reassigned, so the adapter always sees the current rows.
     */
    private List<ContactEntity> movieList = new ArrayList<>();
    private RecyclerView friend_share_rv;
    private LinearLayout add_member_hint_layout;
    private LinearLayout friend_share_ll;
    /**
     * Request code that ties the contacts permission request in getData to onPermissionsDenied and
     * onPermissionsGranted.
     */
    private static final int REQUEST_PERMISSION_CONTACT = 1;
    private ShareFriendAdapter mShareFriendListAdapter;
    private CommonMultiStatusLayout statusLayout;
    /**
     * Raw account strings from the last response whose accounts were non-null; kept so
     * onPermissionsGranted can run contact matching if permission arrives after the data.
     */
    private List<String> phoneList;
    /**
     * Read from the intent on each getData call and null until then.
     */
    private String linkID;
    private SmartRefreshLayout refreshLayout;
    /**
     * True when the current fetch came from pull-to-refresh, false for load-more and for the first
     * load, so each response calls finishRefresh or finishLoadMore to match.
     */
    private boolean isRefreshing = false;
    private ImageView iv_back;

    /**
     * Fetches the link's shared accounts and renders them; called on create, by the status
     * layout's retry button and by both refresh listeners. The contacts permission is only
     * requested here, not awaited: the query runs either way, and the response checks the
     * permission again.
     */
    private void getData() {
        if(!PermissionHelper.checkPermissions(this, Manifest.permission.READ_CONTACTS)){
            PermissionHelper.requestPermission(this,"",REQUEST_PERMISSION_CONTACT,Manifest.permission.READ_CONTACTS);
        }
        if (null != getIntent()) {
            linkID = getIntent().getStringExtra(SHARE_FRIEND_LINKID);
        }
        ConfigUtil.LocalConfigUtil.getString(this, "phone_number", "");
        McloudCallback<QueryOutLinkFriendListOutput> mQueryOutLinkFriendList = new McloudCallback<QueryOutLinkFriendListOutput>() {
            @Override
            public void success(final QueryOutLinkFriendListOutput output) {
                // A null output goes through failure with no error, which lands in the generic
                // branch and shows either the empty state or the retry state depending on the
                // network.
                if (output == null) {
                    LogUtil.i("McloudCallback", "mQueryOutLinkFriendList--->output is null!!");
                    failure(null, null);
                    return;
                }
                // UI changes are posted with runOnUiThread so they run on the main thread whatever
                // thread delivers the response.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        QueryOutLinkFriendListRes queryOutLinkFriendListRes = output.queryOutLinkFriendListRes;
                        if(queryOutLinkFriendListRes!=null){
                            String[] accounts = queryOutLinkFriendListRes.accounts;
                            // A non-null accounts array counts as a list to show even when it is
                            // empty; a zero-length array shows the hint with 0 and an empty list,
                            // not the empty-state screen.
                            if(accounts !=null){
                                friend_share_ll.setVisibility(View.VISIBLE);
                                add_member_hint_layout.setVisibility(View.VISIBLE);
                                member_list_hint.setVisibility(View.VISIBLE);
                                // The hint takes the account count and a fixed second argument;
                                // for example, 3 accounts pass String.valueOf(3), which is "3", as
                                // the first argument.
                                String hint = getString(R.string.member_list_hint, String.valueOf(accounts.length),"50人");
                                member_list_hint.setText(hint);
                                // Arrays.asList returns a fixed-size view of the array, so nothing
                                // may be added to or removed from phoneList.
                                phoneList = Arrays.asList(accounts);
                                // With contacts access, names come back later through
                                // onGetListResult. Without it, each number formatted by
                                // Util.formatNumber is shown as its own display name.
                                if (PermissionHelper.checkPermissions(ShareFriendListActivity.this,Manifest.permission.READ_CONTACTS)) {
                                    if (phoneList != null && phoneList.size() > 0) {
                                        getContactInfoList(phoneList);
                                    } else {
                                        movieList.clear();
                                        mShareFriendListAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    movieList.clear();
                                    if (phoneList != null && phoneList.size() > 0) {
                                        for (int i = 0; i < phoneList.size(); i++) {
                                            ContactEntity contactEntity = new ContactEntity();
                                            contactEntity.setDisplayName(Util.formatNumber(phoneList.get(i)), ShareFriendListActivity.this);
                                            movieList.add(contactEntity);
                                        }
                                    }
                                    mShareFriendListAdapter.notifyDataSetChanged();
                                }
                                // A successful list hides the status overlay and turns on refresh
                                // and load-more, which initRefresh left disabled.
                                statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
                                statusLayout.setVisibility(View.GONE);
                                refreshLayout.setEnableRefresh(true);
                                refreshLayout.setEnableLoadMore(true);
                                refreshLayout.setEnableAutoLoadMore(true);
                                // The first load, from onCreate, has isRefreshing false and so
                                // ends with finishLoadMore.
                                if (isRefreshing) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }else{
                                // A null accounts array means there are no shared friends. With a
                                // network, the empty-state image and message are shown and the
                                // refresh layout is hidden; without one, the retry state is shown
                                // instead.
                                friend_share_ll.setVisibility(View.GONE);
                                add_member_hint_layout.setVisibility(View.GONE);
                                statusLayout.setVisibility(View.VISIBLE);
                                if (NetworkUtil.checkNetworkV2(ShareFriendListActivity.this)) {
                                    statusLayout.setEmptyImageResource(R.drawable.nofriends_empty_img);
                                    statusLayout.setEmptyTextVisible(View.GONE);
                                    statusLayout.setEmptySecondText(null);
                                    statusLayout.setEmptyTv1Text("还没有已分享好友哦，快去添加吧");
                                    refreshLayout.setVisibility(View.GONE);
                                    statusLayout.setEmptyTextSize(2.1311662E09F);
                                    statusLayout.setVisibility(View.VISIBLE);
                                    statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
                                } else {
                                    statusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                // errorType 3 always gets the retry state without a network check. Any other
                // failure, including the null-output case from success, uses the same network
                // check as the null-accounts branch.
                if (null != error && 3 == error.errorType) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            add_member_hint_layout.setVisibility(View.GONE);
                            friend_share_ll.setVisibility(View.GONE);
                            statusLayout.setVisibility(View.VISIBLE);
                            statusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
                            if (isRefreshing) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            add_member_hint_layout.setVisibility(View.GONE);
                            friend_share_ll.setVisibility(View.GONE);
                            statusLayout.setVisibility(View.VISIBLE);
                            if (isRefreshing) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            if (NetworkUtil.checkNetworkV2(ShareFriendListActivity.this)) {
                                statusLayout.setEmptyImageResource(R.drawable.nofriends_empty_img);
                                statusLayout.setEmptyTextVisible(View.GONE);
                                statusLayout.setEmptySecondText(null);
                                statusLayout.setEmptyTv1Text("还没有已分享好友哦，快去添加吧");
                                refreshLayout.setVisibility(View.GONE);
                                statusLayout.setEmptyTextSize(2.1311662E09F);
                                statusLayout.setVisibility(View.VISIBLE);
                                statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
                            } else {
                                statusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
                            }
                        }
                    });
                }

            }
        };
        // Always passes 1 and 200, so a load-more or a refresh reruns the same query, and the
        // response replaces movieList instead of appending to it.
        FileApi.querySharedFirendsByLinkId(linkID, 1, 200, mQueryOutLinkFriendList);
    }

    /**
     * Installs the header and the footer and leaves refresh, load-more and auto load-more off, so
     * the user cannot pull until the first successful response turns them on.
     */
    private void initRefresh() {
        refreshLayout.setRefreshHeader(new CRefreshHeader(this));
        CRefreshFooter footer = new CRefreshFooter(this);
        footer.setNoMoreText(getResources().getString(R.string.no_share_friend));
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setHeaderMaxDragRate(5f);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefreshing = false;
                getData();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                isRefreshing = true;
                getData();
            }
        });
    }

    /**
     * Must run before getData, because the response callbacks write to these views and to
     * mShareFriendListAdapter.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // The activity itself handles the click; onClick finishes the screen when the back icon is
        // tapped.
        iv_back.setOnClickListener(ShareFriendListActivity.this);
        member_list_hint = (TextView) findViewById(R.id.member_list_hint);
        friend_share_ll = (LinearLayout) findViewById(R.id.friend_share_ll);
        add_member_hint_layout = (LinearLayout) findViewById(R.id.add_member_hint_layout);
        friend_share_rv = (RecyclerView) findViewById(R.id.friend_share_rv);
        friend_share_rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds movieList, so later changes to that list only need
        // notifyDataSetChanged.
        mShareFriendListAdapter = new ShareFriendAdapter(this, movieList);
        friend_share_rv.setAdapter(mShareFriendListAdapter);
        statusLayout = (CommonMultiStatusLayout) findViewById(R.id.status_layout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        initRefresh();
        // The retry button in the status layout shows the loading state and reruns the whole
        // query.
        statusLayout.setRefreshBtnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                statusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
                getData();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        statusLayout.setCreateBtnBtnVisible(false);
    }

    /**
     * Launches this screen with the link ID stored under SHARE_FRIEND_LINKID, which getData reads
     * back.
     */
    public static void start(Context context, String linkID) {
        LogUtil.i(TAG,"linkID = "+linkID);
        Intent intent = new Intent(context, ShareFriendListActivity.class);
        intent.putExtra(SHARE_FRIEND_LINKID, linkID);
        context.startActivity(intent);
    }

    /**
     * Formats each number the same way as the no-permission path and asks ContactOperator to match
     * them against the address book; the results arrive in onGetListResult.
     */
    public void getContactInfoList(List<String> phoneNum) {
        ContactReqInfo contactReqInfo = new ContactReqInfo();
        ArrayList<String> numList = new ArrayList<>();
        for (int i = 0; i < phoneNum.size(); i++) {
            numList.add(Util.formatNumber(phoneNum.get(i)));
        }

        contactReqInfo.phoneNumList = numList;
        ContactOperator.getInstance().getMatchContactsByPhone(contactReqInfo, ShareFriendListActivity.this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ShareFriendListActivity.class.getName());
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and the loading state is set
        // before getData so it stays visible until a response arrives.
        setContentView(R.layout.friend_share_layout);
        initView();
        statusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
        getData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onGetListResult(@Nullable ContactReqInfo contactReqInfo,
                                ContactOperator.ResultCode resultCode, ArrayList<ContactEntity> result) {
        // On a match, the list is replaced wholesale by the matched entries. A permission denial
        // from the contacts layer closes the screen, and other result codes leave the current list
        // as it is.
        if (ContactOperator.ResultCode.GET_MATCH_CONTACT_SUCCEED == resultCode) {
            movieList.clear();
            //去通讯录比对之后的name
            movieList.addAll(result);
            mShareFriendListAdapter.notifyDataSetChanged();
        } else if (resultCode == ContactOperator.ResultCode.PERMISSION_DENY) {
            finish();
        }

    }

    /**
     * Left empty, so map-shaped results have no effect on this screen.
     */
    @Override
    public void onGetMapResult(ContactOperator.ResultCode resultCode,
                               HashMap<String, ArrayList<ContactEntity>> result) {

    }

    /**
     * Passes a denied contacts request on to handlePermissionDeny; any other request code only
     * reaches the superclass.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if(requestCode==REQUEST_PERMISSION_CONTACT){
            handlePermissionDeny(this,REQUEST_PERMISSION_CONTACT,Manifest.permission.READ_CONTACTS);
        }
    }

    /**
     * If permission is granted after the list has loaded, matching runs now against the saved
     * phoneList. If permission comes first, phoneList is still null here, and the later response
     * does the matching itself.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if(requestCode==REQUEST_PERMISSION_CONTACT){
            if(PermissionHelper.checkPermissions(this,Manifest.permission.READ_CONTACTS)){
                if (phoneList != null && phoneList.size() > 0) {
                    getContactInfoList(phoneList);
                }
            }
        }
    }

    /**
     * This override and the lifecycle overrides below it only wrap the superclass calls in
     * monitoring-agent begin and end hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ShareFriendListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ShareFriendListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShareFriendListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ShareFriendListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ShareFriendListActivity.class.getName());
        super.onStop();
    }

    /**
     * Shows the status overlay in its loading state.
     */
    public void showLoadingView() {
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
    }
}
