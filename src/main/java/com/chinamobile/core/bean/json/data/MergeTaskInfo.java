/*
 * Plain holder for a task record: class id and name, a cloud id, the task id, creation and update
 * times kept as strings, a double process value, a status and a result code with its description.
 * It has only getters and setters, so any combination of values can be stored and nothing is
 * checked.
 */
package com.chinamobile.core.bean.json.data;

public class MergeTaskInfo
{
	private String classID;

	private String className;

	private String cloudID;

	private String createTime;

	/**
	 * Primitive double, so it reads 0.0 until set and cannot represent an absent value.
	 */
	private double process;

	private String resultCode;

	private String resultDesc;

	/**
	 * Boxed Integer, unlike process, so it stays null when never set and must be null-checked
	 * before unboxing.
	 */
	private Integer status;

	private String taskID;

	private String updateTime;
	
    public String getClassID()
    {
        return classID;
    }
    
    public String getClassName()
    {
        return className;
    }
    
    public String getCloudID()
    {
        return cloudID;
    }
    
    public String getCreateTime()
    {
        return createTime;
    }
    
    public double getProcess()
    {
        return process;
    }
    
    public String getResultCode()
    {
        return resultCode;
    }
    
    public String getResultDesc()
    {
        return resultDesc;
    }
    
    public Integer getStatus()
    {
        return status;
    }
    
    public String getTaskID()
    {
        return taskID;
    }
    
    public String getUpdateTime()
    {
        return updateTime;
    }
    
    public void setClassID(String classID)
    {
        this.classID = classID;
    }
    
    public void setClassName(String className)
    {
        this.className = className;
    }
    
    public void setCloudID(String cloudID)
    {
        this.cloudID = cloudID;
    }
    
    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }
    
    public void setProcess(double process)
    {
        this.process = process;
    }
    
    public void setResultCode(String resultCode)
    {
        this.resultCode = resultCode;
    }
    
    public void setResultDesc(String resultDesc)
    {
        this.resultDesc = resultDesc;
    }
    
    public void setStatus(Integer status)
    {
        this.status = status;
    }
    
    public void setTaskID(String taskID)
    {
        this.taskID = taskID;
    }
    
    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }

	
}
