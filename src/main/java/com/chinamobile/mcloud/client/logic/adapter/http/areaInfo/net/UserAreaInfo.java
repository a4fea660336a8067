/*
 * One userAreaInfo element. Every field is optional, so a missing element leaves an int at 0 or a
 * String at null.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.areaInfo.net;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "userAreaInfo", strict = false)
public class UserAreaInfo {
    @Element(name = "retCode", required = false)
    public int retCode;
    @Element(name = "name", required = false)
    public String name;
    @Element(name = "provCode", required = false)
    public String provcode;
    @Element(name = "areaCode", required = false)
    public String areacode;
}
