package cn.evledex.pns.helper;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.evledex.pns.service.RPushService;

import java.util.List;

/**
 * Push service lifecycle helper.
 *
 * <p>Provides convenience methods for starting, stopping and checking the push service.</p>
 *
 */
public class ServiceHelper {

	private static final String TAG = "ServiceHelper";

	/**
	 * Check if the push service is running; if not, start it based on priority rules.
	 *
	 * <p>Logic:</p>
	 * <ol>
	 *   <li>Find the highest-priority push package</li>
	 *   <li>Compare with the currently active push service</li>
	 *   <li>If they differ, send a restart command to the active package's service</li>
	 *   <li>If the service is not running, start it via startService</li>
	 * </ol>
	 *
	 * @param context application context
	 */
	public static void checkAndStartPushService(Context context) {
		// Determine the active push package and start the corresponding service.
		String activePkgName = PushUtility.getActivePushPackage(context);

		// isSingleInstanceMode always returns true, so this returns activePkgName unchanged and
		// the restart below runs only when no active package was found.
		String highestPkgName = PushUtility.findHighestPriorityPackage(context, activePkgName);

		// An empty active package still reaches restartPushService, but startPushServiceByPackage
		// starts nothing for an empty name.
		if (TextUtils.isEmpty(activePkgName) || !activePkgName.equals(highestPkgName)) {
			PNSLoger.d(TAG, "curPkg in checkAndStartPushService: " + activePkgName);
			restartPushService(context, activePkgName);
		}

		boolean isRpushServiceRunning = false;

		try {
			ActivityManager activityMgr = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// The list is capped at 500 entries, so a service past that cap is treated as not
			// running.
			List<RunningServiceInfo> runnServs = activityMgr
					.getRunningServices(500);
			// With no highest package the loop is skipped and the flag stays false, so a start is
			// always attempted.
			if (!TextUtils.isEmpty(highestPkgName) && runnServs != null && !runnServs.isEmpty()) {
				for (RunningServiceInfo runnServ : runnServs) {
					String pkgName = runnServ.service.getPackageName();
					String className = runnServ.service.getClassName();
					// Both the exact class name and the package must match; the same service class
					// running in another package does not count.
					if (className
							.equals("cn.evledex.pns.service.RPushService")
							&& highestPkgName.equals(pkgName)) {
						isRpushServiceRunning = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			PNSLoger.e(TAG, "error:" + e.getMessage());
		}
		PNSLoger.d(TAG, "checkAndStartPushService, running is " + isRpushServiceRunning);

		if (!isRpushServiceRunning) {
			// An empty Intent has no action, so startPushServiceWithIntent swaps in the base
			// intent from createIntent.
			startPushServiceWithIntent(context, new Intent());
		}
	}

	/**
	 * Build a base IPC intent with default metadata keys.
	 *
	 * @param context application context
	 * @return a fresh {@link Intent}
	 */
	public static Intent createIntent(Context context) {
		Intent intent = new Intent("cn.evledex.pns.intent.METHOD");
		intent.addFlags(0x00000020); // FLAG_INCLUDE_STOPPED_PACKAGES
		PendingIntent pendingIntent = null;
		try {
			Intent appIntent = new Intent();
			appIntent.setPackage(context.getPackageName());
			// FLAG_IMMUTABLE only exists from API 23, so older releases pass no flags.
			int piFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					? PendingIntent.FLAG_IMMUTABLE : 0;
			// Request code 0 and the same base intent give the same PendingIntent on every call;
			// if creation fails, the "app" extra is null.
			pendingIntent = PendingIntent.getBroadcast(context, 0, appIntent,
					piFlags);
		} catch (Exception pe) {
			PNSLoger.e(TAG, "createIntent error:" + pe.getMessage());
		}
		intent.putExtra("app", pendingIntent);
		intent.putExtra("pkg_name",
				context.getPackageName());

		// This is 0 until updateServiceInfo has stored a priority for this package.
		long priority = PushUtility.getLocalPriority(context);
        intent.putExtra("priority", priority);
		return intent;
	}

	/**
	 * Conditionally start the push service, respecting priority and single-instance rules.
	 *
	 * @param context application context
	 */
	public static void startPushServiceIfNeeded(Context context) {
		if (context == null)
			return;
		// This branch is the one always taken; the restart targets this app's own service, which
		// restartPushService marks with Long.MAX_VALUE priority.
		if (PushUtility.isSingleInstanceMode()) {
			restartPushService(context, context.getPackageName());
		} else {
			String activePkgName = PushUtility.getActivePushPackage(context);
			long activePriority = PushUtility.getPackagePriority(context, activePkgName);
			// A foreign active package is restarted only when its stored priority is strictly
			// below the local one; equal priorities leave it alone.
			if (!TextUtils.isEmpty(activePkgName) && !activePkgName.equals(context.getPackageName()) && activePriority < PushUtility.getLocalPriority(context)) {
				restartPushService(context, activePkgName);
			} else if (TextUtils.isEmpty(activePkgName) || activePkgName.equals(context.getPackageName())) {
				List<String> runingServicePkgs = PushUtility.getRunningPushServicePackages(context);
				for (String pkgName : runingServicePkgs) {
					if (!context.getPackageName().equals(pkgName)) {
						restartPushService(context, activePkgName);
					}
				}
			}
		}
	}

	/**
	 * Check the push service and start it in response to a network broadcast.
	 *
	 * @param context application context
	 */
	public static void startServiceByNetwork(Context context) {
		String activePkgName = PushUtility.getActivePushPackage(context);
		String highestPkgName = PushUtility.findHighestPriorityPackage(context, activePkgName);
		if (TextUtils.isEmpty(activePkgName) || !activePkgName.equals(highestPkgName)) {
			PNSLoger.d(TAG, "curPkg in startServiceByNetwork: " + activePkgName);
			restartPushService(context, activePkgName);
		}
		boolean isRpushServiceRunning = false;
		try {
			ActivityManager activityMgr = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			List<RunningServiceInfo> runnServs = activityMgr
					.getRunningServices(500);

			if (!TextUtils.isEmpty(highestPkgName) && runnServs != null && !runnServs.isEmpty()) {
				for (RunningServiceInfo runnServ : runnServs) {
					String pkgName = runnServ.service.getPackageName();
					String className = runnServ.service.getClassName();

					if (className
							.equals("cn.evledex.pns.service.RPushService")
							&& highestPkgName.equals(pkgName)) {
						isRpushServiceRunning = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			PNSLoger.e(TAG, "error:" + e.getMessage());
		}
		PNSLoger.d(TAG, "startServiceByNetwork, service running is "
				+ isRpushServiceRunning);

		if (!isRpushServiceRunning) {
			startPushServiceWithIntent(context, new Intent());
		} else {
			// The running flag can only be true after the loop matched, so highestPkgName is
			// non-empty here.
			if (highestPkgName.equals(context.getPackageName())) {
				PNSLoger.i(TAG, "start service by network broadcast");
				Intent intent = new Intent();
				intent.setClass(context, RPushService.class);
				intent.setPackage(highestPkgName);
				intent.addFlags(0x00000020); // FLAG_INCLUDE_STOPPED_PACKAGES
				startServiceCompat(context, intent);
			}
		}
	}

	/**
	 * Whether the push service should run as a foreground service.
	 *
	 * @param context application context
	 * @return always false; foreground start is disabled
	 */
	public static boolean isForegroundServiceSupported(Context context) {
		// Foreground start is disabled on every API level.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return false;
		}

		return false;
	}

	/**
	 * Start the push service if needed based on internal protocol state.
	 *
	 * @param context application context
	 */
	public static void startPushServiceFromHelper(Context context) {
		PNSLoger.d(TAG,
				"--- Start Service from " + context.getPackageName());
		
		// The flag is cleared only after startPushServiceIfNeeded returns, so an exception there
		// leaves it set and the next call retries the restart path.
		if (PushConfig.StatePrefs.isRestartNeeded(context)) {
			PNSLoger.d(TAG,
					"--- Start Service  restartService " + context.getPackageName());
			startPushServiceIfNeeded(context);
			PushConfig.StatePrefs.setRestartFlag(context, false);
		} else {
			checkAndStartPushService(context);
		}
	}

	/**
	 * Start the push service of the given package with a restart command.
	 */
	public static void restartPushService(Context context, String pkgName) {
		Intent restartIntent = ServiceHelper.createIntent(context);
		restartIntent.putExtra(
				"method", "restart");
		// For this app's own package the Long.MAX_VALUE priority replaces the local priority that
		// createIntent put under the same key.
		if (!TextUtils.isEmpty(pkgName) && pkgName.equals(context.getPackageName())) {
			restartIntent.putExtra("priority", Long.MAX_VALUE);
		}
		startPushServiceByPackage(context, restartIntent, pkgName);
	}

	/**
	 * Start the service, in the foreground when {@link #isForegroundServiceSupported} allows it.
	 */
	public static void startServiceCompat(Context context, Intent intent) {
		try {
			if (isForegroundServiceSupported(context)) {
				// startForegroundService needs API 26 and obliges the service to call
				// startForeground; promoteToForeground uses the same check so the two stay paired.
				context.startForegroundService(intent);
			} else {
				context.startService(intent);
			}
		} catch (Exception e) {
			PNSLoger.e(TAG, "startService error:" + e.getMessage());
		}
	}

	/**
	 * Resolve the highest-priority push package and start the service via intent.
	 */
	public static void startPushServiceWithIntent(Context context, Intent intent) {
		// A caller's intent that already has an action is used as is, and is modified in place by
		// startPushServiceByPackage.
		if(intent == null || TextUtils.isEmpty(intent.getAction())){
			intent = createIntent(context);
		}

		String activePkgName = PushUtility.getActivePushPackage(context);

		String pkgName = PushUtility.findHighestPriorityPackage(context, activePkgName);
		PNSLoger.d(TAG, "package: " + pkgName);
		startPushServiceByPackage(context, intent, pkgName);
	}

	/**
	 * Start the push service for a specific package.
	 *
	 * @param context application context
	 * @param intent intent carrying the start command
	 * @param pkgName target package name; nothing is started when it is null or empty
	 */
	static void startPushServiceByPackage(Context context, Intent intent, String pkgName) {
		// The intent is mutated: it gets the target package here and an explicit component below.
		if(!TextUtils.isEmpty(pkgName)){
			intent.setPackage(pkgName);
		}

		PNSLoger.i(TAG, "startPushService go on pkgName = " + pkgName);		
		try {
			// With an empty package nothing is started and no error is logged beyond the line
			// above.
			if (!TextUtils.isEmpty(pkgName)) {
				intent.setClassName(pkgName, "cn.evledex.pns.service.RPushService");
				startServiceCompat(context, intent);
				PNSLoger.d(TAG, "startPushService by startService");
			}
		} catch (Exception e) {
			PNSLoger.d(TAG, "START SERVICE E: " + e);
		}
	}

	/**
	 * Create a {@link PendingIntent} for service delivery.
	 *
	 * @param context application context
	 * @param requestCode a unique request code for the PendingIntent
	 * @param intent the intent to deliver to the service
	 * @param flags PendingIntent flags (e.g. {@link PendingIntent#FLAG_UPDATE_CURRENT})
	 * @return the created PendingIntent
	 */
	public static PendingIntent createServicePendingIntent(Context context, int requestCode, Intent intent, int flags) {
		if (isForegroundServiceSupported(context)) {
			// getForegroundService needs API 26; it is only reached when
			// isForegroundServiceSupported allows it.
			return PendingIntent.getForegroundService(context, requestCode, intent, flags);
		} else {
			return PendingIntent.getService(context, requestCode, intent, flags);
		}
	}

	/**
	 * Promote the service to foreground with a persistent notification.
	 *
	 * @param service the running push service instance
	 */
	public static void promoteToForeground(RPushService service) {
		try {
			if (isForegroundServiceSupported(service)) {
				service.startForeground(
						cn.evledex.pns.sdk.NotificationHelper2.getNotificationId(),
						cn.evledex.pns.sdk.NotificationHelper2.buildNotification(service));
			}
		} catch (Exception e) {
			PNSLoger.e(TAG, "foregroundService error:" + e.getMessage());
		}
	}

	/**
	 * Start the push service asynchronously off the main thread.
	 */
	public static void startServiceAsync(Context context, Intent intent) {
		// The package is read on the calling thread, so the task always targets the caller's own
		// RPushService.
		final String packageName = context.getPackageName();

		new Thread(new ServiceStartTask(context, intent, packageName)).start();
	}

	/**
	 * Stop foreground state while keeping the service alive.
	 *
	 * @param service the running push service instance
	 */
	public static void demoteFromForeground(RPushService service) {
		try {
			if (isForegroundServiceSupported(service)) {
				// true also removes the notification posted by promoteToForeground.
				service.stopForeground(true);
			}
		} catch (Exception e) {
			PNSLoger.e(TAG, "stopForegroundService error:" + e.getMessage());
		}
	}
}
