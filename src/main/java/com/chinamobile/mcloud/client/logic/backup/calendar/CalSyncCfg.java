/*
 * Stores calendar sync settings per user in the private "calendar" SharedPreferences. Each key is
 * the current user id plus a fixed suffix. init sets that user and release clears it; while none
 * is set, getters return fallback values and setters do nothing. reset strips sync tokens and last
 * sync times for every user, keeping auto-sync and catalog entries.
 */
package com.chinamobile.mcloud.client.logic.backup.calendar;

import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * 日历同步控制器 用户登出时调用 {@link CalSyncCfg#release()} 释放用户信息
 * 
 */
public class CalSyncCfg {

	private final static String KEY_SYNC_TOKEN = ".calendar_sync_token";
	private final static String KEY_CATALOG = ".calendar_catalog";
	private final static String KEY_LAST_SYNC_TIME = ".calendar_last_sync_time";
	private final static String KEY_AUTO_SYNC = ".calendar_auto_sync";
	/**
	 * Static, so the user set by init is shared by all callers until release.
	 */
	private static String mUser;

	private static CalSyncCfg mInstance;

	private CalSyncCfg() {

	}

	public synchronized static CalSyncCfg getInstance() {
		if (mInstance == null) {
			mInstance = new CalSyncCfg();
		}
		return mInstance;
	}

	private static SharedPreferences getSharePreferences(Context context) {
		return context.getSharedPreferences("calendar", Context.MODE_PRIVATE);
	}

	/**
	 * Matches keys by substring, so every user's keys with either suffix are removed, whether or
	 * not a user is set.
	 */
	public synchronized static void reset(Context context) {
		SharedPreferences sp = CalSyncCfg.getSharePreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		Map<String, ?> values = sp.getAll();
		if (values != null) {
			Iterator<String> iterator = values.keySet().iterator();
			String key;
			while (iterator.hasNext()) {
				key = iterator.next();
				if (key != null) {
					if (key.contains(KEY_SYNC_TOKEN)) {
						editor.remove(key);
					} else if (key.contains(KEY_LAST_SYNC_TIME)) {
						editor.remove(key);
					}
				}
			}
			editor.commit();
		}
	}

	public boolean getAutoSync(Context context) {
		if (mUser == null) {
			return false;
		}
		return getSharePreferences(context).getBoolean(mUser + KEY_AUTO_SYNC, false);
	}

	/**
	 * -1 means no user is set; 0 means a user with no stored time.
	 */
	public long getLastSyncTime(Context context) {
		if (mUser == null) {
			return -1;
		}
		return getSharePreferences(context).getLong(mUser + KEY_LAST_SYNC_TIME, 0);
	}

	public String getSyncToken(Context context) {
		if (mUser == null) {
			return null;
		}
		// No user gives null; a user without a stored token gives an empty string.
		return getSharePreferences(context).getString(mUser + KEY_SYNC_TOKEN, "");
	}

	public void init(String userId) {
		mUser = userId;
	}

	/** 用户登出时调用 */
	public void release() {
		mUser = null;
	}

	public void setAutoSync(Context context, boolean auto) {
		if (mUser == null) {
			return;
		}
		getSharePreferences(context).edit().putBoolean(mUser + KEY_AUTO_SYNC, auto).commit();
		// After saving, records the switch through RecordPackage with opr:1 for on and opr:0 for
		// off.
		RecordPackage rp = RecordPackageUtils.getInstance().get("30300305");
		rp.builder().setDefault(context).setOther("opr:" + (auto ? 1 : 0));
		rp.finish(true);
	}

	public void setCalendarCatalog(Context context, String catalog) {
		if (mUser == null) {
			return;
		}
		getSharePreferences(context).edit().putString(mUser + KEY_CATALOG, catalog).commit();
	}

	public void setLastSyncTime(Context context, long time) {
		if (mUser == null) {
			return;
		}
		getSharePreferences(context).edit().putLong(mUser + KEY_LAST_SYNC_TIME, time).commit();
	}

	public void setSyncToken(Context context, String token) {
		if (mUser == null) {
			return;
		}
		getSharePreferences(context).edit().putString(mUser + KEY_SYNC_TOKEN, token).commit();
	}
}
