/*
 * Prepares the getCalendarListView request URL. init() fills RequestParams with the session id and
 * a random cguid, and BaseEntity does the parsing and the cookie header.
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

public class CalendarListEntity extends BaseEntity {
	private static final String TAG = "CalendarListEntity";

	public CalendarListEntity(Context context, Parser<DroidType> parser,IReceiverListener receiverListener) {
		super(context, parser, receiverListener);
	}

	@Override
	protected void init() {
		RequestParams params = new RequestParams();
		params.put("sid", AccountPreferences.ssoid);
		// Each init draws a new Random, so the value changes between calls.
		params.put("cguid", String.valueOf((new Random()).nextInt()));
		url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:getCalendarListView", params);
	}

}
