/*
 * Reply of the available-benefit query: a Result status plus the list of benefits the user can
 * use, each a MemberBenefit. Both fields are private, are reached through getters and setters, and
 * stay null until assigned.
 */
package com.huawei.mcs.cloud.membership;

import com.huawei.mcs.cloud.groupshare.data.Result;

import java.util.List;

public class QueryAvailableBenefitOutput {
    private Result result;
    private List<MemberBenefit> userAvailableBenefitList;//用户可用权益（包含权益编号、权益值）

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
