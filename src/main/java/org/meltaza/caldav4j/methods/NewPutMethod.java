package org.meltaza.caldav4j.methods;

import net.fortuna.ical4j.model.Calendars;

/**
 * PUT of a batch of events (one calendar body holding all of them).
 */
public class NewPutMethod extends PutMethod {
    public void setRequestBody(Calendars calendars) {
        setTextBody(calendars.toString());
    }
}
