/*
 * Holds a parsed unsubscribe reply: an outer result code and description, plus a nested reply that
 * carries its own code and description.
 */
package com.huawei.mcs.custom.membership.data;

import org.simpleframework.xml.Element;

/**
 * 网盘取消订购接口Output
 *
 */
public class UnSubscribeOutput {
    @Element(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "resultDesc", required = false)
    public String resultDesc;

    @Element(name = "unSubscribeRsp", required = false)
    public UnSubscribeRsp unSubscribeRsp;
}
