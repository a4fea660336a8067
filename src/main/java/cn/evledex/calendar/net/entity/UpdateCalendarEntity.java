/*
 * Builds the request URL for the calendar:updateCalendar function, with sid from
 * AccountPreferences.ssoid and a random cguid in the query.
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
 * <p>Title: UpdateCalendarEntity.java</p>
 * <p>Description: 修改已经存在的日程数据</p>
 */

public class UpdateCalendarEntity extends BaseEntity {
	private static final String TAG = UpdateCalendarEntity.class.getSimpleName();
	
	public UpdateCalendarEntity(Context context, Parser<DroidType> parser,
			IReceiverListener receiverListener) {
		super(context, parser, receiverListener);
	}

	protected void init() {
		RequestParams params = new RequestParams();
		params.put("sid", AccountPreferences.ssoid);
		// Each call draws a new int from a fresh Random, so repeated urls carry different cguid
		// values, e.g. "1938" then "-402".
		params.put("cguid", String.valueOf(new Random().nextInt()));

		url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:updateCalendar", params);
	}
}
