/*
 * Nested element of ModUserSerStatusOutput; resultCode parses as an int and reads 0 when the
 * element is absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "thirdpartResp", strict = false)
public class ThirdpartResp {

    @Element(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "resultDesc", required = false)
    public String resultDesc;

}
