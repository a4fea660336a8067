/*
 * Holds account info, a list of contract IDs and an isNeedBenefit value. Setters store values as
 * given and getters return them unchanged.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.util.List;

public class QueryUserBenefitsReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    /**
     * The list reference is kept, so changes the caller makes after setContractIDList are visible
     * here.
     */
    private List<String> contractIDList;
    /**
     * Integer rather than int, so it stays null until set, and unboxing it before then throws
     * NullPointerException.
     */
    private Integer isNeedBenefit;

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public List<String> getContractIDList() {
        return this.contractIDList;
    }

    public Integer getIsNeedBenefit() {
        return this.isNeedBenefit;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContractIDList(List<String> contractIDList) {
        this.contractIDList = contractIDList;
    }

    public void setIsNeedBenefit(Integer isNeedBenefit) {
        this.isNeedBenefit = isNeedBenefit;
    }
}
