/*
 * Pages through the messages of one conversation, or of all conversations when the contact is
 * null, fetching at most 200 per request and reporting each batch to a MsgCallback as MsgNode
 * objects. Callers take the shared instance, call init with the range, order and contact, then
 * exec. Each server reply comes back through mcsCallback into parseGetUniMsg, which converts the
 * records and hands their count to nextRequest; nextRequest either reports success or reports
 * progress and sends the next window. The fields form per-run state: the request window, the
 * running count callbackFinish, and the current batch in callbackMsgNode. When no end index is
 * given, the reported total comes from ListMsgSessionCache, which ListMsgSession fills.
 */
package com.huawei.mcs.cloud.msg.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.data.UniMsg;
import com.huawei.mcs.cloud.msg.data.UniMsgSet;
import com.huawei.mcs.cloud.msg.data.getunimsg.GetUniMsgInput;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.request.GetUniMsg;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询单会话消息
 */
public class ListMsg extends McsOperation {
    private static final String TAG = "ListMsg";

    /**
     * 单例
     */
    private static ListMsg listMsg;

    /**
     * 回调接口
     */
    private MsgCallback msgCallback;

    /**
     * 统一消息接口请求体
     */
    private GetUniMsg getUniMsg;

    /**
     * 开始下标，如果想获取全部消息 不需要赋值
     */
    private int beginIndex;

    /**
     * 结束下标，如果想获取全部消息 不需要赋值
     */
    private int endIndex;

    /**
     * 最终取回来的消息数量
     */
    private int callbackTotal;

    /**
     * 每次请求完成后的条目总数
     */
    private int callbackFinish;

    /**
     * 存放回调消息节点
     */
    private List<MsgNode> callbackMsgNode = new ArrayList<MsgNode>();

    /**
     * 当次请求条目开始下标
     */
    private int requestStartPos;

    /**
     * 当次请求结束下标
     */
    private int requestEndPos;

    /**
     * 每次请求条目数
     */
    private static final int REQUEST_NUM = 200;

    /**
     * 会话
     */
    private String msgContact;

    /**
     * 排序方式
     */
    private MsgNode.Order order;

    /**
     * Set in init from config; when true the ctlg filter sent to the server leaves out "3".
     */
    private boolean isIgnoreDraft;

    /**
     * Set in init from config; when true mType 1 is requested instead of 5.
     */
    private boolean isIgnoreMMS;


    /**
     * 获取ListMsg对象
     *
     * @return ListMsg对象
     */
    public static synchronized ListMsg getInstance() {
        // Created lazily under the class lock; every caller shares this one instance, so
        // overlapping runs would share all the fields below.
        if (listMsg == null) {
            listMsg = new ListMsg();
        }
        return listMsg;
    }

    /**
     * 构造mcs参数
     *
     * @return McsParam
     */
    private McsParam getMcsParam() {
        McsParam mcsParam = new McsParam();
        // Listeners receive {total, finished}; total is 0 when fetching everything and the cache
        // has no count for the contact.
        mcsParam.paramInt = new int[]{this.callbackTotal, this.callbackFinish};
        return mcsParam;
    }

    /**
     * 根据本地排序方式获取查询Msg srt
     *
     * @return int
     */
    private int getSrt() {
        int res = 0;
        // Maps the local order to the server sort field: sender orders give 1, receiver orders
        // give 4, date and thread give 0. A null order makes the switch throw
        // NullPointerException.
        switch (this.order) {
            case sender:
            case sender_Reverse:
                res = 1;
                break;
            case receiver:
            case receiver_Reverse:
                res = 4;
                break;
            case date:
            case thread:
                res = 0;
                break;
            default:
        }
        return res;
    }

    /**
     * 根据本地排序方式获取逆序 asc/desc
     *
     * @return int
     */
    private int getSrtDr() {
        int res = 0;
        // Forward orders give direction 1 and the _Reverse orders give 0.
        switch (this.order) {
            case sender:
            case receiver:
            case date:
            case thread:
                res = 1;
                break;
            case sender_Reverse:
            case receiver_Reverse:
                res = 0;
                break;
            default:
        }
        return res;
    }

    /**
     * 查询会话下消息具体方法
     *
     * @param msgContact 查询的会话
     */
    private void getUniMsg(String msgContact) {
        GetUniMsgInput getUniMsgInput = new GetUniMsgInput();
        getUniMsgInput.account = McsConfig.get("user_account");
        getUniMsgInput.bNum = this.requestStartPos;
        getUniMsgInput.eNum = this.requestEndPos;
        // Category filter chosen by the draft flag read in init.
        getUniMsgInput.ctlg = this.isIgnoreDraft ? "1,2" : "1,2,3";
        getUniMsgInput.numFlg = 0;
        getUniMsgInput.mType = this.isIgnoreMMS ? 1 : 5;
        getUniMsgInput.srt = getSrt();
        getUniMsgInput.dFlg = 0;
        getUniMsgInput.srtDr = getSrtDr();
        getUniMsgInput.rcv = msgContact;
        // A null contact clears the thread flag; an empty string still sets it to 1.
        getUniMsgInput.threadFlag = msgContact != null ? 1 : 0;
        getUniMsgInput.impt = -1;
        // Reuses the request object created in init, so init must run before any send.
        getUniMsg.input = getUniMsgInput;
        getUniMsg.send();
    }

