/*
 * Holds the task IDs returned for a list query as a String array, which is null when taskIDList is
 * absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import java.util.Arrays;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "queryDpTaskIdListRes", strict = false)
public class QueryDpTaskIdListRes {

	/** 任务ID列表 */
	@ElementArray(name = "taskIDList", required = false)
	public String[] taskIDList;
	@Override
	public String toString() {
		// Log text labels the IDs as caIDLst, so search logs for that key; a null array prints as
		// null.
		return "queryDpTaskIdListRes [caIDLst=" + Arrays.toString(taskIDList) + "]";
	}
	
}
