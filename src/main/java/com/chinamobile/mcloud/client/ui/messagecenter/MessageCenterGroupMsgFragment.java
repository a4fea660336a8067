/*
 * Shows the signed-in user's group-share messages in a pull-to-refresh list and pages them from
 * the server 50 at a time. A header tab picks group notifications or join applications, and a
 * more-menu choice picks all or unread messages. Every load goes through updateDataV2, whose
 * callback posts a success or error code to the fragment's handler. handleStateMessage then
 * replaces or appends rows in the items list that the adapter shares, moves page forward, and
 * saves pagecopy so a failure can roll back. On create, rows cached in UserGroupMsgDaoV2 are shown
 * first, then replaced by the first server page. Tapping an unread row marks it read, and the
 * count of unread loaded rows drives a red-dot callback on the host activity.
 */
package com.chinamobile.mcloud.client.ui.messagecenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseV4Fragment;
import com.chinamobile.mcloud.client.groupshare.GroupShareDetailActivity;
import com.chinamobile.mcloud.client.groupshare.GroupShareEntranceActivity;
import com.chinamobile.mcloud.client.groupshare.requestOperator.QueryGroupV2Operator;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.messagecenter.db.UserGroupMsgDaoV2;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.data.UserGroupMessage;
import com.huawei.mcs.cloud.groupshare.groupMsgRequest.QueryUserGroupMessageV2;
import com.huawei.mcs.cloud.groupshare.groupMsgRequest.QueryUserGroupMessageV2Req;
import com.huawei.mcs.cloud.groupshare.groupMsgRequest.QueryUserGroupMessageV2Rsp;
import com.huawei.mcs.cloud.groupshare.groupMsgRequest.UpdateGroupMessageReadStatus;
import com.huawei.mcs.cloud.groupshare.groupMsgRequest.UpdateGroupMessageReadStatusReq;
import com.huawei.mcs.cloud.groupshare.groupMsgRequest.UpdateGroupMessageReadStatusRsp;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryGroupV2;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on the three filter buttons in the list header. The host activity gets
 * red-dot and more-menu state only if it implements OnT2MoreStatusCallBack.
 */
@NBSInstrumented
public class MessageCenterGroupMsgFragment extends BaseV4Fragment implements View.OnClickListener {
    /**
     * 全部类型
     */
    private static final int INDEX_ALL = 0;

    /**
     * 群通知
     */
    private static final int INDEX_GROUP_NOTIFICATION = 1;

    /**
     * 入群申请
     */
    private static final int INDEX_APPLICATION = 2;

    /**
     * 总共的类型数量
     */
    private static final int TOTAL_INDEX_COUNT = 3;

    // Handler message codes
    private static final int MSG_INIT_SUCCESS = 1000;
    /**
     * Codes come in success/error pairs, one pair per kind of request. updateDataV2 is handed the
     * pair to post, and handleStateMessage branches on them.
     */
    private static final int MSG_INIT_ERROR = 1001;
    private static final int MSG_REFRESH_SUCCESS = 1002;
    private static final int MSG_REFRESH_ERROR = 1003;
    private static final int MSG_QUERY_MORE_SUCCESS = 1004;
    private static final int MSG_QUERY_MORE_ERROR = 1005;
    /**
     * Used by changeDataType when the more menu switches between all and unread-only messages.
     */
    private static final int MSG_DATA_CHANGE_SUCCESS = 1006;
    private static final int MSG_DATA_CHANGE_ERROR = 1007;
    /**
     * Posted by markRead for both single-row and mark-all requests.
     */
    private static final int MSG_MARK_READ_SUCCESS = 1008;
    private static final int MSG_MARK_READ_ERROR = 1009;

