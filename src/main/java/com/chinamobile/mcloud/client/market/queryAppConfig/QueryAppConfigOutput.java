/*
 * Carries a configuration query's result code, description and Item entries.
 */
package com.chinamobile.mcloud.client.market.queryAppConfig;

public class QueryAppConfigOutput {
	public String resultCode;
	/**
	 * 操作结果信息：如果返回操作错误，返回错误描述
	 */
	public String desc;
	public Item[] items;
}
