/*
 * Declares a service attached to a contract, with reserve fields and extension parameters.
 */
package com.huawei.mcs.custom.membership.data;

import org.simpleframework.xml.Root;

@Root(name = "ServiceOnContract", strict = false)
public class ServiceOnContract {
    /**
     * None of these fields has a Simple XML annotation, so parsing does not fill them from XML.
     */
    public String serviceID;
    public   ReserveFields reserveFields;
    public NamedParameterList extensionInfo;
    public NamedParameterList extensionFieldsInfo;
}
