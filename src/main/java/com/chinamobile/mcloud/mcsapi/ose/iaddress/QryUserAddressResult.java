/*
 * Adds the optional qryUserAddressRes body to the fields inherited from BaseOseOutput; it stays
 * null when that element is absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.iaddress;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QryUserAddressResult extends BaseOseOutput {

    /**
     * 应用查询用户地址列表
     */
    @Element(name = "qryUserAddressRes", required = false)
    public QryUserAddressRes qryUserAddressRes;

}
