/*
 * Fetches the account's conversation list from the cloud service in pages of 200, using the same
 * flow as ListMsg: init sets the window, exec sends it, and replies pass through mcsCallback and
 * parseGetMsgContact to nextRequest, which finishes or asks for the next page. Unlike ListMsg,
 * converted conversations accumulate in callbackMsgNode across pages and are cleared only in init,
 * so each callback carries everything fetched so far. Every conversation's message count is also
 * stored in ListMsgSessionCache under its number, which ListMsg reads when asked for a whole
 * conversation without an end index.
 */
package com.huawei.mcs.cloud.msg.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.data.MsgContact;
import com.huawei.mcs.cloud.msg.data.getmsgcontacts.GetMsgContactsReq;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.request.GetMsgContacts;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询消息
 * 获取会话列表
 */
public class ListMsgSession extends McsOperation {
    
    private static final String TAG = "ListMsgSession";
    
    /**
     * 单例
     */
    private static ListMsgSession listMsgSession;
    
    /**
     * 回调接口
     */
    private MsgCallback msgCallback;
    
    /**
     * 获取会话 请求体
     */
    private GetMsgContacts getMsgContacts;
    
    /**
     * 开始下标，如果想获取全部消息 不需要赋值
     */
    private int beginIndex;
    
    /**
     * 结束下标，如果想获取全部消息 不需要赋值
     */
    private int endIndex;
    
    /**
     * 最终取回来的会话数量
     */
    private int callbackTotalNum;
    
    /**
     * 每次请求完成后，当前已经获取了的会话条目总数
     */
    private int callbackFinishNum;
    
    /**
     * 缓存的会话列表数据
     */
    private List<MsgNode> callbackMsgNode;
    
    /**
     * 请求条目数
     */
    private int requestNum = 200;
    
    /**
     * 请求的开始位置
     */
    private int requestStartPos = 0;
    
    /**
     * 请求的结束位置
     */
    private int requestEndPos = 0;
    
    /**
     * 节点类型 短信
     */
    private static final String MSG_TYPE_SMS = "10000000000000000000000000000000";
    
    /**
     * 节点类型 彩信+短信
     */
    private static final String MSG_TYPE_SMS_MMS = "10100000000000000000000000000000";
    
    /**
     * init only changes this when the config key exists, so otherwise the previous run's value
     * (initially false) stays.
     */
    private boolean isIgnoreMMS;
    
