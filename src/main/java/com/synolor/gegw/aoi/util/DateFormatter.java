package com.synolor.gegw.aoi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 协议中的时间戳格式 yyyyMMddHHmmss
 */
public final class DateFormatter {

	private static final String PATTERN = "yyyyMMddHHmmss";

	public static String format(Date date) {
		return new SimpleDateFormat(PATTERN, Locale.US).format(date);
	}

	/** 返回毫秒数 */
	public static long parse(String text) throws ParseException {
		return new SimpleDateFormat(PATTERN, Locale.US).parse(text).getTime();
	}
}
