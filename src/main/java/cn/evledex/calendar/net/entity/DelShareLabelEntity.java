/*
 * Subclass of UpdateInviteStatusEntity whose init builds the URL for the calendar:deleteLabelShare
 * function, with the sid from AccountPreferences and a random cguid as query parameters.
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
 * Title: DelShareLabelEntity.java
 * </p>
 * <p>
 * Description: 移除日历分享
 * </p>
 */

public class DelShareLabelEntity extends UpdateInviteStatusEntity {
	
	public DelShareLabelEntity(Context context, Parser<DroidType> parser,
			IReceiverListener receiverListener) {
		super(context, parser, receiverListener);
	}
	
	@Override
	protected void init() {
		RequestParams params = new RequestParams();
		// sid is copied from the static AccountPreferences.ssoid at the moment init runs, so a
		// later change to that field does not reach this url.
		params.put("sid", AccountPreferences.ssoid);
		// A fresh random int turned into text, e.g. "-90412", so the query string varies from one
		// request to the next.
		params.put("cguid", String.valueOf(new Random().nextInt()));
		
		url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:deleteLabelShare",
				params);
	}

}
