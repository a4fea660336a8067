/*
 * Holds the content entries of a things-content response together with the size attribute of their
 * wrapper element.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "thingsContentList",strict = false)
public class ThingsContentList {

    /**
     * Read from an XML attribute, not counted from the list, so it can differ from the list
     * length.
     */
    @Attribute(name = "size",required = false)
    public int size;

    /**
     * Inline, so entries are direct thingsContent children; the list is null when there are none.
     */
    @ElementList(inline = true,name = "thingsContent",required = false)
    public List<ThingsContent> thingsContentList;
}
