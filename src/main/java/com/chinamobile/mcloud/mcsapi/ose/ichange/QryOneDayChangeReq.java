package com.chinamobile.mcloud.mcsapi.ose.ichange;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 一天内变更的项目信息查询请求
 */
@Root(name = "qryOneDayChange", strict = false)
public class QryOneDayChangeReq{
    /**
     * 手机号码或登录账号
     */
    @Element(name = "account", required = false)
    @Path("qryOneDayChangeReq")
    public String account;
    /**
     * 需查询的日期
     */
    @Element(name = "date", required = false)
    @Path("qryOneDayChangeReq")
    public String date;
    /**
     * 开始查询的数据流水号
     */
    @Element(name = "startId", required = false)
    @Path("qryOneDayChangeReq")
    public long startId;
    /**
     * 类型过滤器
     */
    @Element(name = "typeFilter", required = false)
    @Path("qryOneDayChangeReq")
    public int typeFilter;
    /**
     * 需要查询的条数
     */
    @Element(name = "num", required = false)
    @Path("qryOneDayChangeReq")
    public int num;

}
