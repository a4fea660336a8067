/*
 * Sends an undo request for one timeline event and reports the outcome to a BaseCallback. exec
 * copies the account, event owner and event ID given to the constructor into an UndoEventReq,
 * wraps this object in a CommonMcsCallback and sends the request. The response comes back through
 * mcsCallback, which passes the shared result array to doProcess on success or to doError
 * otherwise.
 */
package com.chinamobile.mcloud.client.logic.fileManager.timeline.operation;

import android.content.Context;

import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.logic.basic.BaseCallback;
import com.chinamobile.mcloud.client.logic.basic.ErrorInfo;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.setting.data.undoEvent.UndoEventReq;
import com.huawei.mcs.cloud.setting.request.UndoEvent;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

/**
 * 撤销操作-时光机
 * 
 *
 */
public class UndoEventOperation implements McsCallback{
	
	protected static final String TAG = "UndoEventOperation";
	private Context mContext;
	private Object mInvoker;
	private BaseCallback callBack;
	private String msisdn;
	private String eventOwner;
	private String eventID;	
	/**
	 * Array passed to the callback: slot 0 holds the invoker, slot 1 the event ID, and slot 2 an
	 * ErrorInfo on failure. One array is kept per operation, so each callback writes into the same
	 * instance.
	 */
	Object[] results = new Object[3];
	
	public  UndoEventOperation(Context context,Object object,BaseCallback callback,String msisdn,String eventOwner,String eventID){
		this.mContext = context;
		this.mInvoker = object;
		this.callBack = callback;
		this.msisdn = msisdn;
		this.eventOwner = eventOwner;
		this.eventID = eventID;
		
	}
	
	/**
	 * All request fields must be set before send, because the reply arrives later and only through
	 * mcsCallback.
	 */
	public void exec(){	
		LogUtil.d(TAG ,"UndoEventOperation: exec()");
		UndoEvent action = new UndoEvent(mContext, new CommonMcsCallback(this));
		action.input = new UndoEventReq();
		action.input.account = msisdn;
		action.input.eventOwner = eventOwner;
		action.input.eventID = eventID;
		action.send();
	}
		

	
	@Override
	/**
	 * UNDO事件,返回响应数据
	 */
	public int mcsCallback(Object arg0, McsRequest request, McsEvent event, McsParam arg3) {
		
		LogUtil.d(TAG, "UndoEventOperation: mcsCallback()" + "-Event = " + event.name() + ", McsCode = " + request.result.mcsCode + ", McsDesc = " + request.result.mcsDesc  );
		
		// With no callback there is nowhere to report, so no result is built.
		if(callBack == null){
			LogUtil.e(TAG, "callback is null");
			return 0;
		}
		results[0] = mInvoker;
		results[1] =  eventID;
		
		if(request instanceof UndoEvent && request != null){
			switch (event) {	
			case success:// 返回成功数据

				callBack.doProcess(results);
				break;				
			case error:
				// A socket error is reported with code "1" instead of the server's mcsCode, which
				// keeps network failures apart from server result codes.
				results[2] = new ErrorInfo(request.result.mcsDesc, request.result.mcsError == McsError.SocketError ? "1" : request.result.mcsCode);
				callBack.doError(results);
				break;	
			default:
				// Any event other than success or error counts as a failure with code "0".
				results[2] = new ErrorInfo(request.result.mcsDesc, "0");
				callBack.doError(results);
				break;
			}			
		}else{
			LogUtil.e(TAG, "UndoEvent request error");
			results[2] = new ErrorInfo("UndoEvent request error", "0");
			callBack.doError(results);
		}
		
		return 0;
	}

}
