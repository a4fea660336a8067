/*
 * Handles the second push SDK callback set: a successful registration is logged and its token
 * handed to AOEServiceHelper, and pushed data is logged and rebroadcast within the app's package.
 * Unlike AOECallback it needs no earlier onInit to deliver data, but setContext must be called
 * first.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.cmcc.aoe.sdk.AoiSecondCallback;

public class AOECallbackSecond extends AoiSecondCallback {
	private Context mContext;

	@Override
	public void onInit(int response, String msg) {
		Log.i("Caiyun", "AOECallbackSecond onInit");
		ContactManager.init(mContext);
		ContactManager.getInstance().writeToLogJson(
				"AOECallbackSecond有推推送注册成功,token：" + msg,0);
		AOEServiceHelper.getInstance(mContext).onRegister(response, msg);
	}

	@Override
	public void onNotifyData(int response, byte[] msg) {
		Log.i("Caiyun", "AOECallbackSecond onAoeNotifyData");
		if (msg != null) {
			ContactManager.init(mContext);
			ContactManager.getInstance().writeToLogJson(
					"AOECallbackSecond接收到推送信息" + new String(msg),0);
		}
		Intent mIntent = new Intent("com.aoe.AOESERVICE.NotifyData");
		mIntent.putExtra("resultCode", response);
		mIntent.putExtra("resultMsg", msg);
		// Without a context the broadcast is skipped.
		if (mContext != null) {
			mIntent.setPackage(mContext.getPackageName());
			mContext.sendBroadcast(mIntent);
		}
	}

	@Override
	public void setContext(Context context) {
		mContext = context;
	}
}
