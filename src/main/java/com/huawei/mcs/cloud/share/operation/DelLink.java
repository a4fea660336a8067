/*
 * Deletes a list of shared-link IDs on the server in batches of up to fifty, with one request in
 * flight at a time. exec starts the first batch. Each successful response in mcsCallback reports
 * progress through the ShareCallback and sends the next batch, until no IDs remain and success is
 * reported. mDealNum (next ID to send) and mNeedNum (IDs still unsent) form the cursor that
 * setRequest advances. pauseNum keeps the remaining count after the last confirmed batch, so exec
 * after a pause resends from there through the same reused DelOutLink object.
 */
package com.huawei.mcs.cloud.share.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.share.ShareCallback;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.DelOutLinkOutput;
import com.huawei.mcs.cloud.share.data.deloutlink.DelOutLinkReq;
import com.huawei.mcs.cloud.share.node.LinkNode;
import com.huawei.mcs.cloud.share.request.DelOutLink;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;

public class DelLink extends McsOperation {
    
    private static final String TAG = "DelLink";
    
    /**
     * Largest number of link IDs placed in one DelOutLink request.
     */
    private static final int DEL_NUM_AT_ONCE = 50;
    
    private static final int RESULT_CODE_SUCCESS = 0;
    
    private DelOutLink delOutLink;
    
    /**
     * Index of the next ID in mShareIDs to send; setRequest moves it past each batch before
     * sending, so it also counts the IDs dispatched so far.
     */
    private int mDealNum = 0;
    
    private String[] mShareIDs;
    
    private ShareCallback mShareCallback;
    
    private LinkNode[] mShareNodes;
    
    /**
     * Count of IDs not yet put into a request; it drops by fifty per batch and can end below zero
     * after the last, shorter batch.
     */
    private int mNeedNum = 0;
    
    /**
     * Remaining count recorded when a batch succeeds (the full length at exec), used to rebuild
     * the cursor on resume.
     */
    private int pauseNum;
    
    /**
     * True only between a successful non-final batch and the sending of the next one; pause and
     * cancel clear it.
     */
    private boolean isSendMore;
    
    /**
     * 构造方法
     * 
     * @param invoke
     * @param shareCallback
     * @param shareIDs
     */
    public DelLink(Object invoke, ShareCallback shareCallback, String[] shareIDs) {
        super();
        init(invoke, shareCallback, shareIDs);
    }
    
    private McsParam getMcsParam() {
        McsParam param = new McsParam();
        // Progress is reported as {IDs dispatched, total IDs}, e.g. {50, 120} after the first of
        // three batches.
        param.paramInt = new int[] {mDealNum, mShareIDs != null ? mShareIDs.length : 0};
        return param;
    }
    
    /**
     * 生成分享节点
     * 
     * @param output
     */
    private void parseResponseToShareNode(DelOutLinkOutput output) {
        // Replaced on every batch, so the single node reflects only the latest response's
        // resultCode, not the whole run.
        mShareNodes = new LinkNode[1];
        mShareNodes[0] = new LinkNode();
        mShareNodes[0].isSuccess = output.resultCode == RESULT_CODE_SUCCESS;
    }
    
    private void sendMoreReq() {
        Logger.i(TAG, "isSendMore---->" + isSendMore);
        if (isSendMore) {
            sendRequest();
        }
    }
    
    private void sendRequest() {
        // A paused or canceled operation sends nothing more, which ends the batch chain.
        if (status == McsStatus.paused || status == McsStatus.canceled) {
            return;
        }
        DelOutLinkReq req = setRequest();
        delOutLink.input = req;
        delOutLink.init(mInvoker, this);
        delOutLink.send();
    }
    
