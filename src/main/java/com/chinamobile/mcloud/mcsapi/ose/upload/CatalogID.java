/*
 * Simple XML data holder for one catalog ID, written as a catalogID element; unknown child
 * elements are skipped when reading.
 */
package com.chinamobile.mcloud.mcsapi.ose.upload;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "catalogID", strict = false)
public class CatalogID {
	@Element(name = "catalogID", required = false)
	public String catalogID;

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "CatalogID [catalogID=" + catalogID + "]";
	}
	
}
