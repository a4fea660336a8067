package com.chinamobile.mcloud.mcsapi.ose.iaddress;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 查询用户地址列表城市下的内容列表
 */

@Root(name = "qryUserCityContent", strict = false)
public class QryUserCityContentReq {

    /**
     * 用户手机号码
     */
    @Path("qryUserCityContentReq")
    @Element(name = "msisdn", required = false)
    public String msisdn;

    /**
     * 分页起始节点
     */
    @Path("qryUserCityContentReq")
    @Element(name = "startNumber", required = false)
    public int startNumber;

    /**
     * 分页结束页
     */
    @Path("qryUserCityContentReq")
    @Element(name = "endNumber", required = false)
    public int endNumber;

    /**
     * 国家
     */
    @Path("qryUserCityContentReq")
    @Element(name = "country", required = false)
    public String country;

    /**
     * 省
     */
    @Path("qryUserCityContentReq")
    @Element(name = "province", required = false)
    public String province;

    /**
     * 市
     */
    @Path("qryUserCityContentReq")
    @Element(name = "city", required = false)
    public String city;

    /**
     * 查询内容排序类型:0相片日期（默认值） 1视频日期 2视频长度
     */
    @Path("qryUserCityContentReq")
    @Element(name = "contentSortType", required = false)
    private int contentSortType;

    /**
     * 查询排序方向：1顺序排列（默认值） 0倒序排列
     */
    @Path("qryUserCityContentReq")
    @Element(name = "sortDirection", required = false)
    private int sortDirection;

}
