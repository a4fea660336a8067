/*
 * Download result holding the task ID and a FaildepFileList of files that could not be handled;
 * either stays null when its element is missing.
 */
package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dlDecompressionFileRes", strict = false)
public class DlDecompressionFileRes {
	/** 任务ID */
	@Element(name = "taskID", required = false)
	public String taskID;
	/** 无效的文件列表 */
	@Element(name = "faildepFileList", required = false)
	public FaildepFileList faildepFileList;

	@Override
	public String toString() {
		// The list text comes from FaildepFileList.toString, or prints as null.
		return "DlDecompressionFileRes [taskID=" + taskID + ", faildepFileList=" + faildepFileList + "]";
	}
	
}
