/*
 * Static helpers for the push service. They read the app's own manifest meta-data. They scan
 * installed packages that expose a service for the register action, derive each app's appid,
 * version and APK timestamp, and fill the shared service registry with the results. Other helpers
 * start and stop services, check whether the push service is running, send a data SMS to a gateway
 * number, and look up icons and packages by appid. Dates are formatted with one formatter per
 * thread and pattern. Wherever an appid key is read, the value is unwrapped the same way: the code
 * keeps what follows the first "(" and drops the last character.
 */
package com.cmcc.aoe.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmcc.aoe.AoeService;
import com.cmcc.aoe.config.Defaults;
import com.cmcc.aoe.data.AoeServiceInfo;
import com.cmcc.aoe.data.ServiceRegistry;
import com.cmcc.aoe.session.AoiPushSetting;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 辅助类.
 * 
 */
public final class AoeUtil {

	/**
	 * start service by intent.
	 * 
	 * @param context
	 *              context
	 * @param service
	 *              package name
	 * @param serviceName
	 *              service class name
	 */
	public static void startServiceIntent(final Context context,
			final String service, final String serviceName) {
		// The intent is made explicit by package and class. setPackage is skipped for an empty
		// package, and the start only happens when the package is non-empty, so an empty package
		// just logs and does nothing.
		Intent mIntent = new Intent();
		mIntent.setClassName(service, serviceName);
		if (!TextUtils.isEmpty(service)) {
			mIntent.setPackage(service);
		}
		Log.d("Util", "startService packageName=" + service);
		try {
			if (!TextUtils.isEmpty(service)) {
				mIntent.setClassName(service, serviceName);
				context.startService(mIntent);
			}
		} catch (Exception pE) {
			// Any exception from startService is logged and swallowed, so callers get no failure
			// signal.
			Log.e("Util", "START SERVICE E: " + pE);
		}
	}

