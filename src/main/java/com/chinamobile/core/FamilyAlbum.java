/*
 * Static entry point that wires the SDK into an app. init stores the config and application
 * context, fills the shared Params and Address fields and opens the database, but only in the
 * app's main process. The helpers build the strings sent as request headers: a sanitised user
 * agent, a pipe-separated device description and a persisted random device ID. Other helpers
 * compare dotted version strings, expire a stored token after twenty days, and start a login
 * session for an account, reusing the current session when the account matches.
 */
package com.chinamobile.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.constant.Params;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.session.ISessionManager;
import com.chinamobile.core.session.LoginSession;
import com.chinamobile.core.session.LoginSessionProvider;
import com.chinamobile.core.session.Session;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class FamilyAlbum {
    /**
     * volatile so values written by init on one thread are seen by others; both stay null until
     * init or initConfig runs in the main process.
     */
    public static volatile FamilyAlbumConfig config;
    public static volatile Context context;

    /**
     * Times are in seconds, and 20*24*60*60 = 1,728,000. The stored expire time defaults to 0, so
     * when none is stored any non-empty token counts as expired and "" is returned. An empty or
     * null token is returned unchanged.
     */
    public static String checkTokenFailure(String token) {
        long current = System.currentTimeMillis() / 1000;
        long expireTime = SharedPreferenceFamilyUtil.getLong("fasdk_current_expire_tiem", 0);
        if (!StringUtil.isEmpty(token) && (current - expireTime >= 20 * 24 * 60 * 60)) {
            return "";
        }
        return token;
    }


    /**
     * Parts are compared as integers, so "1.10" beats "1.9" and returns 1. Trailing zero parts are
     * ignored, so "1.2.0" against "1.2" gives 0. A non-numeric part throws NumberFormatException.
     */
    public static int compareVersion(String v1, String v2) {
        if (v1.equals(v2)) {
            return 0;
        }
        String[] version1Array = v1.split("\\.");
        String[] version2Array = v2.split("\\.");
        int idx = 0;
        int minLength = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        while (idx < minLength && ((diff = Integer.parseInt(version1Array[idx]) - Integer.parseInt(version2Array[idx])) == 0)) {
            idx++;
        }

        // When the common parts are equal, the longer version wins only if one of its extra parts
        // is above zero.
        if (diff == 0) {
            for (int i = idx; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = idx; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }

            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }

    }

    /**
     * Returns null when no running process has this pid or the lookup throws, and init then does
     * nothing.
     */
    private static String getCurrentProcessName(Context ctx) {
        int pid = android.os.Process.myPid();
        try {
            ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses())
                if (processInfo.pid == pid)
                    return processInfo.processName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Generated once and kept in shared preferences under "UUID", so the same ID comes back across
     * launches until that data is cleared.
     */
    public static String getDeviceID() {
        String result = SharedPreferenceFamilyUtil.getString("UUID", "");
        if (TextUtils.isEmpty(result)) {
            result = UUID.randomUUID().toString();
            SharedPreferenceFamilyUtil.putString("UUID", result);
        }
        return result;
    }


    private static String getUserAgent(Context mcontext) {
        String userAgent = "";
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(mcontext);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }

        return sb.toString()+" FamilyAlbumAndroidSdk/"+FamilyAlbumCore.SDK_VERSION+"/"+Params.xhuaweichannedSrc;
    }

    /**
     * Needs context from init or initConfig; any lookup failure or a missing version name yields
     * "".
     */
    public static String getVersionName() {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            if (info != null && info.versionName != null) {
                return info.versionName;
            }
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Eight pipe-separated fields; the app version is fixed at "V7.6.0" and the fifth and sixth
     * fields are always empty.
     */
    private static String getXUserAgent(Context mcontext) {
        String deviceModel = android.os.Build.MODEL;
        String sdk = "android" + android.os.Build.VERSION.RELEASE;
        String appVersion = "V7.6.0";
        String srcId = Params.xhuaweichannedSrc;
        return "android" + "|" + deviceModel + "|" + sdk + "|" + appVersion + "|" + "" + "|" + "" + "|" + ScreenUtil.getDisplay(mcontext) + "|" + srcId;
    }

    /**
     * Thirteen fields, each followed by "|", so the result ends with a separator and the last two
     * fields are empty. Each call also reads or creates the persisted device ID.
     */
    private static String getxDeviceInfo(Context context) {
        String result = "";
        //网络制式
        result += NetworkUtil.getNetworkType(context) + "|";
        //IP地址
        result += NetworkUtil.getIPAddress(context) + "|";
        //端口类型
        result += "1" + "|";
        //SDK版本
        result += "sdkV" + FamilyAlbumCore.SDK_VERSION + "|";
        //设备品牌
        result += android.os.Build.MANUFACTURER + "|";
        //设备型号
        result += android.os.Build.MODEL + "|";
        //设备唯一标示
        result += getDeviceID() + "|";
        //设备mac地址
        result += NetworkUtil.getMac() + "|";
        //设备操作系统
        result += "android " + android.os.Build.VERSION.RELEASE + "|";
        //分辨率
        result += ScreenUtil.getDisplay(context) + "|";
        //UA信息
        result += "android" + "|";
        //国家码
        result += "" + "|";
        //用户手动定位信息
        result += "" + "|";

        TvLogger.e("deviceinfo", result);
        return result;
    }

    /**
     * From Android P on, sets mHiddenApiWarningShown on the current ActivityThread by reflection,
     * marking the hidden-API warning as already shown. Any reflection failure is ignored.
     */
    private static void hideWarning() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Class<?> clazz = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                Object activityThread = currentActivityThread.invoke(null);
                Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * config and context are assigned first because initParams and initDataBase read them.
     */
    public static void init(Context ctx, FamilyAlbumConfig familyConfig) {
        if (TextUtils.equals(getCurrentProcessName(ctx), ctx.getPackageName())) {
            config = familyConfig;
            context = ctx.getApplicationContext();
            hideWarning();
            initParams();
            initDataBase();
        }
    }

    /**
     * Same main-process check as init, but it only stores config and context, without params,
     * headers or database.
     */
    public static void initConfig(Context ctx, FamilyAlbumConfig familyConfig) {
        if (TextUtils.equals(getCurrentProcessName(ctx), ctx.getPackageName())) {
            config = familyConfig;
            context = ctx.getApplicationContext();
        }
    }

    /**
     * Each client reads config in its constructor, so config must be set before this runs.
     */
    private static void initCore() {
        FamilyAlbumCore.getInstance().setConfig(config);
        FamilyAlbumCore.getInstance().setClient(new FamilyAlbumApiClient(config));
        FamilyAlbumCore.getInstance().setPsboClient(new PSBOApiClient(config));
        FamilyAlbumCore.getInstance().setEsboClient(new ESBOApiClient(config));
        FamilyAlbumCore.getInstance().setRxPSBOApiClient(new RxPSBOApiClient(config));
    }

    private static void initDataBase() {
        DbManager.getInstance().initDB(context);
    }

    public static void initLogger() {
        TvLogger.initLogger(config.isDebug(), config.isDebug());
    }

    public static void initLoginInfo(FamilyAlbumLoginInfo loginInfo) {
        FamilyAlbumCore.getInstance().setLoginInfo(loginInfo);
    }

    /**
     * xDeviceInfo is computed only while still empty, so a value already in Params is kept.
     * Environment 0 selects the release cover and upload URLs, and every other value selects the
     * debug ones.
     */
    private static void initParams() {
        Params.xhuaweichannedSrc = config.getChannelSrc();
        Params.xmmSource = config.getXmmSource();
        Params.xUserAgent = getXUserAgent(context);
        if (TextUtils.isEmpty(Params.xDeviceInfo)) {
            Params.xDeviceInfo = getxDeviceInfo(context);
        }
        Params.UserAgent = getUserAgent(context);

        if (config.getEnvironmental() == 0) {
            Address.DEFAULT_COVER_URL = Address.DEFAULT_COVER_RELEASE_URL;
            Address.BASE_PICTURE_BOOK_UPLOAD_URL = Address.BASE_PICTURE_BOOK_UPLOAD_RELEASE_URL;
        } else {
            Address.DEFAULT_COVER_URL = Address.DEFAULT_COVER_DEBUG_URL;
            Address.BASE_PICTURE_BOOK_UPLOAD_URL = Address.BASE_PICTURE_BOOK_UPLOAD_DEBUG_URL;
        }
    }

    public static void initSP(Context context) {
        SharedPreferenceFamilyUtil.init(context);
    }

    /**
     * Has three paths. With no session, it starts verification with the account and union token.
     * With a session for the same account, it skips verification and fires the provider's
     * token-success listener if one is set. With a session for another account, it clears the
     * session first and then verifies.
     */
    public static void initSession(String account, String unionToken, String userName) {
        LoginSessionProvider loginSessionProvider = FamilyAlbumCore.getInstance().getSessionProvider(userName);
        ISessionManager<LoginSession> sessionManager = FamilyAlbumCore.getInstance().getSessionManager();
        Session session = sessionManager.getSession();
        if (session == null) {
            loginSessionProvider.verifyDyncPassword(account, unionToken);
        } else {
            ((LoginSession) session).getToken();
            if (((LoginSession) session).getAccount().equals(account)) {
                try {
                    LoginSessionProvider.GetTokenListener getTokenListener = loginSessionProvider.getGetTokenListener();
                    if (getTokenListener != null) {
                        getTokenListener.getTokenSuccess();
                    }
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else {
                sessionManager.clearSession();
                loginSessionProvider.verifyDyncPassword(account, unionToken);
            }
        }
    }
}
