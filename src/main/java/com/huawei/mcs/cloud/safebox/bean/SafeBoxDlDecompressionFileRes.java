/*
 * Maps the safeBoxDlDecompressionFileRes element to a task ID and a list of entries that failed;
 * both are optional, so either stays null when the server omits it.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.file.data.decompressionfile.FaildepFileList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxDlDecompressionFileRes", strict = false)
public class SafeBoxDlDecompressionFileRes {

	@Element(name = "taskID", required = false)
	public String taskID;
	
	@Element(name = "faildepFileList", required = false)
	public FaildepFileList faildepFileList;

	@Override
	public String toString() {
		return "DlDecompressionFileRes [taskID=" + taskID + ", faildepFileList=" + faildepFileList + "]";
	}
	
}