    private DelOutLinkReq setRequest() {
        DelOutLinkReq req = new DelOutLinkReq();
        String[] linkIDs;
        int len = mDealNum;
        int i = 0;
        int max = mShareIDs.length;
        // With 120 IDs, successive calls take 0–49 (mNeedNum 120→70), then 50–99 (70→20), then
        // 100–119 (20→-30). With exactly 50 IDs the else branch sends all 50 in one request and
        // mNeedNum becomes 0.
        if (mNeedNum > DEL_NUM_AT_ONCE) {
            linkIDs = new String[DEL_NUM_AT_ONCE];
            max = len + DEL_NUM_AT_ONCE;
        }
        else {
            linkIDs = new String[max - mDealNum];
        }
        for (; len < max; len++) {
            linkIDs[i] = mShareIDs[len];
            i++;
        }
        req.linkIDs = linkIDs;
        req.account = McsConfig.get("user_account");
        // Subtracts a full batch even for the last, shorter one; afterwards only whether mNeedNum
        // is above zero matters.
        mNeedNum -= DEL_NUM_AT_ONCE;
        mDealNum = max;
        return req;
    }
    
    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, final McsParam param) {
        if (event == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
        }
        // Terminal events drop the request reference; paused keeps it so that exec can resend
        // through it on resume.
        if (event != McsEvent.progress && event != McsEvent.paused) {
            // 清除curRequest
            delOutLink = null;
        }
        if (mShareCallback != null) {
            mShareCallback.shareCallback(mInvoker, this, event, param, mShareNodes);
        }
    }
    
    /**
     * 取消请求
     */
    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }
        if (delOutLink != null) {
            delOutLink.cancel();
        }
        // Stops a success response that still arrives from chaining another batch.
        isSendMore = false;
        // 最终调用原有的callback，最终释放share
        callback(McsEvent.canceled, null, null, null);
    }
    
    /**
     * 执行请求
     */
    @Override
    public void exec() {
        // 如果是暂停就发送暂停时剩下的请求
        if (status == McsStatus.paused) {
            // Nothing was left when the pause happened, so success is reported at once without
            // sending a request.
            if (pauseNum == 0) {
                McsParam param = getMcsParam();
                mShareCallback.shareCallback(mInvoker,
                    this,
                    McsEvent.success,
                    param,
                    mShareNodes);
                return;
            }
            // Resuming restores the remaining count and sends from the first unconfirmed ID.
            // isSendMore stays false because mcsCallback sets it before any chaining.
            mNeedNum = pauseNum;
            // E.g. 120 IDs paused after the first batch: pauseNum is 70, so sending restarts at
            // index 50.
            mDealNum = mShareIDs.length - pauseNum;
            status = McsStatus.running;
            isSendMore = false;
            sendRequest();
            return;
        }
        if (!preExec()) {
            return;
        }
        if (CommonUtil.isStrArrayNullOrEmpty(mShareIDs)) {
            status = McsStatus.failed;
            mShareNodes = new LinkNode[] {new LinkNode()};
            mShareNodes[0].isSuccess = false;
            McsParam param = getMcsParam();
            callback(McsEvent.error, McsError.IllegalInputParam, "shareIDs is null or empty", param);
            Logger.e(TAG, "shareIDs is null or empty");
            return;
        }
        // 非pause或缺失需要
        mNeedNum = mShareIDs.length;
        // Covers a pause before any response arrives: resume then restarts from index 0.
        pauseNum = mNeedNum;
        status = McsStatus.running;
        sendRequest();
    }
    
    /**
     * 初始化
     * 
     * @param invoke invoke
     * @param shareCallback shareCallback
     * @param shareIDs shareIDs
     */
    public void init(Object invoke, ShareCallback shareCallback, String[] shareIDs) {
        if (!preInit()) {
            return;
        }
        delOutLink = new DelOutLink(invoke, this);
        mInvoker = invoke;
        mShareCallback = shareCallback;
        mShareIDs = shareIDs;
        mDealNum = 0;
        mNeedNum = 0;
        mShareNodes = null;
        isSendMore = false;
    }
    
    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        result = request.result;
        if (request instanceof DelOutLink) {
            switch (event) {
                case success:
                    // 记录上次请求数据，用于mcstaskcallback接口暂停时继续传递
                    pauseNum = mNeedNum;
                    DelOutLink delLink = (DelOutLink)request;
                    parseResponseToShareNode(delLink.output);
                    param = getMcsParam();
                    if (mNeedNum > 0) {
                        // Set before the progress callback so that a pause or cancel made from
                        // inside that callback clears it, and sendMoreReq then sends nothing.
                        isSendMore = true;
                        callback(McsEvent.progress, null, null, param);
                        sendMoreReq();
                    }
                    else {
                        // mNeedNum is zero or negative here, meaning every ID has been sent and
                        // this was the last batch.
                        status = McsStatus.succeed;
                        callback(event, null, null, param);
                        Logger.i(TAG, "Finish this operation.");
                    }
                    break;
                case error:
                    doError();
                    break;
                default:
                    break;
            }
        }
        return 0;
    }
    
    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }
        if (delOutLink != null) {
            delOutLink.status = McsStatus.paused;
            delOutLink.cancel();
        }
        isSendMore = false;
        // 最终调用原有的callback，最终释放share
        callback(McsEvent.paused, null, null, null);
    }
    
    @Override
    public void execWait(int i) {
    }
}
