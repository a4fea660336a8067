/*
 * Detail of one batch task as read by Simple XML: its ID, two arrays of IdRspInfo entries, and a
 * nested BatchOprTask element with status, progress and times. Every part is optional, so either
 * array or the nested task may be null when the response leaves it out.
 */
package com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask;

import com.chinamobile.mcloud.mcsapi.ose.icatalog.IdRspInfo;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "queryBatchOprTaskDetailRes", strict = false)
public class QueryBatchOprTaskDetailRes
  {
    @Element(name = "taskID", required = false)
    public String taskID;

    @ElementArray(name = "contentList", required = false)
    public IdRspInfo[] contentList;

    @ElementArray(name = "catalogList", required = false)
    public IdRspInfo[] catalogList;

    @Element(name = "batchOprTask", required = false)
    public BatchOprTask batchOprTask;

	@Override
	public String toString() {
		return "QueryBatchOprTaskDetailRes [taskID=" + taskID
				+ ",contentList=" + Arrays.toString(contentList) + ",catalogList=" + Arrays.toString(catalogList)
				+ ",batchOprTask=" + batchOprTask + "]";
	}
    
  }
