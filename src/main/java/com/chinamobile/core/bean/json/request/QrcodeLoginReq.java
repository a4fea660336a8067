/*
 * Stores the string fields of a QR-code login request, such as client type, version, pin type,
 * MAC, request IP, a random value and a verification code, alongside account info. Each accessor
 * is a plain get or set of one field, so the class needs no order of calls and accepts null for
 * any of them.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class QrcodeLoginReq extends BaseJsonBean{
    private CommonAccountInfo commonAccountInfo;
    private String dycpwd;
    private String cpid;
    private String verfycode;
    /**
     * Kept as a string and returned unchanged; the class neither generates nor checks it.
     */
    private String random;
    private String secinfo;
    private String clienttype;
    private String version;
    private String pintype;
    private String loginMode;
    private String extInfo;
    private String mac;
    /**
     * Held as a string like the other fields here, so no format check is applied to the address.
     */
    private String requestip;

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
}
