/*
 * Subclass of UpdateInviteStatusEntity whose init builds the URL for the
 * calendar:processShareLabelInfo function from sid and a random cguid.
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
 * Title: ProcessShareLabelEntity.java
 * </p>
 * <p>
 * Description: 处理日历分享信息
 */

public class ProcessShareLabelEntity extends UpdateInviteStatusEntity {
	
	public ProcessShareLabelEntity(Context context, Parser<DroidType> parser,
			IReceiverListener receiverListener) {
		super(context, parser, receiverListener);
	}

	/**
	 * This override sets url itself, so only the function name and these two parameters come from
	 * this class.
	 */
	@Override
	protected void init() {
		RequestParams params = new RequestParams();
		params.put("sid", AccountPreferences.ssoid);
		// A new random int per call, e.g. "48210", keeps the query string from repeating between
		// requests.
		params.put("cguid", String.valueOf(new Random().nextInt()));
		
		url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:processShareLabelInfo",
				params);
	}

}
