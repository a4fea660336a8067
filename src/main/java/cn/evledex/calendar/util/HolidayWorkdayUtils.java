/*
 * Tells whether a Calendar day appears in a fixed holiday list or a fixed working-day list: the
 * day is formatted as yyyyMMdd and looked up in a list the caller first gets from the matching
 * create method.
 */
package cn.evledex.calendar.util;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class HolidayWorkdayUtils
{
	/**
	 * Entries must stay in exact yyyyMMdd form, because lookups compare whole strings.
	 */
	private static String[] holidayArray = { "20140101", "20140131", "20140201",
			"20140202", "20140203", "20140204", "20140205", "20140206",
			"20140405", "20140406", "20140407", "20140501", "20140502",
			"20140503", "20140531", "20140601", "20140602", "20140906",
			"20140907", "20140908", "20141001", "20141002", "20141003",
			"20141004", "20141005", "20141006", "20141007" };
	private static String[] workdayArray = { "20140126", "20140208", "20140504",
			"20140928", "20141011" };

	/**
	 * Returns a fixed-size list backed by the static array, so add or remove throws
	 * UnsupportedOperationException and set would change the shared array.
	 */
	public static List<String> createHolidayList()
	{
		List<String> holidayList = Arrays.asList(holidayArray);
		return holidayList;
	}

	public static List<String> createWorkdayList()
	{
		List<String> workdayList = Arrays.asList(workdayArray);
		return workdayList;
	}

	/**
	 * A null list or a null day gives false rather than throwing.
	 */
	public static boolean isHoliday(List<String> holidayList, Calendar c)
	{
		if (holidayList == null || c == null)
		{
			return false;
		}
		String dateString = DateFormatUtil.fmtCalendarToString(c, "yyyyMMdd");
		boolean isHoliday = holidayList.contains(dateString);
		return isHoliday;
	}

	public static boolean isWorkday(List<String> workdayList, Calendar c)
	{
		if (workdayList == null || c == null)
		{
			return false;
		}
		String dateString = DateFormatUtil.fmtCalendarToString(c, "yyyyMMdd");
		boolean isWorkday = workdayList.contains(dateString);
		return isWorkday;
	}
}
