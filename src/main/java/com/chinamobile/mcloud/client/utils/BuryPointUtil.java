package com.chinamobile.mcloud.client.utils;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.sensorsdata.analytics.android.customize.HecaiyunAndoidBuryPointUtil;

/**
 * 埋点 SDK 的初始化：登录后以手机号初始化一次，退出登录后需重新初始化
 */
public class BuryPointUtil {
    private static final String TAG = "BuryPointUtil";

    /** 埋点 SDK 已初始化 */
    public static boolean isInitSuccess = false;

    /** 初始化时已带上了手机号 */
    public static boolean hasInitPhone = false;

    private static BuryPointUtil sInstance;

    private BuryPointUtil() {
    }

    public static synchronized BuryPointUtil getInstance() {
        if (sInstance == null) {
            sInstance = new BuryPointUtil();
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        String phoneNumber = ConfigUtil.getPhoneNumber(context);
        boolean withPhone = !TextUtils.isEmpty(phoneNumber);
        if (isInitSuccess && (hasInitPhone || !withPhone)) {
            return;
        }
        try {
            HecaiyunAndoidBuryPointUtil.initBuryPointSDK(context, phoneNumber, CCloudApplication.MOBILE_CHANNEL, false);
            isInitSuccess = true;
            hasInitPhone = withPhone;
        } catch (Exception e) {
            LogUtil.e(TAG, "init: " + e.getMessage());
        }
    }
}
