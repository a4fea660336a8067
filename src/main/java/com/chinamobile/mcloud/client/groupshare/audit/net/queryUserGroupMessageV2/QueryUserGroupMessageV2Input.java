/*
 * Request body for the paged group-message query; pack() turns the public fields, including the
 * nested account and page parameters, into JSON.
 */
package com.chinamobile.mcloud.client.groupshare.audit.net.queryUserGroupMessageV2;

import com.google.gson.Gson;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * queryUserGroupMessageInput
 */
@NBSInstrumented
public class QueryUserGroupMessageV2Input {

	public AccountInfo relationAccountInfo;
	public String groupID;
	public String auditStatus;
	public String isValid;
	public String isRead;
	public String status;
	public String beginTime;
	public String endTime;
	public String msgCatalog;
	/**
	 * Holds the page number, page size and total-count flag, which the operator sets for each page
	 * it requests.
	 */
	public PageParameter pageParameter;

	public QueryUserGroupMessageV2Input() {
	}

	public String pack() {
		return NBSGsonInstrumentation.toJson(new Gson(), this);
	}
}
