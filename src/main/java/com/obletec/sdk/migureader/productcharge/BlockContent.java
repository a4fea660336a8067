/*
 * Simple XML mapping of one BlockContent element with an ID and a name, both optional and left
 * null when missing; unknown children are ignored because strict is false.
 */
package com.obletec.sdk.migureader.productcharge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "BlockContent", strict = false)
public class BlockContent {
	@Element(required = false)
	private String contentID;

	@Element(required = false)
	private String contentName;

	public String getContentID() {
		return contentID;
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

}
