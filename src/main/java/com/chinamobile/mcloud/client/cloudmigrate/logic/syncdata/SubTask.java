/*
 * One subtask inside a migration Task. It holds serial number, name, totals, capacity, times,
 * status, finished count, content details and extra info. Per the field comments, 0 in the total
 * or capacity fields means unknown. pack returns an empty string, so its data reaches the server
 * only when Gson serializes an enclosing request.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncdata;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import java.util.List;
import java.util.Map;

public class SubTask extends McsInput{

	/**
	 * String 子任务流水号（唯一标识一个子任务）
	 */
	public String subTasksn;

	/**
	 * String 子任务名称（如通信录，短彩信等)
	 */
	public String subTaskName;

	/**
	 * int 总数量（0表示未知）
	 */
	public int subTaskTotalNum;

	/**
	 * long 总容量（0表示未知）
	 */
	public long subTaskCapacity;

	/**
	 * String 子任务开始时间
	 */
	public String subTaskStartTime;

	/**
	 * String 子任务结束时间
	 */
	public String subTaskEndTime;

	/**
	 * int 子任务状态
	 */
	public int subTaskStatus;

	/**
	 * int 完成数量
	 */
	public int subTaskFinishNum;

	/**
	 * 成功的内容列表
	 */
	public List<ContentDetail> contentIDList;

	public Map<String, String> extInfo;

	@Override
	public String pack() throws McsException {
		// Always yields an empty string; pack is not used to build any JSON.
		return new StringBuffer().toString();
	}



}
