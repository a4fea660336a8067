/*
 * Holds default constants: a code copied from StateType.DEFAULT_STATE and five port fields that
 * share one value.
 */
package com.cmcc.aoe.config;

public final class Defaults {

	public static final int defaultCode = StateType.DEFAULT_STATE;

	/** DNS 注册端口，按环境区分；都用网关的默认端口 6500 */
	public static final Integer aoiPort = 6500;
	public static final Integer testPort = 6500;
	public static final Integer localPort = 6500;
	public static final Integer dnsPort = 6500;
	public static final Integer defaultPort = 6500;
}
