package com.synolor.gegw.aoi.protocol;

/**
 * AOI 返回码
 */
public enum StatusCode {
	_191(191, "Registered Elsewhere"),
	_195(195, "Number Changed"),
	_200(200, "OK"),
	_201(201, "Accepted"),
	_401(401, "Bad Request"),
	_402(402, "Message Too Long"),
	_403(403, "Version Not Supported"),
	_405(405, "Method Not Allowed"),
	_406(406, "Not Acceptable"),
	_406_1(406, "Invalid Number"),
	_407(407, "Unauthorized"),
	_418(418, "Unsupported Message");

	private final int value;
	private final String desc;

	StatusCode(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public int value() {
		return value;
	}

	public String getDesc() {
		return desc;
	}

	/** 按数值取返回码，同值时取第一个 */
	public static StatusCode fromValue(int value) {
		for (StatusCode code : values()) {
			if (code.value == value) return code;
		}
		return null;
	}
}
