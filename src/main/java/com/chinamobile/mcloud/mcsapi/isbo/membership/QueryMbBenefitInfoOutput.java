package com.chinamobile.mcloud.mcsapi.isbo.membership;

import com.chinamobile.mcloud.mcsapi.commondata.Result;

import java.util.List;

/**
 * 接口QueryMbBenefitInfo出参
 */
public class QueryMbBenefitInfoOutput {

    /**
     * 查询结果
     */
    public Result result;
    /**
     * 用户订购的会员列表
     */
    public List<MemberShipInfo> memberShipInfoList;
}
