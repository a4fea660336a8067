/*
 * Request to leave a family cloud, identified by its cloud ID and sent with the user's account
 * info. Fields are private with plain accessors and no validation.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

/**
 * 退出家庭云
 */
public class QuitFamilyCloudReq extends BaseJsonBean {
    /**
     * 家庭云ID
     */
    private String cloudID;

    /**
     * 用户认证信息
     */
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
