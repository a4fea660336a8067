/*
 * Builds the square-side getCalendarList request URL from the static session id and a random "rnd"
 * value. BaseEntity supplies decoding, the cookie header and the result fields.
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

public class CalendarSquareShceduleEntity extends BaseEntity {

    public CalendarSquareShceduleEntity(Context context,Parser<DroidType> parser,IReceiverListener receiverListener) {
        super(context, parser, receiverListener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", AccountPreferences.ssoid);
        // A fresh Random per init means two entities almost always send different rnd values.
        params.put("rnd", String.valueOf((new Random()).nextInt()));
        url = CalendarHttpApiV1.fullCalendarSquareUrl("?func=calendar:getCalendarList", params);
    }

}
