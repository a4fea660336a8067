/*
 * Response holding the results of a third-party login: whether the account exists, user identity,
 * credentials and tokens, server lists, client version and expiry values. It only stores values;
 * each field has one getter and one setter with no checks, so what a caller reads is exactly what
 * the payload or setter wrote.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.ClientVersion;

public class ThirdLoginRsp extends BaseRsp {
    /**
     * The getter is isExist and the setter is setExist, so a bean-property mapper names this
     * property exist while a field-based mapper uses isExist.
     */
    private boolean isExist;
    /**
     * 服务列表版本号
     */
    private String srvInfoVer;
    /**
     * 客户端版本信息
     */
    private ClientVersion clientVersion;

    /**
     * 用户id
     */
    private String userid;
    /**
     * 用户帐号
     */
    private String account;
    /**
     * 用户密码
     */
    private String usrPwd;
    /**
     * 用户类型
     */
    private int userType;
    /**
     * 登录用户id
     */
    private String loginid;
    /**
     * These three Strings are held as given, with no parsing or checks.
     */
    private String htslist;
    private String sbc;
    private String imspwd;
    /**
     * 上次登录ip
     */
    private String lastloginip;
    /**
     * 连续鉴权失败次数
     */
    private int loginFailCount;
    private String provCode;
    /**
     * 用户域名
     */
    private String domain;
    /**
     * 同步服务器列表
     */
    private String svnlist;
    /**
     * 同步服务器密码
     */
    private String svnpwd;
    /**
     * 同步服务器用户名
     */
    private String svnuser;
    /**
     * deviceid, areaCode and heartime are all kept as Strings, so any numeric use of them needs
     * parsing first.
     */
    private String deviceid;
    private String areaCode;
    private String heartime;
    /**
     * atExpiretime and expiretime are primitive longs, so a missing value reads 0; no unit or
     * clock is applied here.
     */
    private long atExpiretime;
    /**
     * 鉴权过期时间
     */
    private long expiretime;
    /**
     * 过期时间
     */
    private String expiryDate;
    /**
     * 短时token
     */
    private String token;

    /**
     * extSecInfo, funcId and authToken are plain Strings, separate from the short-lived token
     * above, and stay null until set.
     */
    private String extSecInfo;
    private String funcId;
    private String authToken;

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

    /**
     * Returns the ClientVersion object itself, which is null unless the payload or
     * setClientVersion supplied one.
     */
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

    /**
     * expiryDate is text while expiretime is a long, so the two expiry values must be read through
     * their own getters and formats.
     */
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

    /**
     * Returns 0 when no count was supplied.
     */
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

    /**
     * Returns the short-lived token as set; it is distinct from authToken, which has its own
     * accessor pair.
     */
    public String getToken() {
        return token;
    }

    /**
     * userType is an int, so an absent value reads 0.
     */
    public int getUserType() {
        return userType;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Returns the password field as it was set, with no transformation.
     */
    public String getUsrPwd() {
        return usrPwd;
    }

    /**
     * Reads false when the payload omits the flag, since the field is a primitive boolean.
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
     * Writes the isExist field; the parameter is named exist to match the bean property.
     */
    public void setExist(boolean exist) {
        isExist = exist;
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
