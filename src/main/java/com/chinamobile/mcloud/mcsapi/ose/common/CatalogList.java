/*
 * Wraps a catalogList element: the length attribute fills length, and catalogInfo children, placed
 * inline with no wrapper element, fill list.
 */
package com.chinamobile.mcloud.mcsapi.ose.common;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "catalogList", strict = false)
public class CatalogList
{
    /**
     * The attribute is required by default, so a response without length fails to parse; its value
     * is not checked against the size of list.
     */
    @Attribute(name = "length")
    public int length;

    @ElementList(entry = "catalogInfo", inline = true, required = false)
    public List<CatalogInfo> list;

    @Override
    public String toString()
    {
        return "CatalogList [length=" + length + ", list=" + list + "]";
    }
    
}
