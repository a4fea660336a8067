/*
 * Prepares the addCalendar request. init() puts the session id and a random cguid into
 * RequestParams, and the URL that fullCalendarUrl builds from them is what BaseEntity returns from
 * getUrl().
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

public class AddCalendarEntity extends BaseEntity {
	private static final String TAG = "AddCalendarEntity";

	public AddCalendarEntity(Context context, Parser<DroidType> parser,
			IReceiverListener receiverListener) {
		super(context, parser, receiverListener);
	}

	@Override
	protected void init() {
		RequestParams params = new RequestParams();
		params.put("sid", AccountPreferences.ssoid);
		// Random.nextInt covers the whole int range, so cguid may carry a minus sign.
		params.put("cguid", String.valueOf((new Random()).nextInt()));
		url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:addCalendar", params);
	}

}
