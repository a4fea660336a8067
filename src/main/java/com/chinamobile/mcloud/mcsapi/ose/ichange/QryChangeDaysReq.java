package com.chinamobile.mcloud.mcsapi.ose.ichange;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 分段时间内发生变更天数查询请求
 */
@Root(name = "qryChangeDays", strict = false)
public class QryChangeDaysReq{
    /**
     * 手机号码或登录账号
     */
    @Element(name = "account", required = false)
    @Path("qryChangeDaysReq")
    public String account;
    /**
     * 起始时间
     */
    @Element(name = "startDate", required = false)
    @Path("qryChangeDaysReq")
    public String startDate;
    /**
     * 查询天数
     */
    @Element(name = "dayNum", required = false)
    @Path("qryChangeDaysReq")
    public int dayNum;
    /**
     * 类型过滤器
     */
    @Element(name = "typeFilter", required = false)
    @Path("qryChangeDaysReq")
    public int typeFilter;
}
