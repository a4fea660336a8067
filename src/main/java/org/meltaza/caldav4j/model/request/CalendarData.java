package org.meltaza.caldav4j.model.request;

/**
 * The calendar-data property: asks for the whole iCalendar text of each resource.
 */
public class CalendarData {
    private final String caldavPrefix;

    public CalendarData(String caldavPrefix) {
        this.caldavPrefix = caldavPrefix;
    }

    void appendTo(StringBuilder xml) {
        xml.append('<').append(caldavPrefix).append(":calendar-data/>");
    }
}
