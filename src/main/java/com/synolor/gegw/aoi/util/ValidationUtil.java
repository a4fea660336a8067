package com.synolor.gegw.aoi.util;

/**
 * 字段取值校验
 */
public final class ValidationUtil {

	/** 全为数字 */
	public static boolean isNumeric(String s) {
		if (s == null || s.length() == 0) return false;
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i))) return false;
		}
		return true;
	}

	/** 号码类取值：数字或字母，最长 32 位 */
	public static boolean isValid(String s) {
		if (s == null || s.length() == 0 || s.length() > 32) return false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!(c >= '0' && c <= '9') && !(c >= 'a' && c <= 'z') && !(c >= 'A' && c <= 'Z')) return false;
		}
		return true;
	}
}
