/*
 * Registration request that pairs account info with the token returned by CAS unified
 * authentication. Both values are stored as given.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class RegisterReq extends BaseJsonBean {

    /**
     * Account info for the registering user, with no null check.
     */
    private CommonAccountInfo commonAccountInfo;
    /**
     * 必填，CAS统一认证返回的token
     */
    private String token;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getToken() {
        return token;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
