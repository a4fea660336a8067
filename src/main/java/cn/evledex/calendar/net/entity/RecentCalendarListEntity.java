/*
 * Builds the request URL for the calendar:getCalendarListViewByInterval function, with sid and a
 * random cguid as query parameters.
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
  * <p>Title: RecentCalendarListEntity.java</p>
  * <p>Description: 按时间区间获取日程列表</p>
  */
public class RecentCalendarListEntity extends BaseEntity {
	private static final String TAG = RecentCalendarListEntity.class.getSimpleName();
	
	public RecentCalendarListEntity(Context context, Parser<DroidType> parser,
			IReceiverListener receiverListener) {
		super(context, parser, receiverListener);
	}

	protected void init() {
		RequestParams params = new RequestParams();
		params.put("sid", AccountPreferences.ssoid);
		params.put("cguid", String.valueOf(new Random().nextInt()));

		// Only sid and cguid are put into the query here; any interval bounds are not added by
		// this method.
		url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:getCalendarListViewByInterval", params);
	}
}
