/*
 * Response bean that adds a single login info string to BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class QrcodeLoginRsp extends BaseRsp {
    private String loginInfo;

    public String getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
    }
}
