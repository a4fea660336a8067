/*
 * Builds the square-side searchPublicLabel request URL. Unlike the other square entities, it sends
 * its random value as "cguid" instead of "rnd".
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

public class CalendarSquareSearchEntity extends BaseEntity {

    public CalendarSquareSearchEntity(Context context,Parser<DroidType> parser,IReceiverListener receiverListener) {
        super(context, parser, receiverListener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", AccountPreferences.ssoid);
        // Passing "rnd" here would change the query this entity sends, since the parameter name is
        // taken literally.
        params.put("cguid", String.valueOf((new Random()).nextInt()));
        url = CalendarHttpApiV1.fullCalendarSquareUrl("?func=calendar:searchPublicLabel", params);
    }

}
