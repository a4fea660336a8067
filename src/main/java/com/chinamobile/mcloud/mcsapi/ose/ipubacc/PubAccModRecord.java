/*
 * Describes one modification of a folder in a getPubAccModRecord reply, with the changed items
 * listed as PubAccModRecordItem entries.
 */
package com.chinamobile.mcloud.mcsapi.ose.ipubacc;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "pubAccModRecord",strict = false)
public class PubAccModRecord implements Serializable{

	/**
	 * 修改序列号
	 */
	@Element(name = "modSeq", required = false)
	public String modSeq;
	
	/**
	 * 变更相册ID
	 */
	@Element(name = "folderId", required = false)
	public String folderId;
	
	@Element(name = "folderName", required = false)
	public String folderName;
	
	@Element(name = "modTime", required = false)
	public String modTime;
	
	@Element(name = "path", required = false)
	public String path;
	
	@ElementList(name = "items", required = false)
	public List<PubAccModRecordItem> items;

	@Override
	public String toString() {
		return "PubAccModRecord [modSeq=" + modSeq + ", folderId=" + folderId + ", folderName="
				+ folderName + ", modTime=" + modTime + ", path=" + path  + ", items=" + items + "]";
	}
	
	
	
	
}
