/*
 * Locates an installed mail app and the activity that opens its account setup screen.
 * getPackageName returns the first installed package from a fixed candidate list. getActivityName
 * then probes that package for a resolvable setup activity through PackageManager.resolveActivity.
 * For Coolpad and vivo models, it tries a device-specific welcome activity first.
 */
package cn.evledex.calendar.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 查找系统邮箱应用的包名及其账户设置界面
 */
public class MailSetupUtil
{
	/**
	 * Candidate setup activities, tried in array order against whichever package is given.
	 */
	public static final String[] activityNames = new String[]{
			"com.android.email.activity.setup.AccountSetupBasics",
			"com.kingsoft.email.activity.setup.AccountSetupBasics",
			"com.samsung.android.email.ui.activity.setup.AccountSetupBasics",
			"com.google.android.gm.setup.AccountSetupFinalGmail"
	};

	public static final String[] packageNames = new String[]{
			"com.android.email",
			"com.lenovo.email",
			"com.samsung.android.email.ui",
			"com.google.android.gm"
	};

	public static String getActivityName(Context mCtx, String pkgName)
	{
		String activityName = null;

		final PackageManager pm = mCtx.getPackageManager();

		// Case-sensitive substring match on the device model; the welcome activity is returned
		// only if it resolves with ACTION_MAIN.
		if (Build.MODEL.contains("Coolpad"))
		{
			Intent launch = new Intent(Intent.ACTION_MAIN);
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launch.setComponent(new ComponentName(pkgName, "com.android.email.activity.Welcome"));
			if (pm.resolveActivity(launch, PackageManager.MATCH_DEFAULT_ONLY) != null)
			{
				return "com.android.email.activity.Welcome";
			}
		}
		
		if (Build.MODEL.contains("vivo"))
		{
			Intent launch = new Intent(Intent.ACTION_MAIN);
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launch.setComponent(new ComponentName(pkgName, "com.android.email.activity.setup.WelcomeChoose"));
			if (pm.resolveActivity(launch, PackageManager.MATCH_DEFAULT_ONLY) != null)
			{
				return "com.android.email.activity.setup.WelcomeChoose";
			}
		}

		// Generic fallback using ACTION_VIEW; the first resolvable name wins, and null comes back
		// if none resolve.
		for (String name : activityNames)
		{
			Intent launch = new Intent(Intent.ACTION_VIEW);
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launch.setComponent(new ComponentName(pkgName, name));

			if (pm.resolveActivity(launch, PackageManager.MATCH_DEFAULT_ONLY) != null)
			{
				activityName = name;
				break;
			}
		}

		return activityName;
	}

	/**
	 * 返回第一个已安装的邮箱应用包名
	 * 
	 * @param context
	 * @return
	 */
	public static String getPackageName(Context context)
	{
		String packageName = null;
		PackageManager packageManager = context.getPackageManager();
		// Probes candidates in array order. NameNotFoundException means the package is absent, so
		// it is logged and the loop moves on. Returns null if none are installed.
		for (String name : packageNames)
		{
			try
			{
				packageManager.getPackageInfo(name, PackageManager.GET_ACTIVITIES);
				packageName = name;
			}
			catch (PackageManager.NameNotFoundException e)
			{
				packageName = null;
				e.printStackTrace();
			}
			if (packageName != null)
			{
				break;
			}
		}
		return packageName;
	}

}
