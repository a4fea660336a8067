/*
 * Maps a catalogList XML element: an int length attribute plus catalogInfo entries placed directly
 * under the root, with no wrapper element, as Simple XML reads them.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "catalogList", strict = false)
public class CatalogList {
    @ElementList(entry = "catalogInfo", inline = true, required = false)
    public List<CatalogInfo> list;
    /**
     * Attributes are required by default in Simple XML, so reading XML that lacks length fails.
     */
    @Attribute(name = "length")
    public int length;


    @Override
    public String toString() {
        return "CatalogList [length=" + length + ", list=" + list
                + "]";
    }


}
