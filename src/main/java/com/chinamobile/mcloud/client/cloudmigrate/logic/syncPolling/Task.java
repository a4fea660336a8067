/*
 * A cloud change task as returned by the status query: identity, capacity figures, finished and
 * total counts, a status code and its subtasks. Gson maps each JSON key to the field of the same
 * name.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Task implements Serializable {

	@SerializedName("taskName")
	public String taskName;

	@SerializedName("account")
	public String account;

	@SerializedName("taskID")
	public String taskID;

	@SerializedName("taskCapacity")
	public long taskCapacity;

	@SerializedName("finishNum")
	public int finishNum;

	@SerializedName("totalNum")
	public int totalNum;

	@SerializedName("taskStatus")
	public int taskStatus;

	@SerializedName("totalCapacity")
	public long totalCapacity;

	@SerializedName("subTaskList")
	public List<SubTask> subTaskList;

}
