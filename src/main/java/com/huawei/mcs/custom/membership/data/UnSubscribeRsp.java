/*
 * Holds the result code and description of the nested unsubscribe reply. Both stay null if absent.
 */
package com.huawei.mcs.custom.membership.data;

import org.simpleframework.xml.Element;

public class UnSubscribeRsp {
    @Element(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "resultDesc", required = false)
    public String resultDesc;
}
