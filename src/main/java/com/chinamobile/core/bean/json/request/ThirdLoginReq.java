/*
 * Holds sixteen values: fifteen Strings plus the account info. Each getter and setter name matches
 * its field exactly, so the JavaBeans property names keep the fields' own spelling and case, for
 * example clienttype, requestip and verfycode. Nothing is checked, defaulted or derived: every
 * field starts null, and each setter stores exactly what it is given.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class ThirdLoginReq extends BaseJsonBean {
    private String clienttype;
    private CommonAccountInfo commonAccountInfo;
    private String cpid;
    private String dycpwd;
    /**
     * A plain String here, whereas QueryThingsClassReq, QueryThingsContentReq and
     * UploadLogContentReq hold extInfo as a Map.
     */
    private String extInfo;
    private String guid;
    private String loginMode;
    private String mac;
    private String pintype;
    private String random;
    private String requestip;
    private String secinfo;
    private String srvInfoVer;
    /**
     * uid and guid are separate fields; setting one leaves the other unchanged.
     */
    private String uid;
    private String verfycode;
    private String version;

    public String getClienttype() {
        return this.clienttype;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public String getCpid() {
        return this.cpid;
    }

    public String getDycpwd() {
        return this.dycpwd;
    }

    public String getExtInfo() {
        return this.extInfo;
    }

    public String getGuid() {
        return this.guid;
    }

    public String getLoginMode() {
        return this.loginMode;
    }

    public String getMac() {
        return this.mac;
    }

    public String getPintype() {
        return this.pintype;
    }

    public String getRandom() {
        return this.random;
    }

    public String getRequestip() {
        return this.requestip;
    }

    public String getSecinfo() {
        return this.secinfo;
    }

    public String getSrvInfoVer() {
        return this.srvInfoVer;
    }

    public String getUid() {
        return this.uid;
    }

    public String getVerfycode() {
        return this.verfycode;
    }

    public String getVersion() {
        return this.version;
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

    public void setGuid(String guid) {
        this.guid = guid;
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
