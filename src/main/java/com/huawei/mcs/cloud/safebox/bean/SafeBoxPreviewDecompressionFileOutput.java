/*
 * Maps the preview reply. resultCode stays null if its attribute is absent, and the task ID is
 * read from an element named String.
 */
package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SafeBoxPreviewDecompressionFileOutput {

	@Attribute(name = "resultCode", required = false)
	public String resultCode;
	
	@Element(name="String", required=false)
	public String taskID;// 任务ID

	@Override
	public String toString() {
		return "SafeBoxPreviewDecompressionFileOutput [resultCode=" + resultCode + ", taskID=" + taskID + "]";
	}
	
}
