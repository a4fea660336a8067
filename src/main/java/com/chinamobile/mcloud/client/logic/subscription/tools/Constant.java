/*
 * Defines string keys and two integer codes, 1 and 2, for use by other subscription code; the
 * class has no state or methods, so changing a key's text changes it for every user of that
 * constant.
 */
package com.chinamobile.mcloud.client.logic.subscription.tools;

public class Constant
{
	public static final String KEY_CURRENT_PUB_ACC = "current_pub";

	public static final String KEY_CURRENT_FILE_MODEL = "current_model";

	public static final String KEY_FROM = "from";

	public static final int FROM_SETTINGS = 0X001;

	public static final int FROM_PUB_ACC_INFO = 0X002;

	public static final String KEY_UNSUBSCRIBE_ACCOUNT ="key_unsubscribe_account";
	public static final String KEY_PAY_INFO = "payinfo";

}
