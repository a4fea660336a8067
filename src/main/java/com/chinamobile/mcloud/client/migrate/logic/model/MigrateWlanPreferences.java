/*
 * Supplies the hotspot name and password used for migration, with the password taken from the
 * account string. A single shared instance caches the SSID and account in memory and persists them
 * through ConfigUtil under MIGTATE_WIFISSID and MIGTATE_WIFI_PS. getWifiSSID reads the cache, then
 * the stored value, and builds a new name from getWifiSSIDPrefix plus Build.MODEL only when both
 * are empty.
 */
package com.chinamobile.mcloud.client.migrate.logic.model;

import android.content.Context;
import android.os.Build;

import com.chinamobile.mcloud.client.migrate.wlan.WlanPreferences;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NumberUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.util.Random;

/**
 * 换机 wlan 配置. 包括ssid以及密码 。密码为登录账号
 *
 */
public class MigrateWlanPreferences extends WlanPreferences {
	private static final String WIFINAME_START = "CY";
	public static final String WIFINAME_NAME_SEPARATOR = "-";
	public static final String MIGTATE_WIFISSID = "migratessid";
	public static final String MIGTATE_WIFI_PS = "migratessps";
	private static final String  TAG = "MigrateWlanPreferences";

	private Context context;
	private String wifiSSID;
	private String account;

	private static MigrateWlanPreferences mPreferences = null;

	private MigrateWlanPreferences(Context context, String accoutName) {
		super(context);
		this.context = context;
		this.account = accoutName;
		LogUtil.d(TAG, "account = " + account);

	}

	private MigrateWlanPreferences(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Replaces context and account on the existing instance and clears the cached SSID, so the
	 * next getWifiSSID reads it again from storage.
	 */
	public static MigrateWlanPreferences getInstance(Context context,String account) {
		if(mPreferences == null){
			mPreferences = new MigrateWlanPreferences(context,account);
			
		}else{
			mPreferences.context = context;
			mPreferences.account = account;
			mPreferences.wifiSSID = null;
		}
		
		return mPreferences;
	}

	/**
	 * Keeps whatever account and SSID the existing instance already holds.
	 */
	public static MigrateWlanPreferences getInstance(Context context) {
		if (mPreferences == null) {
			mPreferences = new MigrateWlanPreferences(context);
		}
		return mPreferences;
	}

	public int getPort() {
		return 50001;
	}

	@Override
	public String getWifiPassword() {
		return account;
	}

	@Override
	public String getWifiSSID() {
		if (wifiSSID == null || wifiSSID.equals("")) {
			wifiSSID = ConfigUtil.LocalConfigUtil.getString(context,
					MIGTATE_WIFISSID, "");
			// If nothing is stored, a new name is built and saved together with the current
			// account, so the stored SSID and password stay a matching pair.
			if (wifiSSID == null || wifiSSID.equals("")) {
			
				String manufactor = Build.MODEL;
				
				wifiSSID = getWifiSSIDPrefix() + WIFINAME_NAME_SEPARATOR
						+ manufactor;
				ConfigUtil.LocalConfigUtil.putString(context, MIGTATE_WIFISSID,
						wifiSSID);
				ConfigUtil.LocalConfigUtil.putString(context, MIGTATE_WIFI_PS,
						account);
				return wifiSSID;
			} else {
				// A stored SSID brings back its stored password, replacing the account given to
				// getInstance.
				account = ConfigUtil.LocalConfigUtil.getString(context,
						MIGTATE_WIFI_PS, "");
				return wifiSSID;
			}
		}
		return wifiSSID;
	}

	/**
	 * Returns "CY" plus four characters of the account. Example: "13800001234", if
	 * StringUtils.isPhoneNumber accepts it, gives "CY1234" (last four); "abcdef" gives "CYabcd"
	 * (first four).
	 */
	@Override
	public String getWifiSSIDPrefix() {
		// 获取AP账号，默认是用户名
		if (account == null || account.equals("")) {
			// With no account, the value from "phone_number" config is used, or eight random
			// digits each drawn by nextInt(9), so 0 through 8. That value becomes the account.
			if (wifiSSID == null || wifiSSID.equals("")) {
				wifiSSID = ConfigUtil.LocalConfigUtil.getString(context,
						"phone_number", "");
				if (wifiSSID == null || wifiSSID.equals("")) {
					Random random = NumberUtils.getRandom();
					int count = 8;
					for (int i = 0; i < count; i++) {
						int temp = random.nextInt(9);
						wifiSSID += temp;
					}
				}
				account = wifiSSID;
			} else {
				// With no account but a cached SSID, the prefix is the SSID's first six
				// characters.
				return wifiSSID.substring(0, 6);
			}
		}

		if (StringUtils.isPhoneNumber(account)) {
			int len = account.length();
			return WIFINAME_START + account.substring(len - 4, len);
		}
		LogUtil.d(TAG, "account = " + account);
		return WIFINAME_START + account.substring(0, 4);
	}

	/**
	 * Updates memory and storage together. setWifiPassword and setWifiSSID below change memory
	 * only, so their values are lost when a new instance is created.
	 */
	public void setWifi(String wifiSSID, String password) {
		this.wifiSSID = wifiSSID;
		this.account = password;
		
		ConfigUtil.LocalConfigUtil.putString(context, MIGTATE_WIFISSID, wifiSSID);
		ConfigUtil.LocalConfigUtil.putString(context, MIGTATE_WIFI_PS, account);

	}

	public void setWifiPassword(String wifiPassword) {
		this.account = wifiPassword;

	}

	public void setWifiSSID(String wifiSSID) {
		this.wifiSSID = wifiSSID;

	}

	public int getScanTimeout() {
		return 60000;
	}

}
