/*
 * Keeps the signed-in account's data in one private SharedPreferences file and mirrors the stored
 * strings in public static fields, so callers can read them without a lookup. A single instance is
 * created lazily; its constructor opens the file and init() copies the strings into the static
 * fields. Writes batch their edits in one editor and finish with apply(). The login-related
 * methods update the static fields alongside the file, but the login flag is not cached and is
 * read from the file on each isLogin() call.
 */
package cn.evledex.calendar.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.library.util.StringUtil;

import java.util.concurrent.atomic.AtomicReference;

public class AccountPreferences {
	public static final String IS_LONG = "is_login";
	public static final String ACCOUNT = "account";
	public static final String PASSWORD = "password";
	public static final String RESULT = "result";
	public static final String DESCRIPTION = "description";
	public static final String SSOID = "ssoid";
	public static final String USERNUMBER = "user_number";
	public static final String SVRINFOURL = "svrinfo_url";
	public static final String LOGOUTURL = "logout_url";
	public static final String RMKEY = "rmkey";
	public static final String EMAIL = "email";
	public static final String USERADDRURL = "user_addr_url";
	public static final String IMPORTMCLOUDURL = "import_mcloud_url";
	public static final String IS_SCREEN_OFF = "is_screen_off";
	public static final String TOKEN = "token";

	private static final String PREFERENCES_FILE = "AndroidCalendar.Main";
	private static final String MAIN_ACCOUNT = "main_account";
	private static final String NEW_ACCOUNT = "new_account";

	private static final AtomicReference<AccountPreferences> INSTANCE = new AtomicReference<AccountPreferences>(
			null);

	/**
	 * These are in-memory copies shared by all callers. init(), saveAccount, loginError and
	 * removeCache refresh them, but saveString, saveBoolean and remove do not.
	 */
	public static String account = "";
	public static String password = "";
	public static String description = "";
	public static String ssoid = "";
	public static String userNumber = "";
	public static String svrInfoURL = "";
	public static String logoutURL = "";
	public static String rmKey = "";
	public static String email = "";
	public static String code = "";
	public static String userAddrUrl = "";
	public static String importMcloudUrl = "";

	SharedPreferences mSharedPreferences;

	private AccountPreferences(Context context) {
		mSharedPreferences = context.getSharedPreferences(PREFERENCES_FILE,
				Context.MODE_PRIVATE);
		// Runs after the file is opened, so the static fields hold the stored values as soon as
		// any instance exists.
		init();
	}

	public static AccountPreferences getInstance(@NonNull Context context) {
		// Lazy creation without a lock: two racing threads may each build an instance, but only
		// the one whose compareAndSet succeeds is kept. The other thread loops, reads the winner
		// and drops its own object, so the first successful caller's context is the one used.
		for (;;) {
			AccountPreferences current = INSTANCE.get();
			if (current != null) {
				return current;
			}
			current = new AccountPreferences(context);
			if (INSTANCE.compareAndSet(null, current)) {
				return current;
			}
		}
	}

	public synchronized boolean getBoolean(String key, boolean defValue) {
		return mSharedPreferences.getBoolean(key, defValue);
	}

	public synchronized String getString(String key, String defValue) {
		return mSharedPreferences.getString(key, defValue);
	}

	/**
	 * Reloads each cached string, using an empty string for any missing key. The field code is
	 * read from the RESULT key.
	 */
	public void init() {
		account = getString(ACCOUNT, "");
		password = getString(PASSWORD, "");
		code = getString(RESULT, "");
		description = getString(DESCRIPTION, "");
		ssoid = getString(SSOID, "");
		userNumber = getString(USERNUMBER, "");
		svrInfoURL = getString(SVRINFOURL, "");
		logoutURL = getString(LOGOUTURL, "");
		rmKey = getString(RMKEY, "");
		email = getString(EMAIL, "");
		userAddrUrl = getString(USERADDRURL, "");
		importMcloudUrl = getString(IMPORTMCLOUDURL, "");
	}

