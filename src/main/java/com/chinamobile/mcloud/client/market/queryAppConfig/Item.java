/*
 * Holds one configuration entry as a name and value string pair.
 */
package com.chinamobile.mcloud.client.market.queryAppConfig;

public class Item {
	/**
	 * 配置项键值
	 */
	public String name;
	/**
	 * 配置项值
	 */
	public String value;
}
