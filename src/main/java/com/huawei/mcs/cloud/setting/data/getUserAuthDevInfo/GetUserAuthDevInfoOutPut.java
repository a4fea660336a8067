/*
 * The root response element, holding the return code, a description and the optional result body.
 * It is parsed by Simple XML in non-strict mode.
 */
package com.huawei.mcs.cloud.setting.data.getUserAuthDevInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class GetUserAuthDevInfoOutPut {

    /**
     * The element is named return, and when it is absent the int stays 0.
     */
    @Element(name="return",required=false)
    public int resultCode;
    
    @Element(name="desc", required=false)
    public String desc;
    
    @Element(name = "getUserAuthDevInfoRes", required = false)
    public GetUserAuthDevInfoRes getUserAuthDevInfoRes;
}
