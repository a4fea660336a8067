/*
 * Pairs a CommonAccountInfo with a space ID string; both start null and change only through their
 * setters.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class WechatInvitationReq extends BaseJsonBean {
	private CommonAccountInfo commonAccountInfo;
	
	/** 空间ID **/
	private String cloudID;
	public String getCloudID() {
		return cloudID;
	}
	public void setCloudID(String cloudID) {
		this.cloudID = cloudID;
	}
	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}
	/**
	 * Stores the given reference without copying it.
	 */
	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}
	

}
