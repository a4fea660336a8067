/*
 * Holds seven request parameters, six strings plus one CommonAccountInfo, each stored by its
 * setter and returned by its getter unchanged, with no validation, defaults or chaining.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class GetDyncPasswordReq extends BaseJsonBean {
    /**
     * Like every String field here, aaaPasswd stays null until its setter runs. Nothing in this
     * class trims, checks or encodes it.
     */
    private String aaaPasswd;
    private String clientType;
    private CommonAccountInfo commonAccountInfo;
    private String lang;
    private String mode;
    /**
     * Nothing here generates a value for random; the caller must supply it through setRandom.
     */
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
