/*
 * Sets up the add-label request URL on top of BaseEntity. Parsing, the cookie header and the
 * success/code fields are all inherited, so only init() differs here.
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

public class AddLabelEntity extends BaseEntity {
    private static final String TAG = "AddLabelEntity";

    public AddLabelEntity(Context context, Parser<DroidType> mParser,
                          IReceiverListener mReceiverListener) {
        super(context, mParser, mReceiverListener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", AccountPreferences.ssoid);
        params.put("cguid", String.valueOf((new Random()).nextInt()));
        // The function path comes from the constant URL_CALENDAR_ADD_LABEL instead of an inline
        // literal, so its text lives only in CalendarHttpApiV1. cguid is again a random int.
        url = CalendarHttpApiV1.fullCalendarUrl(CalendarHttpApiV1.URL_CALENDAR_ADD_LABEL, params);
    }

}
