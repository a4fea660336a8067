package com.synolor.gegw.aoi.util;

/**
 * 流水号的十六进制表示（8位，不足补零）
 */
public final class HexUtil {

	public static String toHex(int value) {
		return ProtocolTextUtil.padLeadingZeros(Integer.toHexString(value).toUpperCase());
	}

	public static int fromHex(String hex) {
		return (int) Long.parseLong(hex, 16);
	}
}
