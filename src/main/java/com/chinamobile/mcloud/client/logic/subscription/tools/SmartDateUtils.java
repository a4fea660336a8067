/*
 * Formats an epoch-millisecond time relative to the current time in the default time zone. It
 * gives a full date for another year, HH:mm for the same day, 昨天 for one day earlier in the same
 * year, and month and day otherwise.
 */
package com.chinamobile.mcloud.client.logic.subscription.tools;

import android.content.Context;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SmartDateUtils
{

	public static String getSmartTime(Context context,long time, boolean military)
	{
		Time t = new Time();
		t.set(time);
		Time cur = new Time();
		cur.setToNow();

		Date date = new Date();
		date.setTime(time);
		
		String dateStr = "";

		// do/while(false) runs once and lets each matched case leave with break, so only the first
		// matching format applies.
		do
		{
			if (t.year != cur.year)
			{
				SimpleDateFormat fmt = new SimpleDateFormat("yyyy年MM月dd日");
				dateStr = fmt.format(date);
				break;
			}

			if (t.yearDay == cur.yearDay)
			{
				SimpleDateFormat fmt = new SimpleDateFormat("HH:mm");
				dateStr = fmt.format(date);
				break;
			}

			// This compares day-of-year, so 31 December seen on 1 January falls into the year
			// branch above and is shown with its full date; a later day in the same year gives a
			// negative difference and is shown as month and day.
			if (cur.yearDay - t.yearDay == 1)
			{
				// yesterday
				dateStr = "昨天";
				break;
			}

			SimpleDateFormat fmt = new SimpleDateFormat("MM月dd日");
			dateStr = fmt.format(date);
		}
		while (false);

		return dateStr;
	}

}
