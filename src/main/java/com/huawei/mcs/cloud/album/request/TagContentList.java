/*
 * Maps a contentList element: its length attribute becomes count, and each inline contentInfo
 * child becomes a ContentInfo. count comes from the attribute, not from the list size, so the two
 * can differ.
 */
package com.huawei.mcs.cloud.album.request;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class TagContentList {
    @Attribute(name = "length", required = false)
    public int count;

    /**
     * contentInfo
     */
    @ElementList(entry = "contentInfo", inline = true, required = false)
    public List<ContentInfo> contentList;

    public TagContentList() {
        super();
    }
}