    /**
     * 当前页面索引
     */
    private static int CURRENT_INDEX;
    /**
     * Trace unit field used by the tracing instrumentation; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Passed to the host's changeStatus on attach and whenever the fragment is shown again;
     * nothing in this class assigns it.
     */
    public int currentMorePosition;
    private static final String TAG = "MessageCenterGroupMsgFragment";
    private LinearLayout noMessageLayout;
    private PullRefreshListView mListView;
    private MessageCenterGroupMsgAdapter adapter;
    private List<UserGroupMessage> items;
    /**
     * Next 1-based page to request. Each successful load increments it, and refresh or a data-type
     * change resets it to 1.
     */
    private int page = 1;
    /**
     * Copy of page taken after each successful load, so refresh and data-change errors can restore
     * page to the last good value.
     */
    private int pagecopy = 1;
    /**
     * Page size sent to the server. It is also the load-more threshold (a count that is a multiple
     * of 50 means another page may exist) and the cap on ids in one mark-all request.
     */
    private final int pageSize = 50;
    /**
     * Set by the scroll callback when the last row of the list is on screen; read when the scroll
     * state changes.
     */
    private boolean isScrollAtEnd;
    /**
     * True while a load-more request is outstanding, so a second scroll-state change does not send
     * a duplicate.
     */
    private boolean isLoadingMore;
    private Dialog loadingDialog;
    /**
     * Index into items of the last tapped row, after subtracting the header rows from the adapter
     * position.
     */
    private int mRealPosition;
    /**
     * Audit status and message type of the tapped row, with null stored as -100.
     */
    private int mAuditStatus;
    private int mMsgType;

    private Button mBtnAll;
    private Button mBtnNotification;
    private Button mBtnApplication;

    private OnT2MoreStatusCallBack onT2MoreStatusCallBack;
    /**
     * Holds the most recent message query; each updateDataV2 call replaces it.
     */
    private QueryUserGroupMessageV2 queryUserGroupMessageRequstV2;
    /**
     * When false, updateDataV2 adds an isRead "0" filter, so only unread messages are requested.
     */
    private boolean isRequstAll = true;

    /**
     * Created on the first queryGroup call and reused for later group lookups.
     */
    private QueryGroupV2Operator queryGroupV2Operator;

    public MessageCenterGroupMsgFragment() {
    }

    /**
     * Restarts paging at page 1 and shows the blocking progress dialog. The result replaces items
     * through the data-change codes, and handleStateMessage closes the dialog.
     */
    private void changeDataType() {
        page = 1;
        updateDataV2(MSG_DATA_CHANGE_SUCCESS, MSG_DATA_CHANGE_ERROR);
        showLoadingProgress(true);
    }

    /**
     * Syncs the selected state of the filter buttons with CURRENT_INDEX, then reloads.
     */
    private void changeIndexEvent() {
        if (CURRENT_INDEX == INDEX_ALL) {
            mBtnAll.setSelected(true);
            mBtnNotification.setSelected(false);
            mBtnApplication.setSelected(false);
        } else if (CURRENT_INDEX == INDEX_GROUP_NOTIFICATION) {
            mBtnAll.setSelected(false);
            mBtnNotification.setSelected(true);
            mBtnApplication.setSelected(false);
        } else if (CURRENT_INDEX == INDEX_APPLICATION) {
            mBtnAll.setSelected(false);
            mBtnNotification.setSelected(false);
            mBtnApplication.setSelected(true);
        }

        // Uses refresh rather than changeDataType, so no progress dialog is shown; the result goes
        // through the refresh codes and ends the pull-to-refresh state.
        refresh();
    }

    /**
     * Left empty; the fragment has no logic objects to set up.
     */
    @Override
    protected void initLogics() {

    }

    /**
     * Must run after initView, which creates items and adapter. Cached rows are shown at once, and
     * the first server page later replaces them through MSG_INIT_SUCCESS.
     */
    private void initData() {
        List<UserGroupMessage> list = UserGroupMsgDaoV2.getInstance().queryAllDatas();
        items.addAll(list);
        adapter.notifyDataSetChanged();

        updateDataV2(MSG_INIT_SUCCESS, MSG_INIT_ERROR);

        showLoadingProgress(true);
    }

    /**
     * Builds the filter header, configures the list, and wires scroll, refresh and item-click
     * listeners.
     */
    private void initView(View view) {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.message_center_group_top_bar, null, false);

        noMessageLayout = (LinearLayout) view.findViewById(R.id.no_any_message);
        mBtnAll = (Button) header.findViewById(R.id.btn_index_all);
        mBtnNotification = (Button) header.findViewById(R.id.btn_index_group_notification);
        mBtnApplication = (Button) header.findViewById(R.id.btn_index_application);

