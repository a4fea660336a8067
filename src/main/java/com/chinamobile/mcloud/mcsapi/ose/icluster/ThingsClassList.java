/*
 * Holds the class entries of a things-class response together with the size attribute of their
 * wrapper element.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "thingsClassList",strict = false)
public class ThingsClassList {

    /**
     * Read from an XML attribute, not counted from the list, so it can differ from the list
     * length.
     */
    @Attribute(name = "size",required = false)
    public int size;

    /**
     * Inline, so entries are direct thingsClass children with no extra wrapper; the list is null
     * when there are none.
     */
    @ElementList(inline = true,name = "thingsClass",required = false)
    public List<ThingsClass> thingsClassList;
}
