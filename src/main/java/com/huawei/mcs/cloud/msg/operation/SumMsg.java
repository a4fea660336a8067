/*
 * Counts messages and reports the result to a MsgCallback as an int[2] in McsParam.paramInt, where
 * slot 0 is the total and slot 1 the unread count. After construction, exec picks a source by
 * msgType: 0 sends a GetUniMsg query whose reply comes back through mcsCallback, and 1 counts the
 * local database synchronously. Both paths, plus cancel and pause, end in callback, which sets
 * status from the event and forwards the event to the listener.
 */
package com.huawei.mcs.cloud.msg.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.data.getunimsg.GetUniMsgInput;
import com.huawei.mcs.cloud.msg.data.getunimsg.GetUniMsgOutput;
import com.huawei.mcs.cloud.msg.request.GetUniMsg;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.tep.utils.Logger;

public class SumMsg extends McsOperation {
    //Get number of messages and number of unread messages

    private static final String TAG = "SumMsg";
    /**
     * Created once in init and reused; sendGetUniMsgReq fills its input and re-binds it before
     * each send.
     */
    private GetUniMsg mGetUniMsgReq;
    private MsgCallback msgCallback;
    /**
     * 0 selects the server query and 1 the local count; any other value only logs a warning in
     * exec, so the listener gets no event.
     */
    private int msgType;

    public SumMsg(Object invoker, MsgCallback msgCallback, int msgType) {
        init(invoker, msgCallback, msgType);
    }

    private void init(Object invoker, MsgCallback msgCallback, int msgType) {

        // When preInit returns false no field is set, so msgCallback stays null and callback
        // forwards nothing.
        if (!preInit()) {
            return;
        }
        this.mInvoker = invoker;
        this.msgCallback = msgCallback;
        this.msgType = msgType;

        mGetUniMsgReq = new GetUniMsg(invoker, this);
    }

    private void sendGetUniMsgReq() {
        Logger.d(TAG, "sendGetUniMsgReq begin");

        // Sends only while status is running; otherwise it logs and returns without reporting any
        // event.
        if (McsStatus.running != this.status) {
            Logger.i(TAG, "sendGetUniMsgReq, curStatus is " + this.status);
            return;
        }

        GetUniMsgInput input = new GetUniMsgInput();
        input.account = McsConfig.get("user_account");
        input.bNum = -1;
        input.eNum = 0;

        // A missing setting is read as "true", so drafts are left out by default; Boolean.valueOf
        // yields false for any text other than a case-insensitive "true".
        boolean bIgnorDraft = Boolean.valueOf(McsConfig.get("HiCloud_Msg_IgnorDraft") == null ? "true"
                : McsConfig.get("HiCloud_Msg_IgnorDraft"));
        // Default gives "1,2"; with the drafts flag set to "false" it becomes "1,2,3".
        input.ctlg = "1,2" + (bIgnorDraft ? "" : ",3");
        input.lType = "0";
        input.numFlg = 2;
        input.srt = 0;
        input.dFlg = 0;
        input.rcv = "";
        input.threadFlag = 0;
        // A missing setting is read as "false", so mType is 5 unless the ignore-MMS flag is
        // "true", which gives 1.
        boolean bIgnorMMS = Boolean.valueOf(McsConfig.get("HiCloud_Msg_IgnorMMS") == null ? "false"
                : McsConfig.get("HiCloud_Msg_IgnorMMS"));
        input.mType = bIgnorMMS ? 1 : 5;
        input.impt = -1;

        mGetUniMsgReq.input = input;
        // init is repeated just before send so the request reports back to this operation's
        // mcsCallback.
        mGetUniMsgReq.init(mInvoker, this);
        mGetUniMsgReq.send();
    }

