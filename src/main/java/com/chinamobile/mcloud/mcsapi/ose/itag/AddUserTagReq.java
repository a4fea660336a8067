/*
 * Builds the addUserTag request with the account, tag name and description under an addUserTagReq
 * wrapper.
 */
package com.chinamobile.mcloud.mcsapi.ose.itag;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 创建分类
 */
@Root(strict = false, name = "addUserTag")
public class AddUserTagReq
{
    
    /**
     * account(必填) 用户账号
     * tagName(必填) 标签名称
     * descInfo(非必填) 标签描述信息
     */
    @Path("addUserTagReq")
    @Element(name = "account", required = false)
    public String account;
    
    /**
     * Written as CDATA, so a name containing characters such as < or & is sent without escaping.
     */
    @Path("addUserTagReq")
    @Element(data = true, name = "tagName", required = false)
    public String tagName;
    
    @Path("addUserTagReq")
    @Element(data = true, name = "descInfo", required = false)
    public String descInfo;
    
}
