/*
 * Deletes messages on the cloud through a chain of MgtMessageInfo requests, sent one at a time.
 * init stores the nodes and contacts, reads limits from McsConfig and packs contacts into groups.
 * exec sends the first request, and after each success the finished batch or group is trimmed and
 * deleteContacts runs again until nothing is left, which reports success. Message-ID batches go
 * before contact groups; with neither nodes nor contacts, one request names three catalog IDs
 * instead. Every event passes progress counts and the processed and pending nodes to the
 * MsgCallback.
 */
package com.huawei.mcs.cloud.msg.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.data.mgtmessageinfo.MgtMessageInfoReq;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.request.MgtMessageInfo;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DeleteMsg extends McsOperation {
    private static final String TAG = "DeleteMsg";
    /**
     * Remaining resends allowed for error code 200000206; it is reset from config after every
     * successful request.
     */
    private AtomicInteger deleteSessionMax;
    private boolean mRecyFlag;
    private MsgCallback msgCallback;
    private MgtMessageInfo mgtMessageInfoReq;
    /**
     * Upper bound on how many contacts are packed into one contact group.
     */
    private int mgtMessageNum = 20;
    /**
     * Number of message IDs sent per request; getArray and cutMgtMsgNodeArray both use it, so the
     * IDs sent match the nodes later marked.
     */
    private int mgtMsgNodeNum = 200;
    private int msgSuccNum = 0;
    /**
     * Pending contact groups, each one or more contact IDs joined by "\n\n"; the head is the group
     * currently being deleted.
     */
    private List<String> msgContactGroup;
    private String[] msgContacts;
    /**
     * Nodes whose batch has finished, with their result set, in the order they were processed.
     */
    private List<MsgNode> msgNodesProges = new ArrayList();
    private MsgNode[] msgNodes;
    private int msgTotalNum = 0;
    /**
     * Default message budget per contact request; init overwrites it from config.
     */
    private int sessionMsgNumOnce = 500;
    private int sessionSuccNum = 0;
    private int sessionTotalNum = 0;

    public DeleteMsg(Object invoker, MsgNode[] msgNodes, String[] contacts, boolean recyFlag, MsgCallback callback) {
        this.deleteSessionMax = new AtomicInteger();
        init(invoker, msgNodes, contacts, recyFlag, callback);
    }

    public void init(Object invoker, MsgNode[] nodes, String[] contacts, boolean recyFlag, MsgCallback callback) {
        if (preInit()) {
            this.mInvoker = invoker;
            this.msgNodes = nodes;
            this.msgContacts = contacts;
            this.mRecyFlag = recyFlag;
            this.msgCallback = callback;
            // This must be read before initContactGroup, because the grouping uses it as its size
            // limit.
            this.sessionMsgNumOnce = ((Integer) McsConfig.getObject("HiCloud_Msg_DelSessionMsgs")).intValue();
            initRetryTimes();
            initContactGroup();
            this.msgNodesProges.clear();
            // Totals are fixed here, and the success counters grow toward them as batches finish.
            this.msgTotalNum = nodes == null ? 0 : nodes.length;
            this.msgSuccNum = 0;
            this.sessionTotalNum = contacts == null ? 0 : contacts.length;
            this.sessionSuccNum = 0;
            this.mgtMessageInfoReq = new MgtMessageInfo(invoker, this);
        }
    }

    public void initRetryTimes() {
        Logger.d(TAG, "transTask, initRetryTimes, cur retryTimes = " + this.deleteSessionMax);
        // If the key is absent, the counter keeps its current value, which is 0 after
        // construction, so no resends happen.
        if (McsConfig.get("HiCloud_Msg_DelSessionMax") != null) {
            this.deleteSessionMax.set(Integer.valueOf(McsConfig.get("HiCloud_Msg_DelSessionMax")).intValue());
        }
    }

    // Groups contacts so that each request deletes at most sessionMsgNumOnce messages and mgtMessageNum contacts
    private void initContactGroup() {
        int i;
        if (CommonUtil.isStrArrayNullOrEmpty(this.msgContacts)) {
            Logger.d(TAG, "initContactGroup, no msgContacts");
            return;
        }
        List<ContactNumBean> contactsNum = new ArrayList();
        this.msgContactGroup = new ArrayList();
        int curMsgContactNum = 0;
        String[] contacts = this.msgContacts;
        int length = contacts.length;
        for (i = 0; i < length; i++) {
            String contact = contacts[i];
            ContactNumBean contactNum = new ContactNumBean();
            contactNum.contactID = contact;
            // A negative cached count treats the contact as a full session, so that contact is
            // sent in a request of its own.
            contactNum.msgNum = ListMsgSessionCache.getValue(contact);
            if (contactNum.msgNum < 0) {
                contactNum.msgNum = this.sessionMsgNumOnce;
            }
            contactsNum.add(contactNum);
        }
        // The sort is ascending by message count, so small contacts are packed together first.
        Collections.sort(contactsNum);
        StringBuffer newGroup = new StringBuffer();
        int curGroupSize = 0;
        for (ContactNumBean contactNum : contactsNum) {
            Logger.d(TAG, "initContactGroup, <" + contactNum.contactID + ", " + contactNum.msgNum + ">, curMsgContactNum = " + curMsgContactNum + ", sessionMsgNumOnce = " + this.sessionMsgNumOnce);
            // Example with budget 500 and sorted counts a=100, b=200, c=300, d=600: a and b share
            // a group (running total 300), c would reach 600 so "a\n\nb" is flushed and c starts a
            // new group, d goes alone, and c is flushed at the end, giving ["a\n\nb", "d", "c"].
            if (contactNum.msgNum >= this.sessionMsgNumOnce) {
                this.msgContactGroup.add(contactNum.contactID);
            } else if (contactNum.msgNum + curMsgContactNum < this.sessionMsgNumOnce && curGroupSize < this.mgtMessageNum) {
                if (newGroup.length() > 0) {
                    // The "\n\n" separator is also what doDeleteMsgSuc splits on to count the
                    // contacts a group finished.
                    newGroup.append("\n\n");
                    newGroup.append(contactNum.contactID);
                } else {
                    newGroup.append(contactNum.contactID);
                }
                curGroupSize++;
                curMsgContactNum += contactNum.msgNum;
            } else {
                // The current group is full by message budget or by contact count, so it is stored
                // and this contact starts the next group.
                this.msgContactGroup.add(newGroup.toString());
                newGroup = new StringBuffer(contactNum.contactID);
                curMsgContactNum = contactNum.msgNum;
                curGroupSize = 1;
            }
        }
        // This flushes the last open group, which the loop never stores itself.
        if (newGroup.length() > 0) {
            this.msgContactGroup.add(newGroup.toString());
        }
        for (String res : this.msgContactGroup) {
            Logger.d(TAG, "initContactGroup, msgContactGroup: " + res);
        }
    }

    public void exec() {
        if (preExec()) {
            deleteContacts(this.mInvoker);
        } else {
            Logger.d(TAG, "DeleteMsg preExec : false");
        }
    }

    public void pause() {
    }

    public void cancel() {
        if (preCancel()) {
            this.mgtMessageInfoReq.cancel();
            callback(McsEvent.canceled, this.result.mcsError, this.result.mcsDesc, getMcsParam());
        }
    }

    /**
     * Builds and sends the next request in the chain, and is called again after each success; it
     * picks catalog, message-ID or contact mode from the current state.
     */
    private void deleteContacts(Object invoker) {
        MgtMessageInfoReq req = new MgtMessageInfoReq();
        req.ownerMSISDN = McsConfig.get("user_account");
        req.logType = 0;
        req.msgIdType = 0;
        req.msgType = "0";
        req.operate = this.mRecyFlag ? 1 : 2;
        // Catalog mode applies only when both inputs were null; an empty array does not trigger
        // it.
        if (this.msgNodes == null && this.msgContacts == null) {
            String sysId = McsConfig.get("user_sysid");
            req.catalogID = new String[]{sysId + "00019700101000000033", sysId + "00019700101000000009", sysId + "00019700101000000014"};
        } else if (this.msgNodes == null || this.msgNodes.length <= 0) {
            if (this.msgContactGroup == null || this.msgContactGroup.size() <= 0) {
                // With no groups left, the whole operation ends here with success.
                callback(McsEvent.success, null, null, null);
                return;
            }
            // The head group is removed only after its request succeeds, so a resend or a failure
            // keeps it in place.
            req.contact = this.msgContactGroup.get(0);
            Logger.d(TAG, "deleteContacts, msgContactGroup, " + req.contact);
        } else {
            req.messageID = getArray();
        }
        req.numCtrlFlag = 1;
        // The same MgtMessageInfo object is reused for every step, and init rebinds it before each
        // send.
        this.mgtMessageInfoReq.input = req;
        this.mgtMessageInfoReq.init(invoker, this);
        this.mgtMessageInfoReq.send();
    }

    private McsParam getMcsParam() {
        McsParam param = new McsParam();
        // The order is total messages, messages done, total contacts, contacts done.
        param.paramInt = new int[]{this.msgTotalNum, this.msgSuccNum, this.sessionTotalNum, this.sessionSuccNum};
        return param;
    }

    protected void callback(McsEvent mcsEvent, McsError mcsError, String mcsDec, McsParam mcsParam) {
        Logger.d(TAG, "mcsEvent = " + mcsEvent + " mcsError = " + mcsError);
        if (mcsEvent == McsEvent.error) {
            // A stateError is dropped completely: no status change and no user callback.
            if (McsError.stateError == mcsError) {
                Logger.d(TAG, "mcsError = stateError, no need to callback");
                return;
            }
            this.result.mcsError = mcsError;
            this.result.mcsDesc = mcsDec;
            // The failed status is set before the user callback runs, but succeed is set only
            // after it returns.
            this.status = McsStatus.failed;
        }
        if (this.msgCallback != null) {
            this.msgCallback.msgCallback(this.mInvoker, this, mcsEvent, mcsParam, getprogressNode());
        }
        if (mcsEvent == McsEvent.success) {
            this.status = McsStatus.succeed;
        }
    }

    public int mcsCallback(Object invoker, McsRequest input, McsEvent mcsEvent, McsParam mcsParam) {
        // result is taken from the request before dispatch, so the callbacks below report this
        // request's error and description.
        this.result = input.result;
        if (input instanceof MgtMessageInfo) {
            switch (mcsEvent) {
                case success:
                    doDeleteMsgSuc(input);
                    break;
                case error:
                    doDeleteMsgErr(input);
                    break;
                default:
                    // Events other than success and error are passed on with httpCode in the
                    // description slot.
                    callback(mcsEvent, this.result.mcsError, this.result.httpCode, getMcsParam());
                    Logger.e(TAG, "DeleteMsg NO care sate: invoker = " + invoker + " mcsError = " + this.result.mcsError + " , mcsDec = " + this.result.mcsDesc);
                    break;
            }
        }
        return 0;
    }

    private void cutMgtContactsArray() {
        if (this.msgContactGroup != null && this.msgContactGroup.size() > 0) {
            this.msgContactGroup.remove(0);
        }
    }

    /**
     * Moves the first batch (up to mgtMsgNodeNum nodes) into msgNodesProges with the given result
     * and keeps the rest; for example, 450 nodes leave 250, then 50, then none.
     */
    private void cutMgtMsgNodeArray(boolean result) {
        int i;
        if (this.msgNodes.length <= this.mgtMsgNodeNum) {
            if (result) {
                for (i = 0; i < this.msgNodes.length; i++) {
                    this.msgNodes[i].result = MsgNode.Result.success;
                    this.msgNodesProges.add(this.msgNodes[i]);
                }
            } else {
                for (i = 0; i < this.msgNodes.length; i++) {
                    this.msgNodes[i].result = MsgNode.Result.fail;
                    this.msgNodesProges.add(this.msgNodes[i]);
                }
            }
            this.msgNodes = new MsgNode[0];
            return;
        }
        if (result) {
            for (i = 0; i < this.mgtMsgNodeNum; i++) {
                this.msgNodes[i].result = MsgNode.Result.success;
                this.msgNodesProges.add(this.msgNodes[i]);
            }
        } else {
            for (i = 0; i < this.mgtMsgNodeNum; i++) {
                this.msgNodes[i].result = MsgNode.Result.fail;
                this.msgNodesProges.add(this.msgNodes[i]);
            }
        }
        // The remaining nodes are copied into a fresh array so that the next getArray starts at
        // the next batch.
        List<MsgNode> newArray = Arrays.asList(this.msgNodes).subList(this.mgtMsgNodeNum, this.msgNodes.length);
        this.msgNodes = new MsgNode[newArray.size()];
        this.msgNodes = newArray.toArray(this.msgNodes);
    }

    private void doDeleteMsgErr(McsRequest input) {
        Logger.d(TAG, "DeleteMsg error: invoker = " + this.mInvoker + " result = " + input.result);
        // Only code 200000206 is resent, and only while the counter was positive before the
        // decrement; with a configured value of 3, three resends happen and the fourth such error
        // is reported.
        if (input.result != null && input.result.mcsCode != null && input.result.mcsCode.equals("200000206") && this.deleteSessionMax.getAndDecrement() > 0) {
            Logger.d(TAG, "DeleteMsg, doDeleteMsgErr, error 200000206, resend request, deleteSessionMax = " + this.deleteSessionMax);
            // This resends the same request unchanged, so the current batch or group is not cut.
            input.send();
            return;
        }
        callback(McsEvent.error, this.result.mcsError, this.result.mcsDesc, getMcsParam());
    }

    private void doDeleteMsgSuc(McsRequest input) {
        // Progress is reported before trimming, so its counts and nodes do not yet include this
        // batch.
        callback(McsEvent.progress, this.result.mcsError, this.result.mcsDesc, getMcsParam());
        initRetryTimes();
        MgtMessageInfoReq req = ((MgtMessageInfo) input).input;
        // The catalog request is a single step, so its success ends the operation without another
        // request.
        if (req.catalogID != null) {
            callback(McsEvent.success, null, null, null);
        } else if (req.messageID != null) {
            // Adds the number of message IDs sent in this batch.
            this.msgSuccNum += req.messageID.length;
            cutMgtMsgNodeArray(true);
            deleteContacts(this.mInvoker);
        } else if (req.contact != null) {
            // Adds the number of contacts joined in this group.
            this.sessionSuccNum += req.contact.split("\n\n").length;
            cutMgtContactsArray();
            deleteContacts(this.mInvoker);
        }
    }

    private String[] getArray() {
        int msgNodeNum = this.mgtMsgNodeNum;
        // The final batch may hold fewer than mgtMsgNodeNum IDs.
        if (this.msgNodes.length < msgNodeNum) {
            msgNodeNum = this.msgNodes.length;
        }
        String[] msgNodeArray = new String[msgNodeNum];
        for (int j = 0; j < msgNodeNum; j++) {
            msgNodeArray[j] = this.msgNodes[j].id;
        }
        return msgNodeArray;
    }

    private MsgNode[] getprogressNode() {
        // The result lists processed nodes first, then pending ones, and is null when both are
        // empty.
        if (this.msgNodesProges.size() > 0 || (this.msgNodes != null && this.msgNodes.length > 0)) {
            List<MsgNode> list = new ArrayList();
            list.addAll(this.msgNodesProges);
            list.addAll(Arrays.asList(this.msgNodes));
            MsgNode[] progressNode = new MsgNode[list.size()];
            return list.toArray(progressNode);
        }
        return null;
    }
}
