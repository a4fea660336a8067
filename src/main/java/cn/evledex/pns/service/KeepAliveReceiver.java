/*
 * Receives keep-alive broadcasts and does nothing when the intent is null or the service is
 * disabled. The DAEMON action tells DaemonManager to stop the push service. Every other intent is
 * passed unchanged, with its action and extras, to ServiceHelper.startServiceAsync.
 */
package cn.evledex.pns.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.evledex.pns.helper.PNSLoger;
import cn.evledex.pns.helper.PushUtility;
import cn.evledex.pns.helper.ServiceHelper;
import cn.evledex.pns.monitor.DaemonManager;

/**
 * 进程互相拉活
 */
public class KeepAliveReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PNSLoger.v("KeepAliveReceiver", "onReceive");
		if (intent == null) {
			return;
		}
		// 当服务已禁用，则不接收广播
		if (PushUtility.isServiceDisabled(context)) {
			return;
		}
		String action = intent.getAction();
		if (action != null && TextUtils.equals(action, "cn.evledex.pns.intent.DAEMON")) {
			PNSLoger.v("KeepAliveReceiver", "onReceive  doAssist");
			DaemonManager.getInstance(context.getApplicationContext()).stopPushService();
		} else {
			ServiceHelper.startServiceAsync(context, intent);
		}
	}
}
