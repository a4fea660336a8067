/*
 * Reports device facts used by the SDK: the SIM's operator as a small code, the active network
 * kind, OS version, model and brand. getOperatorType asks the slot-aware ServiceLocator SIM
 * provider first and falls back to TelephonyManager. getActiveNetworkType combines
 * ConnectivityManager, a permission check, isSimNotReady and isMobileDataEnabled to detect Wi-Fi
 * with mobile data also on. Exceptions in these probes are appended to SdkGlobals.exceptionList
 * and turned into 0 or false instead of being thrown.
 */
package com.cmic.sso.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmic.sso.sdk.SdkGlobals;
import com.cmic.sso.sdk.core.ServiceLocator;

import java.lang.reflect.Method;

public class TelephonyUtils {

    /**
     * 获取运营商信息 0：未能获取运营商 1：中国移动 2：中国联通 3：中国电信
     */
    public static int getOperatorType(Context context) {
        // Airplane mode returns 0 before any SIM lookup; a setting value of 1 means on.
        boolean isAirplaneModeOn = Settings.System.getInt(context.getApplicationContext()
                .getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
        if (isAirplaneModeOn) {
            return 0;
        }

        try {
            ServiceLocator.SimInfoProvider simProvider = ServiceLocator.getInstance().getSimInfoProvider();
            int slotId = simProvider.getDefaultSlotId();
            // Operator code of the default slot; when empty, the TelephonyManager value is used
            // instead.
            String iccc = simProvider.getSimOperator(slotId);
            if (TextUtils.isEmpty(iccc)) {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                iccc = tm.getSimOperator();
            }

            String mccMnc = simProvider.getMccMnc(slotId);
            // With the checker flag on and an MCC/MNC present, only SimOperatorChecker decides; if
            // it matches none of the three, the fixed code list below is skipped and the result is
            // 0.
            if (SdkGlobals.useSimOperatorChecker && !TextUtils.isEmpty(mccMnc)) {
                SimOperatorChecker checker = new SimOperatorChecker(context);
                if (checker.isChinaMobile(mccMnc)) {
                    return 1;
                }

                if (checker.isChinaTelecom(mccMnc)) {
                    return 3;
                }

                if (checker.isChinaUnicom(mccMnc)) {
                    return 2;
                }

            } else if (!TextUtils.isEmpty(iccc)) {
                // Exact five-digit matches, e.g. "46002" gives 1 and "46011" gives 3; any other
                // code falls through to 0.
                if (iccc.equals("46000") || iccc.equals("46002") || iccc.equals("46007") ||
                        iccc.equals("46004")) {
                    LogUtils2.debug(TelephonyUtils.class.getSimpleName(), "中国移动");
                    return 1;
                }

                if ("46001".equals(iccc) || iccc.equals("46006") || iccc.equals("46009")) {
                    LogUtils2.debug(TelephonyUtils.class.getSimpleName(), "中国联通");
                    return 2;
                }

                if ("46003".equals(iccc) || iccc.equals("46005") || iccc.equals("46011")) {
                    LogUtils2.debug(TelephonyUtils.class.getSimpleName(), "中国电信");
                    return 3;
                }
            }

        } catch (Exception ex) {
            // Any exception, such as one from a null TelephonyManager, is recorded and the method
            // returns 0.
            SdkGlobals.exceptionList.add(ex);
        }

        return 0;
    }

    /**
     * 当前请求网络类型
     */
    public static int getActiveNetworkType(Context context) {
        try {
            ConnectivityManager conn = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (null != conn) {
                networkInfo = conn.getActiveNetworkInfo();
            }

            // No connectivity service, no active network or an unavailable one all give 0.
            if (null == networkInfo || !networkInfo.isAvailable()) {
                return 0;
            }

            // 返回请求的网络类型
            int i = networkInfo.getType();
            if (i == ConnectivityManager.TYPE_WIFI) {
                LogUtils2.info("TelephonyUtils", "WIFI");
                boolean hasWifiPermission = PermissionUtils2.hasPermission(context, android.Manifest.permission.CHANGE_NETWORK_STATE);
                LogUtils2.debug("TelephonyUtils", "CHANGE_NETWORK_STATE=" + hasWifiPermission);
                // Returns 3 only when the app holds CHANGE_NETWORK_STATE, the SIM is not reported
                // absent and getMobileDataEnabled reports true; otherwise Wi-Fi gives 2.
                if (hasWifiPermission && isSimNotReady(context) &&
                        isMobileDataEnabled(conn)) {// 判断wifi和移动流量是否同开
                    LogUtils2.info("TelephonyUtils", "流量数据 WIFI 同开");
                    return 3; // 流量数据 WIFI 同开
                }

                return 2; // WIFI
            }

            if (i == ConnectivityManager.TYPE_MOBILE) { // 判断手机是否还开着GPRS
                LogUtils2.info("TelephonyUtils", "流量");
                return 1; // 流量
            }

        } catch (Exception ex) {
            SdkGlobals.exceptionList.add(ex);
        }

        // Network types other than Wi-Fi and mobile also end here with 0.
        return 0;
    }

    /**
     * 获取系统版本
     */
    public static String getOsVersion() {
        // For example, a release of "10" gives "android10", with no separator.
        StringBuilder sb = new StringBuilder("android");
        sb.append(Build.VERSION.RELEASE);
        return sb.toString();
    }

    /**
     * 获取手机型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }


    /**
     * 判断sim卡是否不是缺失状态
     *
     * @param context 上下文
     * @return true-无法获取TelephonyManager或sim卡不是缺失状态，false-无sim卡
     */
    public static boolean isSimNotReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // True when no TelephonyManager is available or the SIM state is anything but absent,
        // including unknown or locked states.
        return null == tm || TelephonyManager.SIM_STATE_ABSENT != tm.getSimState();
    }

    /**
     * 判断移动数据是否开启
     */
    public static boolean isMobileDataEnabled(final ConnectivityManager conn) {
        boolean isMobileDataEnabled = false; // Assume disabled
        try {
            // Calls the non-public getMobileDataEnabled by reflection; if it is missing or the
            // call fails, the result stays false.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            isMobileDataEnabled = (boolean)method.invoke(conn);
            LogUtils2.info("TelephonyUtils", "data is on ---------" + isMobileDataEnabled);

        } catch (Exception ex) {
            LogUtils2.debug("TelephonyUtils", "data is on ----反射出错-----");
            ex.printStackTrace();
            SdkGlobals.exceptionList.add(ex);
        }

        return isMobileDataEnabled;
    }

    public static boolean isSdkVersionAtMost28() {
        // VERSION_CODES.P is API 28, so this is true on Android 9 and below.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;
    }

    public static boolean isHuawei() {
        String brand = Build.MANUFACTURER;
        LogUtils2.debug("brand", brand);
        // Checks the manufacturer, not Build.BRAND, ignoring case; a null manufacturer gives
        // false.
        return "HUAWEI".equalsIgnoreCase(brand);
    }

    public static String getBrand() {
        return Build.BRAND;
    }
}
