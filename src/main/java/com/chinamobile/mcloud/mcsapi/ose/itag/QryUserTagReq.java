/*
 * Builds the qryUserTag paging request, placing all fields under a qryUserTagReq wrapper.
 */
package com.chinamobile.mcloud.mcsapi.ose.itag;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 查询用户标签列表
 */
@Root(strict = false, name = "qryUserTag")
public class QryUserTagReq
{
    
    /**
     * account(必填) 用户账号
     * withCover(必填) 是否携带封面缩略图路径打包发送 1：携带封面缩略图路径 0：不携带封面缩略图路径
     * sortDirection(非必填) 升降序，取值 0：升序；1：降序。按日期排序。
     * startNumber(非必填) 取值范围为 1~现存内容总数
     * endNumber(非必填) 本次实际返回的结果的总数,取值范围为 0~现存内容总数
     */
    @Path("qryUserTagReq")
    @Element(name = "account", required = false)
    public String account;
    
    /**
     * As a primitive int this is always sent; if left unset it goes out as 0, so cover thumbnail
     * paths are not requested.
     */
    @Path("qryUserTagReq")
    @Element(name = "withCover", required = false)
    public int withCover;
    
    @Path("qryUserTagReq")
    @Element(name = "sortDirection", required = false)
    public int sortDirection;
    
    /**
     * Like sortDirection and endNumber, this is sent as 0 when unset, which is below the
     * documented start of 1.
     */
    @Path("qryUserTagReq")
    @Element(name = "startNumber", required = false)
    public int startNumber;
    
    @Path("qryUserTagReq")
    @Element(name = "endNumber", required = false)
    public int endNumber;
}
