/*
 * Request body for the message-count query: a holder of public filter fields that pack() turns
 * into JSON.
 */
package com.chinamobile.mcloud.client.groupshare.audit.net.queryMessageCnt;

import com.google.gson.Gson;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * queryMessageCntInput
 */
@NBSInstrumented
public class QueryMessageCntInput {

	public String groupID;
	public AccountInfo operateAccountInfo;
	public AccountInfo relationAccountInfo;
	public String isRead;
	public String status;
	public String beginTime;
	public String endTime;
	public String msgCatalog;
	public String auditStatus;

	public QueryMessageCntInput() {
	}

	/**
	 * Serializes every field with a new Gson instance; by default Gson leaves out null fields, so
	 * unset filters are absent from the body.
	 */
	public String pack() {
		return NBSGsonInstrumentation.toJson(new Gson(), this);
	}
}