        // With the all button hidden, the list starts on group notifications, so the first request
        // is sent with msgCatalog 1.
        mBtnAll.setVisibility(View.GONE);//隐藏全部按钮
        // CURRENT_INDEX is static and shared by every instance, so it is reset here each time the
        // view is created.
        CURRENT_INDEX = INDEX_GROUP_NOTIFICATION;

        mBtnNotification.setSelected(true);
        mBtnApplication.setSelected(false);

        mBtnAll.setOnClickListener(this);
        mBtnNotification.setOnClickListener(this);
        mBtnApplication.setOnClickListener(this);

        mListView = (PullRefreshListView) view.findViewById(R.id.mListView);
        // The header is added before setAdapter, so it becomes an extra leading row that item
        // positions must skip.
        mListView.addHeaderView(header);
        mListView.setIsRefreshable(true);
        mListView.setDivider(null);
        mListView.setSelector(new ColorDrawable(0));
        mListView.setFootLineVisible(false);
        mListView.exitEditMode();
        // The adapter keeps this same list, so later clear or addAll calls followed by
        // notifyDataSetChanged update the screen.
        items = new ArrayList<>();
        adapter = new MessageCenterGroupMsgAdapter(getActivity(), this, items);
        mListView.setAdapter(adapter);
        mListView.setNewScrollerListener(new PullRefreshListView.NewScrollerListener() {
            @Override
            public void newScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True only when the last visible row is the last row. For example, first 3 plus
                // visible 5 equals total 8 at the bottom of an 8-row list.
                isScrollAtEnd = (firstVisibleItem + visibleItemCount) == totalItemCount;

            }

            @Override
            public void newScrollChanged(AbsListView view, int scrollState) {
                // Ignored while the pull-down header is animating, so a refresh gesture does not
                // also trigger paging.
                if (!mListView.isHeadAni()) {
                    if (isScrollAtEnd) {
                        // A non-empty count that is a multiple of 50 means the last page came back
                        // full. For example, 100 rows sends a load-more, while 73 rows shows the
                        // no-more footer. Fewer than 10 rows shows neither.
                        if (items.size() != 0 && items.size() % pageSize == 0) {
                            loadMore();
                        } else if (items.size() >= 10) {
                            showLoadNoMore();
                        }
                    }

                }
            }
        });
        mListView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Instrumentation hook; it is paired with the exit call at the end of this method.
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Taps that come too soon after the previous click are ignored.
                if (!Util.isFastClick()) {
                    // the list has two header rows before the first message
                    mRealPosition = position - 2;
                    // Taps on header rows give a negative index and are ignored, as are indexes
                    // past the loaded rows.
                    if (items != null && mRealPosition >= 0 && items.size() > mRealPosition) {
                        // Only unread rows send a mark-read request, and only for this one row.
                        if ("0".equals(items.get(mRealPosition).isRead)) {
                            markRead(mRealPosition, false);
                        }

                        // A null type or status is stored as -100, so the comparisons below do not
                        // unbox null.
                        mMsgType = items.get(mRealPosition).msgType == null ? -100 : items.get(mRealPosition).msgType;
                        mAuditStatus = items.get(mRealPosition).auditStatus == null ? -100 : items.get(mRealPosition).auditStatus;

                        UserGroupMessage userGroupMessage = items.get(mRealPosition);
                        if (userGroupMessage.isRead.equals("0")) {
                            // The stored new-message count is lowered at once for an unread row,
                            // before the server confirms the mark-read.
                            ConfigUtil.setUserGroupNewMsgCount(getContext(), ConfigUtil.getUserGroupNewMsgCount(getContext()) - 1);
                        }
                        System.out.println("MCGMF isread:" + userGroupMessage.isRead);

                        // && binds tighter than ||, so types 1, 2 and 11 always take the group
                        // lookup. Type 12 takes it only when the audit status is not 2.
                        if (mMsgType == 1 ||
                                mMsgType == 2 ||
                                mMsgType == 11 ||
                                mMsgType == 12 && mAuditStatus != 2) {

                            // The lookup runs as the account whose name is the stored phone
                            // number, with account type "1", asking for the first page of 50.
                            AccountInfo relationAccount = new AccountInfo();
                            relationAccount.accountName = ConfigUtil.getPhoneNumber(getContext());
                            relationAccount.accountType = "1";

                            PageParameter pageParameter = new PageParameter();
                            pageParameter.pageNum = 1;
                            pageParameter.pageSize = 50;
                            pageParameter.isReturnTotal = "1";

                            queryGroup(relationAccount, items.get(mRealPosition).groupID, pageParameter);
                        } else {

                            // Every other type opens the group-share entrance, but only when the
                            // config enables share groups.
                            if (ConfigUtil.isShowShareGroup(getActivity())) {
                                RecordPackageUtils.getInstance().get("Android.News.GroupNews.Click").finishSimple(getContext(), true);
                                startActivity(new Intent(getActivity(), GroupShareEntranceActivity.class));
                            }

                        }
                    }
                }

				// Closes the instrumentation scope opened at the top, then reports the tap to
				// list-view tracking.
				NBSActionInstrumentation.onItemClickExit();
				com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * The loading footer is shown before the in-flight check, so a repeated trigger still shows
     * the footer but sends nothing.
     */
    private void loadMore() {
        showLoading();
        if (isLoadingMore) {
            return;
        }

        // If page is still 1 while exactly one full page is shown, it is moved to 2 so this
        // request does not fetch the first page again.
        if (items.size() == pageSize && page == 1) {
            page++;
        }

        // The flag is cleared by the success or error handler for this request, or when its reply
        // is dropped.
        updateDataV2(MSG_QUERY_MORE_SUCCESS, MSG_QUERY_MORE_ERROR);
        isLoadingMore = true;
    }

    /**
     * The dialog is not shown if the activity is finishing, but it is still returned, so
     * showLoadingProgress can keep it and later checks isShowing before dismissing.
     */
    private Dialog showProgressDialog(String message) {
        Dialog dialog = new MCloudProgressDialog(getActivity(), message, true);
        if (!getActivity().isFinishing())
            dialog.show();
        return dialog;
    }

    /**
     * Counts unread rows among loaded items only, not on the server. It passes true to the host
     * when at least one is unread and false otherwise, and does nothing if no host callback is
     * set.
     */
    private void newMsgCount() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if ("0".equals(items.get(i).isRead)) {
                count++;
            }
        }

        if (count > 0) {
            if (onT2MoreStatusCallBack != null) {
                onT2MoreStatusCallBack.onTab2RedPointChange(true);
            }
        } else {
            if (onT2MoreStatusCallBack != null) {
                onT2MoreStatusCallBack.onTab2RedPointChange(false);
            }
        }
    }

    private void onRefreshFail() {
        mListView.onRefreshFail();
    }

    private void onRefreshSuccess() {
        mListView.onRefreshSuccess();
    }

    /**
     * 分类埋点记录
     *
     * @param msgType 1:全部，2:群通知，3:入群申请
     */
    private void recordKey(String msgType) {
        // Records a type-click event with the chosen type string attached.
        RecordPackage rp = RecordPackageUtils.getInstance().get("Android.News.GroupNewsType.Click");
        rp.builder().setDefault(getContext()).setOther("Type:" + msgType);
        rp.finish(true);
    }

    /**
     * Restarts from page 1 without a progress dialog. On error, handleStateMessage restores page
     * from pagecopy.
     */
    private void refresh() {
        page = 1;
        updateDataV2(MSG_REFRESH_SUCCESS, MSG_REFRESH_ERROR);
    }

    private void showLoadFail() {
        mListView.showLoadFail();
    }

    private void showLoadFinish() {
        mListView.hideFootView();
        mListView.showLoadFinish();
    }

    private void showLoadNoMore() {
        mListView.showLoadNoMore();
    }

    private void showLoading() {
        mListView.showLoading();
    }

    /**
     * true creates and shows a new dialog on every call; false dismisses only the most recently
     * created one, and only if it is showing.
     */
    private void showLoadingProgress(boolean b) {
        if (b) {
            loadingDialog = showProgressDialog(getString(R.string.get_mission_server));
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showNodata(boolean b) {
        if (b) {
            noMessageLayout.setVisibility(View.VISIBLE);
        } else {
            noMessageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a query for the current tab, read filter and page, then sends it. The callback turns
     * the reply into one of the two given handler codes.
     */
    private void updateDataV2(final int successCode, final int errorCode) {
        queryUserGroupMessageRequstV2 = new QueryUserGroupMessageV2(this, new McsCallback() {
            @Override
            public int mcsCallback(Object requestInfo, McsRequest request, McsEvent event, McsParam param) {
                // Drops replies whose catalog no longer matches the current tab. For example, a
                // request sent with msgCatalog 1 whose reply arrives after the user picked
                // applications (index 2) posts nothing.
                if (request instanceof QueryUserGroupMessageV2) {
                    QueryUserGroupMessageV2Req queryUserGroupMessageV2Req = ((QueryUserGroupMessageV2) request).input;
                    if (queryUserGroupMessageV2Req != null) {
                        Integer msgCata = queryUserGroupMessageV2Req.msgCatalog == null ? -100 : queryUserGroupMessageV2Req.msgCatalog;
                        if ((msgCata == -100 && CURRENT_INDEX != INDEX_ALL) ||
                                (msgCata == 1 && CURRENT_INDEX != INDEX_GROUP_NOTIFICATION) ||
                                (msgCata == 2 && CURRENT_INDEX != INDEX_APPLICATION)
                                ) {
                            LogUtil.i(TAG, "mcsCallback return with no action");
                            // Only a load-more request sets isLoadingMore, so only a dropped
                            // load-more reply clears it here; otherwise paging would stay blocked.
                            if (successCode == MSG_QUERY_MORE_SUCCESS) {
                                isLoadingMore = false;
                            }
                            return 0;
                        }
                    }
                }

                // A reply counts as success only when the event is success and the result code is
                // "0". Any other outcome posts the error code with no payload.
                if (event != null && event == McsEvent.success) {
                    QueryUserGroupMessageV2Rsp rsp = ((QueryUserGroupMessageV2) request).output;
                    if (rsp != null && rsp.result.resultCode.equals("0")) {
                        Message msg = getHandler().obtainMessage();
                        msg.what = successCode;
                        // The message list travels in obj and the total amount in arg1.
                        msg.obj = rsp.userGroupMessagefoList;
                        msg.arg1 = rsp.totalAmount;
                        getHandler().sendMessage(msg);
                    } else {
                        getHandler().sendEmptyMessage(errorCode);
                    }
                } else {
                    getHandler().sendEmptyMessage(errorCode);
                }
                return 0;
            }
        });
        // The relation account is the locally stored phone number, read with an empty-string
        // default, with account type "1".
        queryUserGroupMessageRequstV2.input = new QueryUserGroupMessageV2Req();
        queryUserGroupMessageRequstV2.input.relationAccountInfo = new AccountInfo();
        queryUserGroupMessageRequstV2.input.relationAccountInfo.accountName = ConfigUtil.LocalConfigUtil.getString(getActivity(), "phone_number", "");
        queryUserGroupMessageRequstV2.input.relationAccountInfo.accountType = "1";
        // Added only for the unread-only data type; otherwise the read status is left unset.
        if (!isRequstAll) {
            queryUserGroupMessageRequstV2.input.isRead = "0";
        }
        // For INDEX_ALL the catalog is left unset, which the callback reads as -100 when matching
        // the reply to the tab.
        if (CURRENT_INDEX != INDEX_ALL) {
            if (CURRENT_INDEX == INDEX_GROUP_NOTIFICATION) {
                queryUserGroupMessageRequstV2.input.msgCatalog = 1;
            } else if (CURRENT_INDEX == INDEX_APPLICATION) {
                queryUserGroupMessageRequstV2.input.msgCatalog = 2;
            }
        }
        queryUserGroupMessageRequstV2.input.pageParameter = new PageParameter();
        queryUserGroupMessageRequstV2.input.pageParameter.isReturnTotal = "1";
        // 1-based page number taken from the page field when the request is built.
        queryUserGroupMessageRequstV2.input.pageParameter.pageNum = page;
        queryUserGroupMessageRequstV2.input.pageParameter.pageSize = pageSize;
        queryUserGroupMessageRequstV2.send();
    }


    /**
     * super runs first. Codes not listed here return before the no-data layout and progress dialog
     * are updated.
     */
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case MSG_INIT_SUCCESS:
                // Replaces the cached rows with the first server page and moves page from 1 to 2.
                // The cache is then rewritten with this page.
                items.clear();
                items.addAll((List<UserGroupMessage>) msg.obj);
                adapter.notifyDataSetChanged();
                page++;
                pagecopy = page;
                newMsgCount();
                // Cache write failures are only printed, so the list still shows the server data.
                try {
                    UserGroupMsgDaoV2 dao = UserGroupMsgDaoV2.getInstance();
                    dao.deleteAll();
                    dao.insertMuti((List<UserGroupMessage>) msg.obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // On an init error the cached rows stay on screen.
            case MSG_INIT_ERROR:
                break;
            case MSG_REFRESH_SUCCESS:
                items.clear();
                items.addAll((List<UserGroupMessage>) msg.obj);
                adapter.notifyDataSetChanged();
                onRefreshSuccess();
                page++;
                pagecopy = page;
                newMsgCount();
                // The cache is rewritten only while the all tab is selected, so a filtered page
                // never replaces the cached list.
                if (CURRENT_INDEX == INDEX_ALL) {
                    try {
                        UserGroupMsgDaoV2 dao = UserGroupMsgDaoV2.getInstance();
                        dao.deleteAll();
                        dao.insertMuti((List<UserGroupMessage>) msg.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MSG_REFRESH_ERROR:
                onRefreshFail();
                // Restores the page saved by the last successful load.
                page = pagecopy;
                break;
            case MSG_QUERY_MORE_SUCCESS:
                // Appends the next page without touching the cache.
                items.addAll((List<UserGroupMessage>) msg.obj);
                adapter.notifyDataSetChanged();
                showLoadFinish();
                page++;
                pagecopy = page;
                isLoadingMore = false;
                break;
            case MSG_QUERY_MORE_ERROR:
                // page is not advanced, so the next load-more asks for the same page again.
                showLoadFail();
                isLoadingMore = false;
                break;
            case MSG_DATA_CHANGE_SUCCESS:
                items.clear();
                items.addAll((List<UserGroupMessage>) msg.obj);
                adapter.notifyDataSetChanged();
                // An empty result also resets the list footer.
                if (items != null && items.size() == 0 && mListView != null) {
                    showLoadFinish();
                }
                page++;
                pagecopy = page;
                newMsgCount();
                break;
            case MSG_DATA_CHANGE_ERROR:
                // Shows a network-unavailable toast and restores page; the rows already shown
                // stay.
                ToastUtil.showDefaultToast(getActivity(), "网络不可用，请稍后重试", Toast.LENGTH_SHORT);
                page = pagecopy;
                break;
            case MSG_MARK_READ_SUCCESS:
                // A non-null obj means a single-row mark; a null obj comes from mark-all, and
                // every loaded row whose id was sent is set to read.
                if ((UserGroupMessage) msg.obj != null) {
                    ((UserGroupMessage) msg.obj).isRead = "1";

                    adapter.notifyDataSetChanged();
                } else {
                    // Ids that the mark-all request sent; only loaded rows with those ids are
                    // changed.
                    List<String> sentIds = msg.getData().getStringArrayList("mIDList");
                    for (int i = 0; i < items.size(); i++) {
                        if (sentIds != null && sentIds.contains(items.get(i).mid)) {
                            items.get(i).isRead = "1";
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                newMsgCount();
                break;
            case MSG_MARK_READ_ERROR:
                ToastUtil.showDefaultToast(getActivity(), "网络不可用，请稍后重试", Toast.LENGTH_SHORT);
                break;
            default:
                return;
        }

        // After every handled code, the empty layout reflects the current row count and any
        // progress dialog is closed.
        showNodata(items.size() == 0);
        showLoadingProgress(false);
    }

    /**
     * With b true, marks up to 50 loaded unread rows read and ignores position. With b false,
     * marks only the row at position. Success updates rows through MSG_MARK_READ_SUCCESS.
     */
    public void markRead(final int position, final boolean b) {
        // The row object is captured now, so the reply updates that object even if the list has
        // been reloaded meanwhile.
        final UserGroupMessage target = b ? null : items.get(position);
        UpdateGroupMessageReadStatus updateGroupMsgStatusRequest = new UpdateGroupMessageReadStatus(this, new McsCallback() {
            @Override
            public int mcsCallback(Object requestInfo, McsRequest request, McsEvent event, McsParam param) {
                if (event != null && event == McsEvent.success) {
                    UpdateGroupMessageReadStatusRsp rsp = ((UpdateGroupMessageReadStatus) request).output;
                    if (rsp != null && rsp.result.resultCode.equals("0")) {
                        Message msg = getHandler().obtainMessage();
                        msg.what = MSG_MARK_READ_SUCCESS;
                        if (!b) {
                            msg.obj = target;
                        } else {
                            Bundle data = new Bundle();
                            // The ids actually sent are copied into the message bundle for the
                            // handler to match against loaded rows.
                            data.putStringArrayList("mIDList", new ArrayList<String>(((UpdateGroupMessageReadStatus) request).input.mIDList));
                            msg.setData(data);
                        }
                        getHandler().sendMessage(msg);
                    } else {
                        getHandler().sendEmptyMessage(MSG_MARK_READ_ERROR);
                    }
                } else {
                    getHandler().sendEmptyMessage(MSG_MARK_READ_ERROR);
                }
                return 0;
            }
        });
        updateGroupMsgStatusRequest.input = new UpdateGroupMessageReadStatusReq();
        updateGroupMsgStatusRequest.input.optAccountInfo = new AccountInfo();
        // Sent as the stored phone number with account type "1", as in the message query.
        updateGroupMsgStatusRequest.input.optAccountInfo.accountName = ConfigUtil.LocalConfigUtil.getString(getActivity(), "phone_number", "");
        updateGroupMsgStatusRequest.input.optAccountInfo.accountType = "1";

        List<String> mIDList = new ArrayList<>();
        // Collects unread ids in list order and stops at 50. For example, with 120 unread rows
        // only the first 50 are sent.
        if (b) {
            int len = items.size();
            for (int i = 0; i < len; i++) {
                if ("0".equals(items.get(i).isRead)) {
                    mIDList.add(items.get(i).mid);
                }
                if (mIDList.size() == pageSize) {
                    break;
                }
            }
            // With nothing unread, no request is sent and any progress dialog is closed.
            if (mIDList.size() == 0) {
                showLoadingProgress(false);
                return;
            }
        } else {
            mIDList.add(items.get(position).mid);
        }
        updateGroupMsgStatusRequest.input.mIDList = mIDList;
        updateGroupMsgStatusRequest.send();
    }

    /**
     * The host gets the current more-menu position as soon as the fragment attaches, if it
     * implements the callback.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof OnT2MoreStatusCallBack) {
            onT2MoreStatusCallBack = (OnT2MoreStatusCallBack) activity;
            onT2MoreStatusCallBack.changeStatus(currentMorePosition);
        }
    }

	/**
	 * Each button acts only when it picks a tab other than the current one. It then reloads and
	 * records the type as "1", "2" or "3".
	 */
	@SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_index_all:
                if (CURRENT_INDEX != INDEX_ALL) {
                    CURRENT_INDEX = INDEX_ALL;
                    changeIndexEvent();
                    recordKey("1");
                }
                break;
            case R.id.btn_index_group_notification:
                if (CURRENT_INDEX != INDEX_GROUP_NOTIFICATION) {
                    CURRENT_INDEX = INDEX_GROUP_NOTIFICATION;
                    changeIndexEvent();
                    recordKey("2");
                }
                break;
            case R.id.btn_index_application:
                if (CURRENT_INDEX != INDEX_APPLICATION) {
                    CURRENT_INDEX = INDEX_APPLICATION;
                    changeIndexEvent();
                    recordKey("3");
                }
                break;
        }

		// Closes the instrumentation scope opened above, then reports the click to view tracking.
		NBSActionInstrumentation.onClickEventExit();
		com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * initView must come before initData, which fills the list and adapter created by initView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentOnCreateViewBegin(MessageCenterGroupMsgFragment.class.getName(), "com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterGroupMsgFragment", container);
        View view = inflater.inflate(R.layout.fragment_message_center_tab_group_msg, container, false);

        initView(view);
        initData();

		com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentOnCreateViewEnd(MessageCenterGroupMsgFragment.class.getName(), "com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterGroupMsgFragment");
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is covered.
        NBSTraceEngine.startTracingInFragment(MessageCenterGroupMsgFragment.class.getName());
        super.onCreate(savedInstanceState);

		com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentOnCreateEnd(MessageCenterGroupMsgFragment.class.getName());
    }

    /**
     * Each time the fragment is shown again, the host is re-sent the more-menu position.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (onT2MoreStatusCallBack != null) {
                onT2MoreStatusCallBack.changeStatus(currentMorePosition);
            }
        }
    }

    /**
     * Position 0 loads all messages and 1 loads unread only, each from page 1 with a progress
     * dialog. Position 2 sends a mark-all request.
     */
    public void onMoreClick(int position) {
        switch (position) {
            case 0:
                isRequstAll = true;
                changeDataType();
                break;
            case 1:
                isRequstAll = false;
                changeDataType();
                break;
            case 2:
                isRequstAll = true;
                // The read filter goes back to all, but no reload is started here; mark-all
                // updates the loaded rows in place.
                markRead(0, true);
                break;
            default:
                break;
        }
    }


    /**
     * 根据群组的ID获取完整的群组模型
     *
     * @param accountInfo   账户信息
     * @param groupId       需要查询的群组ID
     * @param pageParameter 分页信息
     */
    public void queryGroup(@NonNull AccountInfo accountInfo, @Nullable String groupId, @NonNull PageParameter pageParameter) {

        // A one-element list holding the group id, which may be null.
        List<String> list = new ArrayList<>();
        list.add(groupId);

        // The operator and its callback are built once and reused. Each call only replaces the
        // query parameters before sending.
        if (queryGroupV2Operator == null) {
            queryGroupV2Operator = new QueryGroupV2Operator(getActivity(), new BaseFileOperation.BaseFileCallBack() {
                @Override
                public void onError(Object request) {
                    ToastUtil.showDefaultToast(getContext(), "网络不可用，请稍后重试", Toast.LENGTH_SHORT);
                }

                @Override
                public void onSuccess(Object request) {
                    QueryGroupV2 queryGroupV2 = (QueryGroupV2) request;

                    Result result = queryGroupV2.output.result;

                    // A missing or non-"0" result shows the missing-group toast and opens nothing.
                    if (result == null || !result.resultCode.equals("0")) {
                        ToastUtil.showDefaultToast(getContext(), getResources().getString(R.string.group_share_setting_group_member_for_miss_group_error), Toast.LENGTH_SHORT);
                        return;
                    }

                    ArrayList<Group> groupList = (ArrayList<Group>) queryGroupV2.output.groupList;

                    // The first group returned is opened in the detail screen; an empty list shows
                    // the missing-group toast.
                    if (groupList != null && groupList.size() > 0) {
                        RecordPackageUtils.getInstance().get("Android.News.GroupNews.Click").finishSimple(getContext(), true);
                        GroupShareDetailActivity.launch(getActivity(), groupList.get(0));
                    } else {
                        ToastUtil.showDefaultToast(getContext(), getResources().getString(R.string.group_share_setting_group_member_for_miss_group_error), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onWeakNetError(Object request) {
                    ToastUtil.showDefaultToast(getContext(), "网络不可用，请稍后重试", Toast.LENGTH_SHORT);
                }
            });
        }

        // Parameters must be set before doRequest, because the operator is shared across calls.
        queryGroupV2Operator.setQueryParam(accountInfo, list, pageParameter);

        queryGroupV2Operator.doRequest();
    }

    /**
     * Lifecycle overrides here and below only wrap the base calls with tracing-session hooks.
     */
    @Override
    public void onPause() {
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.getInstance().fragmentSessionPause(MessageCenterGroupMsgFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
		com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentSessionResumeBegin(MessageCenterGroupMsgFragment.class.getName(), "com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterGroupMsgFragment");
        super.onResume();

		com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentSessionResumeEnd(MessageCenterGroupMsgFragment.class.getName(), "com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterGroupMsgFragment");
    }

    @Override
    public void onStart() {
		com.networkbench.agent.impl.instrumentation.NBSFragmentSession.getInstance().fragmentSessionStarted(MessageCenterGroupMsgFragment.class.getName(), "com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterGroupMsgFragment");
        super.onStart();

		com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentStartEnd(MessageCenterGroupMsgFragment.class.getName(), "com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterGroupMsgFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.setUserVisibleHint(isUserVisible, MessageCenterGroupMsgFragment.class.getName());
        super.setUserVisibleHint(isUserVisible);
    }

    /**
     * Host activity callbacks: changeStatus receives the more-menu position, and
     * onTab2RedPointChange receives true when any loaded message is unread.
     */
    interface OnT2MoreStatusCallBack {
        void changeStatus(int positon);

        void onTab2RedPointChange(boolean needHide);
    }
}
