/*
 * Builds the request URL for the calendar:getLabels function, with sid taken from
 * AccountPreferences.ssoid and a random cguid as query parameters.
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
 * <p>Title: LabelsEntity.java</p>
 * <p>Description: 获取日程标签列表</p>
 */

public class LabelsEntity extends BaseEntity {
	private static final String TAG = LabelsEntity.class.getSimpleName();
	
	public LabelsEntity(Context context, Parser<DroidType> parser,
			IReceiverListener receiverListener) {
		super(context, parser, receiverListener);
	}

	@Override
	protected void init() {
		RequestParams params = new RequestParams();
		// The sid value is read at the moment init runs, so the url reflects whatever
		// AccountPreferences.ssoid held then.
		params.put("sid", AccountPreferences.ssoid);
		// A new Random is created on each call, and its int becomes the cguid text.
		params.put("cguid", String.valueOf(new Random().nextInt()));

		url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:getLabels", params);
	}
}
