/*
 * Holds an acting account and a cloud ID for a query. Its setters return this so that they can be
 * chained.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class QueryAvailableBenefitReq extends BaseJsonBean{

    /**
     * 会员信息(CommonAccountInfo)
     */
    private CommonAccountInfo commonAccountInfo;
    /**
     * cloudid
     */
    private String cloudID;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    /**
     * Returning this allows new
     * QueryAvailableBenefitReq().setCommonAccountInfo(info).setCloudID(id) in one expression; the
     * stored value is the same reference that was passed in.
     */
    public QueryAvailableBenefitReq setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
        return this;
    }

    public String getCloudID() {
        return cloudID;
    }

    public QueryAvailableBenefitReq setCloudID(String cloudID) {
        this.cloudID = cloudID;
        return this;
    }
}
