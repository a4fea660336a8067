/*
 * Maps the body of the batch task detail reply: the task record plus per-item results for content
 * and for folders, each held as an IdRspInfo array. Every part is optional and stays null if it is
 * missing.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.IdRspInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxQueryBatchOprTaskDetailRes", strict = false)
public class SafeBoxQueryBatchOprTaskDetailRes {

	@Element(name = "batchOprTask", required = false)
	public BatchOprTask batchOprTask;

	@ElementArray(name = "contentList", required = false)
	public IdRspInfo[] contentList;

	@ElementArray(name = "catalogList", required = false)
	public IdRspInfo[] catalogList;

	
	@Override
	public String toString() {
		return "SafeBoxQueryBatchOprTaskDetailRes [contentList=" + contentList + ","
				+ "catalogList=" + catalogList + "]";
	}
	
}
