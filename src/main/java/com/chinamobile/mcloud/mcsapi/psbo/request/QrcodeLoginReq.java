/*
 * Gathers the inputs for a QR-code login: client type and version, the acting account, the values
 * named cpid, pintype, random, secinfo, verfycode and dycpwd, the requesting IP and MAC address,
 * and extInfo and loginMode. Every field is a String or an account object that its setter stores
 * and its getter returns without parsing, so numeric codes stay text and an unset field is null.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

//- 客户端版本
//- PC=1；Android=2；iPhone=3；IPAD=4；MtkApp=5；GPhone=6；WPhone=7
//- 1-显示；0-关闭
//- 扫描识别码
//- 二维码的识别码 明文
//- 扫码联接的账号 明文
//- 登陆验证保存传过来的登陆信息用
//- IP地址
//- Mac地址
public class QrcodeLoginReq extends BaseJsonBean {
    /**
     * clienttype is a String, so a code such as 2 must be set as "2"; nothing here converts it or
     * checks its range.
     */
    private String clienttype;
    private CommonAccountInfo commonAccountInfo;
    private String cpid;
    /**
     * mac and requestip are plain Strings; no address format is enforced, so any text passes
     * through.
     */
    private String mac;
    private String pintype;
    private String random;
    private String requestip;
    private String secinfo;
    private String verfycode;
    /**
     * version is free text; no format is checked before getVersion returns it.
     */
    private String version;
    private String dycpwd;
    private String extInfo;
    private String loginMode;

    public String getClienttype() {
        return clienttype;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getCpid() {
        return cpid;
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

    public void setVerfycode(String verfycode) {
        this.verfycode = verfycode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDycpwd() {
        return dycpwd;
    }

    public void setDycpwd(String dycpwd) {
        this.dycpwd = dycpwd;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }
}
