/*
 * Simple XML description of one upload task: its ID, upload URL and the state of each file in it.
 */
package com.chinamobile.mcloud.mcsapi.ose.upload;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "uploadTaskInfo", strict = false)
public class UploadTaskInfo {
	@Element(name = "taskID" , required = false)
	public String taskID;

	@Element(name = "uploadURL" , required = false)
	public String uploadURL;

	/**
	 * Read from a fileUploadInfos wrapper element, with each entry mapped to a FileUploadInfo; the
	 * array stays null when the wrapper is missing.
	 */
	@ElementArray(name = "fileUploadInfos" , required = false)
	public FileUploadInfo[] fileUploadInfos;

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "UploadTaskInfo [taskID=" + taskID + ", uploadURL=" + uploadURL
				+ ", fileUploadInfos=" + Arrays.toString(fileUploadInfos) + "]";
	}

	
	
}
