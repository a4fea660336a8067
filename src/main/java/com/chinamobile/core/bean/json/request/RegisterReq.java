/*
 * Pairs account info with a token string; both start null, their getters return them unchanged,
 * and neither value is checked.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class RegisterReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String token;

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public String getToken() {
        return this.token;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
