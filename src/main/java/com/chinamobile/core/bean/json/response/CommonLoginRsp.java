/*
 * Extends BaseRsp with one loginInfo string, stored and returned unparsed.
 */
package com.chinamobile.core.bean.json.response;

public class CommonLoginRsp extends BaseRsp {
    private String loginInfo;

    public void setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
    }

    public String getLoginInfo() {
        return loginInfo;
    }
}
