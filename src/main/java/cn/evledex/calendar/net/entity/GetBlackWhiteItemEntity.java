/*
 * Builds the request URL for the calendar:getBlackWhiteItem function, putting the current
 * AccountPreferences.ssoid under sid and a random cguid into the query.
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

public class GetBlackWhiteItemEntity extends BaseEntity {
    private static final String TAG = GetBlackWhiteItemEntity.class.getSimpleName();

    public GetBlackWhiteItemEntity(Context context, Parser<DroidType> parser, IReceiverListener receiverListener) {
        super(context, parser, receiverListener);
    }

    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", AccountPreferences.ssoid);
        // nextInt() may be negative, e.g. "-5821", which is passed as-is as the cguid text.
        params.put("cguid", String.valueOf(new Random().nextInt()));

        url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:getBlackWhiteItem", params);
    }
}
