/*
 * Fetches one page of cloud messages, either as conversations when the show type is "1" or as
 * individual messages otherwise, through `MsgAPI` calls whose results arrive in `msgCallback`. On
 * success, nodes become `SMSThreads` or `SMSModel` objects appended to the list the constructor
 * allocated for that show type. A new thread then attaches contact names from the map loaded at
 * construction and delivers the list to `GetSMSCallback` from that thread. Errors are reported
 * once until the next success. The six-argument constructor must be used, since the no-arg one
 * leaves every field unset.
 */
package com.chinamobile.mcloud.client.logic.backup.sms;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.logic.model.sms.SMSThreads;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.api.MsgAPI;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class GetCloudSMSTask implements Observer {
    private Context mContext;
    private int start;
    private int end;
    private GetSMSCallback callback;
    private String mShowtype;
    private String mThreadID;
    private List<SMSThreads> smsThreadLists;
    private List<SMSModel> smsLists;
    private Map<String, String> allContacts;
    /**
     * Suppresses repeated `failed` callbacks; reset to false by each success event.
     */
    private boolean isError = false;

    public GetCloudSMSTask() {
    }

    /**
     * `finishThread` and `finishSMS` are invoked from background threads created in
     * `parseCloudNodes`.
     */
    public interface GetSMSCallback {
        public void failed(McsError mcsError);

        public void finishThread(List<SMSThreads> smsThreadList, String showtype);

        public void finishSMS(List<SMSModel> smsList, String showtype);

        void getLocalFailed();
    }

    /**
     * Show type "1" lists sessions; any other value, including null, lists messages of
     * `mThreadID`.
     */
    public void getCloudSMSTask() {
        if ("1".equals(mShowtype)) {
            getlistMsgSession(start, end);
        } else {
            getlistMsg(start, end, mThreadID);
        }
    }

    public void getlistMsg(int stb, int edb, String threadID) {
        // Requests messages between the given bounds with order `MsgNode.Order.date_Reverse`;
        // results come back through `msgCallback`.
        MsgAPI.listMsg(this, stb, edb, MsgNode.Order.date_Reverse, threadID, msgCallback).exec();
    }

    public void getlistMsgSession(int stb, int edb) {
        MsgAPI.listMsgSession(this, stb, edb, msgCallback).exec();
    }

    public GetCloudSMSTask(Context mContext, int start, int end, GetSMSCallback callback, String mShowtype, String mThreadID) {
        this.mContext = mContext;
        this.start = start;
        this.end = end;
        this.callback = callback;
        this.mShowtype = mShowtype;
        this.mThreadID = mThreadID;
        // Only the list matching the show type is allocated; the other stays null, so results must
        // be parsed with the same show type.
        if ("1".equals(this.mShowtype)) {
            smsThreadLists = new ArrayList<SMSThreads>();
        } else {
            smsLists = new ArrayList<SMSModel>();
        }
        // Loaded synchronously here; later lookups use an address as the key and take the value as
        // the display name.
        allContacts = SMSUtil.getContactAllForCloud(this.mContext);
    }

    private void failToGetSMS(McsError error) {
        if (callback != null) {
            callback.failed(error);
        }
    }

    private MsgCallback msgCallback = new MsgCallback() {

        @Override
        public int msgCallback(Object o, McsOperation operation, McsEvent event, McsParam param, MsgNode[] nodes) {
            // Events other than success and error are ignored.
            switch (event) {
                case success:
                    isError = false;
                    parseCloudNodes(nodes, mShowtype);
                    break;
                case error:
                    if (!isError) {
                        isError = true;
                        failToGetSMS(operation.result.mcsError);
                    }
                    break;
            }
            return 0;
        }
    };

    private void parseCloudNodes(MsgNode[] nodes, final String showtype) {
        if ("1".equals(showtype)) {
            if (nodes != null && nodes.length > 0) {
                for (MsgNode node : nodes) {
                    SMSThreads smsModel = new SMSThreads();

                    // A null box type uses the sender, or the receiver if the sender is null.
                    // Inbox uses the sender and outbox the receiver; any other box type leaves the
                    // address unset.
                    if (null == node.boxType) {
                        if (null != node.sender) {
                            smsModel.setAddress(node.sender);
                        } else {
                            smsModel.setAddress(node.receiver);
                        }
                    } else if (node.boxType == MsgNode.BoxType.inbox) {
                        smsModel.setAddress(node.sender);
                    } else if (node.boxType == MsgNode.BoxType.outbox) {
                        smsModel.setAddress(node.receiver);
                    }
                    if (node.id != null) {
                        // The node id is parsed as an integer thread id; non-numeric text throws
                        // `NumberFormatException`.
                        smsModel.setThreadId(Integer.valueOf(node.id));
                    }
                    if (node.time != null) {
                        smsModel.setDate(Long.parseLong(node.time));
                    }
                    // The node's size is taken as the conversation's message count.
                    smsModel.setMessageCount(node.size);
                    smsModel.setSnippet(node.content);
                    // Appends to the constructor's list, so repeated success events accumulate in
                    // the same list.
                    smsThreadLists.add(smsModel);
                }
            }

            if (callback != null) {
                // Name resolution and the callback run on this new thread, not on the SDK callback
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (SMSThreads thread : smsThreadLists) {
                            if (allContacts != null && !StringUtils.isEmpty(thread.getAddress())) {
                                // A contact match gives the name; otherwise the address itself is
                                // used. For example, an address "+123" with no entry is named
                                // "+123". Empty addresses get no name.
                                thread.setPersonName(allContacts.get(thread.getAddress()) == null ? thread.getAddress() : allContacts.get(thread.getAddress()));
                            } else {
                                if (!StringUtils.isEmpty(thread.getAddress())) {
                                    thread.setPersonName(thread.getAddress());
                                }
                            }
                        }
                        callback.finishThread(smsThreadLists, showtype);
                    }
                }, "get contact thread").start();
            }
        } else if("1,2".equals(showtype) || "2".equals(showtype)){
            if (nodes != null && nodes.length > 0) {
                for (MsgNode node : nodes) {
                    SMSModel smsModel = new SMSModel();

                    smsModel.setId(node.id);
                    smsModel.setAddress(node.sender);
                    smsModel.setReceidaddress(node.receiver);

                    // Outbox maps to type 2 and every other box type, null included, to type 1;
                    // the naming thread below relies on this split.
                    if (node.boxType == MsgNode.BoxType.outbox) {
                        smsModel.setType(2);
                    } else {
                        smsModel.setType(1);
                    }
                    if (node.isRead) {
                        smsModel.setRead(1);
                    } else {
                        smsModel.setRead(0);
                    }

                    if(node.locked == 1){
                        smsModel.setLocked(1);
                    }else{
                        smsModel.setLocked(0);
                    }

                    // As in the thread branch, time is parsed only when present.
                    if (node.time != null) {
                        smsModel.setDate(Long.valueOf(node.time));
                    }
                    smsModel.setBody(node.content);
                    //短信是0，彩信是1
                    if (node.msgType == MsgNode.MsgType.sms) {
                        smsModel.setProtocol(0);
                    } else if (node.msgType == MsgNode.MsgType.mms) {
                        smsModel.setProtocol(1);
                    }
                    smsLists.add(smsModel);
                }
            }

            if (callback != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (SMSModel sms : smsLists) {
                            // Incoming messages with an empty sender get no name; outgoing ones
                            // are named by the receiver when it is set.
                            // Without a contact match, the raw address is used.
                            if (!StringUtils.isEmpty(sms.getAddress())
                                    || (sms.getType() != 1 && !StringUtils.isEmpty(sms.getReceidaddress()))) {
                                if (sms.getType() == 1) {
                                    if (allContacts != null) {
                                        sms.setPersonName(allContacts.get(sms.getAddress()) == null ? sms.getAddress() : allContacts.get(sms.getAddress()));
                                    } else {
                                        sms.setPersonName(sms.getAddress());
                                    }
                                } else {
                                    if (allContacts != null) {
                                        sms.setPersonName(allContacts.get(sms.getReceidaddress()) == null ? sms.getReceidaddress() : allContacts.get(sms.getReceidaddress()));
                                    } else {
                                        sms.setPersonName(sms.getReceidaddress());
                                    }
                                }
                            }
                        }
                        callback.finishSMS(smsLists, showtype);
                    }
                }, "get contact thread").start();
            }
        }
    }

    @Override
    public void update(Observable observable, Object o) {

    }
}
