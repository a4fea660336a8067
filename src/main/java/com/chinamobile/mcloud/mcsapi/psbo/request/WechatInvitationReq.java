/*
 * Request bean pairing a family cloud ID with the caller's CommonAccountInfo; both are stored and
 * returned unchanged, and both read null until their setters run.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class WechatInvitationReq extends BaseJsonBean {
    private String cloudID;        //小家庭/彩云家ID
    private CommonAccountInfo commonAccountInfo;

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    /**
     * No check on format or emptiness.
     */
    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
}
