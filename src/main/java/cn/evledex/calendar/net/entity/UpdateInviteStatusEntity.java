/*
 * Builds the request URL for the calendar:updateInviteStatus call. The constructor only hands its
 * context, parser and listener to BaseEntity, and init fills the inherited url field from the
 * session id in AccountPreferences plus a per-call cguid.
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

public class UpdateInviteStatusEntity extends BaseEntity {
    private static final String TAG = "UpdateInviteStatusEntity";

    public UpdateInviteStatusEntity(Context context, Parser<DroidType> parser, IReceiverListener recListen) {
        super(context, parser, recListen);
    }


    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", AccountPreferences.ssoid);
        // cguid is a new pseudo-random int each time init runs, so it can be negative, e.g.
        // "-81234", and that string goes into the query unchanged.
        params.put("cguid", String.valueOf(new Random().nextInt()));
        url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:updateInviteStatus", params);
    }
    
}
