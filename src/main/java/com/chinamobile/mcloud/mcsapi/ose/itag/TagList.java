/*
 * Reads a userTagList element. Its length attribute fills count, and each userTagInfo child,
 * placed directly without a wrapper, is added to userTagList.
 */
package com.chinamobile.mcloud.mcsapi.ose.itag;

import com.chinamobile.mcloud.mcsapi.commondata.UserTagInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class TagList
{
    /**
     * Stays 0 when the attribute is missing, and is not compared with the number of parsed
     * entries.
     */
    @Attribute(required = false, name = "length")
    public int count;
    
    @ElementList(required = false, inline = true, entry = "userTagInfo")
    public List<UserTagInfo> userTagList;
}
