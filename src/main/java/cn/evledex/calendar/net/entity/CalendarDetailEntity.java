/*
 * Builds the URL for the calendar getCalendar function, carrying the static session id and a
 * random cguid. Decoding of the reply into mType and the status fields is inherited from
 * BaseEntity.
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

public class CalendarDetailEntity extends BaseEntity {

	private static final String TAG = "CalendarDetailEntity";

	public CalendarDetailEntity(Context context, Parser<DroidType> parser, IReceiverListener receiverListener) {
		super(context, parser, receiverListener);
	}

	@Override
	protected void init() {
		RequestParams params = new RequestParams();
		params.put("sid", AccountPreferences.ssoid);
		// cguid is a new Random int per init call and may be negative.
		params.put("cguid", String.valueOf((new Random()).nextInt()));
		url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:getCalendar", params);
	}

}
