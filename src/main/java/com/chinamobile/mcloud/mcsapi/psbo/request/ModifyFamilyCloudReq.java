/*
 * Holds three values, the acting account, the cloud ID and the new cloud name, each stored and
 * returned unchanged with no validation, so unset fields stay null.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class ModifyFamilyCloudReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String cloudID;
    /**
     * cloudName is passed through as given; no length or empty check happens here.
     */
    private String cloudName;

    public String getCloudID() {
        return cloudID;
    }

    public String getCloudName() {
        return cloudName;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }


    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
}
