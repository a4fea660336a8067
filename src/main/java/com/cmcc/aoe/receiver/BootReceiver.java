/*
 * Starts the AOE service on boot, passing the boot action along. It asks the service to reconnect
 * when the user unlocks the device or an SMS arrives.
 */
package com.cmcc.aoe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;

/**
 * 
 * 开机广播接收器 1、开机启动服务进程
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The two checks are independent; a given action can match at most one of them.
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			Log.showTestInfo("BootReceiver", "on receive boot completed");
			AoeUtil.startAoeService(context, action);
		}
		
		//当用户回到桌面或收到短信的时候，检查是否需要重连。
		if(Intent.ACTION_USER_PRESENT.equals(action) || "android.provider.Telephony.SMS_RECEIVED".equals(action)){
			Log.showTestInfo("BootReceiver", "on receive user_present or sms_received");
			AoeUtil.startAoeService(context, "com.synolor.aoe.package.connect");
		}
	}
}
