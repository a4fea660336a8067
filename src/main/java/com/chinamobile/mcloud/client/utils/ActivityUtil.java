/*
 * Static helpers for the app: they check which version of an installed contacts package is
 * present, read and cache the distribution channel and the app's own version, build intents for
 * contact screens and system settings, detect whether the app is in the foreground, hash strings
 * to hex, read a network time and validate user input. Most methods stand alone. State is shared
 * only through lazily filled static caches (isOphone, apkVerifyResult) and values persisted with
 * ConfigUtil.LocalConfigUtil, so a channel read once is reused by later calls. startPushService
 * relies on isReception, and isContactAvailable relies on isOPhone.
 */
package com.chinamobile.mcloud.client.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.backup.contacts.PushService;
import com.meituan.android.walle.WalleChannelReader;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Marks the class for the instrumentation agent whose wrapper also opens the connection in
 * getServerTime.
 */
@NBSInstrumented
public final class ActivityUtil {
    /**
     * Log tag for most log calls here; getCurrentProcessName passes the same text as a literal.
     */
    private static final String TAG = "ActivityUtil";

    /**
     * 时间格式
     */
    private static final DateFormat GMT_DATE_FORMAT = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
    /**
     * Maps channel names to two-digit codes. A capacity of 20 is rounded up internally to 32 with
     * a threshold of 24, so the 18 entries from the static block fit without a resize.
     */
    private static final Map<String, String> APK_CHANNEL = new HashMap<String, String>(20);
    /**
     * getServerTime reads only the response headers from this URL, to take its Date header; the
     * body is never read.
     */
    private static final String DEFAULT_TIME_SERVE = "http://www.baidu.com/";
    /**
     * Three states: null until isOPhone first runs, then true or false for the rest of the
     * process; reads and writes happen under the class lock.
     */
    private static Boolean isOphone;
    /**
     * -1 means not yet checked, 1 verified, 0 not verified; isVerifiedApk fills it on its first
     * call.
     */
    private static int apkVerifyResult = -1;

    static {
        APK_CHANNEL.put("anzhuo", "01");
        APK_CHANNEL.put("anzhi", "02");
        APK_CHANNEL.put("appchina", "03");
        APK_CHANNEL.put("Nduo", "04");
        APK_CHANNEL.put("mumayi", "05");
        APK_CHANNEL.put("163app", "06");
        APK_CHANNEL.put("sohu", "07");
        APK_CHANNEL.put("3g", "08");
        APK_CHANNEL.put("91zs", "09");
        APK_CHANNEL.put("wangxun", "10");
        APK_CHANNEL.put("baidu", "11");
        APK_CHANNEL.put("yiyou", "12");
        APK_CHANNEL.put("wandoujia", "13");
        APK_CHANNEL.put("starandroid", "14");
        APK_CHANNEL.put("360app", "15");
        APK_CHANNEL.put("fengbao", "16");
        APK_CHANNEL.put("nearme", "17");
        APK_CHANNEL.put("gfan", "18");
    }

    /**
     * The private constructor keeps callers from creating instances; every member is static.
     */
    private ActivityUtil() {

    }

    /**
     * Each byte becomes exactly two lowercase hex digits, so the result is twice as long as the
     * array. An empty array gives an empty string, and a null array throws NullPointerException.
     */
    public static String bytes2Hex(byte[] bts) {

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < bts.length; i++) {

            // The mask maps the signed byte to 0..255: byte -1 gives "ff", where without the mask
            // it would give "ffffffff".
            String s = Integer.toHexString(bts[i] & 0XFF);

            // Values below 16, such as 10 ("a"), are padded to "0a" so that every byte takes two
            // characters.
            if (s.length() == 1) {
                sb.append("0");
            }

            sb.append(s);
        }

