/*
 * Request bean for verifying a dynamic password, holding the code, the login name, client and
 * device details and a CommonAccountInfo. Every scalar field is a String, so numeric codes such as
 * the client type are held as text. Each setter stores its argument unchanged, with no validation.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class VerifyDyncPasswordReq extends BaseJsonBean {
    /**
     * Kept as text, so a caller must pass "1" or "2" as a String, not an int.
     */
    private String clienttype;        //客户端操作系统类型[1:Andriod，2:IOS]
    private String cpid;        //渠道信息
    /**
     * Stored as given; nothing here trims it or checks its length.
     */
    private String dycpwd;        //动态密码
    /**
     * Unlike the map in UploadLogContentReq, this extension field is a single String.
     */
    private String extInfo;        //扩展字段
    private String loginMode;        //登录方式[1：微信;]
    private String mac;        //源设备Mac地址
    private String pintype;        //预留段
    /**
     * Plain String, so any random value must be produced by the caller; nothing here generates
     * one.
     */
    private String random;        //动态消息体报文随机因子（属性）【随机因子】
    private String requestip;        //源设备IP
    /**
     * Set and returned unchanged; this class applies no encoding to it.
     */
    private String secinfo;        //密码串
    private String srvInfoVer;        //地址版本号 0
    private String uid;        //用户登录名
    private String verfycode;
    private String version;        //前端版本号
    /**
     * Held by reference: the object passed to setCommonAccountInfo is the one getCommonAccountInfo
     * returns, and it stays null until set.
     */
    private CommonAccountInfo commonAccountInfo;

    public String getClienttype() {
        return clienttype;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getCpid() {
        return cpid;
    }

    public String getDycpwd() {
        return dycpwd;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getLoginMode() {
        return loginMode;
    }

    public String getMac() {
        return mac;
    }

    public String getPintype() {
        return pintype;
    }

    public String getRandom() {
        return random;
    }

    public String getRequestip() {
        return requestip;
    }

    public String getSecinfo() {
        return secinfo;
    }

    public String getSrvInfoVer() {
        return srvInfoVer;
    }

    public String getUid() {
        return uid;
    }

    public String getVerfycode() {
        return verfycode;
    }

    public String getVersion() {
        return version;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public void setDycpwd(String dycpwd) {
        this.dycpwd = dycpwd;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPintype(String pintype) {
        this.pintype = pintype;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public void setRequestip(String requestip) {
        this.requestip = requestip;
    }

    public void setSecinfo(String secinfo) {
        this.secinfo = secinfo;
    }

    public void setSrvInfoVer(String srvInfoVer) {
        this.srvInfoVer = srvInfoVer;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVerfycode(String verfycode) {
        this.verfycode = verfycode;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
