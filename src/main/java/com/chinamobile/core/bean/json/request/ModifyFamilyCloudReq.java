/*
 * Carries a cloud ID, a cloud name and account info; the class only stores and returns these three
 * values through its getters and setters and validates none of them.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

/**
 * <p>
 * Title: 家庭云编辑资料
 * </p>
 * 
 */
public class ModifyFamilyCloudReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String cloudID;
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

    /**
     * Stores the reference as given, so later changes to the passed object show in this request.
     */
    public void setCommonAccountInfo(
            CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

}
