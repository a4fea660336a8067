/*
 * Converts between millisecond timestamps and display or server strings. formatConversationDate
 * labels a time relative to today, getNowDate returns the current time in milliseconds as text,
 * and serverDateConvertToTimeMillis parses the server's "yyyyMMdd HH:mm:ss" form back to
 * milliseconds.
 */
package com.obletec.mgreadsdkbase.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 
 * Change date format by user.
 *
 */
public class MgReadSdkDateUtil {
	/**
	 * Parsing uses the device's default time zone; Locale.CHINA sets only the formatting symbols.
	 */
	private static DateFormat serverDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA);

	public static String formatConversationDate(long timeMillis) {
		Date now = new Date();
		Date receiver = new Date(timeMillis);
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy", Locale.getDefault());
		// "DD" is the day of the year (1 to 366), not the day of the month.
		SimpleDateFormat format3 = new SimpleDateFormat("DD", Locale.getDefault());
		String nowStr = format1.format(now);
		String receiverStr = format1.format(receiver);
		String nowYearStr = format2.format(now);
		String receiverYearStr = format2.format(receiver);
		// 今天
		if (nowStr.equals(receiverStr)) {
			return "今天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(receiver);
		}
		else if (nowYearStr.equals(receiverYearStr)) {
			// If now is day 45 and the receiver is day 44 of the same year, this gives "昨天 HH:mm".
			// A receiver on Dec 31 with now on Jan 1 fails the year check and gets the full date
			// form.
			if (Integer.parseInt(format3.format(now))-1 == Integer.parseInt(format3.format(receiver))) {
				return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(receiver);
			}
			else {
				return new SimpleDateFormat("MM-dd \u00A0 HH:mm", Locale.getDefault()).format(receiver);
			}
		}
		else {
			return new SimpleDateFormat("yyyy-MM-dd \u00A0 HH:mm", Locale.getDefault()).format(receiver);
		}
	}

	public static String getNowDate() {
		Date now = new Date();
		long nowTime = now.getTime();
		String str = String.valueOf(nowTime); 
		return str;
	}

	public static long serverDateConvertToTimeMillis(String date) {
		if (TextUtils.isEmpty(date)) {
			// Null or empty input gives 0, the same value that is returned when parsing fails.
			return 0;
		}
		long timeMillis = 0;
		try {
			Date time = serverDateFormat.parse(date);
			timeMillis = time.getTime();

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeMillis;
	}
}
