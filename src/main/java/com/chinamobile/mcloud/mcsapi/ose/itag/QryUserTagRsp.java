/*
 * Holds a tag listing: tagCount, which is 0 when absent, and the userTagList element read as
 * TagList.
 */
package com.chinamobile.mcloud.mcsapi.ose.itag;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 查询用户标签列表
 */
@Root(strict = false, name = "qryUserTagRsp")
public class QryUserTagRsp
{

    @Element(name = "tagCount", required = false)
    public int tagCount;

    // 每个标签的详细信息
    @Element(name = "userTagList", required = false)
    public TagList tagList;
}
