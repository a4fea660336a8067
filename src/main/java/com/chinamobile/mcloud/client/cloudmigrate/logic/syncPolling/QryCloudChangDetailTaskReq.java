/*
 * Request body for the subtask detail query. pack serializes the account, ids and paging to JSON
 * with GsonParser without validating any field.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling;

import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class QryCloudChangDetailTaskReq extends McsInput {

    public String account;
    public String taskID;
	public String subTaskID;
	public PageParameter pageParameter;

	@Override
    public String pack() throws McsException {
    	GsonParser parser = new GsonParser();
    	return parser.toJson(this);
    }

}
