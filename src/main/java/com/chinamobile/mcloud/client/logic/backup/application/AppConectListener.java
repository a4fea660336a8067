/*
 * Single shared listener that pauses or resumes the registered backup and restore helpers when the
 * network state changes. An unstable or disconnected network pauses, and a stable network resumes.
 * Each action runs only when its helper has been set and the global application status matches the
 * value that branch checks.
 */
package com.chinamobile.mcloud.client.logic.backup.application;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.logic.backup.application.helper.backup.SoftBackupHelper;
import com.chinamobile.mcloud.client.logic.backup.application.helper.restore.SoftRestoreHelper;
import com.chinamobile.mcloud.client.logic.net.NetMgr;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.net.NetConstant;
import com.huawei.mcs.transfer.net.NetInfo;

public class AppConectListener implements NetMgr.INetChangeListener {

	private static final String TAG = "AppConectListener";
	private SoftBackupHelper backHelper;
	private SoftRestoreHelper restoreHelper;
	
	private static AppConectListener conectListener;
	
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static AppConectListener getIntance(){
		if(conectListener == null){
			conectListener = new AppConectListener();
		}
		return conectListener;
	}
	
	private AppConectListener() {
	}
	
	@Override
	public void onNetChange(NetInfo netInfo) {
		if(netInfo ==null){
			return ;
		}
		
		LogUtil.d(TAG, "netInfo:"+netInfo.netType + "&"+netInfo.netState);
		
		// 网络不稳定或断开时暂停，恢复稳定后继续
		if(NetConstant.NetState.Unstable == netInfo.netState || NetConstant.NetState.Disconnected == netInfo.netState){
			// Backup and restore check different status values before pausing, so at most one of
			// them pauses on a given change.
			if(backHelper!=null && GlobalConfig.getInstance().getmApplicationStatus() == 385875971){
				backHelper.pauseBackup();
			}
			if(restoreHelper!=null && GlobalConfig.getInstance().getmApplicationStatus() == 385875972){
				restoreHelper.pauseRestore();
			}
		}else if(NetConstant.NetState.Stable == netInfo.netState){
			// Both resume branches test the same status value, so when it matches, every helper
			// that has been set resumes.
			if(backHelper!=null && GlobalConfig.getInstance().getmApplicationStatus() == 385875984){
				backHelper.resumeBackup();
			}
			if(restoreHelper!=null && GlobalConfig.getInstance().getmApplicationStatus() == 385875984){
				restoreHelper.resumeRestore();
			}
		}
	}

	

	/**
	 * Replaces any earlier helper; passing null stops later pause and resume calls for backup.
	 */
	public void setBackupHelper(SoftBackupHelper backup){
		this.backHelper = backup;
	}
	
	public void setRestoreHelper(SoftRestoreHelper restore){
		this.restoreHelper = restore;
	}
	
	
}
