/*
 * Reads the calendarVIP element as raw text, null when absent; extra elements are ignored.
 */
package com.chinamobile.mcloud.mcsapi.ose.iuser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class QryCalendarVIPRes {

    @Element(name = "calendarVIP", required = false)
    public String calendarVIP;

}
