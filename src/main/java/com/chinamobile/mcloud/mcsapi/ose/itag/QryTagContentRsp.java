/*
 * Holds a tag-content listing: totalNum, which is 0 when absent, and a contentList element read as
 * TagContentList.
 */
package com.chinamobile.mcloud.mcsapi.ose.itag;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 查询用户标签下内容列表
 */
@Root(strict = false, name = "qryTagContentRsp")
public class QryTagContentRsp
{
    
    @Element(name = "totalNum", required = false)
    public int totalNum;
    
    /**
     * Has no XML annotation, so parsing never fills tagId; it stays null unless code sets it.
     */
    public String tagId;
    
    @Element(name = "contentList", required = false)
    public TagContentList content;
    
}
