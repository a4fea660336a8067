/*
 * Reads a reply rooted at "result", taking resultCode and resultDesc as optional child elements
 * instead of attributes, plus an optional extInfo map of string keys to string values.
 */
package com.huawei.mcs.cloud.safebox.databean;

import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class ThirdpartResp {
    @Element(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "resultDesc", required = false)
    public String resultDesc;

    /**
     * Stays null when the reply has no extInfo element.
     */
    @ElementMap(name = "extInfo", required = false)
    public Map<String, String> extInfo;
}
