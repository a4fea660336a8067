/*
 * Request for details of a cloud change task or, with paging, of one of its subtasks.
 */
package com.chinamobile.mcloud.mcsapi.isbo.icloudchange;

import com.chinamobile.mcloud.mcsapi.commondata.PageParameter;

public class QryCloudChangDetailTaskReq {

	public String account;

	// 	获取本人且父任务时填写
	public String taskID;

	// 	获取子任务详情时填写
	public PageParameter pageParameter;
	// 	获取子任务详情时填写
	public String subTaskID;
}
