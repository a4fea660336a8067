/*
 * Backs up the device's SMS and MMS messages to the cloud as one shared operation, split over
 * worker keys "msg0", "msg1" and so on, each owning a reusable batch request for SMS and a
 * single-message request for MMS. Nothing runs until init has selected messages; option, after
 * init, sets the locked value, and exec then starts the work. exec either pages through the whole
 * message database or splits the given messages among the workers in backupMap. Replies come back
 * through mcsCallback, which sends each to a parser by request type; the parser updates the shared
 * counters, reports progress with the affected nodes and sends that worker's next request. pause
 * and hangup stop the work, and exec has a resume path for the paused and pending states.
 */
package com.huawei.mcs.cloud.msg.operation;

import android.annotation.SuppressLint;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.base.mms.DataTransfer;
import com.huawei.mcs.cloud.msg.data.UniMsg;
import com.huawei.mcs.cloud.msg.data.addmsg.AddMsgReq;
import com.huawei.mcs.cloud.msg.data.addmsg.AddMsgRes;
import com.huawei.mcs.cloud.msg.data.addmsg.AddMsgRt;
import com.huawei.mcs.cloud.msg.data.addmsg.Upld;
import com.huawei.mcs.cloud.msg.data.addmultimsg.AddMultiMsgReq;
import com.huawei.mcs.cloud.msg.data.addmultimsg.AddMultiMsgRes;
import com.huawei.mcs.cloud.msg.data.addmultimsg.DupMsgRt;
import com.huawei.mcs.cloud.msg.data.addmultimsg.FailMsgRt;
import com.huawei.mcs.cloud.msg.data.addmultimsg.SuccAddMsgRt;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.request.AddMsg;
import com.huawei.mcs.cloud.msg.request.AddMultiMsg;
import com.huawei.mcs.transfer.base.McsTask;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.net.NetMonitor;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The BackupMsg
 */
public class BackupMsg extends McsOperation
{

    private static final String TAG = "BackupMsg";

    /**
     * Created lazily by getInstance and registered with McsTask once, so all callers share one
     * operation and its counters.
     */
    private static BackupMsg backupMsg;

    /**
     * Receives every event that callback forwards, together with the nodes gathered in
     * callbackMsgNode.
     */
    private MsgCallback msgCallback = null;

    /**
     * Messages chosen by the caller; when this and sessionIDs are both null, init switches to
     * backing up the whole database.
     */
    private MsgNode[] msgNodes = null;

    /**
     * Sessions whose messages exec loads into msgSessNodes through getMsgBySession.
     */
    private String[] sessionIDs = null;

    /**
     * Nodes attached to the next progress callback; the parsers clear it before filling it with
     * one reply's results, so a callback reports only that reply's messages.
     */
    private List<MsgNode> callbackMsgNode = new ArrayList<MsgNode>();

    /**
     * Per-worker lists keyed by worker key. In user mode it holds each worker's remaining
     * messages, SMS first and MMS after, trimmed from the head as replies arrive; in full backup
     * mode it holds only the page or single MMS the worker sent last.
     */
    private Map<String, List<MsgNode>> backupMap = new HashMap<String, List<MsgNode>>();

    /**
     * One batch SMS request per worker key, created in init and reused for every batch that worker
     * sends.
     */
    private Map<String, McsRequest> reqMapMultMsg = new HashMap<String, McsRequest>();

    /**
     * One single MMS request per worker key, created in init and reused for every MMS that worker
     * sends.
     */
    private Map<String, McsRequest> reqMapMsg = new HashMap<String, McsRequest>();

    /**
     * Whether each worker last prepared an SMS batch or an MMS, so the resume path in exec resends
     * the right request object.
     */
    private Map<String, String> msgTypeMap = new HashMap<String, String>();

    /**
     * Number of worker keys; defaults to 2 and is replaced in init by the HiCloudMsgBackupThreads
     * config value.
     */
    private int threadNum = 2;

    /**
     * Requests actually sent; compared with backupMsgNumResp so callback can hold back success
     * while any reply is outstanding.
     */
    private static volatile int backupMsgNumReq;

    /**
     * Replies received; AddMultiMsg and AddMsg replies are counted in mcsCallback, attachment
     * uploads in parseDataTransfer.
     */
    private static volatile int backupMsgNumResp;

    private volatile int skipCounts = 0;

    /**
     * Successful messages with duplicates included: both reply parsers add deduplicated messages
     * here as well as to duplicateCounts.
     */
    private static volatile int successCounts;

    private static volatile int failedCounts;

    private volatile int duplicateCounts = 0;

    /**
     * Most SMS per batch request; init caps the configured value at 200.
     */
    private int requestNum = 200;

    private int smsAllNum = 0;

    private int mmsAllNum = 0;

    /**
     * Offset of the next SMS page in full backup mode; advanced inside synchronized
     * sendSingleAllRequest so workers read different pages.
     */
    private volatile int smsPos = 0;

    /**
     * Offset of the next MMS in full backup mode; incremented on every read even when the read
     * returns nothing, so a missing MMS is passed over.
     */
    private static volatile int mmsPos;

    /**
     * True when init received neither nodes nor session IDs, so exec backs up the database page by
     * page.
     */
    private boolean isBackupAll = false;

    /**
     * From the HiCloud_Msg_IgnorMMS config; when true, full backup reports success once the SMS
     * are done instead of moving on to MMS.
     */
    private boolean isIgnoreMMS = false;

