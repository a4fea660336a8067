/*
 * On any broadcast, posts a notification that prompts the user to log in and, when tapped, opens
 * LoginActivity. The action of the received intent is not checked.
 */
package com.chinamobile.mcloud.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.ui.LoginActivity;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.utils.CloundNotification;

public class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		GlobalConfig.getInstance().isLogined(context);

		CloundNotification notify = new CloundNotification(context,-1);
		// The intent that opens the login screen sets an explicit LoginActivity target and an
		// action string.
		notify.sendNotification(R.drawable.icon_notification, "提示", "您已经安装和彩云，请登录和彩云客户端", new Intent(context, LoginActivity.class)
				.setAction("com.chinamobile.mcloud.client.auth.ui.LoginActivity"), 0);
	}

}
