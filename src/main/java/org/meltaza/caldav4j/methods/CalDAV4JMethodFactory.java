package org.meltaza.caldav4j.methods;

/**
 * Creates the methods that a calendar collection sends.
 */
public class CalDAV4JMethodFactory {
    public PutMethod createPutMethod() {
        return new PutMethod();
    }

    public NewPutMethod createNewPutMethod() {
        return new NewPutMethod();
    }

    public CalDAVReportMethod createCalDAVReportMethod() {
        return new CalDAVReportMethod();
    }
}