    /**
     * 如果用户需要拉取消息sum值小于当次条目总数，即说明，后台无消息可拉
     * 如果用户需要拉取消息sum值大于当次条目总数且当前条目总数要小于用户需要拉取消息的值
     * 即说明后续一定还有消息可拉，可再发送请求
     *
     * @param sum 本次返回的消息条数
     */
    private void nextRequest(int sum) {
        // Counted before deciding, so the callbacks below already report the new total.
        this.callbackFinish += sum;
        // A batch shorter than the window means the server has nothing more, e.g. window 1..200
        // returning 150 ends with success and finished 150.
        if (sum < this.requestEndPos - this.requestStartPos + 1) {
            // case1
            // 最后几条条目刚好 大于第一次请求或者返回条目数小于用户要求拉取条目数
            //以此来区分拉取多次情况和最初拉取条目小于请求数情况
            callback(McsEvent.success, result.mcsError, result.mcsDesc, this.getMcsParam());
        } else {
            // case2
            if (this.endIndex >= 1 && this.callbackFinish == this.endIndex - this.beginIndex + 1) {
                // 已够用户需要条目 拉取完结束
                callback(McsEvent.success, result.mcsError, result.mcsDesc, this.getMcsParam());
            } else {
                // 尚不足用户需要拉取条目
                callback(McsEvent.progress, result.mcsError, result.mcsDesc, this.getMcsParam());
                // The next window starts right after the last one and spans REQUEST_NUM entries.
                this.requestStartPos = this.requestEndPos + 1;
                this.requestEndPos = this.requestStartPos + REQUEST_NUM - 1;
                // 不超过用户指定的结束下标
                if (this.endIndex >= 1 && this.requestEndPos > this.endIndex) {
                    this.requestEndPos = this.endIndex;
                }
                // The reply returns through mcsCallback, so the loop continues asynchronously.
                getUniMsg(this.msgContact);
            }
        }
    }

    /**
     * 处理查询单会话消息接口数据返回
     *
     * @param invoker 调用者
     * @param request 请求
     * @param event   事件
     */
    private void parseGetUniMsg(Object invoker, McsRequest request, McsEvent event) {
        // Cleared on every reply, so each callback carries only this batch; the running count
        // lives in callbackFinish.
        callbackMsgNode.clear();
        switch (event) {
            case success:
                // 获取查询会话成功
                UniMsgSet uniMsgSet = ((GetUniMsg) request).output.uniMsgSet;
                // A missing set or list is reported as a finished, empty result; callback ignores
                // the cause argument, so passing the contact here changes nothing for the
                // listener.
                if (uniMsgSet == null || uniMsgSet.msgLst == null) {
                    // 找不到数据 没有记录
                    callback(McsEvent.success, result.mcsError, this.msgContact, this.getMcsParam());
                } else {
                    if (uniMsgSet.msgLst.length > 0) {
                        for (UniMsg uniMsg : uniMsgSet.msgLst) {
                            MsgNode msgNode = new MsgNode();
                            DBHandler.getInstance().uniMsg2MsgNode(uniMsg, msgNode);
                            callbackMsgNode.add(msgNode);
                        }
                        // The batch size decides between finishing and requesting the next window.
                        nextRequest(uniMsgSet.msgLst.length);
                    } else {
                        callback(McsEvent.success, result.mcsError, this.msgContact, this.getMcsParam());
                    }
                }
                break;
            case error:
                Logger.d(TAG, "ListMsg parseGetUniMsg error: invoker = " + invoker + " mcsError = " + result.mcsError + " , mcsDec = " + result.mcsDesc);
                callback(McsEvent.error, result.mcsError, this.msgContact, this.getMcsParam());
                // Returns the operation to waiting after an error; success does this inside
                // callback.
                this.status = McsStatus.waitting;
                break;
            default:
                // Any other event is forwarded to the listener unchanged.
                callback(event, result.mcsError, result.httpCode, this.getMcsParam());
                Logger.e(TAG, "ListMsg NO care sate: invoker = " + invoker + " mcsError = " + result.mcsError + " , mcsDec = " + result.mcsDesc);
                break;
        }
    }

