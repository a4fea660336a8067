/*
 * Builds the request URL for the calendar addBlackWhiteItem function. BaseEntity handles response
 * parsing and the cookie header, so this subclass only sets url in init().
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

public class AddBlackWhiteItemEntity extends BaseEntity {
	private static final String TAG = "AddBlackWhiteItemEntity";

	public AddBlackWhiteItemEntity(Context context, Parser<DroidType> parser,
			IReceiverListener receiverListener) {
		super(context, parser, receiverListener);
	}

	@Override
	protected void init() {
		RequestParams params = new RequestParams();
		params.put("sid", AccountPreferences.ssoid);
		// cguid is a fresh random int on each init call, so it can be negative, e.g. "-1583". It
		// is sent next to the current static ssoid.
		params.put("cguid", String.valueOf((new Random()).nextInt()));
		url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:addBlackWhiteItem",
				params);
	}

}
