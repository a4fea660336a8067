/*
 * Reply of the task status query: the result block plus the task. Gson maps both by their field
 * names.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling;

import com.huawei.mcs.cloud.groupshare.data.Result;

public class QryCloudChangTaskRsp {
    public Result result;
    public Task qryCloudChangTask;
}
