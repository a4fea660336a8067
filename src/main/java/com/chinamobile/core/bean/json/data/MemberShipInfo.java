/*
 * Holds one membership record: billing mode, contract id and price, effective and expiry times
 * kept as strings, a monthly flag, a list of MemberBenefit entries, a numeric level with its
 * display name, a province code and a sub-channel. It extends BaseJsonBean and adds only plain
 * getters and setters, so every value is whatever the caller or deserializer last stored, with no
 * checks between fields.
 */
package com.chinamobile.core.bean.json.data;

import com.chinamobile.core.bean.json.BaseJsonBean;

import java.util.List;

public class MemberShipInfo extends BaseJsonBean
{
    private int chargeType;//计费方式
    
    private String contractID;

    /**
     * Boxed Integer, so it stays null when never set; callers that unbox it must check for null
     * first.
     */
    private Integer contractPrice;

    private String effectiveTime;

    private String expiredTime;

    private boolean isMonthly;//是否是包月产品
    
    private List<MemberBenefit> memberBenefitList;

    /**
     * Expected to hold one of LEVEL_VIP, LEVEL_ZS or LEVEL_HZ below, but nothing here enforces
     * that; comparing it with those int constants unboxes it, so a null level throws
     * NullPointerException.
     */
    private Integer memberLevel;//价格等级（会员级别）: 1  VIP   2 钻石   3 豪钻
    
    /**
     *1  VIP  2 钻石   3豪钻
     */
    public static final int LEVEL_VIP = 1;
    public static final int LEVEL_ZS = 2;
    public static final int LEVEL_HZ = 3;

    private String memberLvName;

    private String provCode;

    private String subChannel;//附属渠道（产品渠道）

    public int getChargeType()
    {
        return chargeType;
    }

    public String getContractID()
    {
        return contractID;
    }

    public Integer getContractPrice()
    {
        return contractPrice;
    }

    public String getEffectiveTime()
    {
        return effectiveTime;
    }

    public String getExpiredTime()
    {
        return expiredTime;
    }

    /**
     * The accessors are named getIsMonthly and setIsMonthly rather than isMonthly, so
     * JavaBeans-style tooling that derives property names from accessors sees the property as
     * isMonthly.
     */
    public boolean getIsMonthly()
    {
        return isMonthly;
    }

    public List<MemberBenefit> getMemberBenefitList()
    {
        return memberBenefitList;
    }

    public Integer getMemberLevel()
    {
        return memberLevel;
    }

    public String getMemberLvName()
    {
        return memberLvName;
    }

    public String getProvCode()
    {
        return provCode;
    }

    public String getSubChannel()
    {
        return subChannel;
    }

    public void setChargeType(int chargeType)
    {
        this.chargeType = chargeType;
    }

    public void setContractID(String contractID)
    {
        this.contractID = contractID;
    }

    public void setContractPrice(Integer contractPrice)
    {
        this.contractPrice = contractPrice;
    }

    public void setEffectiveTime(String effectiveTime)
    {
        this.effectiveTime = effectiveTime;
    }

    public void setExpiredTime(String expiredTime)
    {
        this.expiredTime = expiredTime;
    }

    public void setIsMonthly(boolean isMonthly)
    {
        this.isMonthly = isMonthly;
    }

    public void setMemberBenefitList(List<MemberBenefit> memberBenefitList)
    {
        this.memberBenefitList = memberBenefitList;
    }

    public void setMemberLevel(Integer memberLevel)
    {
        this.memberLevel = memberLevel;
    }

    public void setMemberLvName(String memberLvName)
    {
        this.memberLvName = memberLvName;
    }

    public void setProvCode(String provCode)
    {
        this.provCode = provCode;
    }

    public void setSubChannel(String subChannel)
    {
        this.subChannel = subChannel;
    }
}
