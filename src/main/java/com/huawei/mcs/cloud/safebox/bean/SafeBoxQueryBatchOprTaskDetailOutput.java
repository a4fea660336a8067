/*
 * Holds the parsed batch task detail reply. resultCode is kept as a String, and the optional body
 * element stays null when the server omits it.
 */
package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class SafeBoxQueryBatchOprTaskDetailOutput {

	@Attribute(name = "resultCode", required = false)
	public String resultCode;

	@Element(name = "safeBoxQueryBatchOprTaskDetailRes", required = false)
	public SafeBoxQueryBatchOprTaskDetailRes safeBoxQueryBatchOprTaskDetailRes;

	@Override
	public String toString() {
		return "SafeBoxQueryBatchOprTaskDetailOutput [safeBoxQueryBatchOprTaskDetailRes="
				+ safeBoxQueryBatchOprTaskDetailRes + "]";
	}

}
