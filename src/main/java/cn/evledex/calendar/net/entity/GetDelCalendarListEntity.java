/*
 * Builds the request URL for the calendar:getDelCalendarSeqno function, with sid read from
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
  * <p>Title: GetDelCalendarListEntity.java</p>
  * <p>Description: 获取已删除日程列表</p>
  */

public class GetDelCalendarListEntity extends BaseEntity {
	private static final String TAG = GetDelCalendarListEntity.class.getSimpleName();
	
	public GetDelCalendarListEntity(Context context, Parser<DroidType> parser,
			IReceiverListener receiverListener) {
		super(context, parser, receiverListener);
	}

	protected void init() {
		RequestParams params = new RequestParams();
		params.put("sid", AccountPreferences.ssoid);
		// Each call to init draws a new random int, so building the url twice gives two different
		// cguid values.
		params.put("cguid", String.valueOf(new Random().nextInt()));

		url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:getDelCalendarSeqno", params);
	}
}
