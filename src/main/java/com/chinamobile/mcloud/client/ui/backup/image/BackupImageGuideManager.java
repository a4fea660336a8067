/*
 * Remembers whether the backup image guide has been shown, persisting a boolean in shared
 * preferences and caching it in memory. The constructor seeds the key with false when it is
 * absent, so a fresh install reads false. hasGuideShown reads preferences only on its first call,
 * and setHasGuideShown updates both the cache and the stored value.
 */
package com.chinamobile.mcloud.client.ui.backup.image;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;

/**
 * 备份引导管理器
 */

public class BackupImageGuideManager {
    private final String TAG = "BackupImageGuideManager";
    private final String BACKUP_IMAGE_SP_KEY_HAS_GUIDE_SHOWN = "backup_image_sp_key_has_guide_shown_7.3.0_20200702";
    private boolean hasGuideShown;
    private boolean needReadSP;
    private Context context;
    private final SharedPreferenceUtil sharedPreferenceUstil;

    public BackupImageGuideManager(Context context) {
        this.context = context;
        this.hasGuideShown = true;
        this.needReadSP = true;
        sharedPreferenceUstil = new SharedPreferenceUtil(context);
        if (!sharedPreferenceUstil.containsKey(BACKUP_IMAGE_SP_KEY_HAS_GUIDE_SHOWN)) {
            sharedPreferenceUstil.applyBoolean(BACKUP_IMAGE_SP_KEY_HAS_GUIDE_SHOWN, false);
        }
    }

    public boolean hasGuideShown() {
        if (needReadSP) {
            // The default true applies only if the key is missing, which the constructor's seeding
            // prevents.
            hasGuideShown = sharedPreferenceUstil.getBoolean(BACKUP_IMAGE_SP_KEY_HAS_GUIDE_SHOWN, true);
            needReadSP = false;
        }
        LogUtil.i(TAG, "hasGuideShown: " + hasGuideShown);
        return hasGuideShown;
    }

    public void setHasGuideShown(boolean hasGuideShown) {
        LogUtil.i(TAG, "setHasGuideShown: " + hasGuideShown);
        this.hasGuideShown = hasGuideShown;

        sharedPreferenceUstil.applyBoolean(BACKUP_IMAGE_SP_KEY_HAS_GUIDE_SHOWN, hasGuideShown);
    }
}
