/*
 * Builds the request URL for the calendar:updateMailCalendar call. init combines the session id
 * from AccountPreferences with a time-based cguid and stores the result in the inherited url
 * field; all other behaviour comes from BaseEntity.
 */
package cn.evledex.calendar.net.entity;

import android.content.Context;

import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.RequestParams;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.library.parsers.Parser;
import cn.evledex.library.types.DroidType;

public class UpdateMailCalendarEntity extends BaseEntity{
    
    static final String TAG = "UpdateMailCalendarEntity";

    public UpdateMailCalendarEntity(Context context, Parser<DroidType> parser, IReceiverListener recListen) {
        super(context, parser, recListen);
    }
    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", AccountPreferences.ssoid);
        // Unlike the Random-based cguid of its sibling entities, this one is the current time as a
        // millisecond count, typically a 13-digit number. Two calls within the same millisecond
        // get the same value.
        params.put("cguid", String.valueOf(System.currentTimeMillis()));

        url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:updateMailCalendar",params);
    }
}
