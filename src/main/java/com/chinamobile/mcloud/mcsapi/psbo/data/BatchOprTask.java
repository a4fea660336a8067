/*
 * Carries one asynchronous batch task as reported back: its id and name, a type, a status code, a
 * percentage, two result codes and three timestamps kept as text. It only stores and returns
 * values; nothing here advances the status or checks that a code is in its documented list.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;

/**
 * <p>异步任务信息</p>
 */
public class BatchOprTask implements Serializable {

	private String taskID;

	/**
	 * <p>0：备份</p>
	 * <p>1：恢复</p>
	 */
	private Integer taskType;

	private String taskName;

	/**
	 * <p>0：新任务，未被分配资源</p>
	 * <p>1：资源分配成功</p>
	 * <p>3：任务开始执行</p>
	 * <p>4：任务重试中</p>
	 * <p>5：任务执行完成</p>
	 * <p>6：任务取消中</p>
	 * <p>7：任务已取消</p>
	 */
	private int taskStatus;

	/**
	 * <p>任务完成进度百分比</p>
	 */
	private Integer progress;

	/**
	 * <p>任务执行结果
	 * 0：成功
	 * 1：部分失败
	 * 2：全部失败
	 * <p/>
	 */
	private Integer resultCode;

	/**
	 * <p>创建时间戳</p>
	 * <p>格式 YYYYMMDDHH24MISS</p>
	 */
	private String createTime;

	/**
	 * <p>开始时间戳</p>
	 * <p>格式 YYYYMMDDHH24MISS</p>
	 */
	private String startTime;

	/**
	 * <p>结束时间戳</p>
	 * <p>格式 YYYYMMDDHH24MISS</p>
	 */
	private String endTime;

	/**
	 * Kept apart from resultCode; each is set and read on its own, and no method here relates one
	 * to the other.
	 */
	private Integer taskResultCode;

	/**
	 * After this constructor taskStatus reads 0 because it is a primitive int, which its own list
	 * gives as a new task with no resources yet; progress, resultCode and the other boxed fields
	 * start as null.
	 */
	public BatchOprTask() {
		super();
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public Integer getProgress() {
		return progress;
	}

	public Integer getResultCode() {
		return resultCode;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTaskID() {
		return taskID;
	}

	public String getTaskName() {
		return taskName;
	}

	public Integer getTaskResultCode() {
		return taskResultCode;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public Integer getTaskType() {
		return taskType;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setProgress(Integer progress) {
		this.progress = progress;
	}

	public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public void setTaskResultCode(Integer taskResultCode) {
		this.taskResultCode = taskResultCode;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	public void setTaskType(Integer taskType) {
		this.taskType = taskType;
	}
}
