package com.huawei.mcs.cloud.membership;

import java.util.List;

/**
 * 用户会员身份信息
 * 如果用户同时具有多个权益，则以数组方式返回用户订购的所有权益。
 * 若会员等级及用户权益都没有，返回：{}
 */

public class MemberShipInfo {
    /**
     * Reads 0 when absent, matching MemberLevel.UNKNOW.
     */
    public int memberLevel;//会员等级(1、是普通会员 2、是特级会员 3、是至尊会员)
    public String memberLvName;//会员名称
    public List<MemberBenefit> memberBenefitList;//权限列表（包含权益编号和权益值）
    public List<ChargingPolicy> chargingPolicyList;
}
