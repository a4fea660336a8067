/*
 * Builds the delTagContent request. Its fields match AddTagContentReq, but they sit under a
 * delTagContentReq wrapper; null fields are left out of the XML.
 */
package com.chinamobile.mcloud.mcsapi.ose.itag;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 分类中删除内容
 */
@Root(strict = false, name = "delTagContent")
public class DelTagContentReq
{
    
    /**
     * account(必填) 用户账号
     * tagID(必填) 用户标签的唯一标识
     * tagType(必填) 标签内容类型，取值参照因子字典中的“标签内容类型”，其中 0 预留。
     */
    @Path("delTagContentReq")
    @Element(name = "account", required = false)
    public String account;
    
    @Path("delTagContentReq")
    @Element(name = "tagID", required = false)
    public String tagID;
    
    @Path("delTagContentReq")
    @Element(name = "tagType", required = false)
    public String tagType;
    
    /**
     * Content IDs to remove, each written as its own string entry; a null array leaves cntList out
     * of the request.
     */
    @Path("delTagContentReq")
    @ElementArray(entry = "string", name = "cntList", required = false)
    public String[] cntList;
    
}
