package com.neusoft.track.utils;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The signed-in user's number and account, kept for the track logs.
 */
public class TrackReference {
	private static final String PREFS = "neusoft_track_reference";
	private static SharedPreferences sPrefs;
	private static String sMsisdn;
	private static String sAccount;

	public static synchronized void load(Application application) {
		sPrefs = application.getSharedPreferences(PREFS, 0);
		sMsisdn = sPrefs.getString("msisdn", null);
		sAccount = sPrefs.getString("account", null);
	}

	public static synchronized void setMsisdn(String msisdn) {
		sMsisdn = msisdn;
		if (sPrefs != null) {
			sPrefs.edit().putString("msisdn", msisdn).apply();
		}
	}

	public static synchronized void setAccount(String account) {
		sAccount = account;
		if (sPrefs != null) {
			sPrefs.edit().putString("account", account).apply();
		}
	}

	public static synchronized String getMsisdn() {
		return sMsisdn;
	}

	public static synchronized String getAccount() {
		return sAccount;
	}
}
