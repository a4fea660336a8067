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
 * Title: MessageCountEntity.java
 * </p>
 * <p>
 * Description: 获取未读消息数
 */

public class MessageCountEntity extends BaseEntity {
	private static final String TAG = MessageCountEntity.class.getSimpleName();
	
	public MessageCountEntity(Context context, Parser<DroidType> parser,
			IReceiverListener receiverListener) {
		super(context, parser, receiverListener);
	}

	/**
	 * Builds the calendar:getMessageCount URL. Only sid and cguid are in the query, and sid is
	 * read when this runs.
	 */
	protected void init() {
		RequestParams params = new RequestParams();
		params.put("sid", AccountPreferences.ssoid);
		params.put("cguid", String.valueOf(new Random().nextInt()));

		url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:getMessageCount", params);
	}
}
