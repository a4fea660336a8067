/*
 * Outer reply wrapper parsed by Simple XML; it keeps only the optional queryBatchOprTaskDetailRes
 * child, which stays null when missing, and ignores other elements.
 */
package com.huawei.mcs.transfer.file.data.querybatchoprtaskdetail;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 查询批量操作任务的Output信息
 *
 */
@Root(strict = false)
public class QueryBatchOprTaskDetailOutput {
    
    @Element(name = "queryBatchOprTaskDetailRes", required = false)
    public QueryBatchOprTaskDetailRes queryBatchOprTaskDetailRes;

	@Override
	public String toString() {
		return "QueryBatchOprTaskDetailOutput [queryBatchOprTaskDetailRes="
				+ queryBatchOprTaskDetailRes + "]";
	}
}
