/*
 * Maps a catalogList element: its required length attribute and the catalogInfo children sitting
 * directly inside it, read as CatalogInfo objects. The list may stay null when no entries appear.
 */
package com.huawei.mcs.transfer.file.data.getdisk;

import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "catalogList", strict = false)
public class CatalogList {
    /**
     * Read as given and never compared with the list size.
     */
    @Attribute(name = "length")
    public int length;
    @ElementList(entry = "catalogInfo", inline = true, required = false)
    public List<CatalogInfo> list;

    @Override
    public String toString() {
        return "CatalogList [length=" + length + ", list=" + list + "]";
    }

}
