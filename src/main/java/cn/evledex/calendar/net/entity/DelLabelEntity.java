/*
 * Prepares the delete-label request URL. The function path comes from the URL_CALENDAR_DEL_LABEL
 * constant, and parsing and the cookie header are inherited.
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

public class DelLabelEntity extends BaseEntity {
    private static final String TAG = "DelLabelEntity";

    public DelLabelEntity(Context context, Parser<DroidType> mParser,
                          IReceiverListener mReceiverListener) {
        super(context, mParser, mReceiverListener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", AccountPreferences.ssoid);
        // Each init draws its own Random, so cguid differs between calls and may be negative.
        params.put("cguid", String.valueOf((new Random()).nextInt()));
        url = CalendarHttpApiV1.fullCalendarUrl(CalendarHttpApiV1.URL_CALENDAR_DEL_LABEL, params);
    }

}
