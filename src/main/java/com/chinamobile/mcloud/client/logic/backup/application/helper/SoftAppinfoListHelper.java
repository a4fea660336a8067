/*
 * Fetches the user's app backup list from the server, either one caller-given range or every page,
 * and appends each response to appBkList. getAppBackupAllList starts with range 1 to 100, and
 * after each response onSucess either finishes or requests the next range. getAppBackupLists with
 * an explicit range fetches once and then reports. A failed request is retried once with the same
 * range, and a second consecutive failure reports onError. isRunning and isFinish expose progress
 * to callers.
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
import com.chinamobile.mcloud.mcsapi.ose.ibackup.AppInfo;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.GetAppBackupListOutput;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.GetAppBackupListReq;

import java.util.ArrayList;
import java.util.List;

/** 获取应用列表辅助类。分页获取
 *	
*/
public class SoftAppinfoListHelper {
	private static final String TAG = "SoftAppinfoListHelper";
	/**
	 * Entries from every page of the current fetch; cleared when a new fetch starts and returned
	 * live by getAppBkList.
	 */
	private List<AppInfo> appBkList = new ArrayList<AppInfo>();
	/**
	 * Count reported by the latest response; reset to 0 when a fetch starts.
	 */
	private int total;
	private ICommonCallBack callBack = null;
	
	private Context context;
	private String phoneNumber;
	/**
	 * start and end are sent as bNum and eNum by the next request.
	 */
	private int start ;
	private int end;
	private boolean isSync; // 是否同步过
	
	/**
	 * 标识改请求总共失败次数
	 */
	private int errorTimes = 0;
	/**
	 * Decides whether onSucess keeps paging or reports after a single response.
	 */
	private boolean isFetchAll = false;
	/**
	 * Set true only in fetch-all mode, and the single-range fetch does not reset it.
	 */
	private boolean isFinish = false;
	
	/**
	 * True from each request until the final success or error callback.
	 */
	private boolean isRuning = false; 
	
	// 同步标记的键前缀
	private static final String SOFT_CLOULD_SYNC_FLAG = "soft_clould_sync_flag";
	
	// 分页的大小
	private static int PAGE_SIZE = 100;
	
	public SoftAppinfoListHelper(Context context, ICommonCallBack callBack){
		this.context = context;
		this.callBack = callBack;
	}
	
	/**
	 * Successes reset the counter, so only consecutive failures count; the retry reuses the
	 * current start and end, keeping pages already added.
	 */
	private void onError(String msg){
		errorTimes++;
		if(errorTimes>=2){
			isRuning = false;
			if(callBack!=null){
				callBack.onError(msg);
			}
		}else{
			getAppBackupLists();
		}
	}
	
	/**
	 * A response with a null result still arrives here; total then stays 0, so a fetch-all run
	 * finishes at once.
	 */
	private void onSucess(){
		errorTimes = 0;
		if(isFetchAll){
			// Finishes when the collected size reaches the server count, or when a page adds nothing.
			if(total <= appBkList.size() || appBkList.size() == start - 1){
				isFinish = true;
				isRuning = false;
				if(callBack!=null){
					callBack.onSucess();
				}
			}else{
				// The next page starts after the number of items collected so far,
				// and spans 30. After 100 items it requests 101 to 131.
				start = appBkList.size()+1;
				end = start+30;
				getAppBackupLists();
			}
		}else{
			isRuning = false;
			if(callBack!=null){
				callBack.onSucess();
			}
		}
	}
	
	/**
	 * 获取所有的应用列表（分页获取）
	 * @param phoneNumber 手机号码
	 */
	public void getAppBackupAllList(String phoneNumber){
		// Reset so that a repeated fetch on the same helper starts from a clean state.
		total = 0;
		this.errorTimes = 0;
		isFinish = false;
		appBkList.clear();
		isFetchAll = true;
		this.phoneNumber = phoneNumber;
		start = 1;
		end = PAGE_SIZE;
		getAppBackupLists();
	}
	
	/**
	 * Replaces the stored callback before starting, so later results go to this callback.
	 */
	public void getAppBackupAllList(String number,ICommonCallBack callback){
		callBack = callback;
		getAppBackupAllList(number);
	}
	
	/**
	 * 分页获取应用列表
	 * @param phoneNumber 手机号
	 * @param fromIndex 起始index
	 * @param endIndex 终止index
	 */
	public void getAppBackupLists(String phoneNumber, int fromIndex, int endIndex){
		// Clears earlier results, so only this range's entries remain afterwards.
		total = 0;
		this.errorTimes = 0;
		appBkList.clear();
		isFetchAll = false;
		this.phoneNumber = phoneNumber;
		start = fromIndex;
		end = endIndex;
		getAppBackupLists();
	}
	
	public List<AppInfo> getAppBkList(){
		return appBkList;
	}
	
	/**
	 * 返回总条数
	 */
	public int getTotalCount(){
		return total;
	}

	
	public boolean isFinish(){
		return isFinish;
	}
	
	public boolean isRunning(){
		return isRuning;
	}
	
	/**
	 * Sends a request built from the current phoneNumber, start and end, so those fields must be
	 * set first.
	 */
	protected void getAppBackupLists(){
		isRuning = true;
		GetAppBackupListReq listReq = new GetAppBackupListReq();
		listReq.account = phoneNumber;
		listReq.os = 1;
		listReq.ua = ActivityUtil.getSoftUAInfo(context);
		listReq.userAgent = ActivityUtil.getSoftUserAgent(context);
		listReq.state = 0;
		listReq.srt = 0;
		listReq.srtDr = 0;
		listReq.bNum = start;
		listReq.eNum = end;
		// The flag is kept per phone number; sync is sent as 1 while it is false and as 0 once it
		// is true.
		isSync = ConfigUtil.LocalConfigUtil.getBoolean(context, SOFT_CLOULD_SYNC_FLAG+phoneNumber);
		listReq.sync = isSync?0:1;
		MCloudApis.getSaesApi().getAppBackupList(listReq).enqueue(new McloudCallback<GetAppBackupListOutput>() {

			@Override
			public void failure(McloudError error, Throwable e) {
				LogUtil.i("McloudCallback", "mcsCallback()=>获取应用备份列表失败，"+"错误信息=" + (error == null?"":error.toString()));
				if (error != null && error.errorType == 3){  
					onError("netError");
				} else {
					onError("");
				}	
			}

			@Override
			public void success(GetAppBackupListOutput result) {
				// The flag is stored on every success callback, even one with a null result, so
				// later requests for this number send sync 0.
				ConfigUtil.LocalConfigUtil.putBoolean(context, SOFT_CLOULD_SYNC_FLAG+phoneNumber, true);
				int appLstLength = 0;
				if(result == null || result.getAppBackupListRes==null){
					LogUtil.i("McloudCallback", "output or output.getAppBackupListRes is null");
				}else if(result.getAppBackupListRes!=null){
					// total is overwritten by each page, so the finish check uses the most recent
					// count.
					total = result.getAppBackupListRes.count;
					AppInfo[] lists = result.getAppBackupListRes.appLst;
					if(lists!=null){
						appLstLength = lists.length;
						for (AppInfo info : lists) {
							appBkList.add(info);
						}
					}else{
						LogUtil.d("McloudCallback", "appLst---------null--------");
					}
				}
				LogUtil.i("McloudCallback","mcsCallback()=>获取应用备份列表成功，"+ "当前返回列表总数=" + appLstLength + "&应用备份列表总数=" + total);
				// Called even when the result is empty, so an empty page ends paging through the
				// size check in onSucess.
				onSucess();
				
		
			}
		});
		
	}
	
}