	public synchronized boolean isLogin() {
		return mSharedPreferences.getBoolean(IS_LONG, false);
	}

	/**
	 * After a failed login, clears the flag and the stored ssoid, rmkey and password and records
	 * the given result code, while keeping the account name, email and URLs.
	 */
	public synchronized void loginError(String code) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(IS_LONG, false);
		editor.remove(SSOID);
		editor.remove(RMKEY);
		editor.remove(PASSWORD);
		editor.putString(RESULT, code);
		// apply() writes asynchronously, so the static fields below are set directly rather than
		// reloaded from the file.
		editor.apply();
		// 同步内存缓存
		ssoid = "";
		rmKey = "";
		password = "";
		// The parameter shadows the static field, so the class name is needed to assign the field.
		AccountPreferences.code = code;
	}

	public synchronized void remove(String key) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// Putting a null string through the editor removes the key, the same as
		// editor.remove(key).
		editor.putString(key, null);
		editor.apply();
	}
	
	/**
	 * Like loginError, but removes the stored result code instead of setting one.
	 */
	public synchronized void removeCache(){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(IS_LONG, false);
		editor.remove(RMKEY);
		editor.remove(SSOID);
		editor.remove(PASSWORD);
		editor.remove(RESULT);
		editor.apply();
		// 同步内存缓存
		ssoid = "";
		rmKey = "";
		password = "";
		code = "";
	}

	public synchronized void saveAccount(LoginResponse response) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// The login flag is set true unconditionally. Each field is written only when the response
		// carries a non-empty value, so a field absent from the response keeps its earlier stored
		// and cached value.
		editor.putBoolean(IS_LONG, true);
		if (!StringUtil.isNullOrEmpty(response.account)) {
			editor.putString(ACCOUNT, response.account);
			account = response.account;
		}
		if (!StringUtil.isNullOrEmpty(response.password)) {
			editor.putString(PASSWORD, response.password);
			password = response.password;
		}
		if (!StringUtil.isNullOrEmpty(response.code)) {
			editor.putString(RESULT, response.code);
			code = response.code;
		}
		if (!StringUtil.isNullOrEmpty(response.description)) {
			editor.putString(DESCRIPTION, response.description);
			description = response.description;
		}
		if (!StringUtil.isNullOrEmpty(response.ssoid)) {
			editor.putString(SSOID, response.ssoid);
			ssoid = response.ssoid;
		}
		if (!StringUtil.isNullOrEmpty(response.userNumber)) {
			editor.putString(USERNUMBER, response.userNumber);
			userNumber = response.userNumber;
		}
		if (!StringUtil.isNullOrEmpty(response.svrInfoURL)) {
			editor.putString(SVRINFOURL, response.svrInfoURL);
			svrInfoURL = response.svrInfoURL;
		}
		if (!StringUtil.isNullOrEmpty(response.logoutURL)) {
			editor.putString(LOGOUTURL, response.logoutURL);
			logoutURL = response.logoutURL;
		}
		if (!StringUtil.isNullOrEmpty(response.rmKey)) {
			editor.putString(RMKEY, response.rmKey);
			rmKey = response.rmKey;
		}
		if (!StringUtil.isNullOrEmpty(response.email)) {
			editor.putString(EMAIL, response.email);
			email = response.email;
		}
		if (!StringUtil.isNullOrEmpty(response.userAddrUrl)) {
			editor.putString(USERADDRURL, response.userAddrUrl);
			userAddrUrl = response.userAddrUrl;
		}
		if (!StringUtil.isNullOrEmpty(response.importMcloudUrl)) {
			editor.putString(IMPORTMCLOUDURL, response.importMcloudUrl);
			importMcloudUrl = response.importMcloudUrl;
		}
		editor.apply();
	}

	public synchronized void saveBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public synchronized void saveString(String key, String value) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(key, value);
		editor.apply();
	}
}
