/*
 * Carries the state of one batch operation task as Simple XML parses it. Each field is bound to a
 * same-named element marked required = false, so a missing element leaves the field null instead
 * of failing the parse. Callers read the values through the getters, while the setters let code
 * build or adjust an instance. toString renders all ten fields on one line for logging.
 */
package com.huawei.mcs.cloud.groupshare.data;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * All ten fields are String or Integer, and both are serializable, so default Java serialization
 * covers the whole object.
 */
public class BatchOprTask implements Serializable
{
    /**
     * 任务创建时间
     */
    @Element(name = "createTime", required = false)
    private String createTime;

    /**
     * 任务结束时间
     */
    @Element(name = "endTime", required = false)
    private String endTime;

    /**
     * 任务进度
     */
    @Element(name = "progress", required = false)
    private Integer progress;

    /**
     * 任务执行结果码
     */
    @Element(name = "resultCode", required = false)
    private Integer resultCode;

    /**
     * 任务开始时间
     */
    @Element(name = "startTime", required = false)
    private String startTime;

    /**
     * 任务ID
     */
    @Element(name = "taskID", required = false)
    private String taskID;

    /**
     * 任务名称
     */
    @Element(name = "taskName", required = false)
    private String taskName;

    /**
     * 任务执行结果码
     */
    @Element(name = "taskResultCode", required = false)
    private Integer taskResultCode;

    /**
     * 任务状态
     */
    @Element(name = "taskStatus", required = false)
    private Integer taskStatus;

    /**
     * 任务类型
     */
    @Element(name = "taskType", required = false)
    private Integer taskType;

    public String getCreateTime()
    {
        return createTime;
    }

    public String getEndTime()
    {
        return endTime;
    }

    /**
     * Boxed Integer, so this returns null when the progress element was absent, and unboxing it
     * into an int then throws NullPointerException.
     */
    public Integer getProgress()
    {
        return progress;
    }

    /**
     * Distinct from getTaskResultCode: each reads its own element, resultCode and taskResultCode,
     * and either one may be null while the other is set.
     */
    public Integer getResultCode()
    {
        return resultCode;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public String getTaskID()
    {
        return taskID;
    }

    public String getTaskName()
    {
        return taskName;
    }

    public Integer getTaskResultCode()
    {
        return taskResultCode;
    }

    /**
     * Nullable Integer like the other numeric getters, so check it for null before comparing it as
     * an int.
     */
    public Integer getTaskStatus()
    {
        return taskStatus;
    }

    public Integer getTaskType()
    {
        return taskType;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    public void setProgress(Integer progress)
    {
        this.progress = progress;
    }

    public void setResultCode(Integer resultCode)
    {
        this.resultCode = resultCode;
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    public void setTaskID(String taskID)
    {
        this.taskID = taskID;
    }

    public void setTaskName(String taskName)
    {
        this.taskName = taskName;
    }

    public void setTaskResultCode(Integer taskResultCode)
    {
        this.taskResultCode = taskResultCode;
    }

    public void setTaskStatus(Integer taskStatus)
    {
        this.taskStatus = taskStatus;
    }

    public void setTaskType(Integer taskType)
    {
        this.taskType = taskType;
    }

    @Override
    public String toString()
    {
        // Lists identity first (taskID, taskName, taskType), then status and both result codes,
        // then the three times and progress. String fields are wrapped in single quotes, and a
        // null field prints as the text null.
        return "BatchOprTask{" +
                "taskID='" + taskID + '\'' +
                ", taskName='" + taskName + '\'' +
                ", taskType=" + taskType +
                ", taskStatus=" + taskStatus +
                ", taskResultCode=" + taskResultCode +
                ", resultCode=" + resultCode +
                ", createTime='" + createTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", progress=" + progress +
                '}';
    }
}
