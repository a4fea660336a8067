package org.meltaza.caldav4j.model.request;

/**
 * calendar-query: the resources that pass the component filter.
 */
public class CalendarQuery extends CalDAVReportRequest {
    private CompFilter compFilter;

    public CalendarQuery(String caldavPrefix, String davPrefix) {
        super(caldavPrefix, davPrefix);
    }

    public void setCompFilter(CompFilter compFilter) {
        this.compFilter = compFilter;
    }

    @Override
    protected String rootElement() {
        return caldavPrefix + ":calendar-query";
    }

    @Override
    protected void appendBody(StringBuilder xml) {
        xml.append('<').append(caldavPrefix).append(":filter>");
        if (compFilter != null) {
            compFilter.appendTo(xml);
        }
        xml.append("</").append(caldavPrefix).append(":filter>");
    }
}
