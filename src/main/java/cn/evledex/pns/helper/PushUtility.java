package cn.evledex.pns.helper;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.evledex.pns.util.AppMetaData;
import cn.evledex.pns.util.PackageUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Push service utility methods.
 *
 * <p>Provides common utility functions for the push service, including priority
 * determination, service state management, and AlarmManager scheduling.</p>
 *
 */
public final class PushUtility {

	private static final String TAG = "Utility";
	static final String SINGLE_INSTANCE_ACTION = "cn.evledex.pushservice.singelinstance";

	/**
	 * Query all receivers bound to the BIND_SYNC intent.
	 *
	 * @param context application context
	 * @return list of resolved receivers, empty in single-instance mode, null without a package manager
	 */
	public static List<ResolveInfo> queryBindSyncReceivers(Context context) {
		List<ResolveInfo> resolveInfos = new ArrayList<ResolveInfo>();
		
		Intent syncIntent = new Intent("cn.evledex.pns.intent.BIND_SYNC");  
		
		// In single-instance mode other push packages are not resolved.
		if(isSingleInstanceMode()){
			// An empty list, not null; null is returned only when there is no package manager.
			return resolveInfos;
		}
		
	    try {
	    	PackageManager packageMgr = context.getPackageManager(); 
		    if (packageMgr == null)
		    	return null;
	    	
	    	// Disabled receivers are included, so a package whose receiver was turned off at
	    	// runtime is still listed.
	    	int flags = PackageManager.GET_INTENT_FILTERS | PackageManager.GET_DISABLED_COMPONENTS;
	    	resolveInfos = packageMgr.queryBroadcastReceivers(syncIntent, flags);
	    } catch (Exception e) {
	        PNSLoger.e(TAG, "error:" + e.getMessage());
	    }
	    return resolveInfos;
	}
	
	/**
	 * Check if push service package is installed on the device.
	 * 
	 * @param context The application context
	 * @param packageName The package to check
	 * @return true if installed, false otherwise
	 */
	public static boolean isPushPackageInstalled(Context context, String packageName){
		return PackageUtils2.getPackageInfo2(context, packageName) != null;
	}
	
	/**
	 * Get the context for a specific package.
	 * 
	 * @param context The application context
	 * @param packageName The target package name
	 * @return The package context, or null if unavailable
	 */
	public static Context getPackageContext(Context context, String packageName ){
		if(!TextUtils.isEmpty(packageName)){
			try {
				return context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
			} catch (Exception e) {
				PNSLoger.e(TAG, "error:" + e.getMessage());
			}
		}
		return null;
	}

	/**
	 * Find the package with the highest priority among all push packages.
	 * 
	 * @param context The application context
	 * @param activePkgName The currently active package (if any)
	 * @return The package name with highest priority
	 */
	public static String findHighestPriorityPackage(Context context,String activePkgName) {
		Context savedContext = context.getApplicationContext();
		List<ResolveInfo> rsinfos = queryBindSyncReceivers(savedContext);
		// With fewer than two push packages there is nothing to compare, so the given package is
		// returned unchanged, even if null.
		if(isSingleInstanceMode() || rsinfos == null || rsinfos.size() <= 1){
			return activePkgName;
		}
		
		String pnsPkgName = PackageHelper.getPkgName(context);
		
		// Starting at 0 means a package with priority 0 can only win through the tie rule below.
		long highestPriority = 0;
		for (ResolveInfo rsinfo:rsinfos) {
			String pushPackageName =rsinfo.activityInfo.packageName;

			SharedPreferences preInfo = null;
			Context mContext = null;
			try {
				// A null package context makes the next call throw; the catch leaves preInfo null
				// and the package is skipped.
				mContext = getPackageContext(context, pushPackageName);
				preInfo= mContext.getSharedPreferences(pushPackageName+ ".push_sync",
                    Context.MODE_PRIVATE);
			} catch (Exception e) {
				PNSLoger.e(TAG,
						"create packagecontext exception: " + e.getMessage());
			}
			
			if (preInfo == null) {
				PNSLoger
						.w(TAG, "App:"
								+ pushPackageName
								+ " doesn't init Version!");
				continue;
			}
			long priority = preInfo.getLong("priority", 0);
			// A strictly higher priority wins if that package's service is enabled; a disabled one
			// does not raise the bar, so a lower enabled package can still win.
			if (priority > highestPriority) {
				PNSLoger.d(TAG,
						"Find more higher priority pkg : "
								+ pushPackageName + " priority = "
								+ priority
								+ ",Current highest priority pkg : "
								+ activePkgName + " priority = " + highestPriority);
				//check whether the push service enable
				if(!isPushServiceEnabled(mContext, pushPackageName)){
					PNSLoger.d(TAG, pushPackageName+"push service is disabled");
					continue;
				}
			}else if(priority != highestPriority || !pushPackageName.equals(pnsPkgName)
					|| !isPushServiceEnabled(mContext, pushPackageName)){
				continue;
			}
			activePkgName = pushPackageName;
			highestPriority = priority;
		}

		PNSLoger.d(TAG, "Current highest priority Push PackageName: " + activePkgName);
		return activePkgName;
	}