    /**
     * Local path: reads the count synchronously and reports success at once, with no request
     * involved.
     */
    private void sumLocalMsg() {
        int localTotal;
        boolean bIgnorMMS = Boolean.valueOf((McsConfig.get("HiCloud_Msg_IgnorMMS") == null ? "false"
                : McsConfig.get("HiCloud_Msg_IgnorMMS")));
        // Read type 1 counts SMS only, 0 counts SMS and MMS
        if (bIgnorMMS) {
            localTotal = DBHandler.getInstance().getTotalCount(1, null);
        } else {
            localTotal = DBHandler.getInstance().getTotalCount(0, null);
        }
        // Slot 1 stays 0 because the local count gives no unread figure.
        int[] sms = new int[2];
        sms[0] = localTotal;
        McsParam para = new McsParam();
        para.paramInt = sms;
        callback(McsEvent.success, null, null, para);
    }

    @Override
    protected void callback(McsEvent mcsEvent, McsError mcsError, String mcsDesc, McsParam mcsParam) {
        Logger.d(TAG, "mcsEvent = "+mcsEvent + " mcsError = "+mcsError);
        if (mcsEvent == McsEvent.error) {
            // stateError is dropped entirely: status is unchanged and the listener is not called.
            if (McsError.stateError == mcsError) {
                Logger.d(TAG, "mcsError = stateError, no need to callback" );
                return;
            }
            // Other errors are stored in result, so later cancel or pause events carry the same
            // error and description.
            this.result.mcsError = mcsError;
            this.result.mcsDesc = mcsDesc;
            status = McsStatus.failed;
        }

        if (mcsEvent == McsEvent.success) {
            status = McsStatus.succeed;
        }

        // Every event not dropped above is forwarded with its param; status changes only for error
        // and success.
        if (null != msgCallback) {
            msgCallback.msgCallback(mInvoker, this, mcsEvent, mcsParam, null);
        }

    }

    @Override
    public void cancel() {
        Logger.i(TAG, "cancel begin");

        if (!preCancel()) {
            return;
        }

        if (null != mGetUniMsgReq) {
            mGetUniMsgReq.cancel();
        }
        // The canceled event reuses whatever error fields result last held.
        callback(McsEvent.canceled, result.mcsError, result.mcsDesc, null);
    }

    @Override
    public void exec() {
        Logger.i(TAG, "exec begin");

        if (!preExec()) {
            Logger.d(TAG, "SumMsg preExec : false");
            return;
        }

        if (msgType == 0) {
            sendGetUniMsgReq();
        } else if (msgType == 1) {
            sumLocalMsg();
        } else {
            Logger.w(TAG, "SumMsg: the type param is invalid.");
        }
    }

    @Override
    public int mcsCallback(Object object, McsRequest request, McsEvent event, McsParam param) {
        Logger.i(TAG, "mcsCallback, event = " + event);

        // result is replaced by the request's own result first, so both this event and any later
        // cancel or pause report the request's error fields.
        this.result = request.result;

        if (event == McsEvent.pendding) {
            callback(event, result.mcsError, result.mcsDesc, null);
            return 0;
        }

        switch (event) {
            case pendding:
            case error:
                callback(event, result.mcsError, result.mcsDesc, null);
                break;
            case success:
                // On success with output, e.g. count 120 and unrdMsgSum 3, the listener gets {120,
                // 3}; a null output is turned into an IllegalOutputParam error, which sets status
                // to failed.
                GetUniMsgOutput output = ((GetUniMsg) request).output;
                if (null != output) {
                    int[] sms = new int[2];
                    sms[0] = output.uniMsgSet.count;
                    sms[1] = output.uniMsgSet.unrdMsgSum;
                    McsParam para = new McsParam();
                    para.paramInt = sms;
                    callback(event, result.mcsError, result.mcsDesc, para);
                } else {
                    callback(McsEvent.error, McsError.IllegalOutputParam, "Request.output is null", null);
                }
                break;
            // Other events are ignored; the method returns 0 on every path.
            default:
                break;
        }
        return 0;
    }

    @Override
    public void pause() {
        Logger.i(TAG, "pause begin");

        if (!prePause()) {
            return;
        }

        // Pause cancels the outstanding request rather than suspending it, then reports paused.
        if (null != mGetUniMsgReq) {
            mGetUniMsgReq.cancel();
        }
        callback(McsEvent.paused, result.mcsError, result.mcsDesc, null);
    }
}
