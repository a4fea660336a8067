/*
 * Request to fetch one cloud change task by account and ID; extInfo starts as an empty HashMap,
 * ready for entries.
 */
package com.chinamobile.mcloud.mcsapi.isbo.icloudchange;

import java.util.HashMap;
import java.util.Map;

public class QryCloudChangTaskReq {

	public String account;

	// 	任务ID
	public String taskID;
	
	// 	扩展信息Map
	public Map<String, String> extInfo = new HashMap<>();
}
