/*
 * Asks to change the hidden-on-TV setting of one cloud for an account, as a bean on top of
 * BaseJsonBean. It has plain accessors for each of its three fields.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class HideFamilyCloudOnTVReq extends BaseJsonBean{
	private CommonAccountInfo commonAccountInfo;
	/**
	 * The value is a primitive int code, so it is 0 until a setter assigns another value.
	 */
	private int hiddenOnTV;
	private String cloudID;
	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}
	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}
	public int getHiddenOnTV() {
		return hiddenOnTV;
	}
	public void setHiddenOnTV(int hiddenOnTV) {
		this.hiddenOnTV = hiddenOnTV;
	}
	public String getCloudID() {
		return cloudID;
	}
	public void setCloudID(String cloudID) {
		this.cloudID = cloudID;
	}
}