	/**
	 * Get current service priority.
	 * 
	 * <p>Priority is used to determine highest priority push provider. The priority calculation is complex,
	 * see {@link #computePriority}.</p>
	 * 
	 * @param context The application context
	 * @return The priority value
	 */
	public static long getLocalPriority(Context context) {
		// Same "<package>.push_sync" file and "priority" key read from other packages' contexts;
		// defaults to 0 until written.
		SharedPreferences pushSyncPrefs = context.getSharedPreferences(context.getPackageName() + ".push_sync", Context.MODE_PRIVATE);
		long priority = pushSyncPrefs.getLong("priority", 0);
		return priority;
	}

	/**
	 * Get all running push service package names.
	 * 
	 * @param context The application context
	 * @return List of package names running push service
	 */
	public static List<String> getRunningPushServicePackages(Context context) {

		ArrayList<String> runnServPkgs = new ArrayList<String>();
		try {
			ActivityManager activityMgr = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// A null manager or list is only logged; the dereference below then throws, the catch
			// swallows it and an empty list is returned.
			if (activityMgr == null) {
				PNSLoger.e(TAG, "ActivityManager is null !!!");
			}
			List<RunningServiceInfo> runnServs = activityMgr
					.getRunningServices(500);
			if (runnServs == null || runnServs.isEmpty()) {
				PNSLoger.e(TAG, "runnServs is null !!!");
			}
			for (RunningServiceInfo runnServ : runnServs) {
				
				String className = runnServ.service.getClassName();
				
				// This uses contains, unlike the exact equals check in ServiceHelper.
				if (className
						.contains("cn.evledex.pns.service.RPushService")) {

					//if single instance runn push service packagename is context packagename
					if(isSingleInstanceMode()){
						// Only this app's own service is counted, at most once because of the
						// break.
						if(runnServ.service.getPackageName().equals(
								context.getPackageName())){
							runnServPkgs.add(context.getPackageName());
							break;
						}
					}else{
						runnServPkgs.add(runnServ.service.getPackageName());
					}
				}
			}
		} catch (Exception e) {
			PNSLoger.e(TAG, "error:" + e.getMessage());
		}
		return runnServPkgs;
	}

	/**
	 * Update service info if the version changed, without starting the service.
	 *
	 * @param context The application context
	 */
	public static void updateServiceInfo(Context context) {
		updateServiceInfo(context, false, false);
	}

	/**
	 * Send a restart push service broadcast.
	 * 
	 * @param context The application context
	 * @param pkgName The target package name
	 */
	public static void sendRestartBroadcast(Context context, String pkgName) {
		
		Intent startPushService = ServiceHelper.createIntent(context);
		startPushService.putExtra("method", "restart");

		String activePushPkg = getActivePushPackage(context);
		// Targeting the active package sends Long.MAX_VALUE; any other target gets the local
		// priority, which createIntent already set.
		if (!TextUtils.isEmpty(pkgName) && pkgName.equals(activePushPkg)) {
			startPushService.putExtra("priority", Long.MAX_VALUE);
		} else {
			startPushService.putExtra("priority", getLocalPriority(context));
		}
		// Without a package the broadcast goes to every receiver of the action.
		if (pkgName != null) {
			startPushService.setPackage(pkgName);
		}
		context.sendBroadcast(startPushService);

	}
	
	/**
	 * Resolve a receiver class name by action from a package.
	 * 
	 * @param context The application context
	 * @param pkgName The package name
	 * @param action The intent action
	 * @return The receiver class name, or null if not found
	 */
	public static String resolveReceiverClass(Context context, String pkgName,  String action) {
		if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(action))
			return null;

