/*
 * Login response that adds one String of login info to BaseRsp; it is null until set.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class CommonLoginRsp extends BaseRsp {

    // 登录信息
    private String loginInfo;

    public String getLoginInfo() {
        return loginInfo;
    }
    public void setLoginInfo(String loginInfo){
        this.loginInfo = loginInfo;
    }
}
