/*
 * Holds a cloud ID, account info and an int hiddenOnTV value for one request, each set and read
 * through plain accessors with no checks.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class HideFamilyCloudOnTVReq extends BaseJsonBean {
    private String cloudID;
    private CommonAccountInfo commonAccountInfo;
    /**
     * A primitive int rather than a boolean: an unset value reads 0, and any int the caller passes
     * is kept as given.
     */
    private int hiddenOnTV;

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public int getHiddenOnTV() {
        return hiddenOnTV;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setHiddenOnTV(int hiddenOnTV) {
        this.hiddenOnTV = hiddenOnTV;
    }
}