		Intent intent = new Intent(action);
		intent.setPackage(pkgName);

		try {
			PackageManager packageMgr = context.getPackageManager();
			if (packageMgr == null)
				return null;

			int flags = PackageManager.GET_INTENT_FILTERS | PackageManager.GET_DISABLED_COMPONENTS;

			List<ResolveInfo> resolveInfos = packageMgr.queryBroadcastReceivers(intent, flags);

			if (resolveInfos != null && resolveInfos.size() > 0) {
				// Only the first matching receiver is returned when several exist.
				ResolveInfo rsInfo = resolveInfos.get(0);
				return rsInfo.activityInfo.name;
			}

		} catch (Exception e) {
			PNSLoger.e(TAG, "error:" + e.getMessage());
		}

		return null;
	}

	/**
	 * Check if service is disabled.
	 *
	 * @param context The application context
	 * @return true if service is disabled, false otherwise
	 */
	public static boolean isServiceDisabled(Context context) {
		boolean isDisable = false;
		
		String serviceState = PushConfig.StatePrefs.getSwitchState(context);

		// An explicit stored state overrides the manifest; anything else, including null, falls
		// back to the "DisableService" meta-data.
		if ("enabled".equals(serviceState)) {
			isDisable = false;
		} else if ("disabled".equals(serviceState)) {
			isDisable = true;
		} else { // none
			isDisable = AppMetaData.getMetaDataBoolean(context,context.getPackageName(),
                "DisableService");
		}
		
		PNSLoger.d(TAG, "--- isDisableService : " + isDisable);
		return isDisable;
	}

	/**
	 * Compute the priority of this package.
	 * 
	 * <p>Combines the protocol version, whether this is a evledex app, whether it is a
	 * system app and the number of declared push receivers.</p>
	 * 
	 * @param context The application context
	 * @return The priority value
	 */
	public static long computePriority(Context context) {
		long protocolVersion = PushConfig.protocolVersion();
		String pkgName = context.getPackageName();
		// Layout is ((version*4 + rich)*2 + system)*2 + receiverCount. Example: version 3, rich,
		// not system, 2 receivers: 12, 13, 26, then 54. A version step adds 16, more than all
		// lower terms can reach (at most 10).
		long priority = protocolVersion * 4;
		if (isRichAppPackage(context, pkgName)) {
			PNSLoger.d(TAG, "--- get " + pkgName + " PrioritySerial, evledex app");
			priority += 1;
		}

		if (isSystemPackage(context, pkgName)) {
			PNSLoger.d(TAG, "--- get " + pkgName + " PrioritySerial, system app");
			priority = priority * 2 + 1;
		} else {
			priority = priority * 2;
		}

		// receiver type
		priority = priority * 2 + countPushReceivers(context);

		return priority;
	}

	/**
	 * Counts 0 to 4: one per broadcast action whose filter in this package resolves to
	 * PushReceiver.
	 */
	static int countPushReceivers(Context context) {
		int countTypes = 0;
		if (hasMatchingComponent(
				context,
				Intent.ACTION_USER_PRESENT,
				"cn.evledex.pns.service.PushReceiver", true)) {
			countTypes++;
		}
		if (hasMatchingComponent(
				context,
				Intent.ACTION_MEDIA_MOUNTED,
				"cn.evledex.pns.service.PushReceiver", true)) {
			countTypes++;
		}

		if (hasMatchingComponent(
				context,
				Intent.ACTION_POWER_CONNECTED,
				"cn.evledex.pns.service.PushReceiver", true)) {
			countTypes++;
		}

		if (hasMatchingComponent(
				context,
				Intent.ACTION_POWER_DISCONNECTED,
				"cn.evledex.pns.service.PushReceiver", true)) {
			countTypes++;
		}

		return countTypes; 
	}

	/**
	 * Check if current service has the highest priority among all nodes.
	 * 
	 * @param context The application context
	 * @return true if current service is the highest priority
	 */
	public static boolean isCurrentHighestPriority(Context context) {
		boolean isHighest = true;
		String pkgNameHighest = getHighestPriorityPackage(context);
		
		PNSLoger.d(TAG, "Current highest pkgname is : " + pkgNameHighest);
		
		List<String> runnServPkgs = getRunningPushServicePackages(context);
		int count=0;
		for(String pkgName: runnServPkgs){
			// A substring match, so a running package whose name contains the highest name also
			// counts.
			if(pkgName.contains(pkgNameHighest)){
				count++;
			}
		}
		
		if(count == 0){
			return false;
		}
		
		//return true if single instance mode
		if (isSingleInstanceMode()) {
			return true;
		}
		
		long currentPriority = getLocalPriority(context);
		PNSLoger.d(TAG, "Current priority is : " + currentPriority);
		long highestPriority = getHighestPriorityValue(context);
		PNSLoger.d(TAG, "Current highest priority is : " + highestPriority);

		// Only a local priority strictly above the highest value gives false; equal counts as
		// highest.
		if (currentPriority > highestPriority) {
			isHighest = false;
		}

		return isHighest;
	}

	/**
	 * Get the current active push service package.
	 * 
	 * @param context The application context
	 * @return The package name of active push service
	 */
	public static String getActivePushPackage(Context context){
		String pkgName = null;
		if(isSingleInstanceMode()){
			pkgName = context.getPackageName();
		}else{
			pkgName = PackageHelper.getPkgName(context);
		}
		
		// Returns null when the package is not installed or its RPushService is disabled; callers
		// test for empty before using it.
		if(isPushPackageInstalled(context, pkgName)){
			boolean isPushEnable = isPushServiceEnabled(context, pkgName);
			if (isPushEnable) {
				return pkgName;
		    }else{
		    	PNSLoger.d(TAG, "The Highest priority Service: "
                    + pkgName + " is disabled,Maybe use setComponentEnabledSetting method");
            }
		}
		return null;
	}

	private static boolean isRichAppPackage(Context context, String pkgName) {
		return AppMetaData.getMetaDataBoolean(context, pkgName,
            "isRichApp");
	}

	/**
	 * Get the package name with highest priority.
	 * 
	 * <p>On equal priority the configured push package wins.</p>
	 * 
	 * @param context The application context
	 * @return The highest priority package name
	 */
	public static String getHighestPriorityPackage(Context context) {
		// Seeding with this app's package means it is returned when there are fewer than two push
		// packages.
		String activePkgName = context.getPackageName();
		return findHighestPriorityPackage(context, activePkgName);
	}
	
	/**
	 * Get the priority value for a specific package.
	 * 
	 * @param context The application context
	 * @param pkgName The package name
	 * @return The priority value
	 */
	public static long getPackagePriority(Context context, String pkgName) {
		
		// Yields 0 for a null context, empty name or unreadable prefs, the same as a package that
		// never stored a priority.
		if(context == null || TextUtils.isEmpty(pkgName)){
			return 0;
		}

		long priority = 0;
		Context mContext;
		try {
			mContext = getPackageContext(context, pkgName);
			if(mContext != null){
				SharedPreferences pushSyncPrefs = mContext.getSharedPreferences(
                    pkgName + ".push_sync",
                    Context.MODE_PRIVATE);
				if (pushSyncPrefs != null) {
					priority = pushSyncPrefs.getLong("priority", 0);
				}
			}
		} catch (Exception e) {
			PNSLoger.e(TAG,
					"create packagecontext exception: " + e.getMessage());
		}
		
		return priority;
	}

	private static boolean isSystemPackage(Context context, String pkgName) {
		return PackageUtils2.isSystemApp(context, pkgName);
	}

	/**
	 * Check if push service for a package is enabled.
	 * 
	 * @param context The application context
	 * @param pkgName The package name
	 * @return true if push service is enabled, false otherwise
	 */
	public static boolean isPushServiceEnabled(Context context, String pkgName){
		List<ResolveInfo> rsinfos = new ArrayList<ResolveInfo>();
		PackageManager packageMgr = null;

	    try {
	    	packageMgr = context.getPackageManager(); 
		    if (packageMgr == null)
		    	return false;
		    Intent intent = new Intent();
		    intent.setAction("cn.evledex.pns.action.RichPush");
		    intent.setPackage(pkgName);

		    // Disabled components are included so the manifest enabled flag can be read even after
		    // a runtime change.
		    int flags = PackageManager.GET_INTENT_FILTERS | PackageManager.GET_DISABLED_COMPONENTS;

		    rsinfos = packageMgr.queryIntentServices(intent, flags);
	    } catch (Exception e) {
	        PNSLoger.e(TAG, "error:" + e.getMessage());
	    }

	    // enabled state declared in the manifest of RPushService
	    boolean isInfoEnable = false;
	    for (ResolveInfo rsInfo : rsinfos) {
	    	String clsName = rsInfo.serviceInfo.name;
			// the service must be exported unless in single-instance mode
			if (clsName.equals("cn.evledex.pns.service.RPushService")
					&& (isSingleInstanceMode()
						|| rsInfo.serviceInfo.exported)) {
				// Only an RPushService entry counts, and it must be exported unless in
				// single-instance mode.
				isInfoEnable = rsInfo.serviceInfo.enabled;
				break;
			}
		}
	    
    	ComponentName mComponent = new ComponentName(pkgName, "cn.evledex.pns.service.RPushService");
    	int state = packageMgr.getComponentEnabledSetting(mComponent);
		// An explicit runtime ENABLED wins; DEFAULT falls back to the manifest flag; any disabled
		// state gives false.
		boolean isEnable = (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
		if(!isEnable && state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT){
			isEnable = isInfoEnable;
		}
		return isEnable;
	    
	}

	/**
	 * Fixed to true, so every single-instance branch here and in ServiceHelper is the one taken.
	 */
	public static boolean isSingleInstanceMode() {
		return true;
	}
	
	public static String getSingleInstanceAction() {
		return SINGLE_INSTANCE_ACTION;
	}
	
	private static int getServiceVersion(Context context, String pkgName) {
		return PackageUtils2.getComponentEnabledState(context, pkgName);
	}

	/**
	 * Get the highest priority value among all push packages.
	 *
	 * @param context The application context
	 * @return The highest priority, 0 if there is at most one push package
	 */
	public static long getHighestPriorityValue(Context context) {
		String pkgName = context.getPackageName();
		List<ResolveInfo> rsinfos = queryBindSyncReceivers(context.getApplicationContext());
		// At most one push package gives 0, regardless of the locally stored priority.
		if (rsinfos.size() <= 1) {
			return 0;
		}
		// Seeded with this package's own stored priority, so another package must beat it, or tie
		// while configured, to replace it.
		long highestPriority = PushConfig.PushSyncPrefs.getPriority(context);
		String pnsPkgName = PackageHelper.getPkgName(context);
		for (ResolveInfo rsinfo : rsinfos) {
			String pushPackageName = rsinfo.activityInfo.packageName;

			SharedPreferences preInfo = null;
			Context mContext = null;
			try {
				mContext = getPackageContext(context, pushPackageName);
				preInfo = mContext.getSharedPreferences(pushPackageName + ".push_sync",
						Context.MODE_PRIVATE);
			} catch (Exception e) {
				PNSLoger.e(TAG,
						"create packagecontext exception: " + e.getMessage());
			}

			if (preInfo == null) {
				PNSLoger
						.w(TAG, "App:"
								+ pushPackageName
								+ " doesn't init Version!");
				continue;
			}
			long priority = preInfo.getLong("priority", 0);
			if (priority > highestPriority) {
				PNSLoger.d(TAG,
						"Find more higher priority pkg : "
								+ pushPackageName + " priority = "
								+ priority
								+ ",Current highest priority pkg : "
								+ pkgName + " priority = " + highestPriority);
				//check whether the push service enable
				if (!isPushServiceEnabled(mContext, pushPackageName)) {
					PNSLoger.d(TAG, pushPackageName + "push service is disabled");
					continue;
				}
			} else if (highestPriority != priority || !pushPackageName.equals(pnsPkgName)
					|| !isPushServiceEnabled(mContext, pushPackageName)) {
				continue;
			}
			pkgName = pushPackageName;
			highestPriority = priority;
		}
		PNSLoger.d(TAG, "Current highest priority Push PackageName: " + pkgName + "Highest Priority is " + highestPriority);
		return highestPriority;
	}

	/**
	 * Update service info in SharedPreferences if version changed.
	 * 
	 * @param context The application context
	 * @param isForce Force update regardless of version
	 * @param isSend Whether to check and start the push service afterwards
	 */
	public static void updateServiceInfo(Context context, boolean isForce, boolean isSend) {
		PNSLoger.d(TAG, context.getPackageName()
				+ ": updateServiceInfo isForce = " + isForce + ",isSend = "
				+ isSend);
		boolean isUpdate = false;
		SharedPreferences pref = PushConfig.StatePrefs.getPrefs(context, Context.MODE_PRIVATE);
	    int version = PackageUtils2.getVersionCode(context, context.getPackageName());
	    // Recompute only when the stored version code is older or forced; the default 0 makes the
	    // first run with a positive version code always update.
	    isUpdate = pref.getInt("pr_app_v", 0) < version
				|| isForce;
	    
	    long priority = 0;
	    if (isUpdate) {

	    	SharedPreferences pushSyncPrefs = PushConfig.PushSyncPrefs.getPushSyncPrefs(context);
			SharedPreferences.Editor editor = pushSyncPrefs.edit();
			if (isServiceDisabled(context)) {
				// A disabled service stores 0, which the selection loops pick only through the tie
				// rule.
				priority = 0;
			} else {
				priority = computePriority(context);
			}
			
			// Priority is committed before "pr_app_v", so if the process dies in between, the old
			// version stays and the next call recomputes.
			editor.putLong("priority", priority);
			editor.putInt("version",	PushConfig.protocolVersion());
    		editor.commit();
    		
    		SharedPreferences.Editor editorState = pref.edit();
            editorState.putInt("pr_app_v", version);
            editorState.commit();
	    }	    
	    
	    if(isSend){
	    	ServiceHelper.checkAndStartPushService(context);
	    }
	}

	private static boolean hasMatchingComponent(final Context context, String action, final String pushClassName, boolean isReceiver) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.setPackage(context.getPackageName());

		try {
			PackageManager packMgr = context.getPackageManager();
			if (packMgr == null)
				return false;

			List<ResolveInfo> rsinfos;
			int flags = PackageManager.GET_INTENT_FILTERS | PackageManager.GET_DISABLED_COMPONENTS;

			// countPushReceivers always passes true, so only the receiver branch is reached from
			// shown callers.
			if (isReceiver)
				rsinfos = packMgr.queryBroadcastReceivers(intent, flags);
			else
				rsinfos = packMgr.queryIntentServices(intent, flags);

			// The intent is limited to this package, so only this app's own components are
			// matched.
			if (rsinfos == null || rsinfos.size() < 1)
				return false;

			for (ResolveInfo rsinfo : rsinfos) {
				if (isReceiver) {
					if (pushClassName.equals(rsinfo.activityInfo.name))
						return true;

				} else {
					final String clsName = pushClassName;
					if (clsName.equals(rsinfo.activityInfo.name)) {
						int state = getServiceVersion(context, clsName);
						if (!rsinfo.serviceInfo.exported)
							return false;
						else if ( state != PackageManager.COMPONENT_ENABLED_STATE_ENABLED
								&& state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT){
							boolean isEnable = rsinfo.serviceInfo.enabled;
							return true;
						}else{
							return true;
						}
					}				
				}
			}
			return false;

		} catch (Exception e) {
			PNSLoger.e(TAG, "error: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Schedule an alarm to send an intent after a delay.
	 * 
	 * @param context The application context
	 * @param intent The intent to send
	 * @param delay The delay in milliseconds
	 */
	public static void scheduleAlarm(Context context, Intent intent, long delay) {
		PNSLoger.d(TAG, " setAlarmForSendIntent : \r\n" + intent);
		// FLAG_CANCEL_CURRENT with request code 0 replaces any earlier PendingIntent for an equal
		// intent, and cancel drops its alarm, so only one is pending.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(sender);
		// ELAPSED_REALTIME does not wake the device and counts time asleep; a delay of 60000 fires
		// about one minute after this call.
		alarm.set(AlarmManager.ELAPSED_REALTIME, delay + SystemClock.elapsedRealtime(), sender);
	}

	/**
	 * Schedule an alarm to restart the push service after a delay.
	 * 
	 * @param context The application context
	 * @param delay The delay in milliseconds
	 */
	public static void scheduleRestartAlarm(Context context, long delay) {
		PNSLoger.d(TAG, "setAlarmForRestart");
		context = context.getApplicationContext();
		Intent intent = ServiceHelper.createIntent(context);
		String pkgName = context.getPackageName();
		String className = resolveReceiverClass(context, pkgName, intent.getAction());
		// Makes the alarm broadcast explicit to this package's receiver for the METHOD action.
		intent.setClassName(context.getPackageName(), className);
		scheduleAlarm(context, intent, delay);
	}
}
