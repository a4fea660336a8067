package com.chinamobile.mcloud.client.ui.messagecenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.app.BaseV4Fragment;
import com.chinamobile.mcloud.client.groupshare.GroupShareEntranceActivity;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.messagecenter.db.UserGroupMsgDao;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.UserGroupMessage;
import com.huawei.mcs.cloud.groupshare.groupMsgRequest.QueryUserGroupMessage;
import com.huawei.mcs.cloud.groupshare.groupMsgRequest.QueryUserGroupMessageReq;
import com.huawei.mcs.cloud.groupshare.groupMsgRequest.QueryUserGroupMessageRsp;
import com.huawei.mcs.cloud.groupshare.groupMsgRequest.UpdateGroupMessageReadStatus;
import com.huawei.mcs.cloud.groupshare.groupMsgRequest.UpdateGroupMessageReadStatusReq;
import com.huawei.mcs.cloud.groupshare.groupMsgRequest.UpdateGroupMessageReadStatusRsp;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MessageCenterTab2Fragment extends BaseV4Fragment {
    public NBSTraceUnit _nbs_trace;
    private LinearLayout noMessageLayout;
    private PullRefreshListView mListView;
    private List<UserGroupMessage> items;
    private int pageNum = 1;
    private int pageCopy = 1;
    private int pageSize = 50;
    private boolean isScrollAtEnd;
    private boolean isLoadingMore;
    private MessageCenterTab2Adapter adapter;
    private OnT2MoreStatusCallBack onT2MoreStatusCallBack;
    public int currentMorePosition;
    private boolean isRequstAll = true;
    private Dialog loadingDialog;

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 1000:
                items.clear();
                items.addAll((List<UserGroupMessage>) msg.obj);
                adapter.notifyDataSetChanged();
                pageNum++;
                pageCopy = pageNum;
                newMsgCount();
                UserGroupMsgDao userGroupMsgDao = UserGroupMsgDao.getInstance();
                userGroupMsgDao.deleteAll();
                userGroupMsgDao.insertMuti((List<UserGroupMessage>) msg.obj);

                break;
            case 1001:

                break;
            case 1002:
                items.clear();
                items.addAll((List<UserGroupMessage>) msg.obj);
                adapter.notifyDataSetChanged();
                onRefreshSuccess();
                pageNum++;
                pageCopy = pageNum;
                newMsgCount();
                UserGroupMsgDao userGroupMsgDao1 = UserGroupMsgDao.getInstance();
                userGroupMsgDao1.deleteAll();
                userGroupMsgDao1.insertMuti((List<UserGroupMessage>) msg.obj);
                break;
            case 1003:
                onRefreshFail();
                pageNum = pageCopy;
                break;
            case 1004:
                items.addAll((List<UserGroupMessage>) msg.obj);
                adapter.notifyDataSetChanged();
                showLoadFinish();
                pageNum++;
                pageCopy = pageNum;
                isLoadingMore = false;
                break;
            case 1005:
                showLoadFail();
                isLoadingMore = false;
                break;
            case 1006:
                items.clear();
                items.addAll((List<UserGroupMessage>) msg.obj);
                adapter.notifyDataSetChanged();
                pageNum++;
                pageCopy = pageNum;

                newMsgCount();
                break;
            case 1007:
                ToastUtil.showDefaultToast(getActivity(), "网络不可用，请稍后重试", Toast.LENGTH_SHORT);
                pageNum = pageCopy;
                break;
            case 1008:
                if (msg.obj instanceof UserGroupMessage) {
                    ((UserGroupMessage) msg.obj).isRead = "1";
                    adapter.notifyDataSetChanged();
                } else {
                    List<String> readIds = (List<String>) msg.obj;
                    for (int i = 0; i < items.size(); i++) {
                        if (readIds != null && readIds.contains(items.get(i).mid)) {
                            items.get(i).isRead = "1";
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                newMsgCount();
                break;
            case 1009:
                ToastUtil.showDefaultToast(getActivity(), "网络不可用，请稍后重试", Toast.LENGTH_SHORT);
                break;

            default:

                return;
        }
        showNodata(items.size() == 0);
        showLoadingProgress(false);

    }

    private void newMsgCount() {
        int temp = 0;
        for (int i = 0; i < items.size(); i++) {
            if ("0".equals(items.get(i).isRead)) {
                temp++;
            }
        }
        ConfigUtil.setUserGroupNewMsgCount(getActivity(), temp);

        if (temp > 0) {
            if (onT2MoreStatusCallBack != null) {
                onT2MoreStatusCallBack.onTab2RedPointChange(true);
            }

        } else {
            if (onT2MoreStatusCallBack != null) {
                onT2MoreStatusCallBack.onTab2RedPointChange(false);
            }
        }
    }

    private void showNodata(boolean isShow) {
        if (isShow) {
            noMessageLayout.setVisibility(View.VISIBLE);
        } else {
            noMessageLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initLogics() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnT2MoreStatusCallBack) {
            onT2MoreStatusCallBack = (OnT2MoreStatusCallBack) context;

            onT2MoreStatusCallBack.changeStatus(currentMorePosition);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (onT2MoreStatusCallBack != null) {
                onT2MoreStatusCallBack.changeStatus(currentMorePosition);
            }

        }
    }

    private void initData() {
        List<UserGroupMessage> tempDatas = UserGroupMsgDao.getInstance().queryAllDatas();
        items.addAll(tempDatas);
        adapter.notifyDataSetChanged();
        updateData(1000, 1001);
        showLoadingProgress(true);
    }

    private void initView(View contentView) {
        noMessageLayout = (LinearLayout) contentView.findViewById(R.id.no_any_message);
        mListView = (PullRefreshListView) contentView.findViewById(R.id.mListView);
        mListView.setIsRefreshable(true);
        mListView.setDivider(null);
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListView.setFootLineVisible(false);
        mListView.exitEditMode();
        items = new ArrayList<>();
        adapter = new MessageCenterTab2Adapter(getActivity(), items);
        mListView.setAdapter(adapter);

        mListView.setNewScrollerListener(new PullRefreshListView.NewScrollerListener() {
            @Override
            public void newScroll(AbsListView absListView, int i, int i2, int i3) {
                isScrollAtEnd = i + i2 == i3; // 设置是否划到底部
            }

            @Override
            public void newScrollChanged(AbsListView absListView, int i) {
                if (!mListView.isHeadAni() && isScrollAtEnd) {
                    if (items.size() != 0 && items.size() % pageSize == 0) {
                        loadMore();
                    } else {
                        if (items.size() >= 10)
                            showLoadNoMore();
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
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSActionInstrumentation.onItemClickEnter(view, i, this);
                // list positions are offset by one for the pull-refresh header
                if ("0".equals(items.get(i - 1).isRead)) {
                    markRead(i - 1, false);
                }
                if (ConfigUtil.isShowShareGroup(getActivity())) {
                    startActivity(new Intent(getActivity(), GroupShareEntranceActivity.class));
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
    }

    private void loadMore() {
        showLoading();
        if (isLoadingMore)
            return;
        if (items.size() == 50 && pageNum == 1) {
            pageNum++;
        }
        updateData(1004, 1005);
        isLoadingMore = true;
    }

    private void refresh() {
        pageNum = 1;
        updateData(1002, 1003);
    }

    private void showLoading() {
        mListView.showLoading();
    }

    private void showLoadFinish() {
        mListView.hideFootView();
        mListView.showLoadFinish();
    }

    private void showLoadFail() {
        mListView.showLoadFail();
    }

    private void showLoadNoMore() {
        mListView.showLoadNoMore();
    }

    private void onRefreshFail() {
        mListView.onRefreshFail();
    }

    private void onRefreshSuccess() {
        mListView.onRefreshSuccess();
    }

    private void updateData(final int successCode, final int failCode) {
        QueryUserGroupMessage request = new QueryUserGroupMessage(this, new McsCallback() {
            @Override
            public int mcsCallback(Object o, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
                if (mcsEvent != null && mcsEvent == McsEvent.success) {
                    QueryUserGroupMessageRsp rsp = ((QueryUserGroupMessage) mcsRequest).output;
                    if (rsp != null && rsp.result.resultCode.equals("0")) {
                        Message msg = getHandler().obtainMessage();
                        msg.what = successCode;
                        msg.obj = rsp.userGroupMsgList;
                        msg.arg1 = rsp.totalAmount;
                        getHandler().sendMessage(msg);
                    } else {
                        getHandler().sendEmptyMessage(failCode);
                    }
                } else {
                    getHandler().sendEmptyMessage(failCode);
                }
                return 0;
            }
        });
        request.input = new QueryUserGroupMessageReq();
        request.input.relationAccountInfo = new AccountInfo();
        request.input.relationAccountInfo.accountName = ConfigUtil.LocalConfigUtil.getString(getActivity(), "phone_number", "");
        request.input.relationAccountInfo.accountType = "1";
        if (!isRequstAll) {
            request.input.isRead = "0";
        }
        request.input.pageParameter = new PageParameter();
        request.input.pageParameter.isReturnTotal = "1";
        request.input.pageParameter.pageNum = pageNum;
        request.input.pageParameter.pageSize = pageSize;
        request.send();
    }

    /**
     * mark as read , all is true , request all read
     *
     * @param p   index of the message to mark when all is false
     * @param all : true,set all read : false,set p index read
     */

    private void markRead(final int p, final boolean all) {
        final UserGroupMessage target = all ? null : items.get(p);
        UpdateGroupMessageReadStatus updateGroupMessageReadStatus = new UpdateGroupMessageReadStatus(this, new McsCallback() {
            @Override
            public int mcsCallback(Object o, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
                if (mcsEvent != null && mcsEvent == McsEvent.success) {
                    UpdateGroupMessageReadStatusRsp rsp = ((UpdateGroupMessageReadStatus) mcsRequest).output;
                    if (rsp != null && rsp.result.resultCode.equals("0")) {
                        Message msg = getHandler().obtainMessage();
                        msg.what = 1008;
                        if (!all) {
                            msg.obj = target;
                        } else {
                            msg.obj = ((UpdateGroupMessageReadStatus) mcsRequest).input.mIDList;
                        }
                        getHandler().sendMessage(msg);

                    } else {
                        getHandler().sendEmptyMessage(1009);
                    }
                } else {
                    getHandler().sendEmptyMessage(1009);
                }
                return 0;
            }
        });
        updateGroupMessageReadStatus.input = new UpdateGroupMessageReadStatusReq();
        updateGroupMessageReadStatus.input.optAccountInfo = new AccountInfo();
        updateGroupMessageReadStatus.input.optAccountInfo.accountName = ConfigUtil.LocalConfigUtil.getString(getActivity(), "phone_number", "");
        updateGroupMessageReadStatus.input.optAccountInfo.accountType = "1";

        List<String> ids = new ArrayList<>();
        if (all) {
            for (int i = 0; i < items.size(); i++) {
                if ("0".equals(items.get(i).isRead))
                    ids.add(items.get(i).mid);
                if (ids.size() == 50) {
                    break;
                }
            }
            if (ids.size() == 0) {
                showLoadingProgress(false);
                return;
            }
        } else {
            ids.add(items.get(p).mid);
        }
        updateGroupMessageReadStatus.input.mIDList = ids;
        updateGroupMessageReadStatus.send();

    }

    public void onMoreClick(int type) {
        switch (type) {
            case 0:// all msg
                isRequstAll = true;
                changeDataType();
                break;
            case 1:// unread msg
                isRequstAll = false;
                changeDataType();
                break;
            case 2:
                isRequstAll = true;
                changeDataType();
                markRead(0, true);
                break;
        }
    }

    private void changeDataType() {
        pageNum = 1;
        updateData(1006, 1007);
        showLoadingProgress(true);
    }

    interface OnT2MoreStatusCallBack {
        void changeStatus(int type);

        void onTab2RedPointChange(boolean iShow);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MessageCenterTab2Fragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(MessageCenterTab2Fragment.class.getName(), "com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterTab2Fragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(MessageCenterTab2Fragment.class.getName(), "com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterTab2Fragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(MessageCenterTab2Fragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(MessageCenterTab2Fragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(MessageCenterTab2Fragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(MessageCenterTab2Fragment.class.getName(), "com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterTab2Fragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(MessageCenterTab2Fragment.class.getName(), "com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterTab2Fragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(MessageCenterTab2Fragment.class.getName(), "com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterTab2Fragment", container);
        View contentView = inflater.inflate(R.layout.fragment_message_center_tab2, container, false);
        initView(contentView);
        initData();
        NBSFragmentSession.fragmentOnCreateViewEnd(MessageCenterTab2Fragment.class.getName(), "com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterTab2Fragment");
        return contentView;
    }

    private void showLoadingProgress(boolean b) {
        if (b) {
            loadingDialog = showProgressDialog(getString(R.string.get_mission_server));
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    private Dialog showProgressDialog(String progressText) {
        Dialog tmpDialog = new MCloudProgressDialog(getActivity(), progressText, true);
        if (!getActivity().isFinishing()) {
            tmpDialog.show();
        }
        return tmpDialog;
    }
}
