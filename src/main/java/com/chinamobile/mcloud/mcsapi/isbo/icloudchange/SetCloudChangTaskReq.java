/*
 * Request that applies an operation type to a Task.
 */
package com.chinamobile.mcloud.mcsapi.isbo.icloudchange;

public class SetCloudChangTaskReq {
	/**
	 * Gson skips static fields by default, so TAG is not sent.
	 */
	public static final String TAG = "SetCloudChangTaskReq";

	public Task task;
	public String oprType;
}
