package org.meltaza.caldav4j.model.request;

import java.util.ArrayList;
import java.util.List;

import org.meltaza.caldav4j.CalDAVConstants;

/**
 * Body of a REPORT: a root element with the requested WebDAV properties and a request-specific
 * rest. caldavPrefix and davPrefix are the namespace prefixes used in the XML.
 */
public abstract class CalDAVReportRequest {
    protected final String caldavPrefix;

    protected final String davPrefix;

    private final List<String> properties = new ArrayList<String>();

    private CalendarData calendarData;

    protected CalDAVReportRequest(String caldavPrefix, String davPrefix) {
        this.caldavPrefix = caldavPrefix;
        this.davPrefix = davPrefix;
    }

    public void addProperty(String property) {
        properties.add(property);
    }

    public void setCalendarDataProp(CalendarData calendarData) {
        this.calendarData = calendarData;
    }

    /** The root element, with its prefix. */
    protected abstract String rootElement();

    /** The elements that come before the prop element. */
    protected void appendHead(StringBuilder xml) {
    }

    /** The elements that follow the prop element. */
    protected abstract void appendBody(StringBuilder xml);

    public String toXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append('<').append(rootElement()).append(" xmlns:").append(davPrefix).append("=\"")
                .append(CalDAVConstants.NS_DAV).append("\" xmlns:").append(caldavPrefix).append("=\"")
                .append(CalDAVConstants.NS_CALDAV).append("\">");
        appendHead(xml);
        xml.append('<').append(davPrefix).append(":prop>");
        for (String property : properties) {
            xml.append('<').append(davPrefix).append(':').append(property).append("/>");
        }
        if (calendarData != null) {
            calendarData.appendTo(xml);
        }
        xml.append("</").append(davPrefix).append(":prop>");
        appendBody(xml);
        xml.append("</").append(rootElement()).append('>');
        return xml.toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
