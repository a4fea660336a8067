/*
 * Remembers in SharedPreferences whether the main-page guide has been shown. The constructor
 * writes false under the key when the key is missing. hasGuideShown reads the stored value once
 * and then answers from the cached field, and setHasGuideShown updates both the cache and the
 * stored value.
 */
package com.chinamobile.mcloud.client.ui.menu;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;

/**
 * 主页引导类
 *
 */

public class MenuActivityGuideManager {

    private final String TAG = "MenuActivityGuideManager";
    /**
     * The key is only seeded when absent, so changing this string makes every install read false
     * and show the guide again.
     */
    private final String MENU_ACTIVITY_SP_KEY_HAS_GUIDE_SHOWN = "menu_activity_sp_key_has_guide_shown_5.6.4_20190619";
    private Context context;
    private boolean hasGuideShown;
    private boolean needReadSP;
    private final SharedPreferenceUtil sharedPreferenceUstil;

    public MenuActivityGuideManager(Context context) {
        this.context = context;
        // Placeholder until the first hasGuideShown call, which replaces it with the stored value
        // because needReadSP starts true.
        hasGuideShown = true;
        needReadSP = true;

        sharedPreferenceUstil = new SharedPreferenceUtil(context);
        // After this the key exists, so a fresh install reads false on its first hasGuideShown
        // call.
        if (!sharedPreferenceUstil.containsKey(MENU_ACTIVITY_SP_KEY_HAS_GUIDE_SHOWN))
            sharedPreferenceUstil.applyBoolean(MENU_ACTIVITY_SP_KEY_HAS_GUIDE_SHOWN, false);
    }

    // 获取引导是否完成
    public boolean hasGuideShown() {
        if (needReadSP) {
            hasGuideShown = sharedPreferenceUstil.getBoolean(MENU_ACTIVITY_SP_KEY_HAS_GUIDE_SHOWN, true);
            needReadSP = false;
        }
        LogUtil.i(TAG, "hasGuideShown: " + hasGuideShown);
        return hasGuideShown;
    }

    // 设置引导是否完成
    public void setHasGuideShown(boolean hasGuideShown) {
        LogUtil.i(TAG, "setHasGuideShown: " + hasGuideShown);
        this.hasGuideShown = hasGuideShown;
        sharedPreferenceUstil.applyBoolean(MENU_ACTIVITY_SP_KEY_HAS_GUIDE_SHOWN, hasGuideShown);
    }
}
