/*
 * Builds the subscribe request URL through fullCalendarSquareUrl with the constant
 * URL_CALENDAR_SUBSCRIBELABEL, adding sid and a random rnd value.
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
 * <p>Title: SubscribeLabelEntity.java</p>
 * <p>Description: 订阅日历实体</p>
 */

public class SubscribeLabelEntity extends BaseEntity {
	
	public SubscribeLabelEntity(Context context, Parser<DroidType> parser,
			IReceiverListener receiverListener) {
		super(context, parser, receiverListener);
	}
	
	protected void init() {
		RequestParams params = new RequestParams();
		params.put("sid", AccountPreferences.ssoid);
		// This entity puts its random value under rnd, not cguid, and builds on
		// fullCalendarSquareUrl instead of fullCalendarUrl.
		params.put("rnd", String.valueOf(new Random().nextInt()));
		url = CalendarHttpApiV1.fullCalendarSquareUrl(
				CalendarHttpApiV1.URL_CALENDAR_SUBSCRIBELABEL, params);
	}
}
