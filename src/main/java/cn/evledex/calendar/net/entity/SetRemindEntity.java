/*
 * Builds the request URL for the calendar:setCalendarRemind function, adding sid from
 * AccountPreferences and a random cguid.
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
 * <p>Title: SetRemindEntity.java</p>
 * <p>Description: 设置日程提醒</p>
 */

public class SetRemindEntity extends BaseEntity {
	private static final String TAG = SetRemindEntity.class.getSimpleName();
	
	public SetRemindEntity(Context context, Parser<DroidType> parser,
			IReceiverListener receiverListener) {
		super(context, parser, receiverListener);
	}

	protected void init() {
		RequestParams params = new RequestParams();
		params.put("sid", AccountPreferences.ssoid);
		// cguid is a random int as text, e.g. "-7720", drawn again each time init runs.
		params.put("cguid", String.valueOf(new Random().nextInt()));

		url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:setCalendarRemind",
				params);
	}
}
