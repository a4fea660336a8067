/*
 * Maps module states to two-character wire codes: toString returns the code and fromString
 * reverses it. Any unmatched string, including null, becomes Uninstall.
 */
package com.synolor.gegw.aoi.protocol;

public enum InfoStatus {
	/**
	 * 在线状态
	 */
	Online("01"),
	/**
	 * 离线状态
	 */
	Offline("00"),
	/**
	 * 业务安装状态
	 */
	Install("10"),
	/**
	 * 业务卸载状态
	 */
	Uninstall("11");

	String code;

	private InfoStatus(String code) {
		this.code = code;
	}
	
	public static InfoStatus fromString(String value) {
		if("01".equals(value)) {
			return Online;
		} else if("00".equals(value)) {
			return Offline;
		} else if("10".equals(value)) {
			return Install;
		} else {
			return Uninstall;
		}
	}
	
	@Override
	public final String toString() {
		return code;
	}
}
