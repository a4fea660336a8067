/*
 * Dispatches system and SDK broadcasts by action. Boot, user-present, package-added and
 * connectivity changes start the push service on a new thread. Package removal may unbind the
 * removed app. BIND_SYNC merges an app record sent by another package into PNSAppStore. Any other
 * action is forwarded to startServiceAsync. PushUtility.isSingleInstanceMode decides between
 * starting RPushService directly and the multi-package path, in which only the active push package
 * acts.
 */
package cn.evledex.pns.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import cn.evledex.pns.data.PNSApp;
import cn.evledex.pns.helper.IntentSender;
import cn.evledex.pns.helper.PNSAppStore;
import cn.evledex.pns.helper.PNSLoger;
import cn.evledex.pns.helper.PackageHelper;
import cn.evledex.pns.helper.PushConfig;
import cn.evledex.pns.helper.PushUtility;
import cn.evledex.pns.helper.ServiceHelper;

public class PushReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The shared app context is set before any helper below is used.
		PackageHelper.setAppContext(context.getApplicationContext());
		PNSLoger.d("PushReceiver", "action: " + action);
		if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			handlePackageRemoved(context, intent);
		} else if (Intent.ACTION_BOOT_COMPLETED.equals(action) ||
				Intent.ACTION_USER_PRESENT.equals(action) ||
				Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			// An empty action makes ReceiverTask call checkAndStartPushService; "network" selects
			// startServiceByNetwork instead.
			startTaskThread(context, "");
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			startTaskThread(context, "network");
		} else if ("cn.evledex.pns.intent.BIND_SYNC".equals(action)) {
			// 非单实例模式下才同步应用数据
			if (!PushUtility.isSingleInstanceMode()) {
				syncProcess(context, intent);
			}
		} else {
			ServiceHelper.startServiceAsync(context, intent);
		}
	}


	private void handlePackageRemoved(Context context, Intent intent) {
		if (PushUtility.isSingleInstanceMode()) {
			startServiceHeartbeat(context);
		} else {
			String highestPkg = PushUtility.getActivePushPackage(context);

			// Only the active push package handles removals, so a single package among those
			// sharing push sends the unbind.
			if (!context.getPackageName().equals(highestPkg)) {
				Log.d("PushReceiver", "not hightest package return");
				return;
			}
			// For package broadcasts, the data URI has the form package:<name>, and its
			// scheme-specific part is the package name.
			String packageName = intent.getData().getSchemeSpecificPart();

			boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

			Log.d("PushReceiver", "start for ACTION_PACKAGE_REMOVED,replacing:" + replacing
					+ " ,packageName: " + packageName);
			// EXTRA_REPLACING is true when the package is being updated rather than uninstalled,
			// so its registration is kept.
			if (!replacing) {
				PNSApp app = PNSAppStore.getInstance(context).findAppByPkgName(
						packageName);
				// This package's own record is never unbound here.
				if (app != null && !context.getPackageName().equals(app.getPkgName())) {
					Log.i("PushReceiver", "unregister registered push client : " + packageName);
					IntentSender.sendUnbindApp(context, app);
				}
			}
		}
	}

	private void startServiceHeartbeat(Context context) {
		PNSLoger.e("PushReceiver", "startServiceHeartbeat");
		Intent intent = new Intent();
		intent.putExtra("AlarmAlert", "OK");
		intent.setClass(context, RPushService.class);
		ServiceHelper.startServiceCompat(context, intent);
	}

	protected void syncProcess(Context context, Intent intent) {
		try {
			String fromPackage = intent.getStringExtra("sync_from");
			Log.i("PushReceiver", "onReceive syncProcess : " + fromPackage);

			// Broadcasts this package sent itself are ignored, so its own sync is not applied
			// twice.
			if (context.getPackageName().equals(fromPackage)) {
				return;
			}
			PNSApp app = (PNSApp) intent.getParcelableExtra("sync_data");
			// A missing status is read as 0 and passed on to applyAction as is.
			int action = intent.getIntExtra("sync_status", 0);
			if (app != null) {
				PNSAppStore appStore = PNSAppStore.getInstance(context);
				appStore.applyAction(action, app);

			}
		} catch (Exception e) {
			PNSLoger.e("PushReceiver", e.toString());
		}
	}

	/**
	 * Each broadcast gets its own thread, so onReceive returns without waiting for the service
	 * start.
	 */
	private void startTaskThread(Context context, String action) {
		new Thread(new ReceiverTask(context, action)).start();
	}

	public class ReceiverTask implements Runnable {
		private Context context;
		private String action;

		public ReceiverTask(Context context, String action) {
			this.context = context;
			this.action = action;

		}

		@Override
		public void run() {
			if (PushUtility.isSingleInstanceMode()) {
				startServiceHeartbeat(context);
			} else {
				if (action.equals("network")) {
					ServiceHelper.startServiceByNetwork(context);
				} else {
					ServiceHelper.checkAndStartPushService(context);
				}
			}

		}

	}

}
