/*
 * Defines the integer result codes sent with sync failures, along with English descriptions for
 * some of them. getErrStrByCode turns a code into its text, and any code with no text falls back
 * to the "Exception Error" string.
 */
package cn.evledex.calendar.sync;

import android.util.SparseArray;

public class SyncJobErrorCode {
	/**
	 * 同步成功
	 */
	public static final int SUCCEED = 0;

	/**
	 * 授权错误
	 */
	public static final int ERR_SYNC_AUTHORIZATION = 1;
	public static final String ERR_SYNC_AUTHORIZATION_STR = "Authorization Error";
	
	/**
	 * conn error
	 */
	public static final int ERR_SYNC_CONN = 2;
	public static final String ERR_SYNC_CONN_STR = "Connection Error";

	/**
	 * token error
	 */
	public static final int ERR_SYNC_TOKEN = 3;
	public static final String ERR_SYNC_TOKEN_STR = "Token Error";

	/**
	 * 无效用户
	 */
	public static final int ERR_SYNC_INVALID_USER = 4;
	public static final String ERR_SYNC_INVALID_USER_STR = "Invalid User";
	
	/**
	 * session过期
	 */
	public static final int ERR_SYNC_INVALID_SESSION = 5;
	public static final String ERR_SYNC_INVALID_SESSION_STR = "Session Invalid";

	/**
	 * 登录错误
	 */
	public static final int ERR_LOGIN = 6;
	
	/**
	 * other error
	 */
	public static final int ERR_SYNC_OTHER_ERROR = 7;
	public static final String ERR_SYNC_OTHER_ERROR_STR = "Exception Error";

	/**
	 * Filled in an instance initializer of an anonymous subclass; only codes 1 to 5 have entries,
	 * so SUCCEED, ERR_LOGIN, ERR_SYNC_OTHER_ERROR and unknown codes all map to the fallback.
	 */
	private static final SparseArray<String> STR_ARRAY = new SparseArray<String>() {
		{
			put(ERR_SYNC_AUTHORIZATION, ERR_SYNC_AUTHORIZATION_STR);
			put(ERR_SYNC_CONN, ERR_SYNC_CONN_STR);
			put(ERR_SYNC_TOKEN, ERR_SYNC_TOKEN_STR);
			put(ERR_SYNC_INVALID_USER, ERR_SYNC_INVALID_USER_STR);
			put(ERR_SYNC_INVALID_SESSION, ERR_SYNC_INVALID_SESSION_STR);
		}
	};
	
	public static String getErrStrByCode(int errCode) {
		return STR_ARRAY.get(errCode, ERR_SYNC_OTHER_ERROR_STR);
	}
}
