/*
 * Holds the two parameters of a token request, an account info object and a guid string, each
 * stored and returned unchanged by its setter and getter with no checks.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class GetTokenReq extends BaseJsonBean{
    private CommonAccountInfo commonAccountInfo;
    private String guid;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getGuid() {
        return guid;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
