/*
 * Remembers whether the video gesture guide was shown, using a shared-preference flag under a
 * fixed key. The constructor writes false if the key is absent. The first hasGuideShown read loads
 * the flag and caches it; setHasGuideShown updates both cache and storage. On a fresh install,
 * hasGuideShown returns false; after setHasGuideShown(true) it returns true.
 */
package com.chinamobile.mcloud.client.component.popup;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;

/**
 * 手势功能引导的管理类
 */
public class VideoGestureGuideManager {
    private final String TAG = "VideiGestureGuideManager";
    private final String MENU_ACTIVITY_SP_KEY_HAS_GUIDE_SHOWN = "menu_activity_sp_key_has_guide_shown_7.1.0_20200422";
    private boolean hasGuideShown;
    private boolean needReadSP;
    private final SharedPreferenceUtil sharedPreferenceUstil;
    private Context context;

    public VideoGestureGuideManager(Context context) {
        this.context = context;
        // Overwritten by the first hasGuideShown call, because needReadSP starts true.
        hasGuideShown = true;
        needReadSP = true;
        sharedPreferenceUstil = new SharedPreferenceUtil(context);
        if (!sharedPreferenceUstil.containsKey(MENU_ACTIVITY_SP_KEY_HAS_GUIDE_SHOWN)) {
            sharedPreferenceUstil.applyBoolean(MENU_ACTIVITY_SP_KEY_HAS_GUIDE_SHOWN, false);
        }
    }

    /**
     * hasGuideShown
     *
     * @return hasGuideShown
     */
    public boolean hasGuideShown() {
        if (needReadSP) {
            // The default true treats a missing key as already shown.
            hasGuideShown = sharedPreferenceUstil.getBoolean(MENU_ACTIVITY_SP_KEY_HAS_GUIDE_SHOWN, true);
            needReadSP = false;
        }
        LogUtil.i(TAG, "hasGuideShown: " + hasGuideShown);
        return hasGuideShown;
    }

    /**
     * setHasGuideShown
     *
     * @param hasShown hasShown
     */
    public void setHasGuideShown(boolean hasShown) {
        LogUtil.i(TAG, "setHasGuideShown: " + hasShown);
        this.hasGuideShown = hasShown;
        sharedPreferenceUstil.applyBoolean(MENU_ACTIVITY_SP_KEY_HAS_GUIDE_SHOWN, hasShown);
    }
}
