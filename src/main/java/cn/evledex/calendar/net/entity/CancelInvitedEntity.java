/*
 * Sets up the cancelInvitedInfo request URL on the main calendar endpoint. The session id and a
 * random cguid are the only parameters added, and response handling is inherited from BaseEntity.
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

public class CancelInvitedEntity extends BaseEntity {
    private static final String TAG = "CancelInvitedEntity";

    public CancelInvitedEntity(Context context,
                               Parser<DroidType> parser, IReceiverListener receiverListener) {
        super(context, parser, receiverListener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", AccountPreferences.ssoid);
        // cguid comes from Random.nextInt, so it can be any int, e.g. "-907".
        params.put("cguid", String.valueOf((new Random()).nextInt()));
        url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:cancelInvitedInfo",
                params);
    }

}
