/*
 * Simple XML binding for a qryCalendarVIP response, holding an optional resultCode attribute and
 * an optional nested qryCalendarVIPRes element.
 */
package com.huawei.mcs.cloud.setting.data.qryCalendar;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class QryCalendarVIPOutput {
    
    @Attribute(name = "resultCode", required = false)
    public int resultCode;
    
    @Element(required = false, name = "qryCalendarVIPRes")
    public QryCalendarVIPRes qryCalendarVIPRes;
}
