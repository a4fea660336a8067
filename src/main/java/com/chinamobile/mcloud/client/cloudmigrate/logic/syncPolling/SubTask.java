/*
 * One subtask in a task reply: name, capacity, total and finished counts, object id, status code
 * and content entries. Gson reads each from the JSON key of the same name.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubTask implements Serializable {
	@SerializedName("subTaskName")
	public String subTaskName;

	@SerializedName("subTaskCapacity")
	public long subTaskCapacity;

	@SerializedName("subTaskTotalNum")
	public int subTaskTotalNum;

	@SerializedName("subTaskFinishNum")
	public int subTaskFinishNum;

	@SerializedName("subTaskObjectID")
	public String subTaskObjectID;

	@SerializedName("subTaskStatus")
	public int subTaskStatus;

	@SerializedName("contentIDList")
	public ContentDetail[] contentIDList;
}
