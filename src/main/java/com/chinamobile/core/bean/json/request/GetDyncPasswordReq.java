/*
 * Holds the inputs of a request as a plain bean on top of BaseJsonBean, with one getter and one
 * setter per field. Every field starts null and changes only through its own setter. No value is
 * checked, trimmed or defaulted on the way in or out.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class GetDyncPasswordReq extends BaseJsonBean {
	/**
	 * Stored and returned exactly as passed. The bean never masks or clears it, so it stays in the
	 * object for as long as the object lives.
	 */
	private String aaaPasswd;
	
	private String clientType;
	
	/**
	 * The setter keeps the caller's account object by reference, so later changes to that object
	 * show through the getter.
	 */
	private CommonAccountInfo commonAccountInfo;
	
	private String lang;
	
	private String mode;
	
	private String random;
	
	private String reqType;
	
	
	
	public String getAaaPasswd() {
		return aaaPasswd;
	}


	public String getClientType() {
		return clientType;
	}


	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}

	
	public String getLang() {
		return lang;
	}


	public String getMode() {
		return mode;
	}


	public String getRandom() {
		return random;
	}
	

	public String getReqType() {
		return reqType;
	}


	public void setAaaPasswd(String aaaPasswd) {
		this.aaaPasswd = aaaPasswd;
	}


	public void setClientType(String clientType) {
		this.clientType = clientType;
	}


	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}


	public void setLang(String lang) {
		this.lang = lang;
	}


	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setRandom(String random) {
		this.random = random;
	}


	public void setReqType(String reqType) {
		this.reqType = reqType;
	}
}
