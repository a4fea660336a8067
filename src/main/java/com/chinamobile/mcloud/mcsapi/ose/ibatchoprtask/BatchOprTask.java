/*
 * Holds the state of one batch operation task as the Simple XML framework reads or writes it, and
 * every element is optional. Times are kept as raw strings and numeric codes as boxed Integer
 * values, so an element missing from the message stays null instead of becoming zero. The getters
 * and setters only read and replace fields, and toString joins them for logging.
 */
package com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class BatchOprTask implements Serializable
  {

    /**
     * Kept as the text received, with no date parsing or format check, and the same holds for
     * startTime and endTime.
     */
    @Element(name = "createTime", required = false)
    private String createTime;
    
    @Element(name = "endTime", required = false)
    private String endTime;
    
    /**
     * Boxed, so a missing progress element leaves null, which differs from a reported value of 0;
     * no range is enforced here.
     */
    @Element(name = "progress", required = false)
    private Integer progress;
    
    @Element(name = "resultCode", required = false)
    private Integer resultCode;
    
    @Element(name = "startTime", required = false)
    private String startTime;

  	/**
  	 * Read from a taskID element inside this task's own element, apart from the taskID that
  	 * QueryBatchOprTaskDetailRes carries at its own level.
  	 */
  	@Element(name = "taskID", required = false)
  	private String taskID;
  	
    @Element(name = "taskName", required = false)
    private String taskName;
	
    @Element(name = "taskResultCode", required = false)
    private Integer taskResultCode;
    
    @Element(name = "taskStatus", required = false)
    private Integer taskStatus;
    
    @Element(name = "taskType", required = false)
    private Integer taskType;
    
    

    
    
    public String getCreateTime(){
		return this.createTime;
	}
	
	public String getEndTime(){
		return this.endTime;
	}
	
	public Integer getProgress(){
		return this.progress;
	}
	
	public Integer getResultCode(){
		return this.resultCode;
	}
	
	public String getStartTime(){
		return this.startTime;
	}
	
	public String getTaskID(){
		return this.taskID;
	}
	
	public String getTaskName(){
		return this.taskName;
	}
	
	public Integer getTaskResultCode(){
		return this.taskResultCode;
	}
	
	public Integer getTaskStatus(){
		return this.taskStatus;
	}
	
	public Integer getTaskType(){
		return this.taskType;
	}
	
	
	

	public void setCreateTime(String createTime){
		this.createTime = createTime;
	}
	
	public void setEndTime(String endTime){
		this.endTime = endTime;
	}
	
	public void setProgress(Integer progress){
		this.progress = progress;
	}
	
	public void setResultCode(Integer resultCode){
		this.resultCode = resultCode;
	}
	
	public void setStartTime(String startTime){
		this.startTime = startTime;
	}
	
	public void setTaskID(String taskID){
		this.taskID = taskID;
	}
	
	public void setTaskName(String taskName){
		this.taskName = taskName;
	}
	
	public void setTaskResultCode(Integer taskResultCode){
		this.taskResultCode = taskResultCode;
	}
	
	public void setTaskStatus(Integer taskStatus){
		this.taskStatus = taskStatus;
	}
	
	public void setTaskType(Integer taskType){
		this.taskType = taskType;
	}


    /**
     * Built by plain concatenation, so null fields print as null; string fields are wrapped in
     * single quotes, so a null name shows as 'null'.
     */
    @Override
   public String toString()
    {
        String buffer = "BatchOprTask{" +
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
        
        return buffer;
    }

  }
