/*
 * Reply of queryMbBenefitInfo: a Result status and a list of MemberShipInfo records.
 */
package com.huawei.mcs.cloud.membership;

import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.transfer.base.request.McsJsonInput;

import java.util.List;

public class QueryMbBenefitInfoOutput extends McsJsonInput{
    public Result result;
    public List<MemberShipInfo> memberShipInfoList;
}
