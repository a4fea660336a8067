/*
 * Outer wrapper that QryUserAddress parses the whole reply into, holding the resultCode attribute
 * and the nested qryUserAddressRes. resultCode stays a string and QryUserAddress does not inspect
 * it.
 */
package com.huawei.mcs.cloud.album.address.query;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QryUserAddressResult
{
    @Attribute(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "qryUserAddressRes", required = false)
    public QryUserAddressRes qryUserAddressRes;
}
