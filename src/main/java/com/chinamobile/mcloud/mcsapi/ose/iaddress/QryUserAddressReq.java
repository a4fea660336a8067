package com.chinamobile.mcloud.mcsapi.ose.iaddress;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 查询用户地址列表
 */

@Root(name = "qryUserAddress", strict = false)
public class QryUserAddressReq {

    /**
     * 用户手机号码
     */
    @Path("qryUserAddressReq")
    @Element(name = "msisdn", required = false)
    public String msisdn;

    /**
     * 分页起始节点
     */
    @Path("qryUserAddressReq")
    @Element(name = "startNumber", required = false)
    public int startNumber;

    /**
     * 分页结束页
     */
    @Path("qryUserAddressReq")
    @Element(name = "endNumber", required = false)
    public int endNumber;

}
