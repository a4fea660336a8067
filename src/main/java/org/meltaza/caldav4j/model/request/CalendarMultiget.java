package org.meltaza.caldav4j.model.request;

import java.util.ArrayList;
import java.util.List;

/**
 * calendar-multiget: the listed resources by href.
 */
public class CalendarMultiget extends CalDAVReportRequest {
    private List<String> hrefs = new ArrayList<String>();

    public CalendarMultiget(String caldavPrefix, String davPrefix) {
        super(caldavPrefix, davPrefix);
    }

    public void setHrefs(List<String> hrefs) {
        this.hrefs = hrefs;
    }

    @Override
    protected String rootElement() {
        return caldavPrefix + ":calendar-multiget";
    }

    @Override
    protected void appendBody(StringBuilder xml) {
        for (String href : hrefs) {
            xml.append('<').append(davPrefix).append(":href>").append(escape(href))
                    .append("</").append(davPrefix).append(":href>");
        }
    }
}
