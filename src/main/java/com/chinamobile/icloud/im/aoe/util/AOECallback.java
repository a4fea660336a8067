/*
 * Receives push SDK callbacks and relays them: onInit obtains the AOEServiceHelper bound to this
 * callback and passes the registration result on, while onNotifyData and onPostData forward to
 * that helper. Pushed messages are also logged and rebroadcast inside the app's own package.
 * setContext must run first, since the helper, the log and the broadcast all use mContext.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.cmcc.aoe.sdk.AoiCallback;

public class AOECallback extends AoiCallback {
       
	private AOEServiceHelper aoeServiceHelper;
	private Context mContext;
	
	@Override
	public void onInit(int response, String npns_appId) {
		 //这里onInit是SDK调用的，不是应用程序调用的
		 aoeServiceHelper = AOEServiceHelper.getInstance(mContext,this);
		 aoeServiceHelper.onRegister(response, npns_appId);
	}
 
	@Override
	public void onNotifyData(int resultCode, byte[] message) {
		// Before onInit has created the helper, pushed data is dropped entirely, including the
		// broadcast below.
		if (aoeServiceHelper == null) {
			return;
		}
		aoeServiceHelper.onNotifyData(resultCode, message);
		if (message != null) {
			ContactManager.init(mContext);
			ContactManager.getInstance().writeToLogJson(
					"AOECallback接收到推送信息" + new String(message),0);
		}
		Intent mIntent = new Intent("com.aoe.AOESERVICE.NotifyData");
		mIntent.putExtra("resultCode", resultCode);
		mIntent.putExtra("resultMsg", message);
		// setPackage limits delivery to receivers in this app; without a context nothing is
		// broadcast.
		if (mContext != null) {
			mIntent.setPackage(mContext.getPackageName());
			mContext.sendBroadcast(mIntent);
		}
	}
 
	@Override
	public void onPostData(int response, byte[] payload) {
		if (aoeServiceHelper != null) {
			aoeServiceHelper.onPostData(response, payload);
		}
 
	}
 
	public void onFindToken(int response, String token) {
	}
 
	@Override
	public void onUnregister(int response) {
	}
 
	@Override
	public void setContext(Context context) {
		mContext = context;
	}

	@Override
	public void onState(final int state) {
		ContactManager.init(mContext);
		ContactManager.getInstance().writeToLogJson(
				"当前的推送服务运行状态" + state,0);
	}
 
}
