/*
 * Simple XML holder for one file's upload state: its name, the pgs value and its content ID, each
 * an optional string element that stays null when absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.upload;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "fileUploadInfo", strict = false)
public class FileUploadInfo {
	@Element(name = "fName", required = false)
	public String fName;

	@Element(name = "pgs", required = false)
	public String pgs;

	@Element(name = "contentID", required = false)
	public String contentID;

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "FileUploadInfo [fName=" + fName + ", pgs=" + pgs
				+ ", contentID=" + contentID + "]";
	}
}
