/*
 * Persists the last known upgrade version and the user's answer to it in the private "upgrade"
 * preferences file. read and write turn each part into a delimited string through the decode and
 * encode methods of UpgradeVersion and UpgradeUserOpr, so those pairs must stay compatible.
 */
package com.chinamobile.mcloud.client.logic.upgrade.model;

import android.content.Context;
import android.content.SharedPreferences;

public class UpgradeInfos {
    public UpgradeVersion version;
    public UpgradeUserOpr userOpr;

    private static final String SP_NAME = "upgrade";
    private static final String KEY_LAST_VERSION = "last_version";
    private static final String KEY_LAST_USEROPR = "last_userOpr";

    private static SharedPreferences getSharePreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never returns null. A field is null when its key is missing, empty or cannot be parsed.
     */
    public static UpgradeInfos read(Context context) {
        String versionText =  getSharePreferences(context).getString(KEY_LAST_VERSION, null);
        String userOprText =  getSharePreferences(context).getString(KEY_LAST_USEROPR, null);

        UpgradeInfos upgradeInfos = new UpgradeInfos();
        upgradeInfos.version = UpgradeVersion.decode(versionText);
        upgradeInfos.userOpr = UpgradeUserOpr.decode(userOprText);
        return upgradeInfos;
    }

    public static void write(Context context, UpgradeInfos upgradeInfos) {
        // Writing empty strings clears the record, because decode turns empty text into null on
        // the next read.
        if (upgradeInfos == null) {
            getSharePreferences(context).edit().putString(KEY_LAST_VERSION, "").commit();
            getSharePreferences(context).edit().putString(KEY_LAST_USEROPR, "").commit();
            return;
        }

        String versionText = UpgradeVersion.encode(upgradeInfos.version);
        String userOprText = UpgradeUserOpr.encode(upgradeInfos.userOpr);

        // Each key is committed in its own synchronous edit, so the two keys are not updated as
        // one step.
        getSharePreferences(context).edit().putString(KEY_LAST_VERSION, versionText).commit();
        getSharePreferences(context).edit().putString(KEY_LAST_USEROPR, userOprText).commit();
    }
}
