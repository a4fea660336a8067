/*
 * Simple XML mapping of the app login reply. With strict=false, unknown elements are skipped, and
 * only status is required; the session and failure-count fields stay null when absent.
 */
package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "appLoginRspInfo", strict = false)
public class AppLoginRspInfo {

    /**
     * status is parsed as a String, so these int values can be compared only after converting one
     * side.
     */
    public static final int STATUS_UNACTIVATED = 3;
    public static final int STATUS_ACTIVATED = 4;

    @Element(name = "status", required = true)
    public String status;

    @Element(name = "appSessionID", required = false)
    public String appSessionID;

    @Element(name = "sessionIDValidPeriod", required = false)
    public String sessionIDValidPeriod;

    @Element(name = "userIdentifiID", required = false)
    public String userIdentifiID;

    @Element(name = "pwdValFailNum", required = false)
    public String pwdValFailNum;

    @Element(name = "pwdFailSumNum", required = false)
    public String pwdFailSumNum;
}
