/*
 * Holds one membership record as a plain bean. Each field has a matching getter and setter that
 * reads or writes it directly, with no checks or conversion. The class extends BaseJsonBean. Its
 * three level constants give named int values that can be compared with memberLevel.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;

import java.util.List;

public class MemberShipInfo extends BaseJsonBean {
    /**
     * LEVEL_VIP, LEVEL_ZS and LEVEL_HZ hold the distinct values 1, 2 and 3. memberLevel is a boxed
     * Integer, so compare it with equals, or check it for null before unboxing it against these
     * constants.
     */
    public final static int LEVEL_VIP = 1;
    public final static int LEVEL_ZS = 2;
    public final static int LEVEL_HZ = 3;
    private int chargeType;
    private String contractID;
    /**
     * contractPrice and memberLevel are boxed, so they stay null until set. chargeType and
     * isMonthly are primitives and start at 0 and false.
     */
    private Integer contractPrice;
    private String effectiveTime;
    private String expiredTime;
    private boolean isMonthly;
    private List<MemberBenefit> memberBenefitList;
    private Integer memberLevel;//会员等级
    private String memberLvName;
    private String provCode;
    private String subChannel;


    public MemberShipInfo() {
    }

    public int getChargeType() {
        return this.chargeType;
    }

    public String getContractID() {
        return this.contractID;
    }

    public Integer getContractPrice() {
        return this.contractPrice;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public boolean getIsMonthly() {
        return this.isMonthly;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this record. It
     * is null until setMemberBenefitList runs.
     */
    public List<MemberBenefit> getMemberBenefitList() {
        return this.memberBenefitList;
    }

    public Integer getMemberLevel() {
        return this.memberLevel;
    }

    public String getMemberLvName() {
        return this.memberLvName;
    }

    public String getProvCode() {
        return this.provCode;
    }

    public String getSubChannel() {
        return this.subChannel;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }

    public void setContractPrice(Integer contractPrice) {
        this.contractPrice = contractPrice;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setIsMonthly(boolean isMonthly) {
        this.isMonthly = isMonthly;
    }

    public void setMemberBenefitList(List<MemberBenefit> memberBenefitList) {
        this.memberBenefitList = memberBenefitList;
    }

    public void setMemberLevel(Integer memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMemberLvName(String memberLvName) {
        this.memberLvName = memberLvName;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }


}
