/*
 * Reads a contentList element. Its length attribute fills count, and its contentInfo children,
 * placed directly without a wrapper, are collected into contentList.
 */
package com.chinamobile.mcloud.mcsapi.ose.itag;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class TagContentList
{
    /**
     * Stays 0 when the attribute is missing, and is not compared with the number of parsed
     * entries.
     */
    @Attribute(required = false, name = "length")
    public int count;
    
    @ElementList(required = false, inline = true, entry = "contentInfo")
    public List<ContentInfo> contentList;
    
}
