/*
 * Simple XML wrapper for CatalogID entries placed directly under the catalogIDList element, with
 * their count in a length attribute.
 */
package com.chinamobile.mcloud.mcsapi.ose.upload;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "catalogIDList", strict = false)
public class CatalogIDList {
	/**
	 * Required attribute, so reading fails when a catalogIDList has no length.
	 */
	@Attribute(name = "length")
	public int length;

	@ElementList(entry = "CatalogID", inline = true, required = false)
	public List<CatalogID> list;

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "CatalogIDList [length=" + length + ", list=" + list + "]";
	}
	
}
