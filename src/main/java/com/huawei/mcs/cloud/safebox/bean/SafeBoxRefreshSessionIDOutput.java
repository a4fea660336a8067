/*
 * Maps a session-refresh reply: an int resultCode on a result root and a required nested block
 * holding a failure count, a validity period and a required int status.
 */
package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class SafeBoxRefreshSessionIDOutput {

    @Attribute(name = "resultCode", required = false)
    public int                    resultCode;
    
    /**
     * Parsed strictly, so any element inside this block that has no matching field fails the read.
     */
    @Root(name = "safeBoxRefreshSessionIDRes", strict = true)
    public static class SafeBoxRefreshSessionIDRes {

        @Element(name = "pwdValFailNum", required = false)
        public String                 pwdValFailNum;
    
        @Element(name = "sessionIDValidPeriod", required = false)
        public String sessionIDValidPeriod;
    
        @Element(name = "status", required = true)
        public int                    status;
    }

    /**
     * Required: a reply without this element makes Simple throw instead of leaving the field null.
     */
    @Element(name = "safeBoxRefreshSessionIDRes", required = true)
    public SafeBoxRefreshSessionIDRes safeBoxRefreshSessionIDRes;

    
}
