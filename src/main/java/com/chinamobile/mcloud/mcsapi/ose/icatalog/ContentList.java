/*
 * Maps the content counterpart of CatalogList: a length attribute and contentInfo entries placed
 * inline under the root, echoed by toString.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "contentList ", strict = false)
public class ContentList  {
    @ElementList(entry = "contentInfo", inline = true, required = false)
    public List<ContentInfo> list;
    /**
     * Required by default, so a missing length attribute makes deserialization fail.
     */
    @Attribute(name = "length")
    public int length;

    @Override
    public String toString() {
        return "ContentList [length=" + length + ", list=" + list
                + "]";
    }

}