    /**
     * Set by the first worker that finds no SMS left in full backup mode; from then on every
     * worker reads MMS one at a time.
     */
    private boolean isBeginBackMMS = false;

    /**
     * Messages loaded for sessionIDs; divideMsg spreads them over the workers together with
     * msgNodes.
     */
    private MsgNode[] msgSessNodes = null;

    /**
     * Set by cancel after the canceled event goes out; while true, callback stops forwarding
     * events. init and exec clear it.
     */
    private boolean isCancel = false;

    /**
     * Passed to every DBHandler query; init resets it, so option must be called after init for its
     * value to take effect.
     */
    private String locked;

    /**
     * The attachment upload most recently started; its events return through mcsCallback to
     * parseDataTransfer.
     */
    private DataTransfer dataTransfer;

    /**
     * Total messages to back up, reported first in the progress parameters; summed from the worker
     * lists in divideMsg or from the database counts in exec.
     */
    private int msgCount;

    /**
     * clean param
     */
    private void cleanParam() {
        // With all three selection inputs cleared, exec returns at once until init selects
        // messages again.
        msgNodes = null;
        sessionIDs = null;
        isBackupAll = false;
    }

    /**
     * cut the list
     * @param list
     * @param start
     * @param end
     * @return
     */
    private synchronized List<MsgNode> cutList(List<MsgNode> list, int start, int end) {
        // Copies elements from start up to end, with end clipped to the list size; a start at or
        // past the end yields an empty list.
        List<MsgNode> subList = new ArrayList<MsgNode>();
        if (list.size() <= end) {
            end = list.size();
        }
        for (int i = start; i < end; i++) {
            MsgNode nodeEntry = new MsgNode();
            nodeEntry = (MsgNode) list.get(i);
            subList.add(nodeEntry);
        }
        return subList;
    }

