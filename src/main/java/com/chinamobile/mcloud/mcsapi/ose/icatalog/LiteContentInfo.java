/*
 * Holds a content ID with its fileEtag, the entry type of the file array in MoveContentCatalogRes.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * fileEtag is a boxed Long, so an absent element stays null rather than 0, and toString then
 * prints null.
 */
@Root(name = "liteContentInfo", strict = false)
public class LiteContentInfo
{
    /** 内容ID */
    @Element(name = "contentID", required = false)
    public String contentID;
    /** 内容更新时间 */
    @Element(name = "fileEtag", required = false)
    public Long fileEtag;

    @Override
    public String toString()
    {
        return "LiteContentInfo [contentID=" + contentID + ", fileEtag=" + fileEtag + "]";
    }
}
