/*
 * Subscribes or unsubscribes one account to a batch of public accounts in a single request, and
 * reports the outcome through the inherited callback. The caller sets the list with setPubAccount
 * and the direction with setSubscribe, and then doRequest copies both into a CrtSubPubAcc request.
 * The server reply comes back into mcsCallback, which routes it to doSuccess or doError.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.huawei.mcs.cloud.setting.data.crtSubPubAcc.CrtSubPubAccReq;
import com.huawei.mcs.cloud.setting.request.CrtSubPubAcc;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsRequest;

//操作某个彩云号订阅/退订公众号
public class CrtBatchSubOperation extends BaseFileOperation {
	
	/**
	 * Sent as req.account; set once by the constructor.
	 */
	private String mMsisdn = "";
	
	private String[] pubAccounts;
	
	/**
	 * Defaults to true, so an operation whose setSubscribe is never called subscribes.
	 */
	private boolean isSubscribe = true;
	
	public CrtBatchSubOperation(Context context, String msisdn, BaseFileOperation.BaseFileCallBack callBack) {
        super(context);
        this.mMsisdn = msisdn;
        this.callback = callBack;
    }

	@Override
	public void doRequest() {
		// A null or empty list sends no request, so no callback follows; setPubAccount must run
		// before this method.
		int length = pubAccounts == null ? 0 : pubAccounts.length;
        if (length > 0) {
        	// Passing this as the listener makes the reply arrive in mcsCallback below.
        	CrtSubPubAcc pubAcc = new CrtSubPubAcc("", this);
			CrtSubPubAccReq req = new CrtSubPubAccReq();
			req.account = mMsisdn;
			req.pubaccount = pubAccounts;
			// Subscribing sends subflag 2 and unsubscribing sends 1.
			if(isSubscribe){
				req.subflag = 2;
			} else{
				req.subflag = 1;
			}
			pubAcc.input = req;
			pubAcc.send();			
        }
	}

	@Override
    public int mcsCallback(Object token, McsRequest request, McsEvent event, McsParam param) {
        // Common handling runs for every event, even when no callback is set.
        CommonMcsCallback.handle(token, request, event, param);
        if (callback != null) {
            switch (event) {
                case success://查询成功
                	handleGetPubAccResult((CrtSubPubAcc) request);
                    break;
                case error://异常
                	// Only a SocketError result passes true to doError; every other error, and any
                	// event that is neither success nor error, passes false.
                	if (request != null && request.result != null && request.result.mcsError == McsError.SocketError) {
	                    doError(true, request);
	                }else{
	                	doError(false, request);
	                }
                    break;
                default:
                	doError(false, request);
                    break;
            }
        }
        return 0;
    }
	
	private void handleGetPubAccResult(CrtSubPubAcc request){
		// doSuccess is reached only when the response object is present in the output.
		if(request != null && request.output != null && request.output.crtSubPubAccRsp != null){
			doSuccess(request);
		}
	}
	
	/*
	 *设置要订阅/退订的公众号数组
	 *@param pubAccounts String[]
	 */
	public void setPubAccount(String[] pubAccounts){
		this.pubAccounts = pubAccounts;
	}
	/*
	 *设置订阅|退订标识
	 *@param isSubscribe true表示订阅， false表示退订
	 */
	public void setSubscribe(boolean isSubscribe){
		this.isSubscribe = isSubscribe;
	}

}
