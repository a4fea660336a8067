/*
 * Builds the square-side getCalendar request. It shares the function name with
 * CalendarDetailEntity but goes through fullCalendarSquareUrl and uses "rnd" for the random value.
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

public class CalendarSquareShceduleDetailsEntity extends BaseEntity {

    public CalendarSquareShceduleDetailsEntity(Context context,Parser<DroidType> parser,IReceiverListener receiverListener) {
        super(context, parser, receiverListener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", AccountPreferences.ssoid);
        // rnd is any int from Random, so it may be negative.
        params.put("rnd", String.valueOf((new Random()).nextInt()));
        url = CalendarHttpApiV1.fullCalendarSquareUrl("?func=calendar:getCalendar", params);
    }

}
