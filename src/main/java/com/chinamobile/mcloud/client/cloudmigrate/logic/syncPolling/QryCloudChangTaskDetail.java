/*
 * Detail of one subtask in a change-task reply: the owning account, the task and subtask ids, a
 * total count kept as a string, and the content entries.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QryCloudChangTaskDetail implements Serializable {

	@SerializedName("account")
	public String account;

	@SerializedName("taskID")
	public String taskID;

	@SerializedName("totalNum")
	public String totalNum;

	@SerializedName("subTaskID")
	public String subTaskID;

	@SerializedName("contentIDList")
	public ContentDetail[] contentIDList;

}
