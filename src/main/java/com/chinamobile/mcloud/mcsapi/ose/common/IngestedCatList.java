/*
 * Wraps an ingestedCatList element: a required length attribute fills length, and inline
 * ingestedCatInfo children fill list. required is false, so a response with no children still
 * parses, and length is not checked against the list size.
 */
package com.chinamobile.mcloud.mcsapi.ose.common;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ingestedCatList", strict = false)
public class IngestedCatList {
    @Attribute(name = "length")
    public int length;

    @ElementList(entry = "ingestedCatInfo", inline = true, required = false)
    public List<IngestedCatInfo> list;

    @Override
    public String toString() {
        return "CatalogList [length=" + length + ", list=" + list + "]";
    }

}
