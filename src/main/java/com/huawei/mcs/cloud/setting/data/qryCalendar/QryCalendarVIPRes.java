/*
 * Simple XML target for the inner response element; strict = false lets unknown children be
 * skipped, and calendarVIP stays null when absent.
 */
package com.huawei.mcs.cloud.setting.data.qryCalendar;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QryCalendarVIPRes {
    
    @Element(required = false, name = "calendarVIP")
    public String calendarVIP;
    
}
