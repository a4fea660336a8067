/*
 * Holds account info and a cloud ID. Its setters return the same instance, so a request can be
 * built in one chained expression.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class QueryAvailableBenefitReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String cloudID;


    /**
     * For example, new QueryAvailableBenefitReq().setCloudID(id).setCommonAccountInfo(info) yields
     * the filled request.
     */
    public QueryAvailableBenefitReq setCloudID(String cloudID) {
        this.cloudID = cloudID;
        return this;
    }

    public QueryAvailableBenefitReq setCommonAccountInfo(
            CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
        return this;

    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getCloudID() {
        return cloudID;
    }
}
