/*
 * Builds the request URL for the calendar:getMessageById function, with sid and a random cguid in
 * the query.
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
 * <p>Title: MessageDetailEntity.java</p>
 * <p>Description: 获取消息详情</p>
 */

public class MessageDetailEntity extends BaseEntity {
	private static final String TAG = MessageDetailEntity.class.getSimpleName();
	
	public MessageDetailEntity(Context context, Parser<DroidType> parser,
			IReceiverListener receiverListener) {
		super(context, parser, receiverListener);
	}

	@Override
	protected void init() {
		RequestParams params = new RequestParams();
		// sid comes from the static AccountPreferences.ssoid as it stands when init runs.
		params.put("sid", AccountPreferences.ssoid);
		// The cguid is a fresh random int each time, e.g. "-31077", so urls built twice differ.
		params.put("cguid", String.valueOf(new Random().nextInt()));

		url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:getMessageById", params);
	}
}
