/*
 * Task reference made of task ID, content ID and path; only path carries a Simple XML annotation,
 * so only path is mapped to XML.
 */
package com.chinamobile.mcloud.mcsapi.ose.upload;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class LiteTaskInfo {
	public String taskID;

	public String contentID;

	@Element(name = "path", required = false)
	public String path;

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "LiteTaskInfo [taskID=" + taskID + ", contentID=" + contentID
				+ ", path=" + path + "]";
	}
	
}
