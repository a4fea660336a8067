package com.cmcc.aoe.config;

/**
 * 注册步骤：DNS 注册、取 passkey、网关长连接
 */
public enum RegisterType {
	DNS(1), PASS(2), LONG(3);

	public final int value;

	RegisterType(int value) {
		this.value = value;
	}

	public static RegisterType fromCode(int code) {
		for (RegisterType t : values()) {
			if (t.value == code) return t;
		}
		return null;
	}
}
