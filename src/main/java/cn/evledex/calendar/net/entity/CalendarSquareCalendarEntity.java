/*
 * Builds the square-side getLabelsByType request. fullCalendarSquareUrl is used instead of
 * fullCalendarUrl, and the random value goes under "rnd" rather than "cguid".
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

public class CalendarSquareCalendarEntity extends BaseEntity {

    public CalendarSquareCalendarEntity(Context context,Parser<DroidType> parser,IReceiverListener receiverListener) {
        super(context, parser, receiverListener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", AccountPreferences.ssoid);
        // "rnd" takes any int, negative ones included, e.g. "-42".
        params.put("rnd", String.valueOf((new Random()).nextInt()));
        url = CalendarHttpApiV1.fullCalendarSquareUrl("?func=calendar:getLabelsByType", params);
    }

}
