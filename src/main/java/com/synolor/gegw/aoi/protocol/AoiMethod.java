package com.synolor.gegw.aoi.protocol;

/**
 * AOI 消息类型及其编号
 */
public enum AoiMethod {
	UNKNOWN(0), REG(1), ACT(2), QNUM(3), NOTI(4), POST(5), STAT(6), INFO(7), BYE(8), PSTA(9), RSP(10),
	ACK(11), PASS(12), LOG(13), QSP(14), QAOG(15), IRSP(16), NRSP(17), PRSP(18);

	private final int code;

	AoiMethod(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
