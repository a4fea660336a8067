/*
 * Body of the address query response, holding the phone number, the total count and the nested
 * AddressList; each part is optional, with totalNum zero when absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.iaddress;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "qryUserAddressRes", strict = false)
public class QryUserAddressRes {

    /**
     * 手机号
     */
    @Element(name = "msisdn", required = false)
    public String msisdn;

    /**
     * 总数
     */
    @Element(name = "totalNum", required = false)
    public int totalNum;

    /**
     * 地址列表
     */
    @Element(name = "addressList", required = false)
    public AddressList addressList;
}
