/*
 * Carries one batch operation task: its ID, name and type, its creation, start and end times, its
 * progress and its result codes. Each field has a getter and setter with no logic, so values are
 * stored exactly as received.
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;

public class BatchOprTask implements Serializable {
  /**
   * createTime, like the other times here, is kept as a String, so nothing in this class parses it
   * or checks its format.
   */
  private String createTime;
  /** 任务结束时间 */
  private String endTime;
  /** 进度 */
  private Integer progress;
  /** 错误码 */
  private Integer resultCode;
  /** 任务开始时间 */
  private String startTime;
  /** 任务ID */
  private String taskID;
  /** 任务名称 */
  private String taskName;
  /** 任务错误码/结果 */
  private Integer taskResultCode;
  /** 任务状态 */
  private int taskStatus;
  /** 任务类型 */
  private Integer taskType;

  public String getCreateTime() {
    return this.createTime;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public String getEndTime() {
    return this.endTime;
  }

  public Integer getProgress() {
    return this.progress;
  }

  public Integer getResultCode() {
    return this.resultCode;
  }

  public String getStartTime() {
    return this.startTime;
  }

  public String getTaskID() {
    return this.taskID;
  }

  public String getTaskName() {
    return this.taskName;
  }

  public Integer getTaskResultCode() {
    return this.taskResultCode;
  }

  /**
   * taskStatus is a primitive int and reads 0 when never set, while the Integer fields such as
   * progress, resultCode and taskType read null.
   */
  public int getTaskStatus() {
    return this.taskStatus;
  }

  public Integer getTaskType() {
    return this.taskType;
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
