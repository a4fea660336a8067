/*
 * Carries the values of one request as a mutable bean: string fields plus one CommonAccountInfo,
 * each with a getter that returns the field and a setter that assigns it without checks or
 * conversion. No constructor sets anything, so every field stays null until its setter runs, and
 * setters may be called in any order.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

/**
 * Adds its own fields to whatever BaseJsonBean provides; no field here is final, so one instance
 * can be refilled after it has been used.
 */
public class VerifyDyncPasswordReq extends BaseJsonBean {
	private String cpid;
	private String requestip;
	private String clienttype;
	private String dycpwd;
	private String pintype;
	public String getCpid() {
		return cpid;
	}
	public String getClienttype() {
		return clienttype;
	}
	public String getDycpwd() {
		return dycpwd;
	}
	public String getPintype() {
		return pintype;
	}
	public String getRequestip() {
		return requestip;
	}
	
	public void setClienttype(String clienttype) {
		this.clienttype = clienttype;
	}
	public void setCpid(String cpid) {
		this.cpid = cpid;
	}
	public void setDycpwd(String dycpwd) {
		this.dycpwd = dycpwd;
	}
	public void setPintype(String pintype) {
		this.pintype = pintype;
	}
	public void setRequestip(String requestip) {
		this.requestip = requestip;
	}
	private String secinfo;
	public String getSecinfo() {
		return secinfo;
	}
	public void setSecinfo(String secinfo) {
		this.secinfo = secinfo;
	}

	private String srvInfoVer;
	public String getSrvInfoVer() {
		return srvInfoVer;
	}
	public void setSrvInfoVer(String srvInfoVer) {
		this.srvInfoVer = srvInfoVer;
	}
	private String mac;
	public String getMac() {
		return mac;
	}
	
	public void setMac(String mac) {
		this.mac = mac;
	}
	private String uid;
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}

	private String random;
	public String getRandom() {
		return random;
	}
	public void setRandom(String random) {
		this.random = random;
	}
	private String verfycode;
	public String getVerfycode() {
		return verfycode;
	}
	/**
	 * Reads version, which is declared further down; Java lets a method use a field declared later
	 * in the class body.
	 */
	public String getVersion() {
		return version;
	}
	public void setVerfycode(String verfycode) {
		this.verfycode = verfycode;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	private String version;
	private String loginMode;
	public String getLoginMode() {
		return loginMode;
	}
	public void setLoginMode(String loginMode) {
		this.loginMode = loginMode;
	}
	private String extInfo;
	public String getExtInfo() {
		return extInfo;
	}
	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}
	private CommonAccountInfo commonAccountInfo;
	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}	
	/**
	 * Stores the caller's reference as is, so changes made to that CommonAccountInfo through the
	 * caller's reference are seen by this request too.
	 */
	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}
}
