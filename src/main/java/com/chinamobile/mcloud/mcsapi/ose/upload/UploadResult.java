/*
 * Simple XML result of an upload request: the task ID, a redirection URL, the new content IDs and
 * the catalog IDs, each optional and null when absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.upload;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "uploadResult", strict = false)
public class UploadResult {
	@Element(name = "uploadTaskID" , required = false)
	public String uploadTaskID;
	
	@Element(name = "redirectionUrl" , required = false)
	public String redirectionUrl;
	
	/**
	 * Nested NewContentList, which needs its own length attribute when present.
	 */
	@Element(name = "newContentIDList" , required = false)
	public NewContentList newContentIDList;

	@Element(name = "catalogID" , required = false)
	public String[] catalogIDList;

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "UploadResult [uploadTaskID=" + uploadTaskID
				+ ", redirectionUrl=" + redirectionUrl + ", newContentIDList="
				+ newContentIDList + ", catalogIDList=" + Arrays.toString(catalogIDList) + "]";
	}

	
	
}
