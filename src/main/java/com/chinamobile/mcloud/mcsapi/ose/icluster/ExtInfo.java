/*
 * Extension data made of a size attribute plus inline key/value Item entries.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "extInfo", strict = false)
public class ExtInfo {
	@Attribute(name="size", required = false)
	public int size;
    /**
     * Inline, so item elements sit directly under extInfo.
     */
    @ElementList(name = "item", inline = true, required = false)
    public List<Item> itemList;

}
