/*
 * Response holder for the available-benefit query, pairing a shared Result status with the
 * MemberBenefit entries the user can use.
 */
package com.chinamobile.mcloud.mcsapi.isbo.membership;

import com.chinamobile.mcloud.mcsapi.commondata.Result;

import java.util.List;

public class QueryAvailableBenefitOutput {
    private Result result;
    /**
     * Null until the setter runs; the getter and setter pass the same list reference straight
     * through.
     */
    private List<MemberBenefit> userAvailableBenefitList;

    public Result getResult() {
        return result;
    }

    public List<MemberBenefit> getUserAvailableBenefitList() {
        return userAvailableBenefitList;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setUserAvailableBenefitList(List<MemberBenefit> userAvailableBenefitList) {
        this.userAvailableBenefitList = userAvailableBenefitList;
    }
}
