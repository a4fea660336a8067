/*
 * Reply of queryUserBenefits: a Result status and a list of MemberShipInfo records.
 */
package com.huawei.mcs.cloud.membership;

import com.huawei.mcs.cloud.groupshare.data.Result;

import java.util.List;

public class QueryUserBenefitsOutput{
    public Result result;
    public List<MemberShipInfo> userSubMemberList;
}
