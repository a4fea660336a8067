package com.chinamobile.mcloud.client.ui.messagecenter;

import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.UserGroupMessage;
import com.huawei.mcs.cloud.groupshare.groupMsgRequest.QueryUserGroupMessage;
import com.huawei.mcs.cloud.groupshare.groupMsgRequest.QueryUserGroupMessageReq;
import com.huawei.mcs.cloud.groupshare.groupMsgRequest.QueryUserGroupMessageRsp;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.lang.ref.WeakReference;
import java.util.List;

public class QueryUserGroupMsgMission {

    private static final int HANDLER_MSG_OK = 1000;
    private static final int HANDLER_MSG_FAIL = 1001;
    private QueryUerMsgCallBack callBack;
    private MyHandler mHandler;

    public QueryUserGroupMsgMission(QueryUerMsgCallBack callBack) {
        this.callBack = callBack;
        mHandler = new MyHandler(this);
    }

    public static QueryUserGroupMsgMission getInstance(QueryUerMsgCallBack callBack) {
        return new QueryUserGroupMsgMission(callBack);
    }

    public void queryData() {

        LogUtil.d("QueryUserGroupMsgMission", "-----------queryData-----------");
        new QueryThread(this).start();

    }

    private void requstData() {
        QueryUserGroupMessage request = new QueryUserGroupMessage(this, new McsCallback() {
            @Override
            public int mcsCallback(Object o, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
                if (mcsEvent != null && mcsEvent == McsEvent.success) {
                    QueryUserGroupMessageRsp rsp = ((QueryUserGroupMessage) mcsRequest).output;
                    if (rsp != null && rsp.result.resultCode.equals("0")) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = HANDLER_MSG_OK;
                        msg.obj = rsp.userGroupMsgList;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(HANDLER_MSG_FAIL);
                    }
                } else {
                    mHandler.sendEmptyMessage(HANDLER_MSG_FAIL);
                }
                return 0;
            }
        });
        request.input = new QueryUserGroupMessageReq();
        request.input.relationAccountInfo = new AccountInfo();
        request.input.relationAccountInfo.accountName = ConfigUtil.LocalConfigUtil.getString(CCloudApplication.getContext(), "phone_number", "");
        request.input.relationAccountInfo.accountType = "1";
        request.input.pageParameter = new PageParameter();
        request.input.pageParameter.isReturnTotal = "1";
        request.input.pageParameter.pageNum = 1;
        request.input.pageParameter.pageSize = 50;
        request.send();
    }


    public interface QueryUerMsgCallBack {
        void onCallBack();
    }

    private void handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_MSG_OK:
                List<UserGroupMessage> messageList = (List<UserGroupMessage>) msg.obj;
                int temp = 0;
                for (int i = 0; i < messageList.size(); i++) {
                    if ("0".equals(messageList.get(i).isRead)) {
                        temp++;
                    }
                }
                ConfigUtil.setUserGroupNewMsgCount(CCloudApplication.getContext(), temp);
                if (callBack != null)
                    callBack.onCallBack();
                break;
        }
    }


    private static class QueryThread extends Thread {
        private WeakReference<QueryUserGroupMsgMission> mission;

        public QueryThread(QueryUserGroupMsgMission mission) {
            this.mission = new WeakReference<>(mission);
        }

        @Override
        public void run() {
            if (mission == null) {
                return;
            }
            QueryUserGroupMsgMission userGroupMsgMission = mission.get();
            if (userGroupMsgMission == null) {
                return;
            }
            userGroupMsgMission.requstData();
        }
    }

    private static class MyHandler extends Handler {
        private WeakReference<QueryUserGroupMsgMission> mission;

        public MyHandler(QueryUserGroupMsgMission mission) {
            this.mission = new WeakReference<>(mission);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mission == null) {
                return;
            }
            QueryUserGroupMsgMission userGroupMsgMission = mission.get();
            if (userGroupMsgMission == null) {
                return;
            }
            userGroupMsgMission.handleMessage(msg);
        }

    }

}
