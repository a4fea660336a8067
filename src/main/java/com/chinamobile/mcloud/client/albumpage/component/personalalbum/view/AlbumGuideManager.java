/*
 * Remembers whether the album guide has been shown, stored in shared preferences under one key.
 * The constructor writes false for that key when it is missing, so a first run reports the guide
 * as not shown. hasGuideShown reads the preference once and caches it, and setHasGuideShown
 * updates the cache and the preference together.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.view;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;

public class AlbumGuideManager {
	private final String TAG = "AlbumGuideManager";
	private Context context;
	private boolean hasGuideShown;
	private final SharedPreferenceUtil sharedPreferenceUtil;
	private final String ALBUM_SP_KEY_HAS_GUIDE_SHOWN = "album_sp_key_has_guide_shown_5.8.0_20190812";
	private boolean needReadSP;

	public AlbumGuideManager(Context context) {
		this.context = context;
		// Placeholder value that is replaced by the first hasGuideShown call, because needReadSP
		// starts true.
		this.hasGuideShown = true;
		this.needReadSP = true;
		sharedPreferenceUtil = new SharedPreferenceUtil(context);
		if (!sharedPreferenceUtil.containsKey(ALBUM_SP_KEY_HAS_GUIDE_SHOWN)) {
			sharedPreferenceUtil.applyBoolean(ALBUM_SP_KEY_HAS_GUIDE_SHOWN, false);
		}
	}

	public boolean hasGuideShown() {
		if (needReadSP) {
			// The default of true is used only if the key is missing, which the constructor
			// normally prevents.
			hasGuideShown = sharedPreferenceUtil.getBoolean(ALBUM_SP_KEY_HAS_GUIDE_SHOWN, true);
			needReadSP = false;
		}
		LogUtil.i(TAG, "hasGuideShown: " + hasGuideShown);
		return hasGuideShown;
	}

	public void setHasGuideShown(boolean hasGuideShown) {
		LogUtil.i(TAG, "setHasGuideShown: " + hasGuideShown);
		// The cache is updated as well, so later reads return the new value without reading the
		// preference again.
		this.hasGuideShown = hasGuideShown;
		sharedPreferenceUtil.applyBoolean(ALBUM_SP_KEY_HAS_GUIDE_SHOWN, hasGuideShown);
	}
}
