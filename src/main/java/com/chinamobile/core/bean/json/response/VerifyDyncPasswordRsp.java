/*
 * Carries the fields of a dynamic-password check result as private members, each with its own
 * getter and setter; it extends BaseRsp and adds no logic, validation or derived values. Callers
 * fill it field by field through the setters and read it back through the getters, so any field
 * never set keeps its Java default: null for the strings and clientVersion, 0 for the long and int
 * fields, and false for isExist. The getters return the stored references as they are, so a
 * ClientVersion read back is the same object that was passed in.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.ClientVersion;

/**
 * 校验动态密码Rsp
 */
public class VerifyDyncPasswordRsp extends BaseRsp{
	private String token;
	private String userid;
	private String loginid;
	private String deviceid;
	private String svnuser;
	private String svnpwd;				//SVN密码
	private String imspwd;				//IMS密码
	private String svnlist;
	
	private String heartime;			//心跳时间
	private String htslist;
	private String lastloginip;			//上次登录IP
	
	/**
	 * Both expiry values are plain longs that start at 0, so a reader cannot tell an explicit zero
	 * from a value that was never set.
	 */
	private long atExpiretime;
	private long expiretime;
	private String authToken;

	private String  expiryDate; 		//日期格式：2014-01-01
	private String 	domain; 			//域名，如：mail139，fetion
	private String 	account; 			//用户的帐号，例如用户名
	private String 	usrPwd;				//密码
	private String 	sbc;				//SBC节点地址
	private String	areaCode;			//区域信息
	private String 	extSecInfo;
	/**
	 * Unset means false. The accessor pair is isExist and setExist, which under JavaBeans naming
	 * describes a property called exist, not isExist.
	 */
	private boolean	isExist;			//信息是否存在
	/**
	 * Starts at 0, and the setter accepts any int, including negative values, with no range check.
	 */
	private int		loginFailCount;		//登录失败次数
	private String 	provCode; 			//省份编码
	private int 	userType;			//用户类型
	private String  funcId;				//mi账户(企业版)启用的板块
	/**
	 * Stores a reference to a ClientVersion object and is null until setClientVersion is called.
	 */
	private ClientVersion clientVersion;//客户端版本
	private String 	srvInfoVer; //srvInfoList.json版本
	
	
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
	public int getUserType() {
		return userType;
	}
	public String getUserid() {
		return userid;
	}
	public String getUsrPwd() {
		return usrPwd;
	}
	/**
	 * Boolean getter with the is prefix; its matching setter is setExist, not setIsExist.
	 */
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
	 * The setter drops the is prefix so that it pairs with the isExist getter as one bean
	 * property.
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