    /**
     * divide the msg to send
     */
    private void divideMsg() {
        // Anything not typed sms is treated as MMS. SMS are placed first in every worker list and
        // MMS appended after them, which sendSingleBatchRequest and subReqList rely on when they
        // cut a batch at the first MMS.
        List<MsgNode> smsList = new ArrayList<MsgNode>();
        List<MsgNode> mmsList = new ArrayList<MsgNode>();
        if (msgNodes != null) {
            for (MsgNode node : msgNodes) {
                if (node.msgType == MsgNode.MsgType.sms) {
                    smsList.add(node);
                } else {
                    mmsList.add(node);
                }
            }
        }

        if (msgSessNodes != null) {
            for (MsgNode nodes : msgSessNodes) {
                if (nodes.msgType == MsgNode.MsgType.sms) {
                    smsList.add(nodes);
                } else {
                    mmsList.add(nodes);
                }
            }
        }

        int loopSmsNum = DBHandler.getInstance().getLoopNum(smsList.size(), requestNum);
        Logger.d(TAG, "BackupMsg sms Num:" + smsList.size() + ", mms Num:" + mmsList.size());
        // loopNum is at least 1. If getLoopNum returns 5 with two workers, loopNum is 2, so each
        // chunk spans 2 × 200 = 400 SMS.
        int loopNum = loopSmsNum / threadNum;
        if (loopNum <= 0) {
            loopNum = 1;
        }
        int sunListLen = smsList.size();
        // Only workers whose index is below the SMS loop count get a chunk. The last worker takes
        // everything from its start to the end, so rounding never drops messages: with 1000 SMS
        // and the numbers above, msg0 gets 0–399 and msg1 gets 400–999.
        for (int i = 0; i < threadNum && loopSmsNum > i; i++) {
            if (i == threadNum - 1) {
                backupMap.put("msg" + i, cutList(smsList, i * requestNum * loopNum, sunListLen));
            } else {
                int end = (i + 1) * requestNum * loopNum;
                if (end > sunListLen) {
                    end = sunListLen;
                }
                backupMap.put("msg" + i, cutList(smsList, i * requestNum * loopNum, end));
            }
        }

        int loopMmsNum;
        int id = 0;

        // With no more MMS than workers, each MMS goes to its own worker counting down from the
        // last key; two workers and one MMS put it on msg1, after any SMS already in that list.
        if (mmsList.size() <= threadNum) {
            int num = threadNum - 1;
            while (num >= 0 && id < mmsList.size()) {
                List<MsgNode> list = backupMap.get("msg" + num);
                if (list == null) {
                    list = new ArrayList<MsgNode>();
                }
                list.add(mmsList.get(id));
                backupMap.put("msg" + num, list);
                id++;
                num--;
            }
        } else {
            // Otherwise MMS go in chunks of the size getLoopNum returns for the MMS total and
            // threadNum, appended to a copy of each worker's SMS list; the loop stops once all MMS
            // are placed.
            loopMmsNum = DBHandler.getInstance().getLoopNum(mmsList.size(), threadNum);
            int mmsListLen = mmsList.size();
            for (int i = 0; i < threadNum && id < mmsListLen; i++) {
                List<MsgNode> list = new ArrayList<MsgNode>();
                if (backupMap.get("msg" + i) != null) {
                    for (MsgNode node : backupMap.get("msg" + i)) {
                        list.add(node);
                    }
                }
                int nextEnd = id + loopMmsNum;
                int end = nextEnd > mmsListLen ? mmsListLen : nextEnd;
                for (; id < end; id++) {
                    MsgNode nodeEntry = new MsgNode();
                    nodeEntry = (MsgNode) mmsList.get(id);
                    list.add(nodeEntry);
                }
                backupMap.put("msg" + i, list);
            }
        }

        // msgCount is summed from the final lists, so it counts the messages actually assigned.
        Iterator<String> it = backupMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            List<MsgNode> list = backupMap.get(key);
            if (list != null) {
                msgCount += list.size();
                Logger.d(TAG, "BackupMsg key:" + key + ", num:" + list.size());
            }
        }
        Logger.d(TAG, "BackupMsg msg count:" + msgCount);
    }

    /**
     * return the instance of BackupMsg
     * @return
     */
    public static synchronized BackupMsg getInstance() {
        // Synchronized so concurrent first calls create and register only one instance.
        if (backupMsg == null) {
            backupMsg = new BackupMsg();
            McsTask.append(backupMsg);
        }
        return backupMsg;
    }

    /**
     * parse single add request response
     * @param o
     * @param request
     * @param event
     * @param res
     */
    private void parseAddMsgRes(Object o, McsRequest request, McsEvent event, AddMsgRes res) {
        switch (event) {
        case success:
            initRetryTimes();
            AddMsgRt addMsgRt = res.result;
            if (addMsgRt != null) {
                duplicateCounts += addMsgRt.deduplicate;
                // A deduplicated MMS, or one with no upload redirection, is finished here and
                // counted as a success; otherwise the attachment must first be posted to the
                // redirection URL.
                if (addMsgRt.deduplicate == 0 && res.result.upld != null && res.result.upld.redirectionUrl != null) {
                    // The worker's head node is the MMS in flight, since subSendMms is always
                    // given the first node of the list; its id selects the attachment.
                    Long index = Long.parseLong((backupMap.get(o)).get(0).id);
                    byte[] content = DBHandler.getInstance().getAttachment(index);
                    if (null != content && content.length > 0) {
                        Logger.i(TAG, "BackupMsg upload mms, and need upload attachment，upload info: " + res.result.upld + ". " + o);
                        dataTransfer = new DataTransfer(o, this, res.result.upld.redirectionUrl, "POST");
                        dataTransfer.setParam(res.result.upld, content);
                        dataTransfer.init(o, this);
                        // Once the operation has left the running state the upload is prepared but
                        // neither sent nor counted, and the MMS stays at the head of the list.
                        if (status != McsStatus.running) {
                            Logger.i(TAG, "getUniMsg : the status is " + status);
                            return;
                        }
                        // Counted as outstanding so that success cannot be reported before
                        // parseDataTransfer counts the upload's reply.
                        ++backupMsgNumReq;
                        dataTransfer.send();
                    } else {
                        Logger.i(TAG, "BackupMsg upload mms ,and need upload attachment, but get the attachment fail." + o);
                        failCurrentMms(o);
                    }
                } else {
                    ++successCounts;

                    callbackMsgNode.clear();
                    MsgNode executeNode = (backupMap.get(o)).get(0);
                    executeNode.result = MsgNode.Result.success;
                    callbackMsgNode.add(executeNode);

                    Logger.i(TAG, "BackupMsg upload mms ,but need not upload attachment." + o);
                    callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());
                    nextGetUniMsgByID(o);
                }
            } else {
                Logger.w(TAG, "BackupMsg parseAddMsgRes, error = addMsgRes.result is null");
                failCurrentMms(o);
            }
            break;
        // stateError is ignored. Otherwise the MMS is failed and passed over only when doNotRetry
        // returns true.
        case error:
            Logger.e(TAG, "BackupMsg parseAddMsgRes error: invoker = " + o + ", result = " + result);
            if (result.mcsError == McsError.stateError) {
                Logger.d(TAG, "parseAddMsgRes McsError.stateError. No need to call back");
                break;
            }
            if (doNotRetry(request, false)) {
                Logger.d(TAG, "BackupMsg upload mms , msgNode:" + (backupMap.get(o)).get(0).toString());
                failCurrentMms(o);
            }
            break;
        default:
            callback(event, result.mcsError, result.mcsDesc, getMcsParam());
            Logger.e(TAG, "BackMsg NO care sate: invoker = " + o + " mcsError = " + result.mcsError + " , mcsDec = " + result.mcsDesc);
            break;
        }
    }

    /**
     * Counts the MMS that this worker sent as failed, reports the progress and sends the worker's
     * next message.
     */
    private void failCurrentMms(Object o) {
        // Used when the reply has no result, when the attachment cannot be read, and when
        // doNotRetry gives up.
        ++failedCounts;
        callbackMsgNode.clear();
        MsgNode executeNode = (backupMap.get(o)).get(0);
        executeNode.result = MsgNode.Result.fail;
        callbackMsgNode.add(executeNode);
        callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());
        nextGetUniMsgByID(o);
    }

    /**
     * parse batch add request response
     * @param o
     * @param request
     * @param event
     * @param res
     */
    private synchronized void parseAddMultiMsgProg(Object o, McsRequest request, McsEvent event, AddMultiMsgRes res) {
        // Handles one SMS batch reply; o is the worker key bound in subSendSms. Results are
        // matched against the messages in the request itself, so the reported nodes are exactly
        // the batch that was sent.
        callbackMsgNode.clear();
        MsgNode tmpNode;

        AddMultiMsgReq addMultiMsgReq = ((AddMultiMsg) request).input;
        if (addMultiMsgReq == null) {
            Logger.d(TAG, "parseAddMultiMsgProg addMultiMsgReq is null.");
            return;
        }

        UniMsg[] uniMsgs = ((AddMultiMsg) request).input.uniMsgs;
        switch (event) {
        case success:
            initRetryTimes();
            List<SuccAddMsgRt> succMsgList = res.addMultiMsgRt.succMsgRtList.succAddMsgRtList;
            List<FailMsgRt> failMsgList = res.addMultiMsgRt.failMsgRtList.failMsgRtList;
            List<DupMsgRt> dupMsgList = res.addMultiMsgRt.dupMsgRtList.dupMsgRtList;
            // Each sent message is matched by oID against the seq values of the success, duplicate
            // and fail lists in that order; the first match sets its result, and a message in none
            // of them keeps what uniMsg2MsgNode gave it.
            for (UniMsg msg : uniMsgs) {
                tmpNode = new MsgNode();
                DBHandler.getInstance().uniMsg2MsgNode(msg, tmpNode);
                tmpNode.id = msg.oID;
                boolean isNode = true;
                if ((succMsgList != null) && isNode) {
                    for (SuccAddMsgRt rt : succMsgList) {
                        if (tmpNode.id.equals(rt.seq)) {
                            tmpNode.result = MsgNode.Result.success;
                            isNode = false;
                            break;
                        }
                    }
                }
                if (isNode && (dupMsgList != null)) {
                    for (DupMsgRt dup : dupMsgList) {
                        if (tmpNode.id.equals(dup.seq)) {
                            tmpNode.result = MsgNode.Result.duplication;
                            isNode = false;
                            break;
                        }
                    }
                }
                if (isNode && (failMsgList != null)) {
                    for (FailMsgRt fail : failMsgList) {
                        if (tmpNode.id.equals(fail.seq)) {
                            tmpNode.result = MsgNode.Result.fail;
                            break;
                        }
                    }
                }
                callbackMsgNode.add(tmpNode);
            }

            // Totals come from each response list's length field, not from the matches above;
            // duplicates go into both successCounts and duplicateCounts.
            if (res.addMultiMsgRt.succMsgRtList.succAddMsgRtList != null) {
                successCounts += res.addMultiMsgRt.succMsgRtList.length;
            }
            if (res.addMultiMsgRt.failMsgRtList.failMsgRtList != null) {
                failedCounts += res.addMultiMsgRt.failMsgRtList.length;
            }
            if (res.addMultiMsgRt.dupMsgRtList.dupMsgRtList != null) {
                duplicateCounts += res.addMultiMsgRt.dupMsgRtList.length;
                successCounts += res.addMultiMsgRt.dupMsgRtList.length;
            }

            callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());
            // Full backup reads this worker's next page or MMS; user mode first trims the sent
            // batch from the worker's list, then sends what follows.
            if (isBackupAll) {
                sendSingleAllRequest((String) o);
            } else {
                subReqList((String) o);
                sendSingleBatchRequest((String) o);
            }

            break;
        case error:
            Logger.e(TAG, "BackupMsg parseAddMultiMsgProg error: invoker = " + o + ", result = " + result);
            if (result.mcsError == McsError.stateError) {
                Logger.d(TAG, "parseAddMultiMsgProg McsError.stateError. No need to call back");
                break;
            }
            // When doNotRetry gives up, the whole batch counts as failed and the worker still
            // moves on, so one bad batch does not halt the backup.
            if (doNotRetry(request, false)) {
                failedCounts += ((AddMultiMsg) request).input.uniMsgs.length;
                if (isBackupAll) {
                    // In full backup mode backupMap holds exactly the page this worker sent, so
                    // its nodes are reported as failed.
                    List<MsgNode> test = backupMap.get(o);
                    if (test != null) {
                        for (MsgNode node : test) {
                            node.result = MsgNode.Result.fail;
                            callbackMsgNode.add(node);
                        }
                    }
                    callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());
                    sendSingleAllRequest((String) o);
                } else {
                int loop = uniMsgs.length;
                for (int i = 0; i < loop; i++) {
                    UniMsg msg = uniMsgs[i];
                    tmpNode = new MsgNode();
                    DBHandler.getInstance().uniMsg2MsgNode(msg, tmpNode);
                    tmpNode.id = msg.oID;
                    tmpNode.result = MsgNode.Result.fail;
                    callbackMsgNode.add(tmpNode);
                }
                callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());
                subReqList((String) o);
                sendSingleBatchRequest((String) o);
                }
            }
            break;
        default:
            callback(event, result.mcsError, result.mcsDesc, getMcsParam());
            Logger.e(TAG, "BackMsg NO care sate: invoker = " + o + " mcsError = " + result.mcsError + " , mcsDec = " + result.mcsDesc);
            break;
        }
    }

    /**
     * parse Data Transfer
     * @param o
     * @param request
     * @param event
     * @param param
     * @return
     */
    private int parseDataTransfer(Object o, McsRequest request, McsEvent event, McsParam param) {
        // Handles the reply to an attachment upload started in parseAddMsgRes; only on its success
        // does the MMS count as backed up.
        callbackMsgNode.clear();
        switch (event) {
        case success:
            initRetryTimes();
            // Both outcomes count the reply here, because mcsCallback counts only AddMultiMsg and
            // AddMsg replies.
            ++backupMsgNumResp;
            ++successCounts;
            Logger.i(TAG, "BackupMsg upload mms ,and upload attachment successed." + o);
            MsgNode executeNode = (backupMap.get(o)).get(0);
            executeNode.result = MsgNode.Result.success;
            callbackMsgNode.add(executeNode);
            callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());
            nextGetUniMsgByID(o);
            break;
        case error:
            ++backupMsgNumResp;
            Logger.e(TAG, "BackupMsg parseDataTransfer error: invoker = " + o + ", result = " + result);
            if (result.mcsError == McsError.stateError) {
                Logger.d(TAG, "parseDataTransfer McsError.stateError. No need to call back");
                break;
            }
            Logger.i(TAG, "BackupMsg upload mms ,but upload attachment failed." + o);
            // The node is failed and the worker moves on only when doNotRetry gives up; otherwise
            // the MMS stays at the head of the list.
            if (doNotRetry(request, false)) {
                ++failedCounts;
                executeNode = (backupMap.get(o)).get(0);
                executeNode.result = MsgNode.Result.fail;
                callbackMsgNode.add(executeNode);
                callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());
                nextGetUniMsgByID(o);
            }
            break;
        default:
            callback(event, result.mcsError, result.mcsDesc, getMcsParam());
            Logger.e(TAG, "BackMsg NO care sate: invoker = " + o + " mcsError = " + result.mcsError + " , mcsDec = " + result.mcsDesc);
            break;
        }
        return 0;
    }

    /**
     * Moves a worker on after an MMS ends. In user mode the finished MMS is dropped from the head;
     * what follows is all MMS since SMS come first, so the next node goes straight to subSendMms.
     * An emptied list reports success, which callback holds back while other requests are
     * outstanding.
     */
    private void nextGetUniMsgByID(Object o) {
        if (isBackupAll) {
            sendSingleAllRequest((String) o);
        } else {
            List<MsgNode> list = backupMap.get(o);
            if (list.size() > 1) {
                backupMap.put((String) o, list.subList(1, list.size()));
                subSendMms((String) o, list.get(1));
            } else {
                backupMap.put((String) o, new ArrayList<MsgNode>());
                callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
            }
        }
    }

    /**
     * get mcs param
     * @return
     */
    private McsParam getMcsParam() {
        McsParam param = new McsParam();
        // paramInt carries the counters in the fixed order total, success, duplicate, fail, skip.
        param.paramInt = new int[] {msgCount, successCounts, duplicateCounts, failedCounts, skipCounts};

        Logger.i(TAG, "BackupMsg: total = " + msgCount + ", succ = " + successCounts + ", dup = "
                + duplicateCounts + ",fail = " + failedCounts + ", skip = " + skipCounts);

        return param;
    }

    private static void resetReqOrRespNum() {
        backupMsgNumReq = 0;
        backupMsgNumResp = 0;
    }

    /**
     * send batch request
     */
    private void sendMultBatchRequest() {
        // Starts every worker that has a list in backupMap; keys without an entry send nothing.
        for (String key : backupMap.keySet()) {
            Logger.d(TAG, "BackupMsg backup:" + key);
            sendSingleBatchRequest(key);
        }
    }

    /**
     * Synchronized because all workers share smsPos, mmsPos and isBeginBackMMS. Each SMS read
     * takes up to requestNum from smsPos and advances it by the number read, or by requestNum when
     * the read is empty so the phase cannot stall. With 450 SMS and requestNum 200, reads start at
     * 0, 200 and 400; smsPos then reaches 450, the check fails and the MMS phase begins.
     */
    private synchronized void sendSingleAllRequest(String key) {
        if (isBeginBackMMS) {
            if (mmsPos >= mmsAllNum) {
                callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
            } else {
                sendSingleMms(key);
            }
        } else {
            if (smsPos <= smsAllNum - 1) {
                MsgNode[] limitNodes = DBHandler.getInstance().getLimitMsg(1, smsPos, requestNum, locked);
                int tmpPos = (limitNodes.length == 0) ? smsPos + requestNum : smsPos + limitNodes.length;
                Logger.d(TAG, "BackupMsg sms is beginning the " + smsPos + " - " + tmpPos);
                smsPos = tmpPos;
                subSendSms(key, Arrays.asList(limitNodes));
                backupMap.put(key, Arrays.asList(limitNodes));
            } else {
                // With MMS ignored the worker reports success; otherwise the flag sends every
                // worker to MMS from here on.
                if (isIgnoreMMS) {
                    callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
                } else {
                    isBeginBackMMS = true;
                    sendSingleMms(key);
                }
            }
        }
    }

    /**
     * Sends the next batch from the head of a worker's list in user mode. At most requestNum SMS
     * go in one batch, stopping at the first MMS: with 150 SMS then 3 MMS and requestNum 200, size
     * is 153, the last of those is an MMS, so the loop collects the first 150 SMS. An MMS at the
     * head is sent alone; an empty list reports success.
     */
    private void sendSingleBatchRequest(String key) {
        List<MsgNode> list = backupMap.get(key);
        if (list.size() > 0) {
            if (list.get(0).msgType == MsgNode.MsgType.sms) {
                int size = requestNum > list.size() ? list.size() : requestNum;
                if (list.get(size - 1).msgType == MsgNode.MsgType.sms) {
                    subSendSms((String) key, list.subList(0, size));
                } else {
                    List<MsgNode> tList = new ArrayList<MsgNode>();
                    for (MsgNode msgNode : list) {
                        if (msgNode.msgType == MsgNode.MsgType.mms) {
                            break;
                        }
                        tList.add(msgNode);
                    }
                    subSendSms((String) key, tList);
                }
            } else {
                subSendMms((String) key, list.get(0));
            }
        } else {
            callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
        }
    }

    /**
     * Reads the single MMS at mmsPos and advances the offset whether or not it was found. A
     * missing MMS before the end is skipped without counting it as failed by asking
     * sendSingleAllRequest for the next; at or past the end the worker reports success.
     */
    private void sendSingleMms(String key) {
        MsgNode[] mmsNodes = DBHandler.getInstance().getLimitMsg(2, mmsPos, 1, locked);
        ++mmsPos;
        if (null != mmsNodes && mmsNodes.length > 0) {
            backupMap.put(key, Arrays.asList(mmsNodes));
            subSendMms(key, mmsNodes[0]);
            Logger.d(TAG, "BackupMsg mms is beginning the " + mmsPos);
        } else {
            if (mmsPos >= mmsAllNum) {
                callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
                return;
            }

            Logger.e(TAG, "BackupMsg read mms failed." + mmsPos);
            sendSingleAllRequest(key);
        }
    }

    /**
     * Removes the batch just sent from the head of a worker's list, making the same cut as
     * sendSingleBatchRequest. With 150 SMS and 3 MMS, index 152 is an MMS, the scan finds the
     * first MMS at 150, id becomes 149 and the list keeps the 3 MMS.
     */
    private void subReqList(String key) {
        List<MsgNode> list = backupMap.get(key);
        // An already empty list reports success only when every worker's list is empty.
        if (list.size() < 1) {
            Iterator<String> it = backupMap.keySet().iterator();
            boolean isBreak = true;
            while (it.hasNext()) {
                String tmp = it.next();
                if (backupMap.get(tmp).size() > 0) {
                    isBreak = false;
                    break;
                }
            }
            if (isBreak) {
                callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
            }
            return;
        }

        int size = requestNum > list.size() ? list.size() : requestNum;
        int id = size - 1;
        if (list.get(id).msgType == MsgNode.MsgType.mms) {
            int num = 0;
            for (MsgNode msgNode : list) {
                if (msgNode.msgType == MsgNode.MsgType.mms) {
                    id = num - 1;
                    break;
                }
                num++;
            }
        }
        if (list.size() > (id + 1)) {
            List<MsgNode> tList = list.subList(id + 1, list.size());
            backupMap.put(key, tList);
        } else {
            backupMap.put(key, new ArrayList<MsgNode>());
        }
    }

    /**
     * Fills the worker's reusable batch request and binds it to the worker key, which returns as
     * the invoker so the reply finds its list in backupMap.
     */
    private void subSendSms(String name, List<MsgNode> list) {
        AddMultiMsgReq addMultiMsgReq = new AddMultiMsgReq();
        UniMsg uniMsgs[] = new UniMsg[list.size()];
        for (int i = 0; i < list.size(); i++) {
            uniMsgs[i] = new UniMsg();
            DBHandler.getInstance().msgNode2UniMsg(list.get(i), uniMsgs[i], false);
        }
        addMultiMsgReq.uniMsgs = uniMsgs;
        addMultiMsgReq.usrType = 0;
        ((AddMultiMsg) reqMapMultMsg.get(name)).input = addMultiMsgReq;
        reqMapMultMsg.get(name).init(name, this);
        // Recorded before the status check, so a batch prepared while not running is the one exec
        // resends on resume.
        msgTypeMap.put(name, "sms");

        if (status != McsStatus.running) {
            Logger.i(TAG, "getUniMsg : the status is " + status);
            return;
        }
        ++backupMsgNumReq;
        reqMapMultMsg.get(name).send();
    }

    /**
     * Fills the worker's reusable MMS request with one message and its attachment, binds it to the
     * worker key, and sends and counts it only while running.
     */
    private void subSendMms(String name, MsgNode node) {
        UniMsg uniMsg = new UniMsg();
        AddMsgReq addMsgReq = new AddMsgReq();
        DBHandler.getInstance().msgNode2UniMsg(node, uniMsg, true);
        addMsgReq.uniMsg = uniMsg;
        addMsgReq.usrType = 0;
        ((AddMsg) reqMapMsg.get(name)).attachment = node.attachment;
        ((AddMsg) reqMapMsg.get(name)).input = addMsgReq;
        reqMapMsg.get(name).init(name, this);
        msgTypeMap.put(name, "mms");

        if (status != McsStatus.running) {
            Logger.i(TAG, "getUniMsg : the status is " + status);
            return;
        }
        ++backupMsgNumReq;
        reqMapMsg.get(name).send();
    }

    /**
     * Every event reaches the client through here. Errors other than stateError are stored in
     * result; stateError is dropped. Success is withheld while sent requests outnumber replies: if
     * msg0 runs out while msg1 has a request in flight, say 5 sent and 4 answered, nothing is
     * reported; when msg1's last reply arrives and it also runs out, the counts are equal and
     * success goes out, marking the operation succeeded.
     */
    @Override
    protected void callback(McsEvent mcsEvent, McsError mcsError, String mcsDec, McsParam param) {
        Logger.i(TAG, "backupMsgNumReq = " + backupMsgNumReq + ", backupMsgNumResp = " + backupMsgNumResp + ", mcsEvent = " + mcsEvent + ", mcsError = " + mcsError);
        if (mcsEvent == McsEvent.error) {
            Logger.e(TAG, "BackupMsg error: invoker = " + mInvoker + ", mcsError = " + mcsError + ", mcsDec = " + mcsDec);
            if (mcsError == McsError.stateError) {
                Logger.e(TAG, "stateError no need to callback");
                return;
            }
            result.mcsError = mcsError;
            result.mcsDesc = mcsDec;
        }
        if (mcsEvent == McsEvent.success && backupMsgNumReq > backupMsgNumResp) {
            return;
        } else if (msgCallback != null && !isCancel) {
            Logger.d(TAG, "callback[ this.mInvoke= " + this.mInvoker + ", mcsEvent = " + mcsEvent + "]");
            msgCallback.msgCallback(mInvoker, this, mcsEvent, param, callbackMsgNode.toArray(new MsgNode[callbackMsgNode.size()]));
        }

        if (mcsEvent == McsEvent.success) {
            Logger.d(TAG, "BackupMsg callback succ.");
            status = McsStatus.succeed;
            cleanParam();
        }
    }

    /**
     * The canceled event goes out before isCancel is set, so the client still receives it. Every
     * worker's requests are then cancelled and the selection inputs cleared, so a later exec does
     * nothing until init runs again.
     */
    @Override
    public void cancel() {
        Logger.d(TAG, "BackupMsg cancel BEGIN");
        if (!preCancel()) {
            return;
        }

        callback(McsEvent.canceled, result.mcsError, result.mcsDesc, getMcsParam());

        isCancel = true;
        backupMsgNumReq = 0;
        backupMsgNumResp = 0;

        Logger.d(TAG, "BackupMsg cancel threadNum : " + threadNum);
        for (int i = 0; i < threadNum; i++) {
            Logger.d(TAG, "BackupMsg cancel begin cancel :msg" + i);
            if (reqMapMsg.get("msg" + i) != null) {
                reqMapMsg.get("msg" + i).cancel();
            }

            if (reqMapMultMsg.get("msg" + i) != null) {
                reqMapMultMsg.get("msg" + i).cancel();
            }
            Logger.d(TAG, "BackupMsg cancel end cancel :msg" + i);

        }
        cleanParam();
    }

    @Override
    public void exec() {
        // Nothing was selected by init, or cleanParam has run since.
        if (msgNodes == null && sessionIDs == null && !isBackupAll) {
            Logger.d(TAG, "RestoreMsg msgNodes is null and sessionIDs is null and isBackupAll is false, so no msg need to deal with.");
            return;
        }

        callback(McsEvent.started, result.mcsError, result.mcsDesc, getMcsParam());
        isCancel = false;
        // Resume path, without rereading counts. In full backup mode each worker resends the
        // request recorded in msgTypeMap, since its offset was already advanced when that request
        // was prepared; in user mode each worker sends again from the head of its remaining list.
        if (status == McsStatus.paused || status == McsStatus.pendding) {
            status = McsStatus.running;
            if (isBackupAll) {
                for (int i = 0; i < threadNum; i++) {
                    McsRequest mcsRequest;
                    if ("sms".equals(msgTypeMap.get("msg" + i))) {
                        mcsRequest = reqMapMultMsg.get("msg" + i);
                    } else {
                        mcsRequest = reqMapMsg.get("msg" + i);
                    }
                    if (mcsRequest != null) {
                        ++backupMsgNumReq;
                        mcsRequest.init("msg" + i, this);
                        mcsRequest.send();
                    }
                    Logger.d(TAG, "BackupMsg thread:msg" + i);
                }
            } else {
                sendMultBatchRequest();
            }
            return;
        }
        // A fresh start goes through preExec; in full backup mode the totals come from the
        // database, and with nothing to back up success is reported at once.
        if (!preExec()) {
            return;
        }

        if (isBackupAll) {
            smsAllNum = DBHandler.getInstance().getTotalCount(1, locked);
            Logger.d(TAG, "BackupMsg is backing all,and the num of sms is :" + smsAllNum + " locked:" + locked);
            if (!isIgnoreMMS) {
                mmsAllNum = DBHandler.getInstance().getTotalCount(2, locked);
                Logger.d(TAG, "BackupMsg is backing all, and the num of mms is: " + mmsAllNum + " locked:" + locked);
            }
            msgCount = smsAllNum + mmsAllNum;
            Logger.d(TAG, "BackupMsg is backing all,and the num of msg is :" + msgCount + " locked:" + locked);
            if (msgCount < 1) {
                callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
            } else {
                // Each worker pulls its first page; later pages are requested by the reply
                // handlers.
                for (int i = 0; i < threadNum; i++) {
                    sendSingleAllRequest("msg" + i);
                    Logger.d(TAG, "BackupMsg thread:msg" + i);
                }
            }
        } else {
            // Session messages are loaded and everything is split among the workers before any
            // request is sent.
            if (sessionIDs != null) {
                msgSessNodes = DBHandler.getInstance().getMsgBySession(sessionIDs, !isIgnoreMMS, locked);
            }
            divideMsg();

            if (msgCount < 1) {
                callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
            } else {
                sendMultBatchRequest();
            }
        }
    }

    @Override
    public void hangup() {
        // A hangup while already pending returns at once, so super.hangup and the network refresh
        // run once per pending period.
        if (status == McsStatus.pendding) {
            Logger.d(TAG, "BackupMsg current status is pendding, donot callback again.");
            return;
        }
        Logger.d(TAG, "BackupMsg status turn to pendding.");
        super.hangup();
        NetMonitor.refresh(true);
    }

    /**
     * init method, init BackupMsg instance
     * @param invoker
     * @param msgNodes
     * @param sessionIDs
     * @param msgCallback
     */
    @SuppressLint("UseValueOf")
    public void init(Object invoker, MsgNode[] msgNodes, String[] sessionIDs, MsgCallback msgCallback) {
        if (!preInit()) {
            return;
        }

        this.mInvoker = invoker;
        this.msgCallback = msgCallback;
        this.msgNodes = msgNodes;
        this.sessionIDs = sessionIDs;

        status = McsStatus.waitting;
        isBeginBackMMS = false;
        callbackMsgNode.clear();
        msgSessNodes = null;

        // Everything is reset, static counters included, so one backup's counts never carry into
        // the next.
        backupMap.clear();
        smsPos = 0;
        mmsPos = 0;
        msgCount = 0;
        skipCounts = 0;
        successCounts = 0;
        failedCounts = 0;
        duplicateCounts = 0;
        backupMsgNumReq = 0;
        backupMsgNumResp = 0;
        requestNum = 200;
        smsAllNum = 0;
        mmsAllNum = 0;
        isCancel = false;

        if (null != McsConfig.get("HiCloudMsgBackupThreads")) {
            // Integer.parseInt throws NumberFormatException for a non-numeric config value.
            threadNum = Integer.parseInt(McsConfig.get("HiCloudMsgBackupThreads"));
        }
        Logger.d(TAG, "BackupMsg using num of thread is :" + threadNum);

        if (null != McsConfig.get("SmsBackupBatchCount")) {
            int tmpReq = Integer.parseInt(McsConfig.get("SmsBackupBatchCount"));
            // Only an upper bound is applied: a configured 500 becomes 200, and smaller values are
            // used as given.
            requestNum = tmpReq > 200 ? 200 : tmpReq;
        }
        Logger.d(TAG, "BackupMsg the num of a request is :" + requestNum);

        String back = McsConfig.get("HiCloud_Msg_IgnorMMS") == null ? "false" : McsConfig.get("HiCloud_Msg_IgnorMMS");

        // Boolean.valueOf yields true only for "true" in any letter case; a missing value counts
        // as false.
        isIgnoreMMS = Boolean.valueOf(back);
        Logger.d(TAG, "BackupMsg backup is Ignoreing MMS :" + isIgnoreMMS);

        initRetryTimes();
        if (msgNodes == null && sessionIDs == null) {
            isBackupAll = true;
            Logger.d(TAG, "BackupMsg the type of backupping is full back up.");
        } else {
            isBackupAll = false;
            Logger.d(TAG, "BackupMsg the type of backupping is user deliver.");
        }
        // New request objects are made for every worker on each init, and every worker starts
        // marked as sms.
        for (int i = 0; i < threadNum; i++) {
            AddMultiMsg addMultiMsg = new AddMultiMsg("msg" + i, this);
            reqMapMultMsg.put("msg" + i, addMultiMsg);
            AddMsg addMsg = new AddMsg("msg" + i, this);
            reqMapMsg.put("msg" + i, addMsg);
            msgTypeMap.put("msg" + i, "sms");
        }
        // Reset last, so option has to be called after init to set it.
        this.locked = "";
    }

    /**
     * Synchronized so replies from all workers are handled one at a time, since the parsers share
     * the counters, callbackMsgNode and backupMap.
     */
    @Override
    public synchronized int mcsCallback(Object invoker, McsRequest req, McsEvent mcsEvent, McsParam param) {
        // While pending a reply is only counted, keeping request and reply counts balanced.
        if (McsStatus.pendding == status) {
            ++backupMsgNumResp;
            Logger.i(TAG, "restoreMsg status is pendding, no need to call back");
            return 0;
        }

        if (mcsEvent == McsEvent.pendding) {
            callback(mcsEvent, result.mcsError, result.mcsDesc, null);
            return 0;
        }

        result = req.result;
        if (req instanceof AddMultiMsg) {
            ++backupMsgNumResp;
            parseAddMultiMsgProg(invoker, req, mcsEvent, ((AddMultiMsg) req).output);
        } else if (req instanceof AddMsg) {
            ++backupMsgNumResp;
            parseAddMsgRes(invoker, req, mcsEvent, ((AddMsg) req).output);
        } else if (req instanceof DataTransfer) {
            parseDataTransfer(invoker, req, mcsEvent, param);
        }

        // A paused or canceled event clears both counters, as pause and cancel do.
        if (mcsEvent == McsEvent.paused || mcsEvent == McsEvent.canceled) {
            backupMsgNumReq = 0;
            backupMsgNumResp = 0;
        }

        return 0;
    }

    @Override
    public void option(Map<String, String> option) {
        // Options are taken only when preInit allows; locked is the only key read.
        if (!preInit()) {
            Logger.i(TAG, "do backupMsg option failed , curStatus is " + status);
            return;
        }

        if (option != null && !option.isEmpty() && option.containsKey("locked")) {
            this.locked = option.get("locked");
        }
    }

    @Override
    public void pause() {
        // pause keeps backupMap, the offsets and the prepared requests so exec can resume. Both
        // request objects of every worker are cancelled, which needs init to have created them for
        // each key.
        if (!prePause()) {
            return;
        }

        for (int i = 0; i < threadNum; i++) {
            reqMapMsg.get("msg" + i).cancel();
            reqMapMultMsg.get("msg" + i).cancel();
        }

        resetReqOrRespNum();
        callback(McsEvent.paused, result.mcsError, result.mcsDesc, getMcsParam());
    }
}
