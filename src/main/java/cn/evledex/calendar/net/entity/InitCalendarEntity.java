/*
 * Builds the request URL for the calendar:initCalendar function, adding the sid from
 * AccountPreferences and a random cguid to the query.
 */
package cn.evledex.calendar.net.entity;

import android.content.Context;

import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.RequestParams;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.library.parsers.Parser;
import cn.evledex.library.types.DroidType;

import java.util.Random;

/**
 * <p>Title: InitCalendarEntity.java</p>
 * <p>Description: 初始化日程</p>
 */

public class InitCalendarEntity extends BaseEntity {
	private static final String TAG = InitCalendarEntity.class.getSimpleName();
	
	public InitCalendarEntity(Context context, Parser<DroidType> parser,
			IReceiverListener receiverListener) {
		super(context, parser, receiverListener);
	}

	protected void init() {
		RequestParams params = new RequestParams();
		params.put("sid", AccountPreferences.ssoid);
		// Random().nextInt() covers the whole int range, e.g. "1736254", and gives a new value on
		// each call.
		params.put("cguid", String.valueOf(new Random().nextInt()));

		url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:initCalendar", params);
	}
}
