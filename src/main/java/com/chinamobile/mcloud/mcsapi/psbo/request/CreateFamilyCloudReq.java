/*
 * Holds the account info and a cloud name for this request. The name is read and written through
 * getFamilyCloudName and setFamilyCloudName.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class CreateFamilyCloudReq extends BaseJsonBean {
    private String cloudName;
    private CommonAccountInfo commonAccountInfo;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    /**
     * Returns field cloudName even though the accessor is named for a family cloud name.
     */
    public String getFamilyCloudName() {
        return cloudName;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setFamilyCloudName(String cloudName) {
        this.cloudName = cloudName;
    }
}
