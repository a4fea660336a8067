/*
 * Simple XML binding for a "catalogList" element. It carries a required "length" attribute and
 * catalogInfo entries placed inline. The list stays null when no entries appear, and length is
 * kept as sent without being compared with the list size.
 */
package com.huawei.mcs.transfer.file.data;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "catalogList", strict = false)
public class CatalogList {
    @Attribute(name = "length")
    public int length;

    @ElementList(inline = true, entry = "catalogInfo", required = false)
    public List<CatalogInfo> list;

    @Override
    public String toString() {
        return "CatalogList [length=" + length + ", list=" + list + "]";
    }

}
