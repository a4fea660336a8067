/*
 * Maps the identifier-login reply: an int resultCode attribute and a required AppLoginRspInfo
 * element; if that element is absent, Simple rejects the reply.
 */
package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class SafeBoxUserIdentifiIDLoginOutput {

    @Attribute(name = "resultCode", required = false)
    public int          resultCode;

    @Element(name = "appLoginRspInfo", required = true)
    public AppLoginRspInfo appLoginRspInfo;

}
