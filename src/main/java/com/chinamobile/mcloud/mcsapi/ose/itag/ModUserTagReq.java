/*
 * Builds the modUserTag request under a modUserTagReq wrapper, writing tagName and descInfo as
 * CDATA in the same way as AddUserTagReq.
 */
package com.chinamobile.mcloud.mcsapi.ose.itag;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 修改标签信息
 */
@Root(strict = false, name = "modUserTag")
public class ModUserTagReq
{
    
    /**
     * account(必填) 用户账号
     * tagID(必填) 用户标签的唯一标识
     * tagName(非必填) 标签名称
     * descInfo(非必填) 标签描述信息
     */
    @Path("modUserTagReq")
    @Element(name = "account", required = false)
    public String account;
    
    @Path("modUserTagReq")
    @Element(name = "tagID", required = false)
    public String tagID;
    
    /**
     * A null value leaves this element out of the request.
     */
    @Path("modUserTagReq")
    @Element(data = true, name = "tagName", required = false)
    public String tagName;
    
    @Path("modUserTagReq")
    @Element(data = true, name = "descInfo", required = false)
    public String descInfo;
    
}
