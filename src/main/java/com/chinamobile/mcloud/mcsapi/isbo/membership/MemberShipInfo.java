package com.chinamobile.mcloud.mcsapi.isbo.membership;

import java.util.List;

/**
 * AOC返回的会员套餐信息
 */

public class MemberShipInfo {
    /**
     * 会员级别
     */
    public int memberLevel;
    /**
     * 会员级别名称
     */
    public String memberLvName;
    /**
     * 会员权益列表
     */
    public List<MemberBenefit> memberBenefitList;
    /**
     * 计费策略列表
     */
    public List<ChargingPolicy> chargingPolicyList;
}
