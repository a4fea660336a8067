/*
 * Stores per-account WeChat backup preferences through SharedPreferenceUtil: which file types to
 * back up, whether the guide was shown, whether the backup page was entered, whether auto backup
 * is on, and the last success text. Every getter and setter builds its key with mixKeyWithNumber,
 * which puts the phone number read from ConfigUtil.LocalConfigUtil in front of one of the private
 * constant key names, so each signed-in number keeps its own values. Getters and setters come in
 * pairs over the same key. Each call creates a new SharedPreferenceUtil from the given Context
 * instead of keeping one.
 */
package com.chinamobile.mcloud.client.ui.backup.wechat;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;

/**
 * All members are static, and the private constructor prevents instances.
 */
public class WeChatBackupConfig {

    private WeChatBackupConfig() {
    }

    public static String getBackupSucceedInfo(Context context) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(context);
        // Reads the same prefixed key that saveBackupSucceedInfo writes, so both must be called
        // while the same phone number is stored.
        return util.getString(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_BACKUP_SUCCEED_INFO));
    }

    private static String getPhoneNumber(Context context) {
        // Falls back to an empty string, and the keys then become the bare constant names with no
        // prefix.
        return ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
    }

    public static boolean hasBackupDocFileType(Context context) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(context);
        // Defaults to true, so a file type counts as selected until a false is saved; the image,
        // video and other getters below use the same default.
        return util.getBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_BACKUP_DOC_TYPE), true);
    }

    public static boolean hasBackupGuideShow(Context context) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(context);
        // Also defaults to true, unlike the page-entered and auto-backup flags, which default to
        // false.
        return util.getBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_GUIDE_SHOWN), true);
    }

    public static boolean hasBackupImageFileType(Context context) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(context);
        return util.getBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_BACKUP_IMAGE_TYPE), true);
    }

    public static boolean hasBackupOtherFileType(Context context) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(context);
        return util.getBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_BACKUP_OTHER_TYPE), true);
    }

    public static boolean hasBackupVideoFileType(Context context) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(context);
        return util.getBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_BACKUP_VIDEO_TYPE), true);
    }

    public static boolean hasEnterBackupPage(Context context) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(context);
        return util.getBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_HAS_ENTER_WECHAT_BACKUP_PAGE), false);
    }

    public static boolean hasOpenAutoBackup(Context context) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(context);
        return util.getBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_OPEN_AUTO_BACKUP), false);
    }

    private static String mixKeyWithNumber(Context context, String key) {
        // For a stored number 123 and WECHAT_BACKUP_SP_KEY_HAS_GUIDE_SHOWN this yields
        // "123wechat_backup_sp_key_has_guide_shown"; the number is read again on every call, so
        // when the stored number changes, later calls use that number's keys.
        return getPhoneNumber(context) + key;
    }

    public static void saveBackupSucceedInfo(Context context, String succeedInfo) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(context);
        util.putString(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_BACKUP_SUCCEED_INFO), succeedInfo);
    }


    public static void setEnterBackupPage(Context context, boolean enterWeChatBackupPage) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(context);
        util.putBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_HAS_ENTER_WECHAT_BACKUP_PAGE), enterWeChatBackupPage);
    }

    public static void setHasBackupDocFileType(Context context, boolean backupDoc) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(context);
        util.putBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_BACKUP_DOC_TYPE), backupDoc);
    }

    public static void setHasBackupGuideShow(Context context, boolean hasBackupGuideShow) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(context);
        util.putBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_GUIDE_SHOWN), hasBackupGuideShow);
    }

    public static void setHasBackupImageFileType(Context context, boolean backupImage) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(context);
        util.putBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_BACKUP_IMAGE_TYPE), backupImage);
    }

    public static void setHasBackupOtherFileType(Context context, boolean backupOthers) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(context);
        util.putBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_BACKUP_OTHER_TYPE), backupOthers);
    }

    public static void setHasBackupVideoFileType(Context context, boolean backupVideo) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(context);
        util.putBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_BACKUP_VIDEO_TYPE), backupVideo);
    }

    public static void setHasOpenAutoBackup(Context context, boolean autoBackup) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(context);
        util.putBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_OPEN_AUTO_BACKUP), autoBackup);
    }

    /**
     * Base key names, used only after the phone-number prefix is added; renaming one leaves values
     * already saved under the old name unread.
     */
    private static final String WECHAT_BACKUP_SP_HAS_ENTER_WECHAT_BACKUP_PAGE = "wechat_backup_sp_has_enter_wechat_backup_page";
    private static final String WECHAT_BACKUP_SP_KEY_BACKUP_SUCCEED_INFO = "wechat_backup_sp_key_backup_succeed_info";
    private static final String WECHAT_BACKUP_SP_KEY_HAS_BACKUP_DOC_TYPE = "wechat_backup_sp_key_has_backup_doc_type";
    private static final String WECHAT_BACKUP_SP_KEY_HAS_BACKUP_IMAGE_TYPE = "wechat_backup_sp_key_has_backup_image_type";
    private static final String WECHAT_BACKUP_SP_KEY_HAS_BACKUP_OTHER_TYPE = "wechat_backup_sp_key_has_backup_other_type";
    private static final String WECHAT_BACKUP_SP_KEY_HAS_BACKUP_VIDEO_TYPE = "wechat_backup_sp_key_has_backup_video_type";
    private static final String WECHAT_BACKUP_SP_KEY_HAS_GUIDE_SHOWN = "wechat_backup_sp_key_has_guide_shown";
    private static final String WECHAT_BACKUP_SP_KEY_HAS_OPEN_AUTO_BACKUP = "wechat_backup_sp_key_has_open_auto_backup";

}
