package org.meltaza.caldav4j.model.request;

import net.fortuna.ical4j.model.Date;

/**
 * time-range with start and end in iCalendar form; a null bound is left out.
 */
public class TimeRange {
    private final String caldavPrefix;

    private final Date start;

    private final Date end;

    public TimeRange(String caldavPrefix, Date start, Date end) {
        this.caldavPrefix = caldavPrefix;
        this.start = start;
        this.end = end;
    }

    void appendTo(StringBuilder xml) {
        xml.append('<').append(caldavPrefix).append(":time-range");
        if (start != null) {
            xml.append(" start=\"").append(start).append('"');
        }
        if (end != null) {
            xml.append(" end=\"").append(end).append('"');
        }
        xml.append("/>");
    }
}
