package com.chinamobile.mcloud.client.logic.mission.uploadLogContent;

import com.huawei.mcs.custom.membership.data.Account;
import com.huawei.mcs.transfer.base.request.McsJsonInput;

/**
 * 上传自定义用户行为类型input
 */
public class UploadLogContentInput extends McsJsonInput {
	/**
	 * 用户账号
	 */
	public Account account;
	/**
	 * 操作行为类型
	 */
	public String actionType;
	/**
	 * 操作子类型
	 */
	public String subActionType;
	/**
	 * 操作时间
	 */
	public String operationTime;
}
