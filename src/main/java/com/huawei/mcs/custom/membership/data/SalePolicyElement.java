/*
 * Holds one element of a sale policy: a numeric ID, reserve fields and two extension parameter
 * lists.
 */
package com.huawei.mcs.custom.membership.data;

import org.simpleframework.xml.Element;

public class SalePolicyElement {
    /**
     * A primitive long, so a missing beID reads as zero and cannot be told apart from a real zero.
     */
    @Element(name = "beID", required = false)
    public long beID;
    @Element(name = "reserveFields", required = false)
    public ReserveFields reserveFields;
    @Element(name = "extensionInfo", required = false)
    public NamedParameterList extensionInfo;
    @Element(name = "extensionFieldsInfo", required = false)
    public NamedParameterList extensionFieldsInfo;
}