    /**
     * 初始化
     *
     * @param invoker      调用者
     * @param beginIndex   开始下标
     * @param endIndex     结束下标
     * @param msgContact   会话电话
     * @param order        排序规则
     * @param msgCallback  回调接口
     */
    public void init(Object invoker, int beginIndex, int endIndex, MsgNode.Order order, String msgContact, MsgCallback msgCallback) {
        // Nothing is reset when the base class preInit refuses.
        if (!preInit()) return;
        this.mInvoker = invoker;
        this.beginIndex = beginIndex;
        this.endIndex = endIndex;
        this.order = order;
        this.msgContact = msgContact;
        this.msgCallback = msgCallback;
        callbackFinish = 0;
        callbackMsgNode.clear();
        // A fresh request per run, with this operation as its listener so replies reach
        // mcsCallback.
        getUniMsg = new GetUniMsg(mInvoker, this);

        // A missing key means drafts are ignored; Boolean.valueOf is true only for "true",
        // ignoring case.
        String ignoreDraft = McsConfig.get("HiCloud_Msg_IgnorDraft");
        if (ignoreDraft == null) {
            ignoreDraft = "true";
        }
        isIgnoreDraft = Boolean.valueOf(ignoreDraft);
        Logger.d(TAG, "ListMsg isIgnoreDraft :" + isIgnoreDraft);

        // A missing key means MMS is included.
        String ignoreMMS = McsConfig.get("HiCloud_Msg_IgnorMMS");
        if (ignoreMMS == null) {
            ignoreMMS = "false";
        }
        isIgnoreMMS = Boolean.valueOf(ignoreMMS);
        Logger.d(TAG, "ListMsg isIgnoreMMS :" + isIgnoreMMS);

        // An end index below 1 means fetch everything: beginIndex is ignored and the first window
        // is 1..200.
        if (endIndex < 1) {
            if (StringUtil.isNullOrEmpty(msgContact)) {
                this.callbackTotal = 0;
            } else {
                // Total is the conversation's message count cached by ListMsgSession, or 0 when
                // absent.
                this.callbackTotal = ListMsgSessionCache.map.get(msgContact) != null ? ListMsgSessionCache.map.get(msgContact) : 0;
            }
            this.requestStartPos = 1;
            this.requestEndPos = REQUEST_NUM;
        } else {
            // Example: begin 5, end 100 gives total 96 and, since 5 + 199 exceeds 100, a single
            // window 5..100.
            callbackTotal = endIndex - beginIndex + 1;
            this.requestStartPos = beginIndex;
            if (this.requestStartPos + REQUEST_NUM - 1 > endIndex) {
                this.requestEndPos = endIndex;
            } else {
                this.requestEndPos = this.requestStartPos + REQUEST_NUM - 1;
            }
        }
    }

    /**
     * 回调
     *
     * @param invoker    调用者
     * @param mcsRequest 请求
     * @param mcsEvent   事件
     * @param param      参数
     * @return int  返回值
     */
    @Override
    public int mcsCallback(Object invoker, McsRequest mcsRequest, McsEvent mcsEvent, McsParam param) {
        // Stored first because parsing and callbacks read the error and description from it.
        this.result = mcsRequest.result;
        // Replies from other request types are ignored; the return value is always 0.
        if (mcsRequest instanceof GetUniMsg) {
            parseGetUniMsg(invoker, mcsRequest, mcsEvent);
        }
        return 0;
    }

    /**
     * 暂停动作，本接口无需实现
     */
    @Override
    public void pause() {

    }

    /**
     * 取消查询的请求
     */
    @Override
    public void cancel() {
        // Aborts the in-flight request, then reports canceled together with the last batch still
        // held.
        if (!preCancel()) return;
        if (this.getUniMsg != null) {
            this.getUniMsg.cancel();
        }
        callback(McsEvent.canceled, result.mcsError, result.mcsDesc, this.getMcsParam());
    }

    /**
     * 执行查询动作
     */
    @Override
    public void exec() {
        // Sends only the first window prepared by init; later windows come from nextRequest.
        if (!preExec()) return;
        getUniMsg(this.msgContact);
    }

    /**
     * 回调查询结果
     *
     * @param mcsEvent event
     * @param mcsError error
     * @param cause    err description
     * @param mcsParam mcsParam 回调参数
     */
    @Override
    protected void callback(McsEvent mcsEvent, McsError mcsError, String cause, McsParam mcsParam) {
        if (this.msgCallback != null) {
            // The listener gets an array copy of the current batch; mcsError and cause are not
            // forwarded.
            this.msgCallback.msgCallback(mInvoker, this, mcsEvent, mcsParam, this.callbackMsgNode.toArray(new MsgNode[this.callbackMsgNode.size()]));
            // Only success returns the status to waiting here; progress leaves it running.
            if (mcsEvent == McsEvent.success) {
                status = McsStatus.waitting;
            }
        } else {
            Logger.d(TAG, "ListMsg callback is null.");
        }
    }
}
