/*
 * Saves and reads one string of album and video backup success info in shared preferences, under a
 * key prefixed with the phone number kept in local config. Saving and reading only reach the same
 * entry while the stored phone number is unchanged.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.backup;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;

public class ALbumAndVideoBackUpConfig {
	private static final String ALBUM_AND_VIDEO_BACKUP_SP_KEY_BACKUP_SUCCEED_INFO = "album_and_video_backup_sp_key_backup_succeed_info";

	public static String getBackupSucceedInfo(Context context){
		SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(context);
		// When nothing was saved for the current number, this returns whatever
		// SharedPreferenceUtil.getString gives for a missing key.
		return sharedPreferenceUtil.getString(mixKeyWithNumber(context,ALBUM_AND_VIDEO_BACKUP_SP_KEY_BACKUP_SUCCEED_INFO));
	}

	private static String getPhoneNumber(Context context) {
		return ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
	}

	// Prefix the key with the user's phone number so each account keeps its own value
	private static String mixKeyWithNumber(Context context, String key) {
		String phoneNumber = getPhoneNumber(context);
		return phoneNumber + key;
	}

	public static void saveBackupSucceedInfo(Context context,String value){
		SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(context);
		sharedPreferenceUtil.putString(mixKeyWithNumber(context,ALBUM_AND_VIDEO_BACKUP_SP_KEY_BACKUP_SUCCEED_INFO),value);
	}
}
