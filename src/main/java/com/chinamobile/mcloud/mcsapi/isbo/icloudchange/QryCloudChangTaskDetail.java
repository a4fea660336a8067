/*
 * Detail of a cloud change task: owner account, task and subtask IDs, submitted total as text, and
 * the resource entries.
 */
package com.chinamobile.mcloud.mcsapi.isbo.icloudchange;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QryCloudChangTaskDetail implements Serializable {

	@SerializedName("account")
	public String account;

	// 	获取本人且父任务时填写
	@SerializedName("taskID")
	public String taskID;

	// 	获取任务下面子任务时填写
	@SerializedName("subTaskID")
	public String subTaskID;

	// 子任务下提交的资源文件总数
	@SerializedName("totalNum")
	public String totalNum;

	// 	资源列表
	@SerializedName("contentIDList")
	public ContentDetail[] contentIDList;

}
