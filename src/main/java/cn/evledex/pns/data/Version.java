/*
 * Holds the SDK version string that DeviceInfo2 reports, next to private constants for build
 * details and push-channel switches.
 */
package cn.evledex.pns.data;

/**
 * 版本管理
 *
 */
public class Version {
	public static final String PNS_VERSION = "1.2.9";
	private final String DATE = "20200709";
	private final String DESCRIPTION = "mcloud";

	//推送渠道配置
	private final boolean ENABLE_XM = true;
	private final boolean ENABLE_HW = true;
	private final boolean ENABLE_OPPO = true;
}
