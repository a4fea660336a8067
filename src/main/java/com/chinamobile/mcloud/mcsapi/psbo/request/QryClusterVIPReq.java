/*
 * Holds the two inputs of a query keyed by a cloud ID and an acting account, stored and returned
 * unchanged; both are null until set, and nothing here checks that either was supplied.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

//- 家庭云ID(cloudID)
//- 家成员信息(CommonAccountInfo)
public class QryClusterVIPReq extends BaseJsonBean {
    private String cloudID;
    private CommonAccountInfo commonAccountInfo;

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
}