        return sb.toString();
    }

    /**
     * True only when the contacts package is installed and its versionCode is 34 or higher. If the
     * lookup fails after the installed check, versionCode stays 0 and the result is false.
     */
    public static boolean checkAppIsSupportFrequencySync(final Context context) {
        boolean bCheckResult = false;
        int versionCode = 0;
        if (!ApkUtils.isPkgInstalled(context, "com.chinamobile.contacts.im")) {
            return bCheckResult;
        }

        PackageManager packageManager = context.getApplicationContext().getPackageManager();

        try {
            versionCode = packageManager.getPackageInfo("com.chinamobile.contacts.im", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (versionCode >= 34) {
            bCheckResult = true;
        }

        return bCheckResult;
    }


    /**
     * Same installed check with a threshold of 30: versionCode 29 gives false, while 30 and 45
     * give true. A failed lookup leaves the default false.
     */
    public static boolean checkAppShoudBind(final Context context) {
        boolean bCheckResult = false;
        if (!ApkUtils.isPkgInstalled(context, "com.chinamobile.contacts.im")) {
            return bCheckResult;
        }
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    "com.chinamobile.contacts.im", 0);
            int versionCode = packageInfo.versionCode;
            if (versionCode >= 30) {
                bCheckResult = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bCheckResult;
    }

    /**
     * 检查已安装的通讯录应用版本号是否在30到32之间
     */
    public static boolean checkAppVersion22(final Context context) {
        // The range is inclusive: 30, 31 and 32 pass, and 29 and 33 fail. A missing package or a
        // failed lookup gives false.
        boolean bCheckResult = false;
        if (!ApkUtils.isPkgInstalled(context, "com.chinamobile.contacts.im")) {
            return bCheckResult;
        }
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    "com.chinamobile.contacts.im", 0);
            int versionCode = packageInfo.versionCode;
            if (versionCode >= 30 && versionCode <= 32) {
                bCheckResult = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bCheckResult;
    }


    /**
     * There are two accepted bands: exactly 24 or 25, or 30 and up. So 27 gives false and 31 gives
     * true. A failed lookup leaves versionCode at 0, which falls in neither band.
     */
    public static boolean checkAppVersionCanSync(final Context context) {
        boolean bCheckResult = false;
        int versionCode = 0;
        if (!ApkUtils.isPkgInstalled(context, "com.chinamobile.contacts.im")) {
            return bCheckResult;
        }

        PackageManager packageManager = context.getApplicationContext().getPackageManager();

        try {
            versionCode = packageManager.getPackageInfo("com.chinamobile.contacts.im", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (versionCode == 24 || versionCode == 25) {
            bCheckResult = true;
        } else if (versionCode >= 30) {
            bCheckResult = true;
        }
        return bCheckResult;
    }

    /**
     * Accepts only versionCode 24 or 25, the first band of checkAppVersionCanSync, and logs the
     * code and name it reads.
     */
    public static boolean checkAppVersionSupportTab(final Context context) {
        boolean bCheckResult = false;
        if (!ApkUtils.isPkgInstalled(context, "com.chinamobile.contacts.im")) {
            return bCheckResult;
        }
        PackageManager packageManager = context.getApplicationContext().getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    "com.chinamobile.contacts.im", 0);
            int versionCode = packageInfo.versionCode;
            LogUtil.i(TAG, "versionCode:" + versionCode + "--versionName:" + packageInfo.versionName);
            if (versionCode >= 24 && versionCode <= 25) {
                bCheckResult = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bCheckResult;
    }

    /**
     * 通过反射收起状态栏
     */
    public static void collapseStatusBar(Context context) {
        // Gets the status bar service by its string name and calls a no-argument method on it by
        // reflection. Any failure, such as a null service, a missing method or a denied call, is
        // swallowed, so the call then does nothing.
        try {
            Object statusBarService = context.getSystemService("statusbar");
            String str = "collapse";
            // API 17 and up use the newer method name; API 16 and below keep "collapse".
            if (Build.VERSION.SDK_INT > 16) {
                str = "collapsePanels";
            }
            Method collapseMethod = statusBarService.getClass().getMethod(str);
            collapseMethod.invoke(statusBarService);
            return;
        } catch (Exception e) {
        }
    }

    /**
     * 计算字符串摘要
     *
     * @param strSrc 明文字符串
     * @param encName 摘要算法，可传MD5、SHA1，传空时为MD5
     */
    public static String encrypt(String strSrc, String encName) {
        // Hashes strSrc encoded in the platform default charset, so the digest of non-ASCII text
        // depends on that charset. A null or empty encName falls back to MD5, so encrypt("abc",
        // null) gives a 32-character hex string. An unknown algorithm is logged and returns null;
        // a null strSrc throws.
        MessageDigest md = null;
        String strDes = null;
        byte[] bt = strSrc.getBytes();
        try {
            if (encName == null || encName.equals("")) {
                encName = "MD5";
            }
            md = MessageDigest.getInstance(encName);
            md.update(bt);
            strDes = bytes2Hex(md.digest()); // to HexString
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e("NoSuchAlgorithmException", "NoSuchAlgorithmException", e);
        }
        return strDes;
    }

    /**
     * Returns the persisted channel when there is one. Otherwise it reads the channel from the
     * installed APK, saves it only when non-empty and returns it. An empty read or an exception
     * returns "000" without saving, so the next call tries the read again.
     */
    public static String getAPKChannl(Context context) {
        String str = ConfigUtil.LocalConfigUtil.getString(context, "apk_channl_original");
        if (StringUtils.isEmpty(str)) {
            try {
                str = WalleChannelReader.getChannel(context.getApplicationContext());
                if (!TextUtils.isEmpty(str)) {
                    ConfigUtil.LocalConfigUtil.putString(context, "apk_channl_original", str);
                }
                if (!StringUtils.isEmpty(str)) {
                    return str;
                }
            } catch (Exception e) {
                LogUtil.e("APK_CHANNL", "getAPKChannl error: " + e.getMessage(), e);
            }
            return "000";
        }
        return str;
    }

    /**
     * Looks through the running app processes for the entry whose pid equals this process's pid.
     * Returns null when nothing matches or when anything throws; a null process list, for example,
     * makes iterator() throw, and that is caught.
     */
    public static String getCurrentProcessName(Context context) {
        try {
            int myPid = android.os.Process.myPid();
            Iterator iterator = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses()
                    .iterator();
            while (iterator.hasNext()) {
                RunningAppProcessInfo processInfo = (RunningAppProcessInfo) iterator.next();
                if (processInfo.pid == myPid) {
                    return processInfo.processName;
                }
            }
        } catch (Exception e) {
            LogUtil.d("ActivityUtil", "getCurrentProcessName error");
        }
        return null;
    }

    /**
     * Appends the id to the raw contacts content URI, so id 42 gives a URI ending in "/42", then
     * hands off to the Uri overload.
     */
    public static Intent getEditContact(Context context, long rawContactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId);
        return getEditContact(context, contactUri);
    }

    /**
     * Builds an EDIT intent for uri with the finishActivityOnSaveCompleted extra set to true. If
     * the system contacts package is among the matching activities, the intent is limited to that
     * package; otherwise it stays implicit.
     */
    public static Intent getEditContact(Context context, Uri uri) {
        Intent intent = new Intent("android.intent.action.EDIT");
        intent.setData(uri);
        intent.putExtra("finishActivityOnSaveCompleted", true);
        int i = 0;
        PackageManager packageManager = context.getPackageManager();
        List resolveInfos = packageManager.queryIntentActivities(intent, 0);
        // Stops at the first matching package; the name comparison ignores case.
        while (resolveInfos.size() > i) {
            String packageName = ((ResolveInfo) resolveInfos.get(i)).activityInfo.packageName;
            if ("com.android.contacts".equalsIgnoreCase(packageName)) {
                intent.setPackage(packageName);
                break;
            }
            i++;
        }
        return intent;
    }

    /**
     * Passes path as both the key and the default value of the stored-config lookup.
     */
    public static final String getFilePath(Context context, String path) {
        return ConfigUtil.LocalConfigUtil.getString(context, path, path);
    }

    /**
     * Works like getAPKChannl but prefixes "C" and saves under its own key, so channel "xyz" is
     * saved and returned as "Cxyz". An empty read or an exception gives "C000" without saving.
     */
    public static String getMobileAPKChannl(Context context) {
        String str = ConfigUtil.LocalConfigUtil.getString(context, "mobile_channl_original");

        if (StringUtils.isEmpty(str)) {
            try {
                String channel = WalleChannelReader.getChannel(context.getApplicationContext());

                if (!TextUtils.isEmpty(channel)) {
                    str = "C" + channel;
                    ConfigUtil.LocalConfigUtil.putString(context, "mobile_channl_original", str);
                }
            } catch (Exception e) {
                LogUtil.e("APK_CHANNL", "getAPKChannl error: " + e.getMessage(), e);
                return "C000";
            }

            if (!StringUtils.isEmpty(str)) {
                return str;
            }
            return "C000";
        }
        return str;
    }

    public static String getPhoneName() {
        return Build.PRODUCT;
    }

    /**
     * Looks catalogName up in a static constant map; context is not read.
     */
    public static final String getServerCatalogId(Context context, String catalogName) {
        return GlobalConstants.CatalogConstant.SERVER_CATALOG_NAME_CATALOG_ID.get(catalogName);
    }

    /**
     * The result starts as the device clock and is kept when the request, the header lookup or the
     * parse fails, because every exception is logged and swallowed. On success it holds the
     * server's Date header parsed with the English pattern. The connection is disconnected in
     * finally whenever it was opened.
     */
    public static Date getServerTime() {
        Date ret = new Date();
        HttpURLConnection uc = null;
        try {
            URL url = new URL(DEFAULT_TIME_SERVE);
            uc = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            Map<String, List<String>> headers = uc.getHeaderFields();
            List<String> dates = headers.get("Date");
            // Tries the lowercase key when the capitalised one gives nothing. If both are missing,
            // dates.get(0) throws and the device time is returned.
            if (dates == null || dates.isEmpty()) {
                dates = headers.get("date");
            }
            String dateString = dates.get(0);
            LogUtil.d(TAG, "server time stamp : " + dateString);
            if (StringUtils.isNotEmpty(dateString)) {
                String temp = dateString.substring(0, dateString.length());
                ret = GMT_DATE_FORMAT.parse(temp);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString(), e);
        } finally {
            if (uc != null) {
                uc.disconnect();
            }
        }
        return ret;
    }

    /**
     * Formats the SDK string and the screen size in pixels: API 23 on a 1080x1920 display gives
     * "android-23-1080x1920". Width and height follow the display's current orientation.
     */
    public static String getSoftUAInfo(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(displayMetrics);
        String mWidth = String.valueOf(displayMetrics.widthPixels);
        String mHeight = String.valueOf(displayMetrics.heightPixels);
        return String.format("android-%1$s-%2$sx%3$s", Build.VERSION.SDK,
                mWidth, mHeight);
    }

    public static String getSoftUserAgent(Context context) {
        return "HTC-HERO";
    }

    /**
     * Removes every "mCloud" from the version name, so "mCloud6.1.0" becomes "6.1.0". A null
     * version name makes replace throw.
     */
    public static String getVersion(Context context) {
        String str = getVersionName(context);
        return str.replace("mCloud", "");
    }

    /**
     * Besides returning this package's versionCode, each call records it in GlobalConfig as the
     * current version. If the lookup fails, 150 is returned and recorded.
     */
    public static int getVersionCode(Context context) {
        int code = -1;
        try {
            code = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "getVersionCode error" + e.getMessage(), e);
            code = 150;
        }
        GlobalConfig.getInstance().setCurrentVersion(code);
        return code;
    }

    /**
     * The default is kept only when the lookup throws; a package that declares no versionName
     * gives null.
     */
    public static String getVersionName(Context context) {
        String str = "mCloud3.0.0";
        try {
            str = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "getVersionName error", e);
        }
        return str;
    }

    /**
     * Drops everything up to and including the first "mCloud" and prefixes "Version":
     * "mCloud6.1.0" and "6.1.0" both give "Version6.1.0". A null name gives just "Version".
     */
    public static String getVersionShowName(Context context) {
        String str = "";
        String versionName = getVersionName(context);
        if (versionName != null) {
            try {
                int i = versionName.indexOf("mCloud");
                if (i != -1) {
                    versionName = versionName.substring(i + "mCloud".length());
                }
                str = versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "Version" + str;
    }

    /**
     * Same package pinning and extra as getEditContact, but with the VIEW action.
     */
    public static Intent getViewContact(Context context, Uri uri) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(uri);
        intent.putExtra("finishActivityOnSaveCompleted", true);
        PackageManager packageManager = context.getPackageManager();
        List resolveInfos = packageManager.queryIntentActivities(intent, 0);
        int i = 0;
        while (resolveInfos.size() > i) {
            String str = ((ResolveInfo) resolveInfos.get(i)).activityInfo.packageName;
            if ("com.android.contacts".equalsIgnoreCase(str)) {
                intent.setPackage(str);
                break;
            }
            i++;
        }
        return intent;
    }

    /**
     * 隐藏软键盘的方法
     */
    public static void hideKeyboard(Activity activity, EditText editText) {
        // A null activity makes this a no-op. The decor view's window token is used, so the
        // keyboard is hidden whichever view in the window has focus.
        if (activity == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Compares fully qualified class names, so a subclass of activityClass on top does not match.
     */
    public static boolean isActivityTop(Class activityClass, Context context) {
        return ((ActivityManager) context
                .getSystemService("activity")).getRunningTasks(1).get(0).topActivity
                .getClassName().equals(activityClass.getName());
    }

    /**
     * Contacts features count as available exactly when the isOPhone probe fails.
     */
    public static boolean isContactAvailable() {
        return !isOPhone();
    }

    /**
     * A null context gives false. Otherwise the result is true unless the stored value is exactly
     * "2", so an unset value counts as true.
     */
    public static final boolean isFileDown2SD(Context context) {
        if (context != null) {
            return !("2".equals(ConfigUtil.LocalConfigUtil.getString(context, "file_down_stored_root")));
        }
        return false;
    }

    /**
     * True only below API 26, and only below API 23 on devices whose lowercased brand contains the
     * checked text. A device of any other brand on API 25 gives true, a matching device on API 23
     * gives false, and every device on API 26 gives false.
     */
    public static boolean isMigrateEnable() {
        boolean isOPPO = false;
        if (!TextUtils.isEmpty(Build.BRAND) && Build.BRAND.toLowerCase().contains("oppo") && Build.VERSION.SDK_INT >= 23) {
            isOPPO = true;
        }
        return Build.VERSION.SDK_INT < 26 && !isOPPO;
    }

    /**
     * Probes once for a class by name: found means true, and any exception means false. Checking
     * and setting the cache under the class lock makes concurrent first calls agree.
     */
    public static boolean isOPhone() {
        synchronized (ActivityUtil.class) {
            if (isOphone == null) {
                try {
                    Class.forName("com.google.android.mms.pdu.PduSummary");
                    isOphone = true;
                } catch (Exception e) {
                    isOphone = false;
                }
            }
            return isOphone;
        }
    }

    /**
     * 意图的默认处理应用是否为其他应用
     */
    public static boolean isOpenOtherIntent(Context mContext, Intent intent) {
        // Takes the first entry returned by queryIntentActivities as the handler and reports
        // whether it belongs to a package other than this app's. No matching activities, or any
        // exception, gives false.
        boolean isOpenOther = false;

        try {
            PackageManager packageManager = mContext.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

            if (list != null && list.size() > 0) {
                ResolveInfo resolveInfo = list.get(0);
                String defaultPkgName = resolveInfo.activityInfo.packageName;

                if (!mContext.getPackageName().equals(defaultPkgName)) {
                    isOpenOther = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isOpenOther;
    }

    /**
     * 是否在前台
     *
     * @return true 在前台 false 不在前台
     */
    public static boolean isReception(Context mContext) {
        // On API 21 and up it checks whether any process with foreground importance lists this
        // package in pkgList. Below that, it compares the package of the most recent task's top
        // activity.
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // 判断是否在前台
        boolean isInFront = false;

        if (Build.VERSION.SDK_INT > 20) {// android 版本5.0以上
            List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();

            if (procInfos != null && !procInfos.isEmpty()) {
                // The loop keeps going after a match; once isInFront is true it stays true.
                for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                    if (procInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        String[] activityPkgNames = procInfo.pkgList;
                        for (String procgName : activityPkgNames) {
                            if (procgName.equals(mContext.getPackageName())) {
                                isInFront = true;
                            }
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> runningTaskInfoslist = activityManager.getRunningTasks(1);

            ComponentName componentInfo = runningTaskInfoslist.get(0).topActivity;
            // 如果栈顶部为本应用，则应用在前台
            if (componentInfo.getPackageName().equals(mContext.getPackageName())) {
                isInFront = true;
            }
        }
        return isInFront;
    }


    /**
     * Looks only at the top activity of the most recent task; an empty package name counts as not
     * foreground.
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName)
                && currentPackageName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Runs the native check only on the first call and caches the answer as 1 or 0; later calls
     * read the cache.
     */
    public static boolean isVerifiedApk(Context context) {
        if (apkVerifyResult == -1) {
            apkVerifyResult = isApkVerified(context) ? 1 : 0;
        }

        return apkVerifyResult == 1;
    }

    /**
     * Implemented in native code; the matching native library must be loaded before the first call
     * or UnsatisfiedLinkError is thrown.
     */
    private static native boolean isApkVerified(Context context);

    public static boolean validateAccount(String account) {
        return true;
    }

    /**
     * Returns true when the data is missing, meaning null or whitespace only: "  " gives true and
     * " a " gives false.
     */
    public static boolean validateData(String data) {
        return (data == null) || (data.trim().length() < 1);
    }

    /**
     * True when first is null or blank, or second is null or empty. Only first is trimmed, so a
     * second of " " counts as present.
     */
    public static boolean validateData(String first, String second) {
        return (first == null) || (first.trim().length() < 1) || (second == null) || (second.length() < 1);
    }

    /**
     * Return codes: 0 valid, 1 null or length outside 8 to 16, 2 accepted by StringUtils.isNumber,
     * 3 letters only, 4 only the symbols _~@#$^, 5 any other character present. The checks run in
     * that order, so "abc123" returns 1 before its characters are examined.
     */
    public static int validatePassword(String password) {
        if (password == null) {
            return 1;
        }
        int length = password.length();
        if ((length < 8) || (length > 16)) {
            return 1;
        }
        if (StringUtils.isNumber(password)) {
            return 2;
        }
        if (password.matches("[a-zA-Z]+")) {
            return 3;
        }
        if (password.matches("[_~@#$^]+")) {
            return 4;
        }
        // The pattern is anchored at both ends, so find() succeeds only when every character is a
        // letter, a digit or one of _~@#$^.
        if (!Pattern.compile("^[a-zA-Z0-9_~@#$^]+$").matcher(password).find()) {
            return 5;
        }
        return 0;
    }

    public static void startCloudIMApp(Context mContext, String packageName, String extraKey) {
        // Launches an explicit component in the contacts package. Nothing here catches
        // ActivityNotFoundException when that package or activity is missing.
        Intent intent = new Intent();
        // extraKey is used as the extra's key and "SYNC_TAB" as its value.
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
        intent.setClassName("com.chinamobile.contacts.im", "com.chinamobile.contacts.im.Main");
        intent.putExtra(extraKey, "SYNC_TAB");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Calls startService only while isReception reports the app in the foreground; otherwise it
     * does nothing.
     */
    public static void startPushService(Context mContext) {
        boolean isFront = isReception(mContext);
        if (isFront) {
            Intent intent = new Intent(mContext, PushService.class);
            mContext.startService(intent);
        }
    }

    /**
     * 跳转到应用详情
     */
    public static void toSetting(Context mContext) {
        // Opens this app's details page through a "package:" URI. If no activity handles it, the
        // general application list opens instead; a failure of that second launch is not caught.
        try {
            mContext.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + mContext.getPackageName())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            mContext.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        }
    }

    /**
     * Requires non-empty text accepted by StringUtils.isPhoneFormat, then rejects numbers starting
     * with "123456789" or "11111111". For example, "11111111000" is rejected even if its format
     * passes.
     */
    public static boolean validatePhone(String phone) {
        boolean bValidPhone = false;
        if (!TextUtils.isEmpty(phone) && StringUtils.isPhoneFormat(phone) && !phone.startsWith("123456789") && !phone.startsWith("11111111")) {
            bValidPhone = true;
        }
        return bValidPhone;
    }

}
