/*
 * Carries the key and account that a configuration query sends.
 */
package com.chinamobile.mcloud.client.market.queryAppConfig;

public class QueryAppConfigInput {
	public String key;
	/**
	 * 手机号码/用户账号/邮件地址
	 */
	public String account;
}
