/*
 * Holds a service ID and an order item ID read from a reply.
 */
package com.huawei.mcs.custom.membership.data;

import org.simpleframework.xml.Element;

public class Service {

    /**
     * The element name starts with a capital S and must match the reply exactly.
     */
    @Element(name = "ServiceID", required = false)
    public String ServiceID;

    @Element(name = "orderItemID", required = false)
    public String orderItemID;
}
