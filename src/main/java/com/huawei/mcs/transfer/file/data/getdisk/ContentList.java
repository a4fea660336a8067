/*
 * Maps a content listing element: its required length attribute and the contentInfo children
 * sitting directly inside it, read as ContentInfo objects. The list may stay null when no entries
 * appear.
 */
package com.huawei.mcs.transfer.file.data.getdisk;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "contentList ", strict = false)
public class ContentList {
    /**
     * Read as given and never compared with the list size.
     */
    @Attribute(name = "length")
    public int length;
    @ElementList(entry = "contentInfo", inline = true, required = false)
    public List<ContentInfo> list;

    @Override
    public String toString() {
        return "ContentList [length=" + length + ", list=" + list + "]";
    }
}
