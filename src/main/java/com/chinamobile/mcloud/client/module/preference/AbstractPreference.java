/*
 * Base for preference stores that keep their data in an MMKV instance named after the concrete
 * subclass. On construction, any older SharedPreferences file of the same name is moved into that
 * instance.
 */
package com.chinamobile.mcloud.client.module.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.tencent.mmkv.MMKV;

public abstract class AbstractPreference {

	public static final String PREFIX = "mcloud_";

	protected MMKV editor;
	protected SharedPreferences settings;


	@SuppressLint("CommitPrefEdits")
	protected AbstractPreference(Context context) {
		LogUtil.i("AbstractPreference","ID:"+ getClass().getSimpleName());
		editor  = MMKV.mmkvWithID(getClass().getSimpleName());
		settings = context.getApplicationContext().getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		editor.importFromSharedPreferences(settings);
		// The file is cleared only after the import, so its values reach MMKV first. Later
		// constructions find the file empty and import nothing.
		settings.edit().clear().commit();
	}

	protected void save() {
	}

}
