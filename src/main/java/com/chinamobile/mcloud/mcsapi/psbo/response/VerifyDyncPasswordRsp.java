/*
 * Extends BaseRsp with the same twenty-eight fields as ThirdLoginRsp, in the same order and of the
 * same types. The two classes share no code, so an edit to one leaves the other unchanged, and
 * callers that handle both must read each one separately. Each getter returns its field and each
 * setter overwrites it, with no validation. Unset strings and clientVersion are null, unset
 * numbers are 0, and isExist is false.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.ClientVersion;

public class VerifyDyncPasswordRsp extends BaseRsp {
	/**
	 * The field keeps the is prefix, but the accessors are isExist() and setExist(), so bean-style
	 * tools see a property named exist.
	 */
	private boolean isExist;
	private int userType;
	private String imspwd;
	private String svnpwd;
	private String svnuser;
	private String heartime;
	/**
	 * A long, so an absent value reads as 0; atExpiretime below works the same way, while
	 * expiryDate further down is a String that reads null.
	 */
	private long expiretime;
	private String domain;
	private String authToken;
	private long atExpiretime;
	private String account;
	private String deviceid;
	private String htslist;
	private String funcId;
	private String sbc;
	private String provCode;
	private String token;
	private String lastloginip;
	private String areaCode;
	private String loginid;
	private String userid;
	private String usrPwd;
	
	
	private String svnlist;
	private String extSecInfo;
	/**
	 * An int with a 0 default; neither the setter nor the getter rejects negative or out-of-range
	 * counts.
	 */
	private int loginFailCount;
	private String srvInfoVer;
	/**
	 * Stored and returned by reference with no copy, and null until setClientVersion is called.
	 */
	private ClientVersion clientVersion;
	private String expiryDate;
	public String getAccount() {
		return account;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public long getAtExpiretime() {
		return atExpiretime;
	}
	public String getAuthToken() {
		return authToken;
	}
	public ClientVersion getClientVersion() {
		return clientVersion;
	}
	public String getDeviceid() {
		return deviceid;
	}
	public String getDomain() {
		return domain;
	}
	/**
	 * Returns the long exactly as set; any unit or time base comes from whatever filled the
	 * object.
	 */
	public long getExpiretime() {
		return expiretime;
	}
	public String getExpiryDate() {
		return expiryDate;
	}
	public String getExtSecInfo() {
		return extSecInfo;
	}
	public String getFuncId() {
		return funcId;
	}
	public String getHeartime() {
		return heartime;
	}
	public String getHtslist() {
		return htslist;
	}
	public String getImspwd() {
		return imspwd;
	}
	public String getLastloginip() {
		return lastloginip;
	}
	public int getLoginFailCount() {
		return loginFailCount;
	}
	public String getLoginid() {
		return loginid;
	}
	public String getProvCode() {
		return provCode;
	}
	public String getSbc() {
		return sbc;
	}
	public String getSrvInfoVer() {
		return srvInfoVer;
	}
	public String getSvnlist() {
		return svnlist;
	}
	public String getSvnpwd() {
		return svnpwd;
	}
	public String getSvnuser() {
		return svnuser;
	}
	public String getToken() {
		return token;
	}
	/**
	 * A plain int with no named constants here; callers compare it against whatever codes they
	 * expect.
	 */
	public int getUserType() {
		return userType;
	}
	public String getUserid() {
		return userid;
	}
	public String getUsrPwd() {
		return usrPwd;
	}
	public boolean isExist() {
		return isExist;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public void setAtExpiretime(long atExpiretime) {
		this.atExpiretime = atExpiretime;
	}
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	public void setClientVersion(ClientVersion clientVersion) {
		this.clientVersion = clientVersion;
	}
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	/**
	 * Stores the boolean in isExist; the setter name drops the is prefix to pair with isExist().
	 */
	public void setExist(boolean isExist) {
		this.isExist = isExist;
	}
	public void setExpiretime(long expiretime) {
		this.expiretime = expiretime;
	}
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	public void setExtSecInfo(String extSecInfo) {
		this.extSecInfo = extSecInfo;
	}
	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}
	public void setHeartime(String heartime) {
		this.heartime = heartime;
	}
	public void setHtslist(String htslist) {
		this.htslist = htslist;
	}
	public void setImspwd(String imspwd) {
		this.imspwd = imspwd;
	}
	public void setLastloginip(String lastloginip) {
		this.lastloginip = lastloginip;
	}
	public void setLoginFailCount(int loginFailCount) {
		this.loginFailCount = loginFailCount;
	}
	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}
	public void setProvCode(String provCode) {
		this.provCode = provCode;
	}
	public void setSbc(String sbc) {
		this.sbc = sbc;
	}
	public void setSrvInfoVer(String srvInfoVer) {
		this.srvInfoVer = srvInfoVer;
	}
	public void setSvnlist(String svnlist) {
		this.svnlist = svnlist;
	}
	public void setSvnpwd(String svnpwd) {
		this.svnpwd = svnpwd;
	}
	public void setSvnuser(String svnuser) {
		this.svnuser = svnuser;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setUsrPwd(String usrPwd) {
		this.usrPwd = usrPwd;
	}
}
