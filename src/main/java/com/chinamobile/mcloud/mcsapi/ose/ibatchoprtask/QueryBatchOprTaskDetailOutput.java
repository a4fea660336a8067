/*
 * Result of a detail query: BaseOseOutput's members plus an optional queryBatchOprTaskDetailRes
 * element, which stays null if missing; elements that are not mapped are ignored because strict is
 * false.
 */
package com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryBatchOprTaskDetailOutput extends BaseOseOutput
  {
    @Element(name = "queryBatchOprTaskDetailRes", required = false)
    public QueryBatchOprTaskDetailRes queryBatchOprTaskDetailRes;

	@Override
	public String toString() {
		return "QueryBatchOprTaskDetailOutput [queryBatchOprTaskDetailRes="
				+ queryBatchOprTaskDetailRes + "]";
	}
  }
