/*
 * One per-user area record in AreaInfoOutput; a missing retCode reads as 0, the same as a returned
 * 0.
 */
package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "userAreaInfo", strict = false)
public class UserAreaInfo {

    @Element(name = "retCode", required = false)
    public int retCode;//返回代码

    @Element(name = "name", required = false)
    public String name;

    /**
     * The field names differ in case from the XML names provCode and areaCode; the annotations
     * carry the mapping.
     */
    @Element(name = "provCode", required = false)
    public String provcode;

    @Element(name = "areaCode", required = false)
    public String areacode;

}
