/*
 * Maps a length attribute and an inline run of contentInfo elements through Simple XML, and hands
 * the list out only when both say there is content.
 */
package com.huawei.mcs.transfer.file.data;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "contentList ", strict = false)
public class ContentList {
    @Attribute(name = "length")
    public int length;

    @ElementList(entry = "contentInfo", inline = true, required = false)
    public List<ContentInfo> list;

    /**
     * Returns null when length is 0 even if entries were parsed; e.g. length=0 with three
     * contentInfo elements gives null.
     */
    public List<ContentInfo> getList() {
        if (length == 0 || list == null) {
            return null;
        }
        return list;
    }

    @Override
    public String toString() {
        return "ContentList [length=" + length + ", list=" + list + "]";
    }
}
