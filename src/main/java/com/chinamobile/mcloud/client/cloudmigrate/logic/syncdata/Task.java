package com.chinamobile.mcloud.client.cloudmigrate.logic.syncdata;

import java.util.List;
import java.util.Map;

/**
 * taskCapacity is the sum of the subtask capacities; for example, 100 and 250 give 350. It is a
 * long, while totalCapacity is an int.
 */
public class Task {

	/**
	 * String 迁移任务流水号（唯一标识一个迁移任务）
	 */
	public String taskId;

	/**
	 * String 任务名称
	 * 
	 */
	public String taskName;

	/**
	 * int 总数量
	 */
	public int totalNum;

	/**
	 * int 完成数量
	 */
	public int finishNum;

	/**
	 * int 总容量
	 */
	public int totalCapacity;

	/**
	 * long 任务容量（每个子任务的容量累加值）
	 */
	public long taskCapacity;

	/**
	 * String 迁云设备名称
	 */
	public String deviceName;

	/**
	 * String 移动云账号
	 */
	public String account;

	/**
	 * String 任务开始时间
	 */
	public String startTime;

	/**
	 * String 任务结束时间
	 */
	public String endTime;

	/**
	 * int 任务状态
	 */
	public int taskStatus;

	/**
	 * subTaskList任务列表
	 */
	public List<SubTask> subTaskList;

	/**
	 * 扩展信息
	 */
	public Map<String, String> extInfo;

}
