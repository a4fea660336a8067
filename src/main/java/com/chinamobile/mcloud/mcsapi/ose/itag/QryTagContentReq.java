/*
 * Builds the qryTagContent paging request, placing the account, tag, sort order and range under a
 * qryTagContentReq wrapper.
 */
package com.chinamobile.mcloud.mcsapi.ose.itag;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 查询用户标签下内容列表
 */
@Root(strict = false, name = "qryTagContent")
public class QryTagContentReq
{
    
    /**
     * account(必填) 用户账号
     * tagID(必填) 用户标签的唯一标识
     * tagType(必填) 标签内容类型，取值参照因子字典中的“标签内容类型”，其中 0 预留。
     * sortDirection(非必填) 升降序，取值 0：升序；1：降序。
     * startNumber(非必填) 取值范围为 1~现存内容总数
     * endNumber(非必填) 本次实际返回的结果的总数,取值范围为 0~现存内容总数
     */
    @Path("qryTagContentReq")
    @Element(name = "account", required = false)
    public String account;
    
    @Path("qryTagContentReq")
    @Element(name = "tagID", required = false)
    public String tagID;
    
    @Path("qryTagContentReq")
    @Element(name = "tagType", required = false)
    public String tagType;
    
    /**
     * As primitive ints, sortDirection, startNumber and endNumber can never be null, so they are
     * always written. When unset they are sent as 0, which means ascending order and a startNumber
     * below the documented minimum of 1.
     */
    @Path("qryTagContentReq")
    @Element(name = "sortDirection", required = false)
    public int sortDirection;
    
    /**
     * Set this explicitly to 1 or higher; the default of 0 falls outside the documented range.
     */
    @Path("qryTagContentReq")
    @Element(name = "startNumber", required = false)
    public int startNumber;
    
    @Path("qryTagContentReq")
    @Element(name = "endNumber", required = false)
    public int endNumber;
}
