/*
 * Holds a result made of an optional numeric return code and a business code with its description.
 */
package com.huawei.mcs.custom.membership.data;

import org.simpleframework.xml.Element;

public class Result {
    /**
     * hRet is an Integer rather than an int, so a missing element leaves it null instead of zero.
     */
    @Element(name="hRet", required=false)
    public Integer hRet;
    @Element(name="bizCode", required=false)
    public String bizCode;
    @Element(name="bizDesc", required=false)
    public String bizDesc;

}
