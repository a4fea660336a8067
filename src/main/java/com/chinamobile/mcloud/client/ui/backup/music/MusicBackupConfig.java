/*
 * Keeps the music backup flags and the last success message in shared preferences, one set per
 * signed-in phone number. Every public getter and setter makes a new SharedPreferenceUtil and
 * passes its constant key through mixKeyWithNumber, which puts the phone number from local config
 * in front of it, so two accounts on one device read and write separate values. Nothing is cached
 * in memory, so each read goes back to preferences and each write is seen by the next read.
 */
package com.chinamobile.mcloud.client.ui.backup.music;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;

public class MusicBackupConfig {
    private static final String MUSIC_BACKUP_SP_HAS_ENTER_MUSIC_BACKUP_PAGE = "music_backup_sp_has_enter_music_backup_page";
    private static final String MUSIC_BACKUP_SP_KEY_BACKUP_AUTO_NO_WIFI_TIPS = "music_backup_sp_key_backup_auto_no_wifi_tips";
    private static final String MUSIC_BACKUP_SP_KEY_BACKUP_SUCCEED_INFO = "music_backup_sp_key_backup_succeed_info";
    /**
     * 是否是因为手机电量过低导致的暂停
     */
    private static final String MUSIC_BACKUP_SP_KEY_BACKUP_LOW_POWER = "music_backup_sp_key_backup_low_power";
    /**
     * 配置是否已经开启自动备份
     */
    private static final String MUSIC_BACKUP_SP_KEY_HAS_OPEN_AUTO_BACKUP = "music_backup_sp_key_has_open_auto_backup";

    /**
     * Private constructor: the class holds only static helpers and is never instantiated.
     */
    private MusicBackupConfig() {
    }

    /**
     * Returns whatever saveBackupSucceedInfo last stored for the current phone number;
     * SharedPreferenceUtil.getString is called here with no default argument.
     */
    public static String getBackupSucceedInfo(Context context) {
        String inofStr = new SharedPreferenceUtil(context).
                getString(mixKeyWithNumber(context, MUSIC_BACKUP_SP_KEY_BACKUP_SUCCEED_INFO));
        return inofStr;
    }

    /**
     * Defaults to false, so a pause is not blamed on low battery until setIsLowPower(true) has
     * been written for this account.
     */
    public static boolean getIsLowPower(Context context) {
        boolean isLowPower = new SharedPreferenceUtil(context).
                getBoolean(mixKeyWithNumber(context, MUSIC_BACKUP_SP_KEY_BACKUP_LOW_POWER), false);
        return isLowPower;
    }

    private static String getPhoneNumber(Context context) {
        // Reads with an empty default, so before a phone number is stored the keys carry no prefix
        // at all.
        String phoneNumber = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
        return phoneNumber;
    }

    /**
     * Unlike the other flags this defaults to true, so the no-Wi-Fi tip shows until
     * setShowAutoNoWifiTips(false) is saved.
     */
    public static boolean getShowAutoNoWifiTips(Context context) {
        boolean showAutoTips = new SharedPreferenceUtil(context).getBoolean(mixKeyWithNumber(context, MUSIC_BACKUP_SP_KEY_BACKUP_AUTO_NO_WIFI_TIPS), true);
        return showAutoTips;
    }

    public static boolean hasEnterBackupPage(Context context) {
        return new SharedPreferenceUtil(context).
                getBoolean(mixKeyWithNumber(context, MUSIC_BACKUP_SP_HAS_ENTER_MUSIC_BACKUP_PAGE), false);
    }

    public static boolean hasOpenAutoBackup(Context context) {
        boolean hasOpenAutoBackup = new SharedPreferenceUtil(context).
                getBoolean(mixKeyWithNumber(context, MUSIC_BACKUP_SP_KEY_HAS_OPEN_AUTO_BACKUP), false);
        return hasOpenAutoBackup;
    }

    /**
     * Plain concatenation with no separator: phone "123" and key
     * "music_backup_sp_key_backup_low_power" give "123music_backup_sp_key_backup_low_power".
     */
    private static String mixKeyWithNumber(Context context, String key) {
        String mixKey = getPhoneNumber(context) + key;
        return mixKey;
    }

    /**
     * Written under the same prefixed key that getBackupSucceedInfo reads, so the value is scoped
     * to the current phone number.
     */
    public static void saveBackupSucceedInfo(Context context, String info) {
        SharedPreferenceUtil spUtil = new SharedPreferenceUtil(context);
        spUtil.putString(mixKeyWithNumber(context, MUSIC_BACKUP_SP_KEY_BACKUP_SUCCEED_INFO), info);
    }

    /**
     * 记录用户是否已经进入过【备份页面】
     */
    public static void setEnterBackupPage(Context context, boolean hasEnterBackupPage) {
        new SharedPreferenceUtil(context).
                putBoolean(mixKeyWithNumber(context, MUSIC_BACKUP_SP_HAS_ENTER_MUSIC_BACKUP_PAGE), hasEnterBackupPage);
    }

    public static void setHasOpenAutoBackup(Context context, boolean isOpen) {
        new SharedPreferenceUtil(context).
                putBoolean(mixKeyWithNumber(context, MUSIC_BACKUP_SP_KEY_HAS_OPEN_AUTO_BACKUP), isOpen);
    }

    public static void setIsLowPower(Context context, boolean isLowPower) {
        new SharedPreferenceUtil(context).
                putBoolean(mixKeyWithNumber(context, MUSIC_BACKUP_SP_KEY_BACKUP_LOW_POWER), isLowPower);
    }

    public static void setShowAutoNoWifiTips(Context context, boolean showAutoTips) {
        new SharedPreferenceUtil(context).putBoolean(mixKeyWithNumber(context, MUSIC_BACKUP_SP_KEY_BACKUP_AUTO_NO_WIFI_TIPS), showAutoTips);
    }

}
