/*
 * Prepares the square-side getAllLabelTypes request URL. Only the session id and a random "rnd"
 * parameter are added, and parsing is inherited from BaseEntity.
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

public class CalendarSquareCategoryEntity extends BaseEntity {

    public CalendarSquareCategoryEntity(Context context,Parser<DroidType> parser,IReceiverListener receiverListener) {
        super(context, parser, receiverListener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", AccountPreferences.ssoid);
        // A new Random is built per call, so repeated inits give different values.
        params.put("rnd", String.valueOf((new Random()).nextInt()));
        url = CalendarHttpApiV1.fullCalendarSquareUrl("?func=calendar:getAllLabelTypes", params);
    }

}
