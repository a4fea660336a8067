/*
 * Plain holder for one account's membership data; vipLevel starts at -1, which accountIsVip treats
 * as not a VIP.
 */
package com.chinamobile.mcloud.client.membership.memberrights;

/**
 * 会员信息
 */
public class VipInfo {
    /**
     * 会员等级，默认-1
     */
    public int vipLevel = -1;
    /**
     * 会员名称
     */
    public String vipName = "";
    /**
     * 结算类型
     */
    public int chargeType;
    /**
     *会员起始时间
     */
    public long startTime;
    /**
     * 会员结束时间
     */
    public long endTime;

    public int gotoneGrade;
    
    public boolean isMulti;

    /**
     * The text omits gotoneGrade and isMulti.
     */
    @Override
    public String toString() {
        return "VipInfo{" +
                "vipLevel=" + vipLevel +
                ", vipName='" + vipName + '\'' +
                ", chargeType=" + chargeType +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
