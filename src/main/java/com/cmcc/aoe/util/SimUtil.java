/*
 * Decides from the IMSI and the device whether SMS sending is allowed, and reads the IMSI from the
 * telephony service as a string that is never null.
 */
package com.cmcc.aoe.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmcc.aoe.session.AoiPushSetting;

/**
 * sim卡信息获取工具类.
 * 
 */
public final class SimUtil {

    /**
     * 是否允许发送短信.
     *
     * @param pImsi   IMSI的值
     * @param context 上下文
     * @return 是否允许发送
     */
    public static boolean isSmsAllowed(final String pImsi, final Context context) {

        // Returns true only for an IMSI of at least 15 characters with one of the three listed
        // prefixes, on a device not excluded below, with a stored failure value other than 1.
        if (!TextUtils.isEmpty(pImsi) && (pImsi.length() >= 15)) {
            // IMSI号前面3位460是国家，紧接着后面2位00 02 07是中国移动，01 06是中国联通，03 05是中国电信。
            if (pImsi.startsWith("46000") || pImsi.startsWith("46002")
                    || pImsi.startsWith("46007")) {
                // One manufacturer value and devices whose name starts with hwp6 are excluded.
                if ("Xiaomi".equals(Build.MANUFACTURER)) {
                    // 如果是小米手机
                    return false;
                }
                if (Build.DEVICE.startsWith("hwp6")) {
                    Log.showTestInfo("SimUtil", "Device:hwp6");
                    return false;
                }

                // 读取失败数
                int failed = AoiPushSetting.readSendMessageFailed(context);
                // Only the exact value 1 blocks sending; 0 or any other count allows it.
                if (failed == 1) {
                    return false;
                } else {
                    return true;
                }

            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Gets the SubscriberId.
     *
     * @param context 上下文
     * @return IMSI号
     */
    public static String getSubscriberId(final Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "" when the telephony service or the subscriber id is unavailable. Reading the
        // id needs phone-state permission and may otherwise throw SecurityException.
        if (telephonyManager != null && telephonyManager.getSubscriberId() != null) {
            String subscriberIdStr = telephonyManager.getSubscriberId();

            return subscriberIdStr == null ? "" : subscriberIdStr;
        } else {
            return "";
        }

    }

}
