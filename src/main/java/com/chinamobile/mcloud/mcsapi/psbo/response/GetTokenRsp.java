/*
 * Response bean that adds a token string and a CommonAccountInfo object to BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class GetTokenRsp extends BaseRsp {

    /**
     * Held as given with no checks; it is null until setToken runs.
     */
    private String token;
    private CommonAccountInfo commonAccountInfo;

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
