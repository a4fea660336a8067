/*
 * Builds the delCalendar request URL on the main calendar endpoint, with the static session id and
 * a random cguid. Decoding the reply is left to BaseEntity.decodeReceiveData(String).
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

public class DelCalendarEntity extends BaseEntity {
    private static final String TAG = "DelCalendarEntity";

    public DelCalendarEntity(Context context,
            Parser<DroidType> parser, IReceiverListener receiverListener) {
        super(context, parser, receiverListener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", AccountPreferences.ssoid);
        // The random cguid can be negative, since nextInt spans the full int range.
        params.put("cguid", String.valueOf((new Random()).nextInt()));
        url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:delCalendar",
                params);
    }

}
