/*
 * Builds the cancel-subscription request on the square endpoint. The function path comes from the
 * constant URL_CALENDAR_CANCEL_SUBSCRIBELABEL, with the session id and a random "rnd" value.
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

public class CancelSubscribeLabelEntity extends BaseEntity {
    private static final String TAG = "CancelSubscribeLabelEntity";

    public CancelSubscribeLabelEntity(Context context,
            Parser<DroidType> parser, IReceiverListener receiverListener) {
        super(context, parser, receiverListener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", AccountPreferences.ssoid);
        // This square endpoint takes "rnd", not "cguid", like the other fullCalendarSquareUrl
        // entities except the search one.
        params.put("rnd", String.valueOf((new Random()).nextInt()));
        url = CalendarHttpApiV1.fullCalendarSquareUrl(
                CalendarHttpApiV1.URL_CALENDAR_CANCEL_SUBSCRIBELABEL, params);
    }

}
