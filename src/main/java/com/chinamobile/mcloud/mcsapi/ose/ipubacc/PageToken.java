/*
 * Paging and sort block nested in getPubAccReq and getPubAccModRecordReq; its four ints are always
 * written, so a token that is created but never filled sends zeros for all of them.
 */
package com.chinamobile.mcloud.mcsapi.ose.ipubacc;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "pagetoken",strict = false)
public class PageToken {

	@Element(name = "order", required = false)
	public int order;
	
	@Element(name = "orderField", required = false)
	public int orderField;
	
	@Element(name = "startRange", required = false)
	public int startRange;
	
	@Element(name = "endRange", required = false)
	public int endRange;

	@Override
	public String toString() {
		return "PageToken [order=" + order + ", orderField=" + orderField + ", startRange=" + startRange + ", endRange="
				+ endRange + "]";
	}
	
	
	
	
	
}
