/*
 * Status of one decompression task: ID, owner number, an int taskStatus that stays 0 when absent,
 * and two optional arrays of task IDs.
 */
package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * caIDLst and coIDLst are arrays that stay null when their elements are missing.
 */
@Root(name = "queryDecompressionTaskRes", strict = false)
public class QueryDecompressionTaskRes {

	/** 任务ID*/
    @Element(name = "taskID", required = false)
	public String taskID;
	/** 操作者手机号*/
    @Element(name = "ownerMSISDN", required = false)
	public String ownerMSISDN;
	/** 任务状态*/
    @Element(name = "taskStatus", required = false)
	public int taskStatus;
	/** 创建归档任务ID列表 */
    @ElementArray(name = "caIDLst", required = false)
	public String[] caIDLst;
	/** 创建归档任务Aoper返回的任务ID列表 */
    @ElementArray(name = "coIDLst", required = false)
	public String[] coIDLst;
	@Override
	public String toString() {
		// Arrays.toString prints a null array as null and otherwise as a bracketed list, for
		// example [a, b].
		return "QueryDecompressionTaskRes [taskID=" + taskID + ", ownerMSISDN=" + ownerMSISDN + ", taskStatus="
				+ taskStatus + ", caIDLst=" + Arrays.toString(caIDLst) + ", coIDLst=" + Arrays.toString(coIDLst) + "]";
	}

	
}
