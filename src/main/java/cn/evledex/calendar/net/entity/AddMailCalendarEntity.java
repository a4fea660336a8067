/*
 * Builds the addMailCalendar request URL with the session id and a cguid. Everything else, such as
 * decoding the response and the RMKEY cookie, comes from BaseEntity.
 */
package cn.evledex.calendar.net.entity;

import android.content.Context;

import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.RequestParams;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.library.parsers.Parser;
import cn.evledex.library.types.DroidType;

public class AddMailCalendarEntity extends BaseEntity {
    final static String TAG = "AddMailCalendarEntity";

    public AddMailCalendarEntity(Context context, Parser<DroidType> parser,
                                 IReceiverListener receiverListener) {
        super(context, parser, receiverListener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", AccountPreferences.ssoid);
        // Unlike the Random-based entities, cguid here is the millisecond clock. Two inits within
        // the same millisecond therefore produce the same value.
        params.put("cguid", String.valueOf(System.currentTimeMillis()));
        url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:addMailCalendar", params);
    }

}
