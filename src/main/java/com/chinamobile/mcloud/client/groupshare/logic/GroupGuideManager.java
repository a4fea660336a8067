/*
 * Remembers in shared preferences whether the group page guide has been shown, and caches the
 * value in memory after the first read so later checks skip the preferences.
 */
package com.chinamobile.mcloud.client.groupshare.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;

public class GroupGuideManager {
    private final String TAG = "GroupGuideManager";
    private final String GROUP_SP_KEY_HAS_GUIDE_SHOWN = "group_sp_key_has_guide_shown_7.3.0_20200702";
    private Context context;
    private final SharedPreferenceUtil sharedPreferenceUstil;
    private boolean hasGuideShown;
    private boolean needReadSP;

    /**
     * Seeds the key with false on first run, so a fresh install reports the guide as not yet
     * shown. The default of true in hasGuideShown then applies only if the key is later removed.
     */
    public GroupGuideManager(Context context) {
        this.context = context;
        hasGuideShown = true;
        needReadSP = true;
        sharedPreferenceUstil = new SharedPreferenceUtil(context);
        if (!sharedPreferenceUstil.containsKey(GROUP_SP_KEY_HAS_GUIDE_SHOWN)) {
            sharedPreferenceUstil.applyBoolean(GROUP_SP_KEY_HAS_GUIDE_SHOWN, false);
        }
    }

    public boolean hasGuideShown() {
        if (needReadSP) {
            hasGuideShown = sharedPreferenceUstil.getBoolean(GROUP_SP_KEY_HAS_GUIDE_SHOWN, true);
            needReadSP = false;
        }
        LogUtil.i(TAG, "hasGuideShown: " + hasGuideShown);
        return hasGuideShown;
    }

    /**
     * Updates the cache and the preferences together, so cached reads stay consistent without
     * rereading.
     */
    public void setHasGuideShown(boolean hasGuideShown) {
        LogUtil.i(TAG, "setHasGuideShown: " + hasGuideShown);
        this.hasGuideShown = hasGuideShown;
        sharedPreferenceUstil.applyBoolean(GROUP_SP_KEY_HAS_GUIDE_SHOWN, hasGuideShown);
    }
}
