package com.cmcc.aoe.config;

/**
 * 连接类型，取值同 RegisterType
 */
public enum ConnectMode {
	DNS(1), PASS(2), LONG(3), NONE(0);

	public final int value;

	ConnectMode(int value) {
		this.value = value;
	}

	public static ConnectMode fromValue(int value) {
		for (ConnectMode m : values()) {
			if (m.value == value) return m;
		}
		return NONE;
	}
}
