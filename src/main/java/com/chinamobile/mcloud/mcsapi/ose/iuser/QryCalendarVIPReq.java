/*
 * Builds the qryCalendarVIP request, writing account as qryCalendarVIP/qryCalendarVIPReq/msisdn.
 */
package com.chinamobile.mcloud.mcsapi.ose.iuser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Input参数类
 *
 */
@Root(name = "qryCalendarVIP", strict = false)
public class QryCalendarVIPReq {

    /**
     * The XML name msisdn differs from the field name.
     */
    @Element(name = "msisdn", required = false)
    @Path("qryCalendarVIPReq")
    public String account;

}
