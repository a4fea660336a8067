/*
 * Pairs a catalog ID with its dirEtag, mapped by Simple XML; dirEtag is a boxed Long, so an absent
 * element leaves it null rather than 0.
 */
package com.huawei.mcs.transfer.file.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "liteCatalogInfo", strict = false)
public class LiteCatalogInfo {
    @Element(name = "catalogID", required = false)
    public String catalogID; // 目录ID
    @Element(name = "dirEtag", required = false)
    public Long dirEtag; // 文件夹etag

    @Override
    public String toString() {
        return "LiteCatalogInfo [catalogID=" + catalogID + ", dirEtag=" + dirEtag + "]";
    }
}
