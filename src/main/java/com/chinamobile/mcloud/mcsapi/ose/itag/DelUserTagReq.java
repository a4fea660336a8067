/*
 * Builds the delUserTag request, placing account and tagID under a delUserTagReq wrapper; a null
 * field is left out of the XML.
 */
package com.chinamobile.mcloud.mcsapi.ose.itag;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 删除用户分类
 */
@Root(strict = false, name = "delUserTag")
public class DelUserTagReq
{
    
    /**
     * account(必填) 用户账号
     * tagID(必填) 用户标签的唯一标识
     */
    @Path("delUserTagReq")
    @Element(name = "account", required = false)
    public String account;
    
    @Path("delUserTagReq")
    @Element(name = "tagID", required = false)
    public String tagID;
    
}
