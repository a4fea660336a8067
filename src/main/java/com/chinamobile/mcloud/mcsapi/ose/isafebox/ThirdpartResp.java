/*
 * Generic result read from a result root: an optional code and description, plus a
 * string-to-string map taken from an extInfo element.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

@Root(name = "result",strict = false)
public class ThirdpartResp {
    @Element(name = "resultCode" ,required = false)
    public  String resultCode;
    @Element(name = "resultDesc" ,required = false)
    public  String resultDesc;
    /**
     * A missing extInfo element leaves the map null, so lookups must check for null first.
     */
    @ElementMap(name = "extInfo" ,required = false)
    public  Map<String,String> extInfo;

}
