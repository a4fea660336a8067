/*
 * Details of one batch task parsed from the queryBatchOprTaskDetailRes element: the task ID,
 * per-item result lists for contents and catalogs, and a BatchOprTask element; every part is
 * optional and left null when missing.
 */
package com.huawei.mcs.transfer.file.data.querybatchoprtaskdetail;

import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.IdRspInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "queryBatchOprTaskDetailRes", strict = false)
public class QueryBatchOprTaskDetailRes {

    @Element(name = "taskID", required = false)
    public String taskID;
    
    /**
     * contentList and catalogList share the IdRspInfo type, so content and catalog results are
     * read the same way.
     */
    @ElementArray(name = "contentList", required = false)
    public IdRspInfo[] contentList;
    
    @ElementArray(name = "catalogList", required = false)
    public IdRspInfo[] catalogList;
    
    @Element(name = "batchOprTask", required = false)
    public BatchOprTask batchOprTask;

	@Override
	public String toString() {
		return "QueryBatchOprTaskDetailRes [taskID=" + taskID
				+ ",contentList=" + contentList
				+ ",catalogList=" + catalogList
				+ ",batchOprTask=" + batchOprTask + "]";
	}
    
}
