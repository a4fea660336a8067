/*
 * Reply of the subtask detail query: the result block and the subtask detail. Gson maps both from
 * JSON keys of the same names.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

import java.io.Serializable;

public class QryCloudChangDetailTaskRsp implements Serializable {

	@SerializedName("result")
	public Result result;

	@SerializedName("qryCloudChangTaskDetail")
	public QryCloudChangTaskDetail qryCloudChangTaskDetail;
}
