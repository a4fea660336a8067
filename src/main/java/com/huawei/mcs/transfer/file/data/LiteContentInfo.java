/*
 * Pairs a content ID with its fileEtag, mapped by Simple XML; fileEtag is a boxed Long, so an
 * absent element leaves it null rather than 0.
 */
package com.huawei.mcs.transfer.file.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "liteContentInfo", strict = false)
public class LiteContentInfo {
    @Element(name = "contentID", required = false)
    public String contentID; // 文件ID
    @Element(name = "fileEtag", required = false)
    public Long fileEtag; // 文件etag

    @Override
    public String toString() {
        return "LiteContentInfo [contentID=" + contentID + ", fileEtag=" + fileEtag + "]";
    }
}
