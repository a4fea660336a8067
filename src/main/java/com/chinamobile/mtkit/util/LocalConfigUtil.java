package com.chinamobile.mtkit.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;

/**
 * 本地设置（SharedPreferences "mtkit_local_config"）：只在 WiFi 下传输、上传引导是否已显示等
 */
public final class LocalConfigUtil {

    private static final String SP_NAME = "mtkit_local_config";
    private static final String KEY_TRANS_WIFI = "only_trans_wifi";
    private static final String KEY_UPLOAD_GUIDE = "upload_guide_is_show";
    private static final String KEY_SHARE_GUIDE = "share_guide_is_show";

    private LocalConfigUtil() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** 是否只在 WiFi 下传输（默认是），按当前账号分别保存 */
    public static boolean getTransWifi(Context context) {
        return getBoolean(context, mixKeyWithNumber(context, KEY_TRANS_WIFI), true);
    }

    public static void setTransWifi(Context context, boolean onlyWifi) {
        sp(context).edit().putBoolean(mixKeyWithNumber(context, KEY_TRANS_WIFI), onlyWifi).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    /** 按账号区分的键：key 后接当前登录的手机号 */
    public static String mixKeyWithNumber(Context context, String key) {
        String phone;
        try {
            phone = SharedPreferenceFamilyUtil.getString("fasdk_phone_number_login", "");
        } catch (IllegalStateException e) {
            phone = "";
        }
        return key + "_" + phone;
    }

    /** 上传引导是否已经显示过 */
    public static boolean getUploadGuideIsShow(Context context) {
        return sp(context).getBoolean(KEY_UPLOAD_GUIDE, false);
    }

    public static void setUploadGuideIsShow(Context context, boolean shown) {
        sp(context).edit().putBoolean(KEY_UPLOAD_GUIDE, shown).apply();
    }

    /** 分享弹窗的引导提示是否还要显示；默认显示，关掉后不再显示 */
    public static boolean getShareGuideIsShow(Context context) {
        return sp(context).getBoolean(KEY_SHARE_GUIDE, true);
    }

    public static void setShareGuideIsShow(Context context, boolean isShow) {
        sp(context).edit().putBoolean(KEY_SHARE_GUIDE, isShow).apply();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }
}
