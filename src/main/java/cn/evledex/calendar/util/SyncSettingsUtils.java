/*
 * Keeps one sync timestamp string per account in the cx_settings preferences file, under the key
 * sync_t followed by the account saved in AccountPreferences.
 */
package cn.evledex.calendar.util;

import cn.evledex.library.app.BaseApplication;

public class SyncSettingsUtils {
    // SharedPreferences file name
    private static final String PATH_SETTINGS = "cx_settings";
    // 同步时间戳
    private static final String KEY_SYNC_TIME = "sync_t";

    /**
     * Returns "" when nothing is saved; with no saved account the key is just sync_t.
     */
    public static String getSyncTimestamp() {
        return SharedPreferencesUtils.getValueInPrivateMode(
                PATH_SETTINGS,
                KEY_SYNC_TIME
                        + AccountPreferences.getInstance(BaseApplication.CONTEXT).getString(
                        "account", ""), "");
    }

    public static void saveSyncTimestamp(String syncTimeStamp) {
        SharedPreferencesUtils.setValueInPrivateMode(
                KEY_SYNC_TIME
                        + AccountPreferences.getInstance(BaseApplication.CONTEXT).getString(
                        "account", ""), syncTimeStamp, PATH_SETTINGS);
    }
}
