package org.meltaza.caldav4j.model.response;

import java.io.StringReader;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.model.Calendar;

import org.meltaza.caldav4j.exceptions.CalDAV4JException;

/**
 * One response entry of a multistatus reply: href, status, etag and the calendar data if any.
 */
public class CalDAVResponse {
    private final String href;

    private final int statusCode;

    private final String eTag;

    private final String calendarData;

    public CalDAVResponse(String href, int statusCode, String eTag, String calendarData) {
        this.href = href;
        this.statusCode = statusCode;
        this.eTag = eTag;
        this.calendarData = calendarData;
    }

    public String getHref() {
        return href;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getETag() {
        return eTag;
    }

    /**
     * The parsed calendar data, or null when the entry carries none.
     */
    public Calendar getCalendar() throws CalDAV4JException {
        if (calendarData == null || calendarData.length() == 0) {
            return null;
        }
        try {
            return new CalendarBuilder().build(new StringReader(calendarData));
        } catch (Exception e) {
            throw new CalDAV4JException("Bad calendar data in " + href, e);
        }
    }
}
