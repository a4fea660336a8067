/*
 * Extends the shared output base with an optional qryCalendarVIPRes element, which stays null when
 * the response omits it.
 */
package com.chinamobile.mcloud.mcsapi.ose.iuser;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;

/**
 * Output参数类
 *
 */
public class QryCalendarVIPOutput extends BaseOseOutput {

    @Element(name = "qryCalendarVIPRes", required = false)
    public QryCalendarVIPRes qryCalendarVIPRes;

}
