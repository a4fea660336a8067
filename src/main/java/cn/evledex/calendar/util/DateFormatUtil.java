/*
 * Date formatting and parsing helpers plus millisecond constants for minute, hour and day. Each
 * formatting call builds its own SimpleDateFormat from the given pattern in the default locale.
 * Parsing goes through fmtStringToTimeMills, which turns a blank string or any parse failure into
 * 0. CalendarUtil uses the hour and minute constants to compute time since midnight.
 */
package cn.evledex.calendar.util;

import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {
	static final String TAG = "DateFormatUtil";

	public static final SimpleDateFormat yyyy_mm_ddSDF = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	/**
	 * Declared as long so that products such as hours times HOUR_TIMEMILLS are computed in long
	 * arithmetic.
	 */
	public static final long MINUTE_TIMEMILLS = 60 * 1000;
	public static final long HOUR_TIMEMILLS = 60 * MINUTE_TIMEMILLS;
	public static final long DAY_TIMEMILLS = 24 * HOUR_TIMEMILLS;

	/** yyyyMMdd */
	public static final String YYYYMMDD = "yyyyMMdd";
	/** yyyy-MM-dd */
	public static final String YYYY_MM_DD = "yyyy-MM-dd";
	/** yyyy-MM-dd HH:mm:ss */
	public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
	/** yyyy-MM-dd HH:mm */
	public static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
	/** HH:mm:ss */
	public static final String HH_MM_SS = "HH:mm:ss";
	/** HH:mm */
	public static final String HH_MM = "HH:mm";

	/**
	 * 日历转为yyyy-mm-dd格式字符串
	 * 
	 * @param calendar
	 * @return
	 */
	public static String fmtCalendarToDateStr(Calendar calendar) {
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}
	
	/**
	 *日期转为string
	 * @param timedate
	 * @param format
	 * @return
	 */
	public static String fmtCalendarToString(long timedate,String format) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timedate);
		return new SimpleDateFormat(format).format(cal.getTime());
	}

	/**
	 * 日历转为hh:mm格式字符串
	 * 
	 * @param calendar
	 * @return
	 */
	public static String fmtCalendarToTimeStr(Calendar calendar) {
		return new SimpleDateFormat("HH:mm").format(calendar.getTime());
	}

	/**
	 * 字符串格式化为毫秒
	 * 
	 * @param dateStr
	 * @param format
	 * @return
	 */
	public static long fmtStringToTimeMills(String dateStr, SimpleDateFormat format) {
		// A null or empty string returns 0 without parsing.
		if (StringUtil.isNullOrEmpty(dateStr)) {
			return 0;
		}
		long timeMills = 0;
		try {
			Date _date = format.parse(dateStr);
			timeMills = _date.getTime();
		} catch (Exception e) {
			EvtLog.e(TAG, e);
			timeMills = 0;
		}
		return timeMills;
	}

	/**
	 * 格式化日期为指定的格式
	 * 
	 * @param date
	 * @param fmt
	 *            (yyyyMMdd)
	 * @return
	 */
	public static String fmtToDateTimeString(Date date, String fmt) {
		return new SimpleDateFormat(fmt).format(date);
	}
	
	/**
	 * 日期转为string
	 * @param calendar
	 * @param format
	 * @return
	 */
	public static String fmtCalendarToString(Calendar calendar,String format) {
		return new SimpleDateFormat(format).format(calendar.getTime());
	}
}
