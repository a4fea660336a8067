/*
 * Coordinates a message restore through static state shared by every caller. init must run first:
 * it sets the listener, clears the queues and map, replaces the result counters and starts the SMS
 * task with saveSmsMsgCallback. calLocalMsgMd5 then maps each local message digest to its impt
 * value, and the two addMsgNodes overloads check incoming messages against that map. A match
 * counts as a duplicate and is updated if impt differs; a new SMS goes to RestoreMsgTask's queue,
 * and a new MMS ID goes to mmsTaskQueue for the caller to drain with getCurMMSMsg and
 * removeCurMMSMsg. saveSMSMsg2DB starts the SMS task, whose results return through
 * saveSmsMsgCallback into the counters.
 */
package com.huawei.mcs.cloud.msg.operation.restoremsg;

import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.data.UniMsg;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.node.MsgNode.MsgType;
import com.huawei.mcs.cloud.msg.operation.restoremsg.MsgRestoreResult.MsgValueType;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.tep.utils.Logger;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RestoreMsgManager {
    private static final String TAG = "RestoreMsgManager";
    /**
     * MMS message IDs waiting to be fetched; callers peek at the head and remove it only after
     * handling it.
     */
    private static BlockingQueue<String> mmsTaskQueue = new LinkedBlockingQueue<String>();
    /**
     * Contact sessions, drained with the same peek-then-remove pattern.
     */
    private static BlockingQueue<String> contactSessionLst = new LinkedBlockingQueue<String>();
    /**
     * Digest to impt for local messages, filled only by calLocalMsgMd5; if that step is skipped,
     * no incoming message is found to be a duplicate.
     */
    private static HashMap<String, Integer> mLocalMsgMd5Maps = new HashMap<String, Integer>();
    /**
     * Public and replaced by init, so a reference taken before init keeps the old counts.
     */
    public static MsgRestoreResult mMsgRestoreRes = new MsgRestoreResult();

    private static McsCallback mMsgCallback;

    /**
     * paramInt[0] is added as successes and paramInt[1] as failures only when at least two values
     * are present; the event is forwarded labelled "SmsRestoreTask" either way.
     */
    private static McsCallback saveSmsMsgCallback = new McsCallback() {
        @Override
        public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
            if (null !=param && null != param.paramInt && param.paramInt.length >= 2) {
                mMsgRestoreRes.plusResultValue(MsgValueType.sucMsgNumType,param.paramInt[0]);
                mMsgRestoreRes.plusResultValue(MsgValueType.failMsgNumType,param.paramInt[1]);
            }
            mMsgCallback.mcsCallback("SmsRestoreTask",null, event,null);
            return 0;
        }
    };

    // Add a session to the contact session queue
    public static synchronized void addContactSession(String session) {
        // Null sessions are ignored.
        if (session == null) {
            return;
        }
        contactSessionLst.add(session);
    }

    private static void addMmsMsg(String msgId) {
        // Add the message to queue.
        if (!mmsTaskQueue.offer(msgId)) {
            Logger.e(TAG, "RestoreMsg, addMmsMsg, add msg to queue failed");
            mMsgRestoreRes.plusResultValue(MsgValueType.failMsgNumType,1);
        }
    }

    public static void addMsgNodes(MsgNode[] msgNodes) {

        if (null == msgNodes || msgNodes.length == 0) {
            Logger.i(TAG, "RestoreMsg, addMsgNodes, msgNodes is null or empty");
            return;
        }
        Logger.i(TAG, "RestoreMsg, addMsgNodes, msgNodes.length = " + msgNodes.length);

        for (MsgNode msgNode : msgNodes) {
            UniMsg uniMsg = new UniMsg();
            DBHandler.getInstance().msgNode2UniMsg(msgNode, uniMsg, false);
            String id = DBHandler.getInstance().getUniMsgMD5(uniMsg);

            // A known digest is a duplicate; when only impt differs, e.g. local 0 and incoming 1,
            // the local record is updated, and it is counted as a duplicate in both cases.
            if (mLocalMsgMd5Maps.containsKey(id)) {
                if (uniMsg.impt != mLocalMsgMd5Maps.get(id)) {
                    if (msgNode.msgType == MsgType.mms) {
                        DBHandler.getInstance().updateMms(uniMsg);
                    } else {
                        DBHandler.getInstance().updatesms(uniMsg);
                    }
                }
                Logger.d(TAG, "RestoreMsg, addMsgNodes, msgNodes is exist");
                mMsgRestoreRes.plusResultValue(MsgValueType.dupMsgNumType, 1);
                continue;
            }

            // Only new messages reach here; MMS are queued by ID for a separate fetch, and
            // everything else is handed to the SMS task.
            if (msgNode.msgType == MsgType.mms) {
                addMmsMsg(msgNode.id);
            } else {
                addSmsMsg(msgNode);
            }
        }
    }

    private static void addSmsMsg(MsgNode msgNode) {
        // Add SMS messages to queues.
        if (!RestoreMsgTask.getInstant().addSmsMsg(msgNode)) {
            Logger.e(TAG, "RestoreMsg, addSmsMsg, add msg to queue failed");
            mMsgRestoreRes.plusResultValue(MsgValueType.failMsgNumType, 1);
        }
    }

    /**
     * Needs init first, because each page reports progress through mMsgCallback.
     */
    public static void calLocalMsgMd5(boolean bIgnorMMS) {
        Logger.d(TAG, "RestoreMsg, start calLocalMsgMd5");

        int localTotal;
        int localMmsTotal;
        // The total number of SMS messages was calculated
        localTotal = DBHandler.getInstance().getTotalCount(1, null);
        // Calculate the total number of multimedia information.
        if (bIgnorMMS) {
            localMmsTotal = 0;
        } else {
            localMmsTotal = DBHandler.getInstance().getTotalCount(2, null);
        }
        // The local total includes MMS unless bIgnorMMS is set, in which case the MMS count is
        // taken as 0.
        mMsgRestoreRes.setResultValue(MsgValueType.localTotalMsgNumType, localTotal + localMmsTotal);


        // getLoopNum gives the number of 500-row pages to read; page index starts at offset index
        // * 500, e.g. page 2 at 1000.
        int loopNum = DBHandler.getInstance().getLoopNum(localTotal, 500);

        for (int index = 0; index < loopNum; index++) {

            MsgNode[] nodes = DBHandler.getInstance().getLimitMsg(1,
                    index * 500, 500, null);

            for (MsgNode node : nodes) {
                UniMsg msg = new UniMsg();
                DBHandler.getInstance().msgNode2UniMsg(node, msg, false);
                String id = DBHandler.getInstance().getUniMsgMD5(msg);
                // Store md5 and impt to hashmap
                if (null != id) {
                    mLocalMsgMd5Maps.put(id, msg.impt);
                }
            }
            // The progress counter grows by the real page length, and each page triggers one
            // progress event.
            mMsgRestoreRes.plusResultValue(MsgValueType.localCalMsgNumType, nodes.length);
            mMsgCallback.mcsCallback("",null, McsEvent.progress,null);
        }

        // The MMS pass mirrors the SMS pass and is skipped entirely when MMS are ignored.
        if (!bIgnorMMS) {
            int loopNumSum = DBHandler.getInstance().getLoopNum(localMmsTotal, 500);
            for (int index = 0; index < loopNumSum; index++) {

                MsgNode[] nodes = DBHandler.getInstance().getLimitMsg(2,
                        index * 500, 500, null);

                for (MsgNode node : nodes) {
                    UniMsg msg = new UniMsg();
                    DBHandler.getInstance().msgNode2UniMsg(node, msg, false);
                    String id = DBHandler.getInstance().getUniMsgMD5(msg);
                    if (id != null) {
                        mLocalMsgMd5Maps.put(id, msg.impt);
                    }
                }
                mMsgRestoreRes.plusResultValue(MsgValueType.localCalMsgNumType, nodes.length);
                mMsgCallback.mcsCallback("",null, McsEvent.progress,null);
            }

        }
    }

    public static void disableSmsResore() {
        RestoreMsgTask.getInstant().disableSmsResore();
    }

    public static void enableSmsResore() {
        RestoreMsgTask.getInstant().enableSmsResore();
    }

    public static int getContactQueueSize() {
        return contactSessionLst.size();
    }

    /**
     * peek leaves the head in place; removeCurContactSession must be called to move to the next
     * session.
     */
    public static String getCurContactSession() {
        if (contactSessionLst.isEmpty()) {
            return null;
        }
        return contactSessionLst.peek();
    }

    public static String getCurMMSMsg() {
        if (mmsTaskQueue.isEmpty()) {
            return null;
        }
        return mmsTaskQueue.peek();
    }

    public static int getMmsQueueSize() {
        return mmsTaskQueue.size();
    }

    /**
     * Resets every piece of shared state, so calling it during a restore discards queued IDs,
     * digests and counts.
     */
    public static void init(McsCallback msgCallback) {
        mMsgCallback = msgCallback;

        mmsTaskQueue.clear();
        mLocalMsgMd5Maps.clear();
        contactSessionLst.clear();
        mMsgRestoreRes = new MsgRestoreResult();
        //Initialize the SMS restore task
        RestoreMsgTask.getInstant().init(saveSmsMsgCallback);
    }

    public static synchronized void removeCurContactSession() {
        if (contactSessionLst.isEmpty()) {
            return;
        }
        contactSessionLst.poll();
    }

    public static void removeCurMMSMsg() {
        if (mmsTaskQueue.isEmpty()) {
            return;
        }
        mmsTaskQueue.poll();
    }

    public static synchronized void saveMMSMsg2DB(UniMsg uniMsg, byte[] data) {
        // A return of 0 from saveMms2DB counts as a failure and anything else as a success; either
        // way finish is recomputed.
        if (DBHandler.getInstance().saveMms2DB(uniMsg, data) == 0) {
            mMsgRestoreRes.plusResultValue(MsgValueType.failMsgNumType,1);
        } else {
            mMsgRestoreRes.plusResultValue(MsgValueType.sucMsgNumType, 1);
        }
        mMsgRestoreRes.plusResultValue(MsgValueType.finishMsgNumType, 1);
    }

    /**
     * Only starts the task; per-batch results come back through saveSmsMsgCallback.
     */
    public static void saveSMSMsg2DB() {
        RestoreMsgTask.getInstant().start();
    }

    /**
     * Same duplicate check as the MsgNode overload, but the message type comes from mType; the
     * three local counts only feed the log line, and the SMS count also includes updated
     * duplicates.
     */
    public static void addMsgNodes(UniMsg[] uniMsgs) {

        if (null == uniMsgs || uniMsgs.length == 0) {
            Logger.i(TAG, "RestoreMsg, addMsgNodes, uniMsgs is null or empty");
            return;
        }

        int smsResNum = 0;
        int mmsResNum = 0;
        int duplicateNum = 0;

        for(UniMsg uniMsg : uniMsgs){

            String id = DBHandler.getInstance().getUniMsgMD5(uniMsg);

            if (mLocalMsgMd5Maps.containsKey(id)) {
                if (uniMsg.impt != mLocalMsgMd5Maps.get(id)) {
                    if (uniMsg.mType == 0) {
                        smsResNum++;
                        DBHandler.getInstance().updatesms(uniMsg);
                    } else {
                        mmsResNum++;
                        DBHandler.getInstance().updateMms(uniMsg);
                    }
                }
                duplicateNum++;
                Logger.d(TAG, "RestoreMsg, addMsgNodes, uniMsgs is exist");
                mMsgRestoreRes.plusResultValue(MsgValueType.dupMsgNumType, 1);
                continue;
            }

            // mType 0 is SMS, 2 is MMS
            int type = uniMsg.mType;
            // A new message whose mType is neither 0 nor 2 is skipped without being counted
            // anywhere.
            if (type == 2) {
                mmsResNum++;
                addMmsMsg(uniMsg.msgID);

            } else if (type == 0) {
                smsResNum++;
                // A new SMS is converted back to a MsgNode and marked success before it is queued
                // for the task.
                MsgNode msgNode = new MsgNode();
                DBHandler.getInstance().uniMsg2MsgNode(uniMsg, msgNode);
                msgNode.result = MsgNode.Result.success;
                addSmsMsg(msgNode);
            }
        }
        Logger.i(TAG, "RestoreMsg, addMsgNodes, uniMsgs.length = " + uniMsgs.length + ", smsCnt = " + smsResNum
                + ", mmsCnt = " + mmsResNum + ", dupMsgCnt = " + duplicateNum);
    }
}