	/**
	 * stop service.
	 * 
	 * @param context
	 *              context
	 * @param packageName
	 *              package name
	 * @param serviceName
	 *              service class name
	 */
	public static void stopServiceByName(final Context context,
			final String packageName, final String serviceName) {
		Intent intent;
		try {
			// stopService on a service that is not running just returns false; any exception is
			// printed and swallowed.
			intent = new Intent();
			intent.setClassName(packageName, serviceName);
			context.stopService(intent);
			Log.showTestInfo("Util", "Stop Service packageName:" + packageName
					+ " serviceName:" + serviceName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the appid.
	 * 
	 * @param context
	 *            context
	 * @return appid from the manifest meta-data
	 */
	public static String getAppId(final Context context) {
		String element = null;
		try {

			// Reads this app's own application meta-data. Missing meta-data, a missing
			// appid_with_aoe key or a failed package lookup all end in the catch, leaving null.
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle aDataBundle = ai.metaData;
			element = aDataBundle.getString("appid_with_aoe");
			// Example: "x(123)" has "(" at index 1, so substring(2, 5) gives "123". With no "("
			// indexOf is -1, so only the last character is dropped and "abc" gives "ab".
			element = element.substring(element.indexOf("(") + 1, element.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return element;
	}

	/**
	 * Gets the aoicallback.
	 * 
	 * @param context
	 *            context
	 * @return aoicallback meta-data
	 */
	public static String getAoiCallback(final Context context) {
		String aoiCallback = null;
		try {

			// Same lookup as getAppId, but the raw aoicallback value is returned with no
			// unwrapping; it is null when absent or on any failure.
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle aDataBundle = ai.metaData;
			aoiCallback = aDataBundle.getString("aoicallback");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aoiCallback;
	}

	/**
	 * getAoiSecondCallback.
	 * 
	 * @param context
	 *            context
	 * @return aoi_second_callback meta-data
	 */
	public static String getAoiSecondCallback(final Context context) {

		String aoiCallback = null;
		try {

			// Same lookup as getAoiCallback, for the aoi_second_callback key.
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle aDataBundle = ai.metaData;
			aoiCallback = aDataBundle.getString("aoi_second_callback");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aoiCallback;
	}

	/**getNetworkStateKey.
	 *
	 * @param context
	 * 			context
	 * @return aoe_network_state meta-data
	 */
	public static String getNetworkStateKey(final Context context) {

		String networkStateKey = null;
		try {
			// Same lookup for aoe_network_state; it is null when the key or the meta-data is
			// missing.
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle aDataBundle = ai.metaData;
			networkStateKey = aDataBundle.getString("aoe_network_state");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return networkStateKey;
	}
	/**
	 * getSecondaryAppIds.
	 * 
	 * @param context
	 *            context
	 * @return comma-terminated list of second appids
	 */
	public static String getSecondaryAppIds(final Context context) {
		PackageManager pm = context.getPackageManager();
		String sids = "";
		// Each installed app exposing a service for this action is scanned; GET_META_DATA fills
		// each ResolveInfo's application meta-data.
		Intent intent = new Intent("com.cmcc.aoe.AOEService.Register");
		List<ResolveInfo> resolveInfos = pm.queryIntentServices(intent,
				PackageManager.GET_META_DATA);
		ApplicationInfo applicationInfo;
		for (int i = 0; i < resolveInfos.size(); i++) {
			applicationInfo = resolveInfos.get(i).serviceInfo.applicationInfo;

			Bundle aDataBundle = applicationInfo.metaData;

			// Apps without application meta-data cannot carry appids and are skipped.
			if (aDataBundle == null) {
				continue;
			}

			// fetch second appid from manifest
			String aData = aDataBundle.getString("appid_with_aoe_second");
			String str = aDataBundle.getString("appid_with_aoe");
			// The raw wrapped strings are compared, so a second id equal to the primary one is
			// left out. Each kept id is unwrapped and followed by a comma. Example: two apps with
			// second ids x(7) and x(9) give "7,9,"; no match gives "".
			if (aData != null && !aData.equals(str)) {
				String aid = aData.substring(aData.indexOf("(") + 1, aData.length() - 1);
				sids += aid + ",";
			}
		}

		return sids;
	}

	/**
	 * 扫描service列表.
	 * 
	 * @param context
	 *            context
	 */
	public static void registerServices(final Context context) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent("com.cmcc.aoe.AOEService.Register");
		List<ResolveInfo> resolveInfos = pm.queryIntentServices(intent,
				PackageManager.GET_META_DATA);
		ApplicationInfo applicationInfo;
		AoeServiceInfo serviceInfo;

		// The registry is cleared before the scan, then receives one add per qualifying service.
		ServiceRegistry.getInstance(context);
		ServiceRegistry.clear();
		for (int i = 0; i < resolveInfos.size(); i++) {

			// Entries lacking serviceInfo, applicationInfo or meta-data are skipped rather than
			// failing the whole scan.
			if (resolveInfos.get(i) != null && resolveInfos.get(i).serviceInfo != null
					&& resolveInfos.get(i).serviceInfo.applicationInfo != null
					&& resolveInfos.get(i).serviceInfo.applicationInfo.metaData != null) {
				applicationInfo = resolveInfos.get(i).serviceInfo.applicationInfo;

				Bundle aDataBundle = applicationInfo.metaData;

				// A missing appid_with_aoe key gives an empty appid instead of null; otherwise the
				// id is unwrapped as in getAppId.
				String aoeid = aDataBundle.getString("appid_with_aoe") == null ? ""
						: aDataBundle.getString("appid_with_aoe").substring(
								aDataBundle.getString("appid_with_aoe").indexOf("(") + 1,
								aDataBundle.getString("appid_with_aoe").length() - 1);

				String service_package = applicationInfo.packageName;
				long lastModifiedTime = 0;

				// The APK modification time becomes the entry's add time; it stays 0 if the
				// package lookup fails.
				try {
					ApplicationInfo ai = pm.getApplicationInfo(service_package,
							PackageManager.GET_META_DATA);
					lastModifiedTime = getApkLastModified(ai);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				String service_classname = resolveInfos.get(i).serviceInfo.name;
				Object Version = null;
				// Service-level meta-data may be null, so the NullPointerException from get is
				// swallowed and Version stays null.
				try {
					Version = resolveInfos.get(i).serviceInfo.metaData
							.get("service_version");
				} catch (Exception e) {
				}

				// Version precedence is: the Version field of a class loaded from the target APK,
				// then the service_version meta-data, then "1.0.0". Example: no loadable class and
				// service_version 2 gives "2".
				String classLoaderServiceVersion = loadServiceVersion(context,
						resolveInfos.get(i).serviceInfo);

				if (classLoaderServiceVersion == null) {

					classLoaderServiceVersion = Version == null ? "1.0.0" : String.valueOf(Version);

				}

				serviceInfo = new AoeServiceInfo(classLoaderServiceVersion,
						service_package, aoeid, String.valueOf(lastModifiedTime),
						service_classname);

				ServiceRegistry.getInstance(context).add(serviceInfo);
			}
		}
	}

	/**
	 * isAoeServiceRunning.
	 * 
	 * @param pContext
	 *            context
	 * @return result
	 */
	public static boolean isAoeServiceRunning(final Context pContext) {

		// Only the first 100 running services reported are checked. A service counts as running
		// only when its class name matches and its flags are non-zero.
		ActivityManager activityManager = (ActivityManager) pContext
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningServiceInfo> mList = activityManager
				.getRunningServices(100);
		int i = 0;
		boolean isServiceRunning = false;
		while (i < mList.size()) {
			if ((mList.get(i).service.getClassName().equals("com.cmcc.aoe.AoeService"))
					&& (mList.get(i).flags != 0)) {
				isServiceRunning = true;
				i++;
				break;
			} else {
				i++;
			}
		}
		return isServiceRunning;
	}

	/**
	 * startAoeService.
	 * 
	 * @param pContext
	 *            context
	 * @param pAction
	 *            Action
	 */
	public static void startAoeService(final Context pContext, final String pAction) {

		try {
			// Explicit intent for the local AoeService carrying pAction; any start failure is
			// printed and swallowed.
			Intent intent = new Intent(pContext, AoeService.class);
			intent.setAction(pAction);
			pContext.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 发送短信.
	 * 
	 * @param pContext
	 *             context
	 * @param pSms
	 *             sms content
	 * @throws Exception  Exception
	 */
	public static void sendSmsGateway(final Context pContext, final String pSms)
			throws Exception {
		// A stored gateway number takes precedence. The switch has only a default branch, so when
		// none is stored the fixed fallback number is used whatever ordinal is looked up.
		String telNumber = AoiPushSetting.readDnsSMS(pContext);
		if (telNumber == null) {
			switch (StateIndexMap.stateOrdinals[Defaults.defaultCode - 1]) {
			default:
				telNumber = "10658084";
				break;
			}
		}

		TelephonyManager telephonyManager = (TelephonyManager) pContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Sending happens only when the network operator code starts with mobile country code 460.
		// Otherwise, or if sending throws, a bare Exception with no message or cause reaches the
		// caller.
		if (telephonyManager.getNetworkOperator() != null &&
                telephonyManager.getNetworkOperator().startsWith("460")) {
			SmsManager manager = SmsManager.getDefault();
			try {
				// The text goes out as a binary data SMS to port 0, encoded with the platform
				// default charset, with no sent or delivery intents. Success here only means the
				// request was handed to SmsManager.
				byte[] msgs = pSms.getBytes();
				manager.sendDataMessage(telNumber, null, (short) 0, msgs, null, null);
				Log.showTestInfo("SmsUtil", "sendDataMessage:" + pSms);
			} catch (Exception e) {
				throw new Exception();
			}
			Log.showTestInfo("Util", "Send  to Number is:" + telNumber);
			Log.showTestInfo("Util", "Send  SMS to SMS Gateway:" + pSms);
		} else {
			throw new Exception();
		}
	}

	/**
	 * getAppIcon.
	 * 
	 * @param pContext
	 *             context
	 * @param pAppId
	 *             appid
	 * @return icon id, -1 on error, 0 if the appid is not registered
	 */
	public static int getAppIcon(final Context pContext, final String pAppId) {
		// Returns 0 when the appid is not in the registry, -1 when the registered package cannot
		// be looked up, and otherwise the application's icon resource id.
		AoeServiceInfo aoiServiceInfo = ServiceRegistry
				.getInstance(pContext).findByAppId(pAppId);
		if (aoiServiceInfo != null) {
			int icon = -1;
			String serviceName = aoiServiceInfo.pkgName;
			PackageManager mPackageManager = pContext.getPackageManager();
			try {

				ApplicationInfo mAppInfo = mPackageManager.getApplicationInfo(serviceName,
						8192);
				icon = mAppInfo.icon;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return icon;
		} else {
			return 0;
		}

	}

	/**
	 * hasPermission.
	 *
	 * @param context
	 * 			context
	 * @param permission
	 * 			permission name
	 * @return whether the permission is granted
	 */
	static boolean hasPermission(final Context context, final String permission) {
		// The permission is checked for this app's own package; any exception from the check
		// counts as not granted.
		PackageManager pm = context.getPackageManager();

		int hasPerm = 0;
		try {
			hasPerm = pm.checkPermission(permission, context.getPackageName());
		} catch (Exception e) {

			e.printStackTrace();
			return false;
		}

		if (hasPerm != PackageManager.PERMISSION_GRANTED) {
			return false;
		} else {
			return true;
		}
	}

	/**获取连接的网络.
	 * 获取网络
	 * wifi/cmnet/ctnet/cu3gwap等
	 * @param pContext
	 * 			context
	 * @return network extra info, or "wifi"
	 */
	static public String getNetworkType(final Context pContext) {

		// 网络状态连接检测
		ConnectivityManager connec = (ConnectivityManager) pContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Returns the active network's extra info, else "wifi". With no active network the result
		// is also "wifi", so "wifi" does not prove a Wi-Fi connection.
		NetworkInfo networkInfo = connec.getActiveNetworkInfo();

		String isnet = "wifi";

		if (networkInfo == null) {
			isnet = "wifi";
		} else if (networkInfo.getExtraInfo() != null) {

			isnet = networkInfo.getExtraInfo();

		} else {

			isnet = "wifi";
		}

		return isnet;
	}

	/**getPackageByAppId.
	 *
	 * @param context
	 * 			context
	 * @param appid
	 * 			appid
	 * @return package name, or null
	 */

	public static String getPackageByAppId(final Context context, final String appid) {
		// Returns the package of the first scanned service whose unwrapped appid equals the
		// argument. Services without appid_with_aoe get the empty id, so an empty argument matches
		// the first of them.
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent("com.cmcc.aoe.AOEService.Register");
		List<ResolveInfo> resolveInfos = pm.queryIntentServices(intent,
				PackageManager.GET_META_DATA);
		ApplicationInfo applicationInfo;

		for (int i = 0; i < resolveInfos.size(); i++) {

			if (resolveInfos.get(i) != null && resolveInfos.get(i).serviceInfo != null
					&& resolveInfos.get(i).serviceInfo.applicationInfo != null
					&& resolveInfos.get(i).serviceInfo.applicationInfo.metaData != null) {
				applicationInfo = resolveInfos.get(i).serviceInfo.applicationInfo;

				Bundle aDataBundle = applicationInfo.metaData;

				String aoeid = aDataBundle.getString("appid_with_aoe") == null ? ""
						: aDataBundle.getString("appid_with_aoe").substring(
								aDataBundle.getString("appid_with_aoe").indexOf("(") + 1,
								aDataBundle.getString("appid_with_aoe").length() - 1);

				String servicePackage = applicationInfo.packageName;

				if (appid.equals(aoeid)) {
					return servicePackage;
				}

			}
		}
		return null;
	}

	/**getOwnPackageName.
	 *
	 * @param pContext
	 * 			context
	 * @return own package name
	 */
	public static String getOwnPackageName(final Context pContext) {

		return pContext.getPackageName();
	}

	/**getServiceInfo.
	 * 
	 * @param pContext
	 * 				context
	 * @param pPackageName
	 * 				package name
	 * @return service info, or null
	 */
	public static AoeServiceInfo getServiceInfo(final Context pContext,
			final String pPackageName) {
		// Builds one registry entry for a single package the same way registerServices does. It
		// returns null when the app has no appid_with_aoe, or on any exception.
		PackageManager pm = pContext.getPackageManager();
		AoeServiceInfo result = null;
		try {

			ApplicationInfo applicationInfo = pm.getApplicationInfo(pPackageName,
					PackageManager.GET_META_DATA);

			Bundle aDataBundle = applicationInfo.metaData;

			// fetch appid from manifest
			String appid = aDataBundle.getString("appid_with_aoe");

			if (appid != null) {
				Intent intent = new Intent("com.cmcc.aoe.AOEService.Register");
				intent.setPackage(pPackageName);

				// Resolves the register-action service inside that package. If there is none,
				// resolveInfo is null; the dereference passed to loadServiceVersion, outside the
				// inner try, lands in the outer catch and null is returned.
				ResolveInfo resolveInfo = pm.resolveService(intent,
						PackageManager.GET_META_DATA);

				String aid = appid.substring(appid.indexOf("(") + 1, appid.length() - 1);

				Object service_version = null;
				try {
					service_version = resolveInfo.serviceInfo.metaData
							.get("service_version");
				} catch (Exception e) {
				}

				// 使用自定义类加载方式获取Version信息 begin
				String Version = loadServiceVersion(pContext, resolveInfo.serviceInfo);

				if (Version == null) {

					Version = service_version == null ? "1.0.0" : String.valueOf(service_version);

				}
				// 使用自定义类加载方式获取Version信息 end

				String service_classname = resolveInfo.serviceInfo.name;

				// Unlike registerServices, the time is read from the ApplicationInfo already
				// fetched above.
				long lastModifiedTime = getApkLastModified(applicationInfo);

				AoeServiceInfo info = new AoeServiceInfo();
				info.appId = aid;
				info.version = Version;
				info.pkgName = pPackageName;
				info.serviceName = service_classname;
				info.addTime = String.valueOf(lastModifiedTime);
				result = info;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**获取当前手机的型号.
	 *
	 * @return device model
	 */
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * getAppIdBySecond.
	 * 
	 * @param secondAppid
	 *              second appid
	 * @param context
	 *              context
	 * @return the matching appid, or null
	 */
	public static String getAppIdBySecond(final String secondAppid, final Context context) {
		// Finds the first app whose unwrapped second appid equals secondAppid and returns that
		// app's unwrapped primary appid. If that app has no primary appid, null is returned at
		// once without checking further apps; no match also gives null.
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent("com.cmcc.aoe.AOEService.Register");
		List<ResolveInfo> resolveInfos = pm.queryIntentServices(intent,
				PackageManager.GET_META_DATA);
		ApplicationInfo applicationInfo;
		for (int i = 0; i < resolveInfos.size(); i++) {
			applicationInfo = resolveInfos.get(i).serviceInfo.applicationInfo;

			Bundle aDataBundle = applicationInfo.metaData;

			if (aDataBundle == null) {
				continue;
			}

			// fetch second appid from manifest
			String aData = aDataBundle.getString("appid_with_aoe_second");
			if (aData != null) {
				String aid = aData.substring(aData.indexOf("(") + 1, aData.length() - 1);
				if (secondAppid.equals(aid)) {
					aData = aDataBundle.getString("appid_with_aoe");
					if (aData != null) {
						aid = aData.substring(aData.indexOf("(") + 1, aData.length() - 1);
						return aid;
					} else {

						return aData;
					}
				}
			}
		}
		return null;
	}

	/**
	 * currentTimeString.
	 * 
	 * @return current time in milliseconds
	 */
	public static String currentTimeString() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * 扫描service列表,获取指定路径的Version值，从AoeVer这个类获取.
	 * 
	 * @param pContext
	 *            context
	 * @param pSi
	 *            service info
	 * @return version, or null on failure
	 */
	private static String loadServiceVersion(final Context pContext,
			final ServiceInfo pSi) {
		try {
			// The class is loaded from the target app's APK. The second PathClassLoader argument
			// is the native library search path, here this app's data directory, and the parent is
			// the loader of the ServiceInfo class.
			String path = pSi.applicationInfo.sourceDir; // 获取包的完整路径
			String dexPath = pContext.getApplicationInfo().dataDir;

			// 加载AoeVer类
			Class<?> clazz = new PathClassLoader(path, dexPath, (pSi.getClass())
					.getClassLoader()).loadClass("com.cmcc.aoe.AoeVer");
			// newInstance runs AoeVer's no-argument constructor from the other APK; setAccessible
			// lets a non-public Version field be read.
			Object aoeVerObj = (clazz.newInstance());

			Field fieldA = clazz.getDeclaredField("Version");
			fieldA.setAccessible(true);

			String notifyVersionStr = "";
			// Concatenating onto "" turns a null field value into the text "null" rather than
			// failing, and turns a number into its decimal text.
			notifyVersionStr = notifyVersionStr + (fieldA.get(aoeVerObj));

			Log.d("Util", "loadClass ok");
			return notifyVersionStr;
		} catch (Exception e1) {
			// Any failure, such as the class or field being absent, returns null so that callers
			// fall back to meta-data or "1.0.0".
			e1.printStackTrace();
			return null;
		}
	}

	/**
	 * futureTimeString.
	 *
	 * @return current time plus 30 seconds, in milliseconds
	 */
	public static String futureTimeString() {
		// 30000 ms puts the value 30 seconds after now.
		return String.valueOf(System.currentTimeMillis() + 30000);
	}

	/**
	 * getApkLastModified.
	 *
	 * @param pAi
	 *             application info
	 * @return last modified time of the apk
	 */
	private static long getApkLastModified(final ApplicationInfo pAi) {
		// File.lastModified returns 0 when the APK path does not exist or cannot be read.
		String str = pAi.sourceDir;
		File m = new File(str);
		return (m.lastModified());
	}

	/**
	 * Maps each pattern to its DateFormatCache. It is a plain HashMap, so lookups and inserts go
	 * through formatLock.
	 */
	private static final HashMap formatCache = new HashMap();
	private static final Object formatLock = new Object();

	private static SimpleDateFormat getDateFormat(final String format) {
		// SimpleDateFormat is not thread-safe, so each pattern gets one ThreadLocal and each
		// thread its own formatter. The lookup and insert run under formatLock, so two threads
		// cannot create competing caches for one pattern.
		ThreadLocal cache = null;

		if (cache == null) {
			synchronized (formatLock) {
				cache = (ThreadLocal) formatCache.get(format);

				if (cache == null) {
					cache = new DateFormatCache(format);
					formatCache.put(format, cache);

				}
			}
		}

		// The first get on a thread builds a SimpleDateFormat for the pattern through
		// initialValue; later calls on that thread reuse it.
		return (SimpleDateFormat) cache.get();
	}

	/**format Date.
	 * 支持并发格式化
	 * @param result
	 * 			date
	 * @param format
	 * 			pattern
	 * @return formatted date
	 */
	public static String formatDate(final Date result,
			final String format) {
		// An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException
		// on the first use on each thread.
		return getDateFormat(format).format(result);
	}
}
