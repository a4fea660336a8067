/*
 * Describes one changed item inside a PubAccModRecord: identifiers, a thumbnail link, an int type,
 * a modification time and extra parameters.
 */
package com.chinamobile.mcloud.mcsapi.ose.ipubacc;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "pubAccModRecordItem",strict = false)
public class PubAccModRecordItem implements Serializable{
	
	@Element(name = "itemId", required = false)
	public String itemId;
	
	@Element(name = "itemName", required = false)
	public String itemName;
	
	@Element(name = "thumbnailURL", required = false)
	public String thumbnailURL;
	
	/**
	 * Reads 0 when the element is absent.
	 */
	@Element(name = "type", required = false)
	public int type;
	
	@Element(name = "modTime", required = false)
	public String modTime;
	
	/**
	 * Each ExtParam is read from an item entry under extInfo; the list stays null when extInfo is
	 * missing.
	 */
	@ElementList(entry = "item", name = "extInfo", required = false)
	public List<ExtParam> extInfo;

	@Override
	public String toString() {
		return "PubAccModRecordItem [itemId=" + itemId + ", itemName=" + itemName + ", thumbnailURL="
				+ thumbnailURL + ", type=" + type + ", modTime=" + modTime + ", extInfo=" + extInfo + "]";
	}
	
	
	
}
