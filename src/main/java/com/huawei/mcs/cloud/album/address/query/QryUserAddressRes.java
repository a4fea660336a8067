/*
 * Maps the qryUserAddressRes element: msisdn, totalNum and the nested addressList. Every element
 * is optional, so missing ones stay null or 0.
 */
package com.huawei.mcs.cloud.album.address.query;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "qryUserAddressRes", strict = false)
public class QryUserAddressRes
{
    @Element(name = "msisdn", required = false)
    public String msisdn;

    @Element(name = "totalNum", required = false)
    public int totalNum;

    @Element(name = "addressList", required = false)
    public AddressList addressList;
}
