/*
 * Supplies device details: the telephony device id, either raw or sanitized, the screen's pixel
 * size from the default display, and an SDK version number kept in a public static field. Failures
 * are caught and become "" for ids and 0 for sizes.
 */
package cn.evledex.pns.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceInfoUtils {


    public DeviceInfoUtils() {
    }
    /**
     * This field is public and not final, so other code can change the value getSdkVersion
     * reports.
     */
    public static  int sdkVersion = 4;

    public static int getSdkVersion(){
        return  sdkVersion;
    }


    public static String getDeviceId3(Context ct) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) ct.getSystemService(Context.TELEPHONY_SERVICE);
            // No permission check is made here. A SecurityException or missing service is
            // swallowed and gives "", while a null from the platform is passed on as null.
            imei = tm.getDeviceId();
        } catch (Exception e) {
        }
        return imei;
    }


    public static int getScreenWidth(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getScreenHeight(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels;
            return height;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    public static String getSafeDeviceId(Context ct) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) ct.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
        }
        // sanitize maps null to "", so this method never returns null, unlike getDeviceId3.
        return sanitize(imei);
    }

    protected static String sanitize(String input) {
        if (input == null) {
            return "";
        }
        // Strings of 902 or more characters are cut to their first 900, while one of exactly 901
        // stays whole. Backslashes and pipes are then removed.
        if (input.length() > 901) {
            input = input.substring(0, 900);
        }
        return input.replace("\\", "").replace("|", "");
    }
}