    /**
     * 构造函数，准备初始化数据
     */
    public ListMsgSession() {
        // The list lives as long as the instance; init clears it for each run.
        this.callbackMsgNode = new ArrayList<MsgNode>();
    }

    
    /**
     * 获取线程内容
     *
     * @param msgContact 会话数据
     * @return String
     */
    private String getContent(MsgContact msgContact) {
        String content;
        // Content of type 4 is passed through decodeBase64; any other type is used as sent.
        if (msgContact.msgCtntType == 4) {
            content = DBHandler.getInstance().decodeBase64(msgContact.msgCtnt);
        } else {
            content = msgContact.msgCtnt;
        }
        return content;
    }

    
    /**
     * 获取对象实例
     *
     * @return ListMsgSession
     */
    public static synchronized ListMsgSession getInstance() {
        if (listMsgSession == null) {
            listMsgSession = new ListMsgSession();
        }
        return listMsgSession;
    }

    
    /**
     * 构造mcs条目参数
     *
     * @return McsParam
     */
    private McsParam getMcsParam() {
        McsParam mcsParam = new McsParam();
        mcsParam.paramInt = new int[] {this.callbackTotalNum, this.callbackFinishNum};
        return mcsParam;
    }

    
    /**
     * 调用getMsgContacts接口
     */
    private void getMsgContacts() {
        GetMsgContactsReq getMsgContactsReq = new GetMsgContactsReq();
        getMsgContactsReq.msisdn = McsConfig.get("user_account");
        getMsgContactsReq.operation = 1;
        getMsgContactsReq.startNum = this.requestStartPos;
        getMsgContactsReq.endNum = this.requestEndPos;
        // Selects the SMS-only mask when MMS is ignored, otherwise the SMS+MMS mask.
        getMsgContactsReq.msgType = this.isIgnoreMMS ? MSG_TYPE_SMS : MSG_TYPE_SMS_MMS;
        this.getMsgContacts.input = getMsgContactsReq;
        this.getMsgContacts.send();
    }

    
    /**
     * 获取消息类型
     *
     * @param msgContact 消息体
     * @return MstType 消息类型
     */
    private MsgNode.MsgType getMstType(MsgContact msgContact) {
        MsgNode.MsgType type;
        // 0 maps to sms; every other value maps to mms.
        if (msgContact.msgType == 0) {
            type = MsgNode.MsgType.sms;
        } else {
            type = MsgNode.MsgType.mms;
        }
        return type;
    }

    
    /**
     * 判断是否必须再次请求
     *
     * @param sum 本次请求下条目条数
     */
    private void nextRequest(int sum) {
        // Running count of conversations received, used by the range check below.
        this.callbackFinishNum += sum;
        // A short page ends the run, e.g. window 1..200 returning 37 reports success with finished
        // 37.
        if (sum < this.requestEndPos - this.requestStartPos + 1) {
            // 最后几条条目刚好 大于第一次请求或者返回条目数小于用户要求拉取条目数
            // 以此来区分拉取多次情况和最初拉取条目小于请求数情况
            callback(McsEvent.success, result.mcsError, result.mcsDesc, this.getMcsParam());
        } else {
            // With an explicit range, stop once the full count has arrived, e.g. begin 1, end 250:
            // pages 1..200 and 201..250 bring finished to 250.
            if (this.endIndex >= 1 && this.callbackFinishNum == this.endIndex - this.beginIndex + 1) {
                // 已够用户需要条目 拉取完结束
                callback(McsEvent.success, result.mcsError, result.mcsDesc, this.getMcsParam());
            } else {
                // 尚不足用户需要拉取条目
                callback(McsEvent.progress, result.mcsError, result.mcsDesc, this.getMcsParam());
                // Next window starts right after the last one, requestNum entries wide.
                this.requestStartPos = this.requestEndPos + 1;
                this.requestEndPos = this.requestStartPos + this.requestNum - 1;
                // 不超过用户指定的结束下标
                if (this.endIndex >= 1 && this.requestEndPos > this.endIndex) {
                    this.requestEndPos = this.endIndex;
                }
                getMsgContacts();
            }
        }
    }

    
    /**
     * 解析获取会话列表数据的处理请求
     *
     * @param invoke invoker
     * @param request request
     * @param event event
     */
    private void parseGetMsgContact(Object invoke, McsRequest request, McsEvent event) {
        // The list is not cleared here, so pages pile up for the listener.
        switch (event) {
            case success:
                MsgContact[] msgContacts = ((GetMsgContacts) request).output.msgContacts;
                if (msgContacts != null && msgContacts.length > 0) {
                    for (MsgContact msgContact : msgContacts) {
                        MsgNode msgNode = new MsgNode();
                        msgNode.receiver = msgContact.msisdn;
                        msgNode.content = getContent(msgContact);
                        msgNode.time = msgContact.maxTime;
                        msgNode.msgType = getMstType(msgContact);
                        msgNode.size = msgContact.msgNum;
                        msgNode.number = msgContact.unReadMsgNum;
                        this.callbackMsgNode.add(msgNode);
                        // A number seen again overwrites its earlier count.
                        ListMsgSessionCache.addMap(msgContact.msisdn, msgContact.msgNum);
                    }
                    nextRequest(msgContacts.length);
                } else {
                    // An empty or missing page ends the run with whatever has accumulated.
                    callback(McsEvent.success, result.mcsError, result.mcsDesc, this.getMcsParam());
                }
                break;
            case error:
                Logger.d(TAG, "ListMsgSession parseGetMsgContact error: invoker = " + invoke + " mcsError = " + result.mcsError + " , mcsDec = " + result.mcsDesc);
                callback(McsEvent.error, result.mcsError, result.mcsDesc, this.getMcsParam());
                // Error returns the operation to waiting; success does this in callback.
                this.status = McsStatus.waitting;
                break;
            default:
                callback(event, result.mcsError, result.httpCode, this.getMcsParam());
                Logger.e(TAG, "ListMsgSession NO care sate: invoker = " + invoke + " mcsError = " + result.mcsError + " , mcsDec = " + result.mcsDesc);
                break;
        }
    }

    
    /**
     * 初始化会话列表获取相关参数
     *
     * @param invoker 调用者
     * @param beginIndex 会话列表开始获取条目坐标
     * @param endIndex 会话列表结束获取条目坐标
     * @param msgCallback callback
     */
    public void init(Object invoker, int beginIndex, int endIndex, MsgCallback msgCallback) {
        if (!preInit()) {
            return;
        }
        this.mInvoker = invoker;
        this.beginIndex = beginIndex;
        this.endIndex = endIndex;
        this.msgCallback = msgCallback;
        this.callbackFinishNum = 0;
        this.callbackMsgNode.clear();
        this.getMsgContacts = new GetMsgContacts(this.mInvoker, this);
        
        // Cache is reset when starting from the first item or fetching all; a run starting later
        // keeps earlier entries so counts from previous pages survive.
        if (beginIndex == 1 || endIndex < 1) {
            ListMsgSessionCache.clearMap();
        }
        
        // Fetch-all: total unknown (0), first window 1..200.
        if (endIndex < 1) {
            Logger.d(TAG, "ListMsgSession get all of msg");
            this.callbackTotalNum = 0;
            this.requestStartPos = 1;
            this.requestEndPos = this.requestStartPos + this.requestNum - 1;
        } else {
            // Example: begin 201, end 250 gives total 50 and window 201..250.
            this.callbackTotalNum = endIndex - beginIndex + 1;
            this.requestStartPos = beginIndex;
            if (this.requestStartPos + this.requestNum - 1 > endIndex) {
                this.requestEndPos = endIndex;
            } else {
                this.requestEndPos = this.requestStartPos + this.requestNum - 1;
            }
        }
        
        // Updates the flag only when the key is present; Boolean.valueOf is true only for "true",
        // ignoring case.
        if (McsConfig.get("HiCloud_Msg_IgnorMMS") != null) {
            String ignoreMMS = McsConfig.get("HiCloud_Msg_IgnorMMS");
            if (ignoreMMS == null) {
                ignoreMMS = "false";
            }
            isIgnoreMMS = Boolean.valueOf(ignoreMMS);
        }
        
        Logger.d(TAG, "ListMsgSession isIgnoreMMS :" + isIgnoreMMS);
    }

    
    /**
     * mcsCallback解析
     *
     * @param invoke invoker
     * @param request request
     * @param event event
     * @param mcsParam param
     * @return int
     */
    @Override
    public int mcsCallback(Object invoke, McsRequest request, McsEvent event, McsParam mcsParam) {
        // Stored before parsing because the callbacks read error fields from it.
        this.result = request.result;
        if (request instanceof GetMsgContacts) {
            parseGetMsgContact(invoke, request, event);
        }
        return 0;
    }

    
    /**
     * 暂停动作，此处为空
     */
    @Override
    public void pause() {
    }

    
    /**
     * Aborts the in-flight request and reports canceled with the conversations gathered so far.
     */
    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }
        if (this.getMsgContacts != null) {
            this.getMsgContacts.cancel();
        }
        callback(McsEvent.canceled, result.mcsError, result.mcsDesc, this.getMcsParam());
    }

    
    /**
     * 调用接口发送请求
     */
    @Override
    public void exec() {
        // Status is forced to waiting before preExec is consulted, unlike ListMsg.exec, which
        // leaves it as is.
        this.status = McsStatus.waitting;
        if (!preExec()) {
            return;
        }
        
        getMsgContacts();
    }
    
    /**
     * Hands the listener an array copy of all accumulated conversations; mcsError and cause are
     * not forwarded; only success returns the status to waiting.
     */
    @Override
    protected void callback(McsEvent mcsEvent, McsError mcsError, String cause, McsParam mcsParam) {
        if (this.msgCallback != null) {
            this.msgCallback.msgCallback(mInvoker, this, mcsEvent, mcsParam, this.callbackMsgNode.toArray(new MsgNode[this.callbackMsgNode.size()]));
            if (mcsEvent == McsEvent.success) {
                status = McsStatus.waitting;
            }
        } else {
            Logger.d(TAG, "ListMsgSession callback is null.");
        }
    }
}
