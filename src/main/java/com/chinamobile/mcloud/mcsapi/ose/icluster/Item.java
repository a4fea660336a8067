/*
 * One key/value pair of extension data; either part may be missing from the XML and then stays
 * null.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class Item{
	@Element(name = "key",required = false)
	public String key;
	
	@Element(name = "value",required = false)
	public String value;

}
