/*
 * Restores cloud-stored SMS and MMS messages into the local store, either every message or only
 * chosen messages and conversations, as a single pausable operation. Paged GetUniMsg queries fill
 * RestoreMsgManager's queues. autoSaveMsg2DB then saves the queued texts and starts an MMS chain
 * in which GetUniMsgByID and, when needed, a DataTransfer attachment download handle one MMS at a
 * time. All network results return through mcsCallback, which routes them by request type.
 * Progress counters live in RestoreMsgManager.mMsgRestoreRes and are reported to the app through
 * callbackToApp, which drops reports where status and counters are unchanged. exec must follow
 * init; the first exec starts the restore and later ones resume it.
 */
package com.huawei.mcs.cloud.msg.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.base.mms.Base64;
import com.huawei.mcs.cloud.msg.base.mms.DataTransfer;
import com.huawei.mcs.cloud.msg.data.MsgCtn;
import com.huawei.mcs.cloud.msg.data.UniMsg;
import com.huawei.mcs.cloud.msg.data.getunimsg.GetUniMsgInput;
import com.huawei.mcs.cloud.msg.data.getunimsgbyid.GetUniMsgByIDInput;
import com.huawei.mcs.cloud.msg.data.getunimsgbyid.GetUniMsgByIDOutput;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.restoremsg.MsgRestoreResult;
import com.huawei.mcs.cloud.msg.operation.restoremsg.MsgRestoreResult.MsgValueType;
import com.huawei.mcs.cloud.msg.operation.restoremsg.RestoreMsgManager;
import com.huawei.mcs.cloud.msg.operation.restoremsg.RestoreMsgTask;
import com.huawei.mcs.cloud.msg.request.GetUniMsg;
import com.huawei.mcs.cloud.msg.request.GetUniMsgByID;
import com.huawei.mcs.transfer.base.McsTask;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.net.NetMonitor;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RestoreMsg extends McsOperation {

    /**
     * Process-wide single instance, created lazily by getInstance and registered with McsTask
     * once.
     */
    private static RestoreMsg mRestoreMsgConstant;

    private MsgCallback msgCallback;

    private MsgNode[] mMsgNodes;

    private String[] mMsgContacts;

    /**
     * Converted to an array and handed to the app on every reported callback.
     */
    private List<MsgNode> callbackMsgNodes = new ArrayList<MsgNode>();

    private DataTransfer mDataTransferReq;

    private GetUniMsg mGetUniMsgReq;

    private GetUniMsgByID mGetUniMsgByIDReq;

    private UniMsg uniMsg;

    private String curRestoreMmsID;

    private String locked;

    /**
     * Overwritten by initConfigValues with the configured batch count minus one, so a page request
     * spanning curMsgPos to curMsgPos + getUniMsgNumMaxOnce covers one full batch.
     */
    private int getUniMsgNumMaxOnce = 200;

    private boolean isRestoreAll = false;

    private boolean isStartRestoreMsg;

    private boolean isRestoreAttache = false;

    private boolean isIgnoreDraftConfig;

    private boolean isIgnoreMMSConfig;

    /**
     * One-based index of the next message to page from the server.
     */
    private int curMsgPos = 1;

    /**
     * -1 means the total count for a restore-all has not been fetched yet, so the next start or
     * resume first sends a count request.
     */
    private int totalMsgNum = -1;

    private static final String TAG = "RestoreMsg";

    /**
     * Set once restore-all paging returns an empty page or gives up after failures;
     * getCallbackEvent needs it before it can report success.
     */
    private boolean isDownloadAllFinished = false;

    /**
     * Snapshot of the local calculated count at the last report to the app, compared by
     * isNeedCallbackToApp.
     */
    private int curCalMsgNumTmp;

    private int curFinishMsgNumTmp;

    /**
     * Status at the last report to the app; it starts as null, so the first report goes through
     * whenever status is set.
     */
    private McsStatus curMcsStatusTmp;

    /**
     * Lets RestoreMsgManager trigger a progress or success report when its own saving work
     * advances the counters.
     */
    private McsCallback restoreManagerCallback = new McsCallback() {
        @Override
        public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
            callbackToApp(getCallbackEvent());
            return 0;
        }
    };

    private RestoreMsg() {

    }

    /**
     * Synchronized so concurrent first calls cannot create two instances or register twice with
     * McsTask.
     */
    public static synchronized RestoreMsg getInstance() {
        if (mRestoreMsgConstant == null) {
            mRestoreMsgConstant = new RestoreMsg();
            McsTask.append(mRestoreMsgConstant);
        }
        return mRestoreMsgConstant;
    }

    public void init(Object invoker, MsgNode[] msgNodes, String[] msgContacts, MsgCallback msgCallback) {
        // Reinitialisation is refused unless the base class's preInit allows it, which leaves the
        // previous run's state untouched.
        if (!preInit()) {
            return;
        }
        mInvoker = invoker;
        mMsgNodes = msgNodes;
        mMsgContacts = msgContacts;
        this.msgCallback = msgCallback;
        isStartRestoreMsg = false;
        isDownloadAllFinished = false;
        // Must run before any request is built because it sets the page size and the draft and MMS
        // filters.
        initConfigValues();

        RestoreMsgManager.init(restoreManagerCallback);
        // A negative total makes getCallbackEvent report progress only, until initInputValues or
        // the count request sets a real total.
        RestoreMsgManager.mMsgRestoreRes.setResultValue(MsgValueType.totalMsgNumType, -1);
        // init the default value
        this.isRestoreAttache = false;
        this.curMsgPos = 1;
        this.totalMsgNum = -1;
        this.mDataTransferReq = null;
        this.curRestoreMmsID = null;

        // Fresh request objects are made per init; later sends reuse them with new input.
        mGetUniMsgReq = new GetUniMsg(invoker, this);
        mGetUniMsgByIDReq = new GetUniMsgByID(invoker, this);

        // When either argument is non-null the flag keeps its old value here; initInputValues
        // recomputes it when the restore actually starts.
        if (mMsgNodes == null && mMsgContacts == null) {
            isRestoreAll = true;
        }
        // An empty lock filter leaves the query's impt field at -1.
        this.locked = "";
    }

    @Override
    public void option(Map<String, String> param) {
        if (!preInit()) {
            Logger.i(TAG, "do restoreMsg option failed , curStatus is " + status);
            return;
        }
        if (null == param || param.isEmpty()) {
            return;
        }
        // The value must be numeric, since sendGetUniMsgReq parses it with Integer.valueOf, which
        // throws NumberFormatException otherwise.
        if (param.containsKey("locked")) {
            this.locked = param.get("locked");
        }
    }

    // 短信请求的回调接口
    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        // The result is kept in the shared field because the parse methods and callbackToApp read
        // result.mcsError and related fields from it.
        result = request.result;

        // While hung up, late responses are dropped so they do not change counters or start new
        // requests.
        if (McsStatus.pendding == status) {
            Logger.i(TAG, "restoreMsg status is pendding, no need to call back");
            return 0;
        }

        if (event == McsEvent.pendding) {
            callback(event, result.mcsError, result.mcsDesc, null);
            return 0;
        }

        // Each request type has its own parser, and each parser starts the next step of the chain
        // on success.
        if (request instanceof GetUniMsg) {
            doParseGetUniMsgResult(request, event);
        } else if (request instanceof GetUniMsgByID) {
            doParseGetUniMsgByIDResult(request, event);
        } else if (request instanceof DataTransfer) {
            doParseDataTransferResult(request, event);
        }

        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.mcs.transfer.base.operation.McsOperation#pause()
     */
    @Override
    public void pause() {
        // All three requests are cancelled, because a page query and an MMS fetch can be in flight
        // at the same time.
        if (!prePause()) {
            return;
        }
        if (mGetUniMsgReq != null) {
            mGetUniMsgReq.cancel();
        }
        if (mGetUniMsgByIDReq != null) {
            mGetUniMsgByIDReq.cancel();
        }
        if (mDataTransferReq != null) {
            mDataTransferReq.cancel();
        }
        // During an attachment download the MMS id is kept, so that on resume getUniMsgByID sees
        // the same id and skips it while the resent download finishes that message.
        if (!isRestoreAttache) {
            curRestoreMmsID = null;
        }
        RestoreMsgManager.disableSmsResore();
        callbackToApp(McsEvent.paused);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.mcs.transfer.base.operation.McsOperation#cancel()
     */
    @Override
    public void cancel() {
        Logger.d(TAG, "RestoreMsg begin cancel");
        if (!preCancel()) {
            return;
        }

        // The app is told about cancellation first, and the request state is cleared afterwards.
        callbackToApp(McsEvent.canceled);
        if (mGetUniMsgReq != null) {
            mGetUniMsgReq.cancel();
        }
        if (mGetUniMsgByIDReq != null) {
            mGetUniMsgByIDReq.cancel();
        }
        if (mDataTransferReq != null) {
            mDataTransferReq.cancel();
        }
        RestoreMsgManager.disableSmsResore();
        // Clearing the nodes, contacts and restore-all flag makes a later exec without init return
        // early.
        cleanParam();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.mcs.transfer.base.operation.McsOperation#hangup()
     */
    @Override
    public void hangup() {
        // 保留之前状态，网络异常回调暂停状态
        Logger.d(TAG, "RestoreMsg status turn to pendding.");
        super.hangup();

        // 如果请求挂起，则应重置是否正在获取包含付件的短信标志，否则在网络恢复继续执行时会不能获取付件
        curRestoreMmsID = null;

        // 触发获取网络状态
        NetMonitor.refresh(true);
    }

    private void cleanParam() {
        mMsgNodes = null;
        mMsgContacts = null;
        this.isRestoreAll = false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.mcs.transfer.base.operation.McsOperation#exec()
     */
    @Override
    public void exec() {
        // The early return below covers a cancelled run: cleanParam cleared both inputs and the
        // flag.
        if (!preExec()) {
            return;
        }

        // 提前返回
        if (mMsgNodes == null && mMsgContacts == null && !isRestoreAll) {
            Logger.d(TAG,
                    "RestoreMsg, msgNodes is null and msgContacts is null and isRestoreAll is false, so no msg need to deal with.");
            return;
        }

        // Restore is re-enabled here because pause and cancel disable it.
        RestoreMsgManager.enableSmsResore();
        if (!isStartRestoreMsg) {
            startRestoreMsg();
        } else {
            resumeRestoreMsg();
        }
    }

    private void startRestoreMsg() {
        Logger.i(TAG, "RestoreMsg, startRestoreMsg");
        // initialize the calLocalMsgMd5
        isStartRestoreMsg = true;
        // Local message hashes are computed before any download, presumably so RestoreMsgManager
        // can compare incoming messages against them.
        RestoreMsgManager.calLocalMsgMd5(isIgnoreMMSConfig);
        // init all input values
        initInputValues();
        // Restore-all always begins with a count request after init, since init resets totalMsgNum
        // to -1.
        if (isRestoreAll) {
            Logger.d(TAG, "RestoreMsg, startRestoreMsg, isRestoreAll is true");
            if (totalMsgNum == -1) {
                getUniMsgAllCount();
            } else {
                getUniMsgAll(curMsgPos, curMsgPos + getUniMsgNumMaxOnce);
            }
        } else {
            Logger.d(TAG, "RestoreMsg, startRestoreMsg, isRestoreAll is false");
            // Contact mode requests the first page of the current contact session, and
            // autoSaveMsg2DB then saves and starts MMS fetching for any nodes queued by
            // initInputValues.
            getUniMsgContact(curMsgPos, curMsgPos + getUniMsgNumMaxOnce, RestoreMsgManager.getCurContactSession());
            autoSaveMsg2DB();
        }
    }

    private void resumeRestoreMsg() {
        Logger.i(TAG, "RestoreMsg, resumeRestoreMsg");
        // An interrupted attachment download is resent as is, while message paging restarts at the
        // saved curMsgPos in parallel.
        if (isRestoreAttache && null != mDataTransferReq) {
            mDataTransferReq.send();
        }
        if (isRestoreAll) {
            Logger.i(TAG, "RestoreMsg, startRestoreMsg, isRestoreAll is true");
            if (totalMsgNum == -1) {
                getUniMsgAllCount();
            } else {
                getUniMsgAll(curMsgPos, curMsgPos + getUniMsgNumMaxOnce);
            }
        } else {
            Logger.i(TAG, "RestoreMsg, startRestoreMsg, isRestoreAll is false");
            getUniMsgContact(curMsgPos, curMsgPos + getUniMsgNumMaxOnce, RestoreMsgManager.getCurContactSession());
            autoSaveMsg2DB();
        }
    }

    private void doParseDataTransferResult(McsRequest request, McsEvent event) {
        switch (event) {
        case success:
            initRetryTimes();
            // The body is Base64-decoded and saved together with the message record captured in
            // doParseGetUniMsgByIDSuc.
            byte[] mmsAtt = Base64.decode(request.byteData, 2);
            RestoreMsgManager.saveMMSMsg2DB(uniMsg, mmsAtt);
            callbackToApp(getCallbackEvent());
            getUniMsgByIDNext();
            break;
        case error:
            Logger.e(TAG, "RestoreMsg parseDataTransfer error: invoker = " + mInvoker + ", result = " + result);
            // State errors come from requests that were cancelled or out of state, so they are
            // neither counted nor forwarded.
            if (result.mcsError == McsError.stateError) {
                Logger.d(TAG, "parseAddMsgRes McsError.stateError. No need to call back");
                break;
            }
            // Only when doNotRetry returns true is the MMS counted as both failed and finished and
            // the chain moved on; otherwise this branch does nothing more.
            if (doNotRetry(request, false)) {
                uniMsg = null;
                RestoreMsgManager.mMsgRestoreRes.plusResultValue(MsgValueType.failMsgNumType, 1);
                RestoreMsgManager.mMsgRestoreRes.plusResultValue(MsgValueType.finishMsgNumType, 1);
                callbackToApp(getCallbackEvent());
                getUniMsgByIDNext();
            }
            break;
        default:
            // Other events are forwarded with the HTTP code as the description.
            callback(event, result.mcsError, result.httpCode, null);
            Logger.e(TAG, "RestoreMsg NO care sate: invoker = " + mInvoker + " mcsError = " + result.mcsError
                    + " , mcsDec = " + result.mcsDesc);
            break;
        }
    }

    private void doParseGetUniMsgByIDResult(McsRequest request, McsEvent event) {
        Logger.i(TAG, "RestoreMsg, doParseGetUniMsgByIDResult, event = " + event + ", requestID = "
                + request.curReqestID);
        switch (event) {
        case success:
            initRetryTimes();
            doParseGetUniMsgByIDSuc(request);
            break;
        case error:
            Logger.e(TAG, "RestoreMsg parseMmsResult error: invoker = " + mInvoker + ", result = " + result);
            if (result.mcsError == McsError.stateError) {
                Logger.d(TAG, "parseAddMsgRes McsError.stateError. No need to call back");
                break;
            }
            // Same give-up handling as an attachment failure: the MMS is counted as failed and
            // finished, and the next queued MMS is requested.
            if (doNotRetry(request, false)) {
                uniMsg = null;
                RestoreMsgManager.mMsgRestoreRes.plusResultValue(MsgValueType.failMsgNumType, 1);
                RestoreMsgManager.mMsgRestoreRes.plusResultValue(MsgValueType.finishMsgNumType, 1);
                callbackToApp(getCallbackEvent());
                getUniMsgByIDNext();
            }
            break;
        default:
            callback(event, result.mcsError, result.httpCode, null);
            Logger.e(TAG, "RestoreMsg NO care sate: invoker = " + mInvoker + " mcsError = " + result.mcsError
                    + " , mcsDec = " + result.mcsDesc);
            break;
        }
    }

    private void doParseGetUniMsgByIDSuc(McsRequest request) {
        Logger.i(TAG, "RestoreMsg, doParseGetUniMsgByIDSuc, requestID = " + request.curReqestID);
        GetUniMsgByID getUniMsgByIDReq = (GetUniMsgByID) request;
        GetUniMsgByIDOutput output = getUniMsgByIDReq.output;
        byte[] mmsAtt = output.attachment;
        // Two success shapes exist: an inline attachment that is saved at once, or an attachment
        // URL in the first content entry that has to be downloaded.
        if (mmsAtt != null) {
            // The attachment came with the response, save it directly.
            uniMsg = output.uniMsgDtlWithAtt.uniMsgDtl.uniMsg;
            RestoreMsgManager.saveMMSMsg2DB(uniMsg, mmsAtt);
            callbackToApp(getCallbackEvent());
            getUniMsgByIDNext();
            return;
        }

        MsgCtn[] ctnLst = output.uniMsgDtlWithAtt.uniMsgDtl.uniMsg.ctnLst;

        // Otherwise the attachment has to be downloaded from its url.
        if (ctnLst == null || ctnLst.length <= 0 || StringUtil.isNullOrEmpty(ctnLst[0].url)) {
            Logger.e(TAG,
                    "RestoreMsg download mms attach, but donot get the "
                            + "url from server by GetUniMsgByID, the mms :"
                            + getUniMsgByIDReq.output.uniMsgDtlWithAtt.uniMsgDtl.uniMsg.toString());
            RestoreMsgManager.mMsgRestoreRes.plusResultValue(MsgValueType.failMsgNumType, 1);
            RestoreMsgManager.mMsgRestoreRes.plusResultValue(MsgValueType.finishMsgNumType, 1);
            getUniMsgByIDNext();
        } else {
            // uniMsg must be set before the download starts because the DataTransfer success
            // handler saves it with the downloaded bytes.
            uniMsg = getUniMsgByIDReq.output.uniMsgDtlWithAtt.uniMsgDtl.uniMsg;
            sendDataTransferReq(ctnLst[0].url);
            Logger.d(TAG, "RestoreMsg download attachment, uniMsg:" + uniMsg.toString());
        }
    }

    private void doParseGetUniMsgResult(McsRequest request, McsEvent event) {
        Logger.i(TAG, "doParseGetUniMsgResult, event = " + event + ", requestID = " + request.curReqestID
                + ", isRestoreAll = " + isRestoreAll);
        switch (event) {
        case success:
            // Result handling depends on the mode fixed at start, so the same GetUniMsg response
            // shape is read differently.
            if (isRestoreAll) {
                doParseGetUniMsgResultAllSuc(request);
            } else {
                doParseGetUniMsgResultContactSuc(request);
            }
            break;
        case error:
            if (result.mcsError == McsError.stateError) {
                Logger.d(TAG, "parseAddMsgRes McsError.stateError. No need to call back");
                break;
            }
            doParseGetUniMsgResultFail(request);
            break;
        default:
            break;
        }
    }

    private void doParseGetUniMsgResultAllSuc(McsRequest request) {
        Logger.i(TAG, "doParseGetUniMsgResultAllSuc, requestID = " + request.curReqestID);
        GetUniMsg getUniMsgReq = (GetUniMsg) request;
        // Only a request sent with numFlg 2, by getUniMsgAllCount, reaches this branch; the
        // returned count becomes the total, and paging starts at curMsgPos.
        if (getUniMsgReq.input.numFlg == 2) {
            totalMsgNum = getUniMsgReq.output.uniMsgSet.count;
            RestoreMsgManager.mMsgRestoreRes.setResultValue(MsgValueType.totalMsgNumType, totalMsgNum);
            getUniMsgAll(curMsgPos, curMsgPos + getUniMsgNumMaxOnce);
            return;
        }

        UniMsg[] uniMsgs = getUniMsgReq.output.uniMsgSet.msgLst;
        // An empty page ends restore-all paging; the final save drains queued texts and may start
        // MMS fetching, and the callback reports success only if every queue is already empty.
        if (uniMsgs == null || uniMsgs.length == 0) {
            autoSaveMsg2DB();
            isDownloadAllFinished = true;
            callbackToApp(getCallbackEvent());
            return;
        }

        RestoreMsgManager.addMsgNodes(uniMsgs);
        autoSaveMsg2DB();
        callback(McsEvent.progress, result.mcsError, result.mcsDesc, null);
        // The position advances by the number actually returned. For example, 1 plus 200 results
        // gives 201, and the next request spans 201 to 201 + getUniMsgNumMaxOnce.
        curMsgPos += uniMsgs.length;
        getUniMsgAll(curMsgPos, curMsgPos + getUniMsgNumMaxOnce);
    }

    private void doParseGetUniMsgResultContactSuc(McsRequest request) {
        Logger.i(TAG, "doParseGetUniMsgResultContactSuc, requestID = " + request.curReqestID);
        GetUniMsg getUniMsgReq = (GetUniMsg) request;
        UniMsg[] uniMsgs = getUniMsgReq.output.uniMsgSet.msgLst;
        // A null list means the contact has no more messages, so paging moves on to the next
        // contact session.
        if (uniMsgs == null) {
            getUniMsgContactNext();
        } else {
            RestoreMsgManager.addMsgNodes(uniMsgs);
            autoSaveMsg2DB();
            callback(McsEvent.progress, result.mcsError, result.mcsDesc, null);
            Logger.d(TAG, "doParseGetUniMsgResultContactSuc, uniMsgs.length  = " + uniMsgs.length);
            // A page shorter than a full batch of getUniMsgNumMaxOnce + 1 messages means this
            // contact is exhausted. With a batch count of 200, only exactly 200 results lead to
            // another page starting at curMsgPos + 200.
            if (uniMsgs.length != getUniMsgNumMaxOnce + 1) {
                getUniMsgContactNext();
            } else {
                Logger.d(TAG,
                        "doParseGetUniMsgResultContactSuc, uniMsgs.length == " + "getUniMsgNumMaxOnce "
                                + uniMsgs.length);
                curMsgPos += uniMsgs.length;
                getUniMsgContact(curMsgPos, curMsgPos + getUniMsgNumMaxOnce,
                        RestoreMsgManager.getCurContactSession());
            }
        }
    }

    private void doParseGetUniMsgResultFail(McsRequest request) {
        Logger.e(TAG, "doParseGetUniMsgResultFail: requestID = " + request.curReqestID + ", result = " + result);
        // Nothing is done here until doNotRetry returns true.
        if (doNotRetry(request, false)) {
            if (isRestoreAll) {
                // Without a known total, a failed count or first page leaves nothing to skip past,
                // so the operation reports error.
                if (-1 == totalMsgNum) {
                    callbackToApp(McsEvent.error);
                } else {
                    // The failed page is skipped and counted as failed. With total 450, curMsgPos
                    // 201 and page size 199, the remainder is 249 > 199, so 200 are counted failed
                    // and paging resumes at 401. There the remainder is 49, so 50 are counted
                    // failed and the download is marked finished.
                    int remainedNum = RestoreMsgManager.mMsgRestoreRes.getTotalMsgNum() - curMsgPos;
                    if (remainedNum > getUniMsgNumMaxOnce) {
                        RestoreMsgManager.mMsgRestoreRes.plusResultValue(MsgValueType.failMsgNumType,
                                getUniMsgNumMaxOnce + 1);
                        curMsgPos += (getUniMsgNumMaxOnce + 1);
                        callbackToApp(getCallbackEvent());
                        getUniMsgAll(curMsgPos, curMsgPos + getUniMsgNumMaxOnce);
                    } else {
                        RestoreMsgManager.mMsgRestoreRes.plusResultValue(MsgValueType.failMsgNumType,
                                remainedNum + 1);
                        isDownloadAllFinished = true;
                        callbackToApp(getCallbackEvent());
                    }
                }
            } else {
                // In contact mode a failed page abandons the rest of that contact and moves on to
                // the next session.
                getUniMsgContactNext();
            }
        }
    }

    private void getUniMsgAllCount() {
        Logger.i(TAG, "RestoreMsg, getUniMsgAllCount");
        // Arguments are an empty receiver, thread flag 0, numFlg 2 and the range -1 to 0; the
        // response is routed to the count branch of doParseGetUniMsgResultAllSuc.
        sendGetUniMsgReq("", 0, 2, -1, 0);
    }

    /**
     * 获取所有短信
     */
    private void getUniMsgAll(int bNum, int eNum) {
        Logger.i(TAG, "RestoreMsg, getUniMsgAll, bNum = " + bNum + ", eNum = " + eNum);
        // numFlg 0 asks for the messages themselves over the inclusive page range.
        sendGetUniMsgReq("", 0, 0, bNum, eNum);
    }

    /**
     * 获取指定会话的短信
     */
    private void getUniMsgContact(int bNum, int eNum, String msgContact) {
        Logger.d(TAG, "RestoreMsg, getUniMsgContact, bNum = " + bNum + ", eNum = " + eNum + ", msgContact = "
                + msgContact);
        // A null session means the contact queue is empty; getCallbackEvent then chooses between
        // progress and success.
        if (msgContact == null) {
            // return finished event to app.
            callbackToApp(getCallbackEvent());
            return;
        }
        // Thread flag 1 restricts the query to one conversation and also makes sendGetUniMsgReq
        // set the sender to the user account.
        sendGetUniMsgReq(msgContact, 1, 0, bNum, eNum);
    }

    /**
     * 获取彩信内容
     */
    private void getUniMsgByID(String mmsMsgID) {
        Logger.i(TAG, "RestoreMsg, getUniMsgByID, mmsMsgID = " + mmsMsgID + ", mmsTaskQueue.size = "
                + RestoreMsgManager.getMmsQueueSize());

        // Repeated calls from autoSaveMsg2DB and from the chain are harmless because of the checks
        // below. A non-running operation does nothing, a null id means the MMS queue is empty, and
        // an id equal to the one in flight is skipped.
        if (status != McsStatus.running) {
            Logger.i(TAG, "RestoreMsg, getUniMsgByID : the status is " + status);
            return;
        }

        if (null == mmsMsgID) {
            callbackToApp(getCallbackEvent());
            return;
        }

        if (null != curRestoreMmsID && curRestoreMmsID.equals(mmsMsgID)) {
            Logger.d(TAG, "RestoreMsg, mmsMsgID is restoring, mmsMsgID = " + mmsMsgID);
            return;
        }

        // Recorded before sending, so overlapping calls for the same head-of-queue id become
        // no-ops.
        curRestoreMmsID = mmsMsgID;

        GetUniMsgByIDInput input = new GetUniMsgByIDInput();
        input.account = McsConfig.get("user_account");
        input.msgID = mmsMsgID;
        mGetUniMsgByIDReq.input = input;
        // The shared request is re-initialised with new input on each MMS, so only one
        // GetUniMsgByID is in flight at a time.
        mGetUniMsgByIDReq.init(mInvoker, this);
        mGetUniMsgByIDReq.send();
    }

    /**
     * get next msg
     */
    private void getUniMsgByIDNext() {
        Logger.i(TAG, "RestoreMsg, getUniMsgByIDNext");

        // Stops the chain after pause, cancel or hangup; the finished MMS is then not removed from
        // the queue, and resume requests it again.
        if (status != McsStatus.running) {
            Logger.i(TAG, "RestoreMsg, getUniMsgByIDNext, curStatus is " + status);
            return;
        }
        isRestoreAttache = false;
        curRestoreMmsID = null;
        // The finished MMS is removed before the new queue head is read, otherwise the same id
        // would be requested again.
        RestoreMsgManager.removeCurMMSMsg();
        getUniMsgByID(RestoreMsgManager.getCurMMSMsg());
    }

    /**
     * get the next contact msg
     */
    private void getUniMsgContactNext() {
        Logger.i(TAG, "RestoreMsg, getUniMsgContactNext");
        // The current contact is dropped and paging restarts at position 1 for the next one.
        RestoreMsgManager.removeCurContactSession();
        curMsgPos = 1;
        totalMsgNum = 0;
        getUniMsgContact(curMsgPos, curMsgPos + getUniMsgNumMaxOnce, RestoreMsgManager.getCurContactSession());
    }

    private void sendDataTransferReq(String url) {
        Logger.i(TAG, "RestoreMsg, sendDataTransferReq, url = " + url);
        // A download is not started unless the operation is running; the MMS then stays current
        // and unrequested until the chain is restarted.
        if (status != McsStatus.running) {
            Logger.i(TAG, "parseMmsResult Download mms attache, " + "but status is " + status);
            return;
        }

        mDataTransferReq = new DataTransfer(mInvoker, this, url, "GET");
        mDataTransferReq.init(mInvoker, this);
        // Set before sending so that pause keeps curRestoreMmsID and resume resends this request.
        isRestoreAttache = true;
        mDataTransferReq.send();
    }

    private void sendGetUniMsgReq(String rcv, int threadFlag, int numFlg, int bNum, int eNum) {
        Logger.i(TAG, "RestoreMsg, sendGetUniMsgReq, bNum = " + bNum + ", eNum = " + eNum + ", threadFlg = "
                + threadFlag + ", rcv = " + rcv);
        if (status != McsStatus.running) {
            Logger.i(TAG, "getUniMsg, sendGetUniMsgReq, curStatus is " + status);
            return;
        }

        // A new input object is built on each call, and the shared request object is
        // re-initialised with it.
        GetUniMsgInput input = new GetUniMsgInput();
        input.account = McsConfig.get("user_account");
        input.bNum = bNum;
        input.eNum = eNum;
        // 1,2 are always requested; 3 (drafts) only when drafts are not ignored
        input.ctlg = new StringBuilder().append("1,2").append(isIgnoreDraftConfig ? "" : ",3").toString();
        input.lType = "0";
        input.numFlg = numFlg;
        input.srt = 0;
        input.dFlg = 0;
        input.rcv = rcv;
        input.threadFlag = threadFlag;
        // The message-type filter depends only on the ignore-MMS setting.
        input.mType = isIgnoreMMSConfig ? 1 : 5;
        if (threadFlag == 1) {
            input.snd = McsConfig.get("user_account");
        }
        // impt stays -1 unless option supplied a non-empty locked value.
        input.impt = -1;
        if (!StringUtil.isNullOrEmpty(locked)) {
            input.impt = Integer.valueOf(locked);
        }
        mGetUniMsgReq.input = input;
        mGetUniMsgReq.init(mInvoker, this);
        mGetUniMsgReq.send();
    }

    private synchronized void callbackToApp(McsEvent event) {
        McsParam param = new McsParam();
        // Fixed slot layout the app reads: total, finished, failed, duplicate, succeeded, local
        // total and local calculated counts.
        param.paramInt = new int[7];
        MsgRestoreResult curResult = RestoreMsgManager.mMsgRestoreRes;
        param.paramInt[0] = curResult.getTotalMsgNum();
        param.paramInt[1] = curResult.getFinishMsgNum();
        param.paramInt[2] = curResult.getFailMsgNum();
        param.paramInt[3] = curResult.getDupMsgNum();
        param.paramInt[4] = curResult.getSucMsgNum();
        param.paramInt[5] = curResult.getLocalTotalMsgNum();
        param.paramInt[6] = curResult.getLocalCalMsgNum();
        Logger.i(TAG, "RestoreMsg, callbackToApp, event = " + event + ", restoreInfo = " + curResult);

        if (event == McsEvent.success) {
            status = McsStatus.succeed;
        } else if (event == McsEvent.error) {
            // A state error does not mark the operation failed, so cancellation or state-related
            // errors leave the status unchanged.
            if (McsError.stateError != result.mcsError) {
                status = McsStatus.failed;
            }
        } else if (event == McsEvent.pendding) {
            status = McsStatus.pendding;
        }

        // The snapshot is taken only when a report actually goes out, so later comparisons are
        // against the last value the app saw.
        if (isNeedCallbackToApp()) {
            curMcsStatusTmp = status;
            curFinishMsgNumTmp = RestoreMsgManager.mMsgRestoreRes.getFinishMsgNum();
            curCalMsgNumTmp = RestoreMsgManager.mMsgRestoreRes.getLocalCalMsgNum();
            msgCallback.msgCallback(mInvoker, this, event, param, callbackMsgNodes.toArray(new MsgNode[callbackMsgNodes
                    .size()]));
        }

    }

    /**
     * if status has changed, the restoreRes has changed as well, we don't want
     * the callback is too frequent. we can only respond to change of status or
     * restoreRes
     */
    private boolean isNeedCallbackToApp() {
        // A report is sent only if status, the finished count or the local calculated count
        // changed. For example, two progress events with finished count 10 and unchanged status
        // produce one report.
        return curMcsStatusTmp != status || curFinishMsgNumTmp != RestoreMsgManager.mMsgRestoreRes.getFinishMsgNum()
                || curCalMsgNumTmp != RestoreMsgManager.mMsgRestoreRes.getLocalCalMsgNum();
    }

    /**
     * 根据恢复进度判断回调事件，全部完成时返回success，否则返回progress
     * 
     * @return McsEvent
     */
    private McsEvent getCallbackEvent() {
        // A negative total means the count is not known yet, as set by init, so completion cannot
        // be judged.
        if (RestoreMsgManager.mMsgRestoreRes.getTotalMsgNum() < 0) {
            return McsEvent.progress;
        } else {
            Logger.d(
                    TAG,
                    "RestoreMsg, getCallbackEvent, isDownloadAllFinished = " + isDownloadAllFinished
                            + ", smsTaskQueueSize = " + RestoreMsgTask.getSmsTaskQueueSize() + ", isLoopFinished = "
                            + RestoreMsgTask.isLoopFinished() + ", mmsQueueSize = "
                            + RestoreMsgManager.getMmsQueueSize());
            // Success requires paging to be done (all pages downloaded, or in contact mode no
            // contacts left), an empty SMS save queue, a finished save loop and an empty MMS
            // queue.
            if ((isDownloadAllFinished || (!isRestoreAll && RestoreMsgManager.getContactQueueSize() == 0))
                    && RestoreMsgTask.getSmsTaskQueueSize() == 0 && RestoreMsgTask.isLoopFinished()
                    && RestoreMsgManager.getMmsQueueSize() == 0) {
                // The total is corrected to the finished count so the app sees consistent numbers.
                // For example, a total of 500 with 480 finished is reported as 480 of 480.
                if (RestoreMsgManager.mMsgRestoreRes.getTotalMsgNum() != RestoreMsgManager.mMsgRestoreRes
                        .getFinishMsgNum()) {
                    RestoreMsgManager.mMsgRestoreRes.setResultValue(MsgValueType.totalMsgNumType,
                            RestoreMsgManager.mMsgRestoreRes.getFinishMsgNum());
                }
                return McsEvent.success;
            } else {
                return McsEvent.progress;
            }
        }
    }

    private void autoSaveMsg2DB() {
        Logger.i(TAG, "RestoreMsg, autoSaveMsg2DB");
        // 先保存短信，再处理下一条彩信
        RestoreMsgManager.saveSMSMsg2DB();
        getUniMsgByID(RestoreMsgManager.getCurMMSMsg());
    }

    private void initConfigValues() {
        Logger.i(TAG, "RestoreMsg, initConfigValues");

        // 单次最大获取短信数
        getUniMsgNumMaxOnce = Integer.parseInt(McsConfig.get("SmsBackupBatchCount")) - 1;
        // Drafts are ignored unless the setting exists and is not "true"; Boolean.valueOf treats
        // any other text as false.
        isIgnoreDraftConfig = Boolean.valueOf((null == McsConfig.get("HiCloud_Msg_IgnorDraft")) ? "true" : McsConfig
                .get("HiCloud_Msg_IgnorDraft"));

        // 是否忽略彩信
        isIgnoreMMSConfig = Boolean.valueOf((null == McsConfig.get("HiCloud_Msg_IgnorMMS")) ? "false" : McsConfig
                .get("HiCloud_Msg_IgnorMMS"));

        initRetryTimes();
    }

    private void initInputValues() {
        Logger.i(TAG, "RestoreMsg, initInputValues");
        // Contact mode builds the total from zero; restore-all replaces it later with the server
        // count.
        RestoreMsgManager.mMsgRestoreRes.setResultValue(MsgValueType.totalMsgNumType, 0);
        if (mMsgNodes == null && mMsgContacts == null) {
            isRestoreAll = true;
        } else {
            isRestoreAll = false;
            if (mMsgNodes != null) {
                RestoreMsgManager.addMsgNodes(mMsgNodes);
                RestoreMsgManager.mMsgRestoreRes.plusResultValue(MsgValueType.totalMsgNumType, mMsgNodes.length);
            }

            // Contacts are queued only when the session cache has counts; a contact missing from
            // the cache adds 0 to the total. For example, contacts with 30 and unknown counts
            // raise the total by 30.
            if (mMsgContacts != null && ListMsgSessionCache.isHaveNum()) {
                int sum = 0;
                for (String msgContact : mMsgContacts) {
                    sum = ListMsgSessionCache.map.get(msgContact) == null ? 0 : ListMsgSessionCache.map.get(msgContact)
                            .intValue();
                    RestoreMsgManager.mMsgRestoreRes.plusResultValue(MsgValueType.totalMsgNumType, sum);
                    RestoreMsgManager.addContactSession(msgContact);
                }
            }
        }
    }

    /**
     * State errors are dropped. Other errors are copied into result so that callbackToApp marks
     * the operation failed and the app sees the new error and description.
     */
    @Override
    protected void callback(McsEvent event, McsError error, String des, McsParam param) {
        Logger.d(TAG, "RestoreMsg, callback EVENT = " + event);
        if (event == McsEvent.error) {
            if (error == McsError.stateError) {
                // no need to callback
                Logger.e(TAG, "RestoreMsg, callback, event = error, mcsError = stateError. no need to callback");
                return;
            }
            result.mcsError = error;
            result.mcsDesc = des;
        }
        callbackToApp(event);
    }
}
