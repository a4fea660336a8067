package org.meltaza.caldav4j.model.request;

import java.util.ArrayList;
import java.util.List;

/**
 * comp-filter: a component name, an optional time range and nested filters.
 */
public class CompFilter {
    private final String caldavPrefix;

    private String name;

    private TimeRange timeRange;

    private final List<CompFilter> compFilters = new ArrayList<CompFilter>();

    public CompFilter(String caldavPrefix) {
        this.caldavPrefix = caldavPrefix;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeRange(TimeRange timeRange) {
        this.timeRange = timeRange;
    }

    public void addCompFilter(CompFilter compFilter) {
        compFilters.add(compFilter);
    }

    void appendTo(StringBuilder xml) {
        xml.append('<').append(caldavPrefix).append(":comp-filter name=\"").append(name).append("\">");
        if (timeRange != null) {
            timeRange.appendTo(xml);
        }
        for (CompFilter compFilter : compFilters) {
            compFilter.appendTo(xml);
        }
        xml.append("</").append(caldavPrefix).append(":comp-filter>");
    }
}
