/*
 * Builds the request URL for the calendar:getMailCalendar function, with sid and a time-based
 * cguid in the query.
 */
package cn.evledex.calendar.net.entity;

import android.content.Context;

import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.RequestParams;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.library.parsers.Parser;
import cn.evledex.library.types.DroidType;

/**
 * Description: 获取邮箱日程数据
 */

public class GetMailCalendarEntity extends BaseEntity {

	static final String TAG = GetMailCalendarEntity.class.getSimpleName();

	public GetMailCalendarEntity(Context context, Parser<DroidType> parser,
			IReceiverListener receiverListener) {
		super(context, parser, receiverListener);
	}

	@Override
	protected void init() {
		RequestParams params = new RequestParams();
		params.put("sid", AccountPreferences.ssoid);
		// Unlike the random cguid used by the other entities, this one is
		// System.currentTimeMillis() as text, so two urls built in the same millisecond carry the
		// same value.
		params.put("cguid", String.valueOf(System.currentTimeMillis()));
		url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:getMailCalendar",
				params);
	}
	
}
