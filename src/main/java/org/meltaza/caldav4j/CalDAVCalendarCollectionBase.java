package org.meltaza.caldav4j;

import net.fortuna.ical4j.model.Calendar;

import org.apache.commons.httpclient.HostConfiguration;
import org.meltaza.caldav4j.methods.CalDAV4JMethodFactory;
import org.meltaza.caldav4j.methods.PutMethod;

/**
 * State shared by calendar collections: the collection path on the server, the host, the method
 * factory and the PRODID written into outgoing calendars.
 */
public abstract class CalDAVCalendarCollectionBase {
    protected HostConfiguration hostConfiguration;

    protected CalDAV4JMethodFactory methodFactory;

    protected String prodId;

    private String calendarCollectionRoot;

    public String getCalendarCollectionRoot() {
        return calendarCollectionRoot;
    }

    public void setCalendarCollectionRoot(String calendarCollectionRoot) {
        this.calendarCollectionRoot = calendarCollectionRoot;
    }

    public HostConfiguration getHostConfiguration() {
        return hostConfiguration;
    }

    /**
     * A PUT of the calendar to root + resourceName that succeeds only if no resource is there yet.
     */
    protected PutMethod createPutMethodForNewResource(String resourceName, Calendar calendar) {
        PutMethod putMethod = methodFactory.createPutMethod();
        putMethod.setPath(calendarCollectionRoot + resourceName);
        putMethod.setIfNoneMatch(true);
        putMethod.addEtag("*");
        putMethod.setRequestBody(calendar);
        return putMethod;
    }
}
