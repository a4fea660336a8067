/*
 * Keeps a flag, saved through SharedPreferenceUtil, that records whether the file-space guide
 * bubble has been shown. The constructor writes false when the key is missing. The first
 * hasGuideShown call reads the stored value once and caches it, and later calls answer from
 * memory. setHasGuideShown updates both the cache and the stored value.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.util;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;

/**
 * <p>
 * 描述：文件管理页面的文件空间入口引导气泡
 */
public class FileGuideManager {
    private Context context;
    private boolean hasGuideShown;
    private boolean needReadSP;

    private final SharedPreferenceUtil sharedPreferenceUstil;

    public FileGuideManager(Context context) {
        this.context = context;

        // This default of true lasts only until the first hasGuideShown call replaces it with the
        // stored value.
        hasGuideShown = true;
        needReadSP = true; // 第一次还是需要读取一次SP，之后不需要再去读取了

        sharedPreferenceUstil = new SharedPreferenceUtil(context);
        if (!sharedPreferenceUstil.containsKey(FILE_SP_KEY_HAS_GUIDE_SHOWN)) {
            //第一次，先将SP值false吧，这样做是因为后面会用false设置到内存来快速访问
            sharedPreferenceUstil.applyBoolean(FILE_SP_KEY_HAS_GUIDE_SHOWN, false);
        }
    }

    private final String TAG = "FileGuideManager";
    private final String FILE_SP_KEY_HAS_GUIDE_SHOWN = "file_sp_key_has_guide_shown_5.8.0_20190812";

    public boolean hasGuideShown() {
        // 保证SP读取较晚的情况
        if (needReadSP) {
            // The default of true means that a read which finds no key treats the guide as already
            // shown.
            hasGuideShown = sharedPreferenceUstil.getBoolean(FILE_SP_KEY_HAS_GUIDE_SHOWN, true);
            this.needReadSP = false;
        }
        LogUtil.i(TAG, "hasGuideShown: " + hasGuideShown);
        return hasGuideShown;
    }

    public void setHasGuideShown(boolean hasGuideShown) {
        LogUtil.i(TAG, "setHasGuideShown: " + hasGuideShown);
        this.hasGuideShown = hasGuideShown;
        sharedPreferenceUstil.applyBoolean(FILE_SP_KEY_HAS_GUIDE_SHOWN, hasGuideShown);
    }
}
