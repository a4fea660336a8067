/*
 * Pages through SMS threads or messages, from the cloud or from the device depending on the local
 * flag, and gathers them for a screen. getNetSMS(String) resets to page 1 with size 20 and starts
 * the first load. getNextNetSMS asks for the next page unless a load is in flight or the last page
 * came back short. The shared callback appends each page, marks failed messages, advances the page
 * number, clears the in-flight flag and posts an integer code to the handler.
 */
package com.chinamobile.mcloud.client.logic.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.core.db.sms.DBSMSFailUtil;
import com.chinamobile.mcloud.client.component.core.db.sms.FailSMS;
import com.chinamobile.mcloud.client.logic.backup.sms.GetCloudSMSTask;
import com.chinamobile.mcloud.client.logic.backup.sms.GetLocalSMSTask;
import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.logic.model.sms.SMSPageModel;
import com.chinamobile.mcloud.client.logic.model.sms.SMSThreads;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.transfer.base.constant.McsError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CloudSMSManager {
	
	
	/**
	 * 获取云端所有会话列表
	 */
	public static final String DATA_CLOUND_THREAD = "1";
	public static final String DATA_GET_AND_SEND = "1,2";
	public static final String DATA_CLOUND_SMS_BYTHREAD = "2";
	
	private Context mContext;
	/**
	 * Held weakly so a destroyed screen's handler can be collected; sendMsm drops messages once it
	 * is gone.
	 */
	private WeakReference<Handler> mHandler;
	private List<FailSMS> failSMSs;
	
	private String mShowType;
	
	private List<SMSModel> curSMSLists;
	private List<SMSThreads> curSMSThreadLists;
	
	private SMSPageModel pageModel;
	private boolean isGetting;
	private boolean isHasNextPage;
	private String mThreadId;
	private boolean mIsLoal = false;
	
	public CloudSMSManager(Context context, Handler handler, String type, String threadID, boolean mIsLoal) {		
		mContext = context.getApplicationContext();
		mHandler = new WeakReference<Handler>(handler);
		mShowType = type;
		mThreadId = threadID;
		this.mIsLoal = mIsLoal;
		// Only the list for the current show type is created, so the other getter returns null
		// unless getNetSMS is later called with that other type.
		if(DATA_CLOUND_THREAD.equals(mShowType)){//获取所有对话列表
			curSMSThreadLists = new ArrayList<>();
		}else{
			curSMSLists = new ArrayList<>();
		}
	}
	
	/**
	 * 检查是否失败短信
	 */
	private void checkSMSFail(List<SMSModel> lists) {
		// The failed-message rows are read from the database once, on first use, and reused for
		// every later page.
		if (failSMSs == null)
			failSMSs = DBSMSFailUtil.getSMSFailLists(mContext, 2, ConfigUtil.getPhoneNumber(mContext));
		for (SMSModel smsModel : lists) {
			for (FailSMS failSMS : failSMSs) {
				if (smsModel.getId().equals(failSMS.getSmsId())) {
					smsModel.setFail(true);
					break;
				}
			}
		}
	}

	private GetCloudSMSTask.GetSMSCallback getCloudCallback = new GetCloudSMSTask.GetSMSCallback() {

		@Override
		public void failed(McsError error) {
			// For network errors a toast is shown only while the app is in the foreground.
			if(error == McsError.SocketError || error == McsError.HttpError){
				sendMsm(-2147483617);
				if (!ShowSMSUtil.isBackground(mContext)) {
					ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.backup_cloud_error_sms));
					}
			}
			else if(mIsLoal){
				sendMsm(-2147483610);
				isGetting = false;
			}
			else{
				sendMsm(-2147483617);
				isGetting = false;
			}
			
		}

		@Override
		public void finishSMS(List<SMSModel> lists, String type) {
			// A page delivered for another show type is ignored, so a late reply after a type
			// switch cannot mix into the current list.
			if(!type.equals(mShowType)){
				return;
			}
			// A page shorter than the page size is taken as the last one; for example, 13 items
			// with size 20 ends paging.
			if(lists.size() < pageModel.getPageSize()){
				isHasNextPage = false;
			}
			checkSMSFail(lists);
			curSMSLists.addAll(lists);
			if(mIsLoal){
				sendMsm(-2147483631);
			}
			else{
				//发送成功
				sendMsm(-2147483647);
			}
			


			isGetting = false;
			pageModel.setPageNo(pageModel.getPageNo() + 1);
			
		}

		@Override
		public void finishThread(List<SMSThreads> lists, String type) {
			if(!type.equals(mShowType)){
				return;
			}
			// For local threads the size check uses the first thread's number, not the list
			// length; for cloud threads it uses the list length, as for messages.
			if(mIsLoal && (lists != null && lists.size() > 0)){
				if(lists.get(0).getNumber() < pageModel.getPageSize()){
					isHasNextPage = false;
				}	
			}else{
				if(lists !=null && lists.size() < pageModel.getPageSize()){
					isHasNextPage = false;
				}	
			}
			curSMSThreadLists.addAll(lists);
			LogUtil.i(CloudSMSManager.class.getSimpleName(), "GetSMSCallback " + " count:" + lists.size() +"curSMSThreadLists"+" count:" + curSMSThreadLists.size());
			if(mIsLoal){
				sendMsm(-2147483631);
			}
			else{
				//发送成功
				sendMsm(-2147483647);
			}
			
			
			
			isGetting = false;
			pageModel.setPageNo(pageModel.getPageNo() + 1);
		}

		@Override
		public void getLocalFailed() {
			
		}

		
	};
	
	
	private void sendMsm(int what){
		if(mHandler != null && mHandler.get() != null){
			Message msg = mHandler.get().obtainMessage();
			msg.what = what;
			msg.sendToTarget();
		}
	}
	
	/**
	 * 初始化查询
	 */
	public void getNetSMS(String type){

		//查询全部
		mShowType = type;
		// Page size 20 and page 1, so the first request covers items 1 to 20.
		pageModel = new SMSPageModel(20, 1);
		if(DATA_CLOUND_THREAD.equals(mShowType)){//获取所有对话列表
			curSMSThreadLists = new ArrayList<>();
		}else{
			curSMSLists = new ArrayList<>();
		}
		
		isHasNextPage = true;
		if(isGetting == true)
			isGetting = false;
		isGetting = true;
		getNetSMS(1, pageModel.getPageNo() * pageModel.getPageSize(),type);
		
	}
	
	/**
	 * 分页全量查询
	 */
	public void getNextNetSMS(String type){
		if(isGetting)
			return;
		if(isHasNextPage){
			isGetting = true;
			// On page 2 with size 20 this asks for items 21 through 40; the callback already
			// advanced pageNo after the previous page.
			getNetSMS((pageModel.getPageNo() -1) *  pageModel.getPageSize() + 1, pageModel.getPageNo() * pageModel.getPageSize(),type);
		}
	}
	
	/**
	 * 获取本地或云端短信
	 * @param type 1:会话 2：短信列表
	 */
	public void getNetSMS(int startTimer, int endTimer,String type) {
		if(mIsLoal){
			// The local task gets startTimer minus 1, so a range of 1..20 becomes 0..20 for the
			// device query.
			new GetLocalSMSTask(mContext, startTimer-1, endTimer , getCloudCallback, type,mThreadId).getLocalSMSTask();
		}else{
			new GetCloudSMSTask(mContext, startTimer, endTimer, getCloudCallback,type,mThreadId).getCloudSMSTask();
		}
	}
	
	public List<SMSModel> getSMSLists(){
		
		return curSMSLists;
	}

	public List<SMSThreads> getThreadLists() {
		return curSMSThreadLists;
	}
	
	public boolean hasNextPage(){
		return isHasNextPage;
	}

	
	public void setGetting(boolean isFinish){
		isGetting = isFinish;
	}
	

}
