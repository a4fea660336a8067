package com.chinamobile.mcloud.mcsapi.ose.ichange;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 最近一段时间内的项目变更情况查询请求
 */
@Root(name = "qryResentChange", strict = false)
public class QryResentChangeReq{
    /**
     * 手机号码或登录账号
     */
    @Element(name = "account", required = false)
    @Path("qryResentChangeReq")
    public String account;
    /**
     * 起始时间 
     */
    @Element(name = "startDate", required = false)
    @Path("qryResentChangeReq")
    public String startDate;
    /**
     * 查询天数
     */
    @Element(name = "dayNum", required = false)
    @Path("qryResentChangeReq")
    public int dayNum;
    /**
     * 每天最大返回多少条记录
     */
    @Element(name = "itemNum", required = false)
    @Path("qryResentChangeReq")
    public int itemNum;
   
}
