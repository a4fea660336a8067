/*
 * Builds the request URL for the calendar:getMessageList function, adding the current
 * AccountPreferences.ssoid as sid and a random cguid.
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
 * <p>
 * Title: MessageListEntity.java
 * </p>
 * <p>
 * Description: 获取消息列表
 * 
 */

public class MessageListEntity extends BaseEntity {
	private static final String TAG = MessageListEntity.class.getSimpleName();

	public MessageListEntity(Context context, Parser<DroidType> parser,
			IReceiverListener receiverListener) {
		super(context, parser, receiverListener);
	}

	@Override
	protected void init() {
		RequestParams params = new RequestParams();
		// Reading ssoid here, and not in the constructor, ties the url to the value present when
		// init executes.
		params.put("sid", AccountPreferences.ssoid);
		// nextInt() can return any int, including negatives, and that text goes straight into
		// cguid.
		params.put("cguid", String.valueOf(new Random().nextInt()));

		url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:getMessageList", params);
	}
}
