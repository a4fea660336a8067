/*
 * Builds the label-by-id request URL, taking the function part from the constant
 * URL_CALENDAR_GETLABELBYID instead of an inline "?func=..." string.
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

public class GetLabelByIdEntity extends BaseEntity {
	private static final String TAG = GetLabelByIdEntity.class.getSimpleName();
	
	public GetLabelByIdEntity(Context context, Parser<DroidType> parser,
			IReceiverListener receiverListener) {
		super(context, parser, receiverListener);
	}
	
	@Override
	protected void init() {
		RequestParams params = new RequestParams();
		// The query holds just sid, read from AccountPreferences.ssoid when init runs, and a
		// random cguid; any other request data is not added in this method.
		params.put("sid", AccountPreferences.ssoid);
		params.put("cguid", String.valueOf(new Random().nextInt()));

		url = CalendarHttpApiV1.fullCalendarUrl(
				CalendarHttpApiV1.URL_CALENDAR_GETLABELBYID,
				params);

	}
}
