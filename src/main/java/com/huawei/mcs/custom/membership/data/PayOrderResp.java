/*
 * Binds the body of a pay-order reply: an order element parsed as Order, and the fetchURL and
 * resultURL strings. Each is optional.
 */
package com.huawei.mcs.custom.membership.data;

import org.simpleframework.xml.Element;

public class PayOrderResp {

    @Element(name = "order", required = false)
    public Order order;

    /**
     * 支付取单地址
     */
    @Element(name = "fetchURL", required = false)
    public String fetchURL;

    /**
     * 返回支付结果串
     */
    @Element(name = "resultURL", required = false)
    public String resultURL;
}
