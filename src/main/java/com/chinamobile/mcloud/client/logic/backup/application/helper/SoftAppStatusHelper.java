/*
 * Asks the server for the backup status of a set of apps and gathers the returned AppInfo entries
 * into one list. doRequest resets the state and sends the first request. Each successful response
 * adds its entries and either requests the next batch of up to maxRequestCount apps or reports
 * success. A failure or an empty response restarts the whole sequence from the first batch once,
 * and a second one reports onError. cancel sets a flag that makes later responses be ignored.
 */
package com.chinamobile.mcloud.client.logic.backup.application.helper;

import android.content.Context;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.backup.application.ICommonCallBack;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.App;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.AppInfo;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.GetAppBackupStatusOutput;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.GetAppBackupStatusReq;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.GetAppBackupStatusRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 获取应用文件状态辅助类
 */
public class SoftAppStatusHelper {
	private static final String TAG = "SoftAppStatusHelper";
	private ICommonCallBack callBack;
	private ICommonCall<GetAppBackupStatusOutput> call;
	private Context context;
	
	/**
	 * 标识改请求总共失败次数
	 */
	private int errorTimes = 0;
	
	/**
	 * 标识改请求是否收到取消通知了
	 */
	private boolean mIsCanceled;
	
	/**
	 * Full array passed to doRequest; each request sends this array or a slice of it.
	 */
	private App[] apps;
	
	/**
	 * 请求状态的次数
	 */
	int requestAppStatusTime;
	/**
	 * 请求的最大数量
	 */
	int maxRequestCount = 200;
	
	/**
	 * Results from all batches; cleared by doRequest and on retry, and getAppInfList returns this
	 * same list.
	 */
	private List<AppInfo> appinfoArrays = new ArrayList<AppInfo>();
	
	
	public SoftAppStatusHelper(Context context, ICommonCallBack callback){
		this.context = context;
		this.callBack = callback;
	}
	
	/**
	 * 获取文件备份状态
	 */
	private void getAppBackUpstatus(){
		GetAppBackupStatusReq statusReq = new GetAppBackupStatusReq();
		statusReq.account = ConfigUtil.getPhoneNumber(context);
		statusReq.userAgent = ActivityUtil.getSoftUserAgent(context);
		statusReq.ua = ActivityUtil.getSoftUAInfo(context);
		statusReq.os = 1;  //因为是安卓，默认传1
		statusReq.needMmUrl = 1;  //需要返回MM地址
		// With more than 200 apps the array is split; for 450 apps, batches cover indexes 0-199,
		// 200-399 and 400-449, with endIndex capped at apps.length.
		if(apps.length > 200){
			int endIndex = Math.min((this.requestAppStatusTime + 1) * maxRequestCount, apps.length);
			statusReq.apps = Arrays.copyOfRange(this.apps, this.requestAppStatusTime * maxRequestCount, endIndex);
		}else{ 
			// With 200 or fewer apps, one request carries them all, and the success check
			// (0+1)*200 >= length ends the sequence after it.
			statusReq.apps = this.apps;
		}
		LogUtil.i(TAG, "getAppBackUpstatus");
		
		// call is replaced on each request, so cancel acts on the latest request.
		call = MCloudApis.getSaesApi().getAppBackupStatus(statusReq);
		call.enqueue(new McloudCallback<GetAppBackupStatusOutput>() {

			@Override
			public void failure(McloudError error, Throwable e) {
				LogUtil.i("McloudCallback", "mcsCallback()=>获取应用状态失败，"+"错误信息=" + (error == null?"":error.toString()));
				if(mIsCanceled){
					LogUtil.i("McloudCallback", "getAppBackupStatus failure cancel status");
					// 如果取消了就直接return
					return;
				}
				// Error type 3 is passed on as "netError"; every other failure passes an empty
				// message.
				if (error != null && error.errorType == 3){  
					onError("netError");
				} else {
					onError("");
				}				
			}

			@Override
			public void success(GetAppBackupStatusOutput result) {
				if(mIsCanceled){
					LogUtil.i("McloudCallback", "getAppBackupStatus success cancel status");
					// 如果取消了就直接return
					return;
				}
				
				GetAppBackupStatusRes statusRes = result.getAppBackupStatusRes;
				if(statusRes!=null && statusRes.appLst!=null){
					for(AppInfo appinfo: statusRes.appLst){
						appinfoArrays.add(appinfo);
					}
					LogUtil.i("McloudCallback", "mcsCallback()=>获取应用状态成功，" + "应用状态列表总数=" + result.getAppBackupStatusRes.appLst.length);
					// For 450 apps, batch index 2 gives 3*200 = 600 >= 450, so the sequence ends
					// after that third response.
					if((requestAppStatusTime+1)*maxRequestCount>=apps.length){
						onSucess();
					}else{
						requestAppStatusTime ++;
						getAppBackUpstatus();
					}
				}else{
					LogUtil.d("McloudCallback", "mcsCallback()=>获取应用状态失败");
					onError("");
			
				}			
			}
		});
		
	}
	
	/**
	 * 请求错误后的处理接口
	 * @param msg 错误信息
	 */
	private void onError(String msg){
		// errorTimes is reset only after full success, so the whole sequence gets one retry in
		// total, not one per batch.
		errorTimes++;
		if(errorTimes>=2){	
			if(callBack!=null){
				callBack.onError(msg);
			}
		}else{
			// A retry restarts from the first batch and discards entries already collected.
			requestAppStatusTime = 0;
			appinfoArrays.clear();
			getAppBackUpstatus();
		}
	}
	
	/**
	 * 请求成功后的处理接口
	 */
	private void onSucess(){
		if(callBack!=null){
			callBack.onSucess();
		}
		errorTimes = 0;
	}
	
	/**
	 * 取消获取的状态
	 */
	public void cancel(){
		// Before any request has been made, cancel does nothing; the flag stays set until the next
		// doRequest clears it.
		if(call!=null){
			mIsCanceled = true;
			call.cancel();
		}
	}
	
	/**
	 * 开始获取应用状态
	 * @param apps 本地已安装的应用信息
	 */
	public void doRequest(App[] apps){
		// Resets every counter and the result list so that one helper can run repeated requests.
		this.apps = apps;
		errorTimes = 0;
		requestAppStatusTime = 0;
		appinfoArrays.clear();
		mIsCanceled = false;
		getAppBackUpstatus();
	}
	
	/**
	 * 获取应用状态列表
	 */
	public List<AppInfo> getAppInfList(){
		return appinfoArrays;
	}
}
