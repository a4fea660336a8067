/*
 * Builds the movTagContent request. The account, the source tag given by oldTagID and oldTagType,
 * the target tag given by newTagID and newTagType, and the content list all go under one
 * movTagContentReq wrapper.
 */
package com.chinamobile.mcloud.mcsapi.ose.itag;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 分类中转移内容
 */
@Root(strict = false, name = "movTagContent")
public class MovTagContentReq
{
    
    /**
     * account(必填) 用户账号
     * oldTagID(必填) 被移除标签
     * oldTagType(必填) 被移除标签对应标签类型
     * newTagID(必填) 新关联到的标签
     * newTagType(必填) 被移除标签对应新关联到的标签类型
     * cntList(必填) 需要转移的内容列表
     */
    @Path("movTagContentReq")
    @Element(name = "account", required = false)
    public String account;

    @Path("movTagContentReq")
    @Element(name = "oldTagID", required = false)
    public String oldTagID;
    
    @Path("movTagContentReq")
    @Element(name = "oldTagType", required = false)
    public String oldTagType;
    
    /**
     * The target tag pairs with newTagType, just as oldTagID pairs with oldTagType; a null ID or
     * type leaves that element out.
     */
    @Path("movTagContentReq")
    @Element(name = "newTagID", required = false)
    public String newTagID;
    
    @Path("movTagContentReq")
    @Element(name = "newTagType", required = false)
    public String newTagType;
    
    /**
     * Each content ID becomes a string entry inside cntList; a null array leaves cntList out of
     * the request.
     */
    @Path("movTagContentReq")
    @ElementArray(entry = "string", name = "cntList", required = false)
    public String[] cntList;
    
}
