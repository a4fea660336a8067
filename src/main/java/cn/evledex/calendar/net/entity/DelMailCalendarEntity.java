/*
 * Builds the delMailCalendar request URL with the session id and a clock-based cguid. Parsing and
 * the RMKEY cookie come from BaseEntity, like in AddMailCalendarEntity.
 */
package cn.evledex.calendar.net.entity;

import android.content.Context;

import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.RequestParams;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.library.parsers.Parser;
import cn.evledex.library.types.DroidType;

public class DelMailCalendarEntity extends BaseEntity {
    final static String TAG = "DelMailCalendarEntity";

    public DelMailCalendarEntity(Context context, Parser<DroidType> parser,
                                 IReceiverListener receiverListener) {
        super(context, parser, receiverListener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", AccountPreferences.ssoid);
        // The millisecond clock is used instead of Random, so two inits in the same millisecond
        // produce an identical cguid.
        params.put("cguid", String.valueOf(System.currentTimeMillis()));

        url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:delMailCalendar", params);
    }

}
