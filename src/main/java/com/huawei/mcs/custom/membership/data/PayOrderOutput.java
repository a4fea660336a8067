/*
 * Binds the pay-order reply: a result code and description, plus an optional payOrderResp body.
 * Any of these elements may be absent.
 */
package com.huawei.mcs.custom.membership.data;

import org.simpleframework.xml.Element;

public class PayOrderOutput {

    /*应答码*/
    @Element(name = "resultCode", required = false)
    public String resultCode;

    /*应答描述*/
    @Element(name = "resultDesc", required = false)
    public String resultDesc;

    @Element(name = "payOrderResp", required = false)
    public PayOrderResp payOrderResp;
}
