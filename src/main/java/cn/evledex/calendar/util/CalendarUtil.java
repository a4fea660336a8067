/*
 * Static calendar helpers for a month-grid calendar UI: day and week arithmetic, grid row
 * placement, range tests on month/day fields, and text formatting of times with weekday names read
 * from app resources. Most methods work on a clone or a fresh Calendar from
 * Calendar.getInstance(), so they use the default time zone. The set* helpers and showTimeDialog
 * are the exception: they change the Calendar passed in. Grid placement combines mFirstDayOfWeek
 * with the DAY_OF_WEEK of a month's first day. Year-span counting chains getDaysOfYear into
 * getDaysOfCycle, which feeds the week-count and week-index methods.
 */
package cn.evledex.calendar.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.TimePicker;

import cn.evledex.calendar.lunar.LunarUtil;
import cn.evledex.library.app.BaseApplication;
import cn.evledex.library.util.DateUtil;
import cn.evledex.library.util.PackageUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarUtil {
	/**
	 * Number of week rows in a month grid; six rows of seven cells always fit a month, because the
	 * leading offset (at most 6) plus 31 days is at most 37 cells.
	 */
	public static final int ROW_COUNT = 6;
	/**
	 * Same values as Calendar.SUNDAY through Calendar.SATURDAY (1..7), so they can be compared
	 * directly with DAY_OF_WEEK results.
	 */
	public static int SUNDAY = 1;
	public static int MONDAY = 2;
	public static int TUESDAY = 3;
	public static int WEDNESDAY = 4;
	public static int THURSDAY = 5;
	public static int FRIDAY = 6;
	public static int SATURDAY = 7;
	/**
	 * Weekday that opens each grid row, on the 1..7 DAY_OF_WEEK scale; nothing in this class
	 * reassigns it, so rows start on Sunday.
	 */
	private static int mFirstDayOfWeek = 1;
	/**
	 * Shared formatter that getDateFromString uses when the caller passes a null pattern.
	 */
	public static SimpleDateFormat yyyyMMddFormat = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.ENGLISH);

	/**
	 * 将Calendar类型数据转换成String类型数据
	 * 
	 * @param calendar
	 * @return
	 */
	public static String CalendarToString(Calendar calendar) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd", Locale
				.getDefault());
		Date date = new Date(calendar.getTimeInMillis());
		String str = sdf.format(date);
		return str;
	}

	/**
	 * 检测配置项，必要的话保存默认值
	 * @param sys_config
	 * @param key
	 * @param default_value
	 */
	public static void checkConfig(SharedPreferences sys_config, String key, int default_value) {
		// Checks the full key set, so an existing value of any type keeps the default from being
		// written; apply() saves in the background.
		if (!sys_config.getAll().containsKey(key)) {
			sys_config.edit().putInt(key, default_value).apply();
		}
	}

	/**
	 * 计算两个日期之间相差的天数
	 * 
	 * @param smdate
	 *            较小的时间
	 * @param bdate
	 *            较大的时间
	 * @return 相差天数
	 */
	public static int daysBetween(Calendar smdate, Calendar bdate) {
		// Both arguments are copied into fresh instances cut to midnight, so the caller's
		// Calendars stay unchanged and time of day does not affect the count.
		Calendar cal = Calendar.getInstance();
		cal.setTime(smdate.getTime());
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		smdate = cal;
		cal = Calendar.getInstance();
		cal.setTime(bdate.getTime());
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		bdate = cal;
		// Rounding absorbs 23- or 25-hour days at daylight-saving changes: 23 hours / 24 = 0.958
		// rounds to 1. The result is negative when bdate falls before smdate.
		long between_days = Math.round((bdate.getTimeInMillis() - smdate.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

		// A long outside the int range would make parseInt throw NumberFormatException.
		return Integer.parseInt(String.valueOf(between_days));
	}

	/**
	 * 根据富文本邮件带的时间(时:分)，格式化时间
	 * 
	 * @param mailDate
	 * @return
	 */
	public static String formatTimeFromServer(String mailDate) {
		Date _date = DateUtil.getDefaultDateByParse(mailDate);
		// Date.getYear() counts from 1900, but both sides use it, so the test only asks whether
		// the parsed time falls in the current year; if it does, the year is left out of the text.
		if (_date.getYear() == new Date().getYear()) {
			return DateUtil.getDateToString(_date, "MM-dd HH:mm");
		} else {
			return DateUtil.getDateToString(_date, "yyyy-MM-dd HH:mm");
		}
	}

	/**
	 * 返回日程日期描述信息
	 * 
	 * @param context
	 * @param cal
	 * @return
	 */
	public static String getCalendarDescription(Context context, Calendar cal) {
		Calendar now = Calendar.getInstance();
		// Only the yyyy/MM/dd form of cal is returned; now does not affect the result.
		String result = "" + DateUtil.fmtTimeMillsToString(cal.getTimeInMillis(), DateUtil.getSimpleDateFormat("yyyy/MM/dd"));
		return result;
	}

	/**
	 * 获取当前日期
	 * 
	 * @return
	 */
	public static Calendar getCurCalendar() {
		Calendar c = Calendar.getInstance();
		// 支持年份范围合法性处理 //
		final Resources res = BaseApplication.CONTEXT.getResources();
		// The supported year range comes from integer resources looked up by name in the
		// application context.
		final int startYear = res.getInteger(PackageUtil.getIdentifierInteger(BaseApplication.CONTEXT, "cx_start_year"));
		final int endYear = res.getInteger(PackageUtil.getIdentifierInteger(BaseApplication.CONTEXT, "cx_end_year"));
		final int c_year = c.get(Calendar.YEAR);
		// A current year outside the range is moved to January 1 of the nearest bound, keeping the
		// time of day; a year inside the range is left as is.
		if (c_year > endYear) {
			// 超出结束年
			c.set(endYear, Calendar.JANUARY, 1);
		} else if (c_year < startYear) {
			// 小于开始年
			c.set(startYear, Calendar.JANUARY, 1);
		}
		// 支持日期范围合法性处理完//
		return c;
	}

	/**
	 * 取得指定格式的日期
	 * 
	 * @param date_str
	 *            已知日期
	 * @param format
	 *            指定日期格式
	 * @return
	 */
	public static Date getDateFromString(String date_str, String format) throws ParseException {
		// A null format reuses the shared yyyy-MM-dd formatter; otherwise a new English-locale
		// formatter is built. A string that does not parse throws ParseException to the caller.
		SimpleDateFormat _yyyyMMddFormat = format == null ? yyyyMMddFormat : new SimpleDateFormat(format, Locale.ENGLISH);
		Date date = _yyyyMMddFormat.parse(date_str);

		return date;
	}

	/**
	 * 取得日期
	 * 
	 * @param timeMills
	 * @return
	 */
	public static int getDayOfMonth(long timeMills) {
		Calendar _c = Calendar.getInstance();
		_c.setTimeInMillis(timeMills);
		return _c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 返回指定毫秒时间值的星期几的名称
	 * 
	 * @param context
	 * @param timeMills
	 * @return
	 */
	public static String getDayOfWeek(Context context, long timeMills) {
		Calendar _c = Calendar.getInstance();
		_c.setTimeInMillis(timeMills);
		// DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting one gives index 0..6; the resource
		// array must therefore start with Sunday and hold at least seven names.
		final int wd = _c.get(Calendar.DAY_OF_WEEK) - 1;
		final String[] week_names = context.getResources().getStringArray(PackageUtil.getIdentifierArray(context, "cx_week_name"));

		return week_names[wd];
	}

	/**
	 * 返回指定毫秒时间值的日期描述 例如：2013-02-18(周一) 11:12
	 * 
	 * @param context
	 * @param timeMills
	 * @return
	 */
	public static String getDayOfWeekDescription(Context context, long timeMills) {
		StringBuilder sb = new StringBuilder();
		// 日期
		String ymd = DateUtil.fmtTimeMillsToString(timeMills, DateUtil.getSimpleDateFormat("yyyy-MM-dd"));
		// Gives text like yyyy-MM-dd(weekday) HH:mm, with a space before the time.
		sb.append(ymd).append("(").append(getDayOfWeek(context, timeMills)).append(") ");
		// 时间
		String hm = DateUtil.fmtTimeMillsToString(timeMills, DateUtil.getSimpleDateFormat("HH:mm"));
		sb.append(hm);

		return sb.toString();
	}

	/**
	 * 返回指定毫秒时间值的日期描述 例如：2013-02-18(周一) 11:12, 日程显示农历
	 * 
	 * @param context
	 * @param timeMills
	 * @param zh_cal_time_type
	 * @return
	 */
	public static String getDayOfWeekDescriptionWithLunar(Context context, long timeMills, String zh_cal_time_type) {
		StringBuilder sb = new StringBuilder();
		String ymd = DateUtil.fmtTimeMillsToString(timeMills, DateUtil.getSimpleDateFormat("yyyy-MM-dd"));

		// "20" 表示农历显示
		if (zh_cal_time_type != null && "20".equals(zh_cal_time_type)) {
			// Only the date part is swapped for the lunar alias from LunarUtil's result map; the
			// weekday and time still come from the solar timeMills.
			ymd = (String) LunarUtil.solarTolunar(ymd).get(LunarUtil.LUNAR_ALIAS);
		}

		// 日期
		sb.append(ymd).append("(").append(getDayOfWeek(context, timeMills)).append(") ");
		// 时间
		String hm = DateUtil.fmtTimeMillsToString(timeMills, DateUtil.getSimpleDateFormat("HH:mm"));
		sb.append(hm);

		return sb.toString();
	}

	/**
	 * 返回指定周期的天数
	 * 
	 * @param startYear
	 * @param endYear
	 * @return
	 */
	public static int getDaysOfCycle(int startYear, int endYear) {
		// Any year at or below zero gives 0.
		if (startYear > 0 && endYear > 0) {
			int daysOfCycle = 0;
			// Both bounds are inclusive; startYear greater than endYear skips the loop and gives
			// 0. Years 2000 and 2001 give 366 + 365 = 731.
			while (startYear <= endYear) {
				final int daysOfYear = getDaysOfYear(startYear);
				daysOfCycle += daysOfYear;
				startYear++;
			}
			return daysOfCycle;
		}
		return 0;
	}

	/**
	 * 返回年天数
	 * 
	 * @param year
	 * @return
	 */
	public static int getDaysOfYear(int year) {
		// Gregorian leap rule: 2000 gives 366, 1900 gives 365, 2024 gives 366.
		if (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0)) {
			return 366;
		}
		return 365;
	}

	/**
	 * 取得指定日期所在周的第一天(周日)
	 * 
	 * @param cal
	 * @return
	 */
	public static Calendar getFirstDayOfWeek(Calendar cal) {
		final Calendar calendar = (Calendar) cal.clone();
		// Steps back DAY_OF_WEEK - 1 days, which always lands on Sunday whatever the locale's
		// first weekday; a Wednesday (4) moves back 3 days.
		calendar.add(Calendar.DAY_OF_YEAR, -(cal.get(Calendar.DAY_OF_WEEK) - 1));
		// Clears the time to 00:00:00.000 so the result marks the start of that Sunday.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/**
	 * Counts the empty leading cells before day 1 in a grid whose rows start on mFirstDayOfWeek;
	 * monthAnchor is expected to be the first of the month.
	 */
	private static int getLastMonthDays(Calendar monthAnchor) {
		// With rows starting on Sunday (1), a month that begins on Wednesday (4) gives 3. If rows
		// started on Monday (2) and the month began on Sunday, -1 would wrap to 6.
		int lastMonthDays = monthAnchor.get(Calendar.DAY_OF_WEEK) - mFirstDayOfWeek;
		if (lastMonthDays < 0) {
			lastMonthDays += 7;
		}
		return lastMonthDays;
	}

	/**
	 * 获取当月最大天数
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getMDay(int year, int month) {
		// February is filled in below from the leap rule; months are indexed 1..12 here.
		int[] md = { 31, 0, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
			md[1] = 29;
		} else {
			md[1] = 28;
		}
		// Month 0 returns December's 31 days; the other valid inputs are 1..12.
		if (month == 0) {
			return md[11];
		} else {
			return md[month - 1];
		}
	}

	public static int getMonthDays(Calendar target) {
		Calendar _target = (Calendar) target.clone();
		_target.set(Calendar.DATE, 1);
		// roll changes only DATE and wraps within the month, so going back from day 1 lands on the
		// month's last day without moving to the previous month.
		_target.roll(Calendar.DATE, -1);
		return _target.get(Calendar.DATE);
	}

	/**
	 * 返回指定年份的指定月份的最后一天
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getMonthLastDay(int year, int month) {
		final Calendar _c = Calendar.getInstance();
		_c.set(Calendar.YEAR, year);
		// The month parameter is 1-based and converted to Calendar's 0-based MONTH.
		_c.set(Calendar.MONTH, month - 1);
		_c.set(Calendar.DAY_OF_MONTH, 1);
		// Rolling from day 1 to -1 wraps to the last day of that same month, as in getMonthDays.
		_c.roll(Calendar.DATE, -1);
		return _c.get(Calendar.DAY_OF_MONTH);
	}

	public static int getRowIndexForCalendar(Calendar day) {
		final Calendar cal = (Calendar) day.clone();
		cal.set(Calendar.DAY_OF_MONTH, 1);

		// Zero-based grid row: leading cells plus the zero-based day, divided by 7. If the month
		// starts on Wednesday (3 leading cells), day 10 gives (3 + 10 - 1) / 7 = 1, the second
		// row.
		return (CalendarUtil.getLastMonthDays(cal) + day.get(Calendar.DAY_OF_MONTH) - 1) / 7;
	}

	public static int getShiChen(Calendar calendar) {
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// Splits the day into twelve two-hour blocks 0..11: hours 0–1 give 0 and 23 gives 11.
		return hour / 2;
	}

	public static long getTimeMillisOfDayStart(long timeMills) {
		final Calendar _c = Calendar.getInstance();
		// The result is time since that day's midnight to the start of the current minute, not an
		// absolute timestamp; seconds are dropped. 09:30 gives 9 * 3600000 + 30 * 60000 =
		// 34200000.
		_c.setTimeInMillis(timeMills);

		// 返回当前小时和分钟的毫秒数
		return (_c.get(Calendar.HOUR_OF_DAY) * DateFormatUtil.HOUR_TIMEMILLS + _c.get(Calendar.MINUTE) * DateFormatUtil.MINUTE_TIMEMILLS);
	}

	/**
	 * 取得从开始周期到当前的周索引
	 * 
	 * @param cal
	 *            当前日期
	 * @param startYear
	 *            开始年
	 * @return
	 */
	public static int getWeekIndexFromStartYear(Calendar cal, int startYear) {
		final int preYear = cal.get(Calendar.YEAR) - 1;
		final int thisYearD = cal.get(Calendar.DAY_OF_YEAR);
		final Calendar _c = Calendar.getInstance();
		// 指定年份的第1天
		_c.set(startYear, Calendar.JANUARY, 1);
		// 第一周第一天的偏移
		final int startDiff = _c.get(Calendar.DAY_OF_WEEK) - 2;

		// Counts the full years before cal's year; when cal is in startYear itself, preYear is
		// lower and this is 0.
		final int daysOfCycle = getDaysOfCycle(startYear, preYear);
		// Zero-based week index over the whole span: in a start year that opens on Sunday,
		// DAY_OF_YEAR 1 gives (0 + 1 - 1) / 7 = 0.
		final int weekOfCycle = (daysOfCycle + thisYearD + startDiff) / 7;

		return weekOfCycle;
	}

	/**
	 * 返回指定周期的周数
	 * 
	 * @param startYear
	 * @param endYear
	 * @return
	 */
	public static int getWeeksOfCycle(int startYear, int endYear) {
		if (startYear > 0 && endYear > 0) {
			final Calendar _c = Calendar.getInstance();
			_c.set(startYear, Calendar.JANUARY, 1);
			// Leading cells before the span's first day, with Sunday as 0.
			final int startDiff = _c.get(Calendar.DAY_OF_WEEK) - 1;
			final int daysOfCycle = getDaysOfCycle(startYear, endYear);
			final int dayIndexOfCycle = startDiff + daysOfCycle;
			final int modDays = dayIndexOfCycle % 7;
			final int weekIndexOfCycle = dayIndexOfCycle / 7;
			// A partial last week counts as a full row: a single 365-day year starting on
			// Wednesday gives 3 + 365 = 368, which is 52 weeks with 4 days left over, so 53.
			final int numWeeks = (modDays > 0) ? 1 + weekIndexOfCycle : weekIndexOfCycle;

			return numWeeks;
		}
		return 0;
	}

	/**
	 * 返回年月日
	 * 
	 * @param c
	 * @return
	 */
	public static String getYearMonthDay(Calendar c) {
		String result = "" + DateUtil.fmtTimeMillsToString(c.getTimeInMillis(), DateUtil.getSimpleDateFormat("yyyy-MM-dd"));
		return result;
	}

	/**
	 * 判断target日期的date值是否介于start和end的date值之间
	 * 
	 * @param target
	 * @param start
	 * @param end
	 * @return
	 */
	public static boolean isBetweenDayOfMonth(Calendar target, Calendar start, Calendar end) {
		boolean isBetween = false;

		final int targetDate = target.get(Calendar.DATE);
		final int startYear = start.get(Calendar.YEAR);
		final int startMonth = start.get(Calendar.MONTH);
		final int startDate = start.get(Calendar.DATE);
		final int endYear = end.get(Calendar.YEAR);
		final int endMonth = end.get(Calendar.MONTH);
		final int endDate = end.get(Calendar.DATE);

		// Only target's day of month is tested; its month and year are ignored.
		if (startMonth == endMonth) {
			// When start and end share a month, a start in an earlier year counts as covering
			// every day; otherwise the day must lie in [startDate, endDate].
			if ((startYear < endYear) || (targetDate >= startDate && targetDate <= endDate)) {
				isBetween = true;
			}
		} else {
			// When the months differ, the range wraps past the month end: with start on the 25th
			// and end on the 5th, day 28 or day 3 is inside and day 10 is not.
			if (targetDate >= startDate || targetDate <= endDate) {
				isBetween = true;
			}
		}
		return isBetween;
	}

	/**
	 * 判断target在start和end月份之间(包含,要求的是将时间段包含起来)
	 * 
	 * @param target
	 * @param start
	 * @param end
	 * @return
	 */
	public static boolean isBetweenDayOfYear(Calendar target, Calendar start, Calendar end) {
		boolean isBetween = false;
		final int targetYear = target.get(Calendar.YEAR);
		final int targetMonth = target.get(Calendar.MONTH);
		final int targetDate = target.get(Calendar.DATE);
		final int startYear = start.get(Calendar.YEAR);
		final int startMonth = start.get(Calendar.MONTH);
		final int startDate = start.get(Calendar.DATE);
		final int endYear = end.get(Calendar.YEAR);
		final int endMonth = end.get(Calendar.MONTH);
		final int endDate = end.get(Calendar.DATE);

		// Compares month and day only, ignoring target's year. Each check below can only set the
		// flag to true, so the result is the OR of all of them.
		if (targetMonth == startMonth) {
			// 同月
			if (startMonth == endMonth) {
				// 开始月和结束月相同
				if (targetDate >= startDate && targetDate <= endDate) {
					isBetween = true;
				}
			} else {
				// 开始月和结束月不相同
				if (targetDate >= startDate) {
					isBetween = true;
				}
			}
		}
		if (targetMonth == endMonth) {
			if (startMonth != endMonth) {
				if (targetDate <= endDate) {
					isBetween = true;
				}
			}
		}
		// In a one-year span, months strictly between start and end are wholly inside.
		if (startYear == endYear) {
			if (targetMonth > startMonth && targetMonth < endMonth) {
				isBetween = true;
			}
		}
		// In a span that crosses a year end, months after startMonth or before endMonth are
		// inside. With start in November and end in February, December (11 > 10) and January (0 <
		// 1) pass and March does not.
		if (startYear < endYear) {
			if (targetMonth > startMonth || targetMonth < endMonth) {
				isBetween = true;
			}
		}
		return isBetween;
	}

	public static boolean isMidnight(Calendar cal) {
		// Only hour and minute are tested, so 00:00:59 still counts as midnight.
		if (cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0) {
			return true;
		}
		return false;
	}
	
	public static int getDayOfWeek(long timedDay) {
        final Calendar _c = Calendar.getInstance();
        _c.setTimeInMillis(timedDay);
		// Returns 1..7 with Sunday = 1, matching the SUNDAY..SATURDAY fields above.
		return _c.get(Calendar.DAY_OF_WEEK);
    }

	/**
	 * 两个日期是否在同一天
	 * 
	 * @param time
	 * @param time1
	 * @return
	 */
	public static boolean isSameDay(Calendar time, Calendar time1) {
		// Day equality uses calendar fields, so time zones of the two instances matter but time of
		// day does not.
		if (time.get(Calendar.YEAR) == time1.get(Calendar.YEAR) && time.get(Calendar.MONTH) == time1.get(Calendar.MONTH) && time.get(Calendar.DATE) == time1.get(Calendar.DATE)) {
			return true;
		}
		return false;
	}

	/**
	 * 判断两个date的日(几号)是否相同
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isSameDayOfMonth(Calendar date1, Calendar date2) {
		return date1.get(Calendar.DATE) == date2.get(Calendar.DATE);
	}

	/**
	 * 判断两个date是否为同一星期几
	 * 
	 * @param c
	 * @param date
	 * @return
	 */
	public static boolean isSameDayOfWeek(Calendar c, Calendar date) {
		return c.get(Calendar.DAY_OF_WEEK) == date.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 
	 * @param cal
	 * @param other
	 * @return [0:相同, 1:cal比other晚, -1:cal比other早]
	 */
	public static int isSameMonth(Calendar cal, Calendar other) {
		if (cal.get(Calendar.YEAR) == other.get(Calendar.YEAR) && cal.get(Calendar.MONTH) == other.get(Calendar.MONTH)) {
			return 0;
		}
		// Years are compared first, and month decides only inside the same year; the result gives
		// the order, with 1 when cal is later.
		if (cal.get(Calendar.YEAR) == other.get(Calendar.YEAR)) {
			if (cal.get(Calendar.MONTH) > other.get(Calendar.MONTH)) {
				return 1;
			} else {
				return -1;
			}
		} else {
			if (cal.get(Calendar.YEAR) > other.get(Calendar.YEAR)) {
				return 1;
			} else {
				return -1;
			}
		}
	}

	/**
	 * 判断月日是否相同
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static boolean isSameMonthDay(Calendar d1, Calendar d2) {
		return d1.get(Calendar.MONTH) == d2.get(Calendar.MONTH) && d1.get(Calendar.DATE) == d2.get(Calendar.DATE);
	}

	/**
	 * 判断两个日期是否在同一周
	 * 
	 * @param time
	 * @param time1
	 * @return
	 */
	public static boolean isSameWeek(Calendar time, Calendar time1) {
		final int year_diff = time.get(Calendar.YEAR) - time1.get(Calendar.YEAR);
		// Within one year, January and December (month difference of 11) are kept out, because
		// late December can report WEEK_OF_YEAR 1, which would match early January.
		if (year_diff == 0 && Math.abs(time.get(Calendar.MONTH) - time1.get(Calendar.MONTH)) < 11) {
			if (time.get(Calendar.WEEK_OF_YEAR) == time1.get(Calendar.WEEK_OF_YEAR)) {
				return true;
			}
		} else if (year_diff == 1 && time1.get(Calendar.MONTH) == 11 && time.get(Calendar.MONTH) == 0) {
			if (time.get(Calendar.WEEK_OF_YEAR) == time1.get(Calendar.WEEK_OF_YEAR)) {
				return true;
			}
		} else if (year_diff == -1 && time.get(Calendar.MONTH) == 11 && time1.get(Calendar.MONTH) == 0) {
			if (time.get(Calendar.WEEK_OF_YEAR) == time1.get(Calendar.WEEK_OF_YEAR)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isToday(Calendar time) {
		Calendar now = Calendar.getInstance();
		if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR) && time.get(Calendar.MONTH) == now.get(Calendar.MONTH) && time.get(Calendar.DATE) == now.get(Calendar.DATE)) {
			return true;
		}
		return false;
	}

	/**
	 * 返回指定毫秒时间值的日期信息
	 * 
	 * @param timeMills
	 * @return
	 */
	public static Calendar newCalendar(long timeMills) {
		final Calendar _c = Calendar.getInstance();
		_c.setTimeInMillis(timeMills);
		return _c;
	}

	 public static void setAllDayEndTime(Calendar date) {
	 // Marks the end of an all-day span at 23:59:00; milliseconds are left as they were.
	 date.set(Calendar.HOUR_OF_DAY, 23);
	 date.set(Calendar.MINUTE, 59);
	 date.set(Calendar.SECOND, 0);
	 }

	 public static void setAllDayStartTime(Calendar date) {
	 date.set(Calendar.HOUR_OF_DAY, 0);
	 date.set(Calendar.MINUTE, 0);
	 date.set(Calendar.SECOND, 0);
	 }
	/**
	 * 设置指定日程默认时间
	 * 
	 * @param cal
	 * @param offset
	 */
	public static void setCurrentTimeForCalendar(Calendar cal, int offset) {
		Calendar _now = Calendar.getInstance();
		// The lenient default Calendar carries overflow into the next day, so 23 plus offset 1
		// becomes 00:00 of the following day; milliseconds are not cleared.
		cal.set(Calendar.HOUR_OF_DAY, _now.get(Calendar.HOUR_OF_DAY) + offset);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
	}

	/**
	 * 设置生日默认输入的默认时间，早上8点
	 * 
	 * @param cal
	 */
	public static void setDefaultTimeForBirthday(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 8);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
	}

	/**
	 * 设置还款默认输入的默认时间，早上8点
	 * 
	 * @param cal
	 */
	public static void setDefaultTimeForRepay(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 8);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
	}

	/**
	 * 时间选择对话框
	 * 
	 * @param calendar
	 * @param context
	 * @return
	 */
	public static Dialog showTimeDialog(final Calendar calendar, Activity context) {
		// The listener writes the picked hour and minute straight into the passed Calendar; the
		// picker opens at its current time in 24-hour mode, and the caller must show the returned
		// dialog.
		return new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(Calendar.MINUTE, minute);
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
	}

	/**
	 * 根据日期判断星期几
	 * 
	 * @param y
	 * @param m
	 * @param d
	 * @return
	 */
	public static int week(int y, int m, int d) {
		int day = 0;
		if (m <= 12 && m >= 1) {
			// Adds up the days of the months before m in year y, so m = 3 in a non-leap year gives
			// 31 + 28 = 59; a month outside 1..12 skips this step.
			for (int i = 1; i < m; i++) {
				day += getMDay(y, i);
			}
		}
		y--;
		// Counts days from a fixed origin, using y/4 - y/100 + y/400 for the leap days before year
		// y, then takes the result mod 7, which gives a value 0..6.
		return (y / 4 + y - y / 100 + y / 400 + day + d) % 7;
	}

	/**
	 * 返回指定日期的星期名称(间隔周显示用)
	 * 
	 * @param context
	 * @param calendar
	 * @return
	 */
	public static String getDayOfWeek(Context context, Calendar calendar) {
		final String[] week_names = context.getResources().getStringArray(PackageUtil.getIdentifierArray(context, "cx_interval_week"));
		// Uses a separate resource array from the long-based getDayOfWeek; it is indexed the same
		// way, 0 for Sunday.
		return week_names[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

}
