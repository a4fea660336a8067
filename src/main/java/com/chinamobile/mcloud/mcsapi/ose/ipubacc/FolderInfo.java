/*
 * Carries the name and modification time of one folder in GetPubAccRsp.latestFolder; being
 * Serializable lets that array travel with its holder.
 */
package com.chinamobile.mcloud.mcsapi.ose.ipubacc;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "folderInfo",strict = false)
public class FolderInfo implements Serializable{
	
	@Element(name = "folderName", required = false)
	public String folderName;
	
	@Element(name = "modTime", required = false)
	public String modTime;
	
	
	@Override
	public String toString() {
		return "FolderInfo [folderName=" + folderName + ", modTime=" + modTime + "]";
	}
	

}
