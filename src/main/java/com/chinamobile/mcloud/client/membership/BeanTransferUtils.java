/*
 * Converts the charging policies of a MemberShipInfo into UI lists. transferTo builds one
 * MembersRightsProductEntity for each non-null policy, and convertTo builds one
 * MembershipInnerOrder for each non-null policy. Both pass the info's benefit list through
 * transefrFrom to get PrivilegeBean rows, and both return null when info is null or its policy
 * list is null or empty. transferTo also reads the active and free-flow state of the
 * GlobalRightInfoManager singleton, so its output depends on that state at the moment of the call.
 */
package com.chinamobile.mcloud.client.membership;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.membership.member.MembersRightsProductEntity;
import com.chinamobile.mcloud.client.membership.member.base.PrivilegeBean;
import com.chinamobile.mcloud.client.membership.member.logic.GlobalRightInfoManager;
import com.chinamobile.mcloud.client.membership.order.data.MembershipInnerOrder;
import com.chinamobile.mcloud.client.membership.pay.model.PayInfo;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.membership.ChargingPolicy;
import com.huawei.mcs.cloud.membership.MemberBenefit;
import com.huawei.mcs.cloud.membership.MemberShipInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BeanTransferUtils {
    private static final String TAG = "BeanTransferUtils";


    /**
     * Multiplies the price by the discount percentage, divides by 100 rounding half-up to two
     * decimals, then drops the fraction with longValue. For example, "1500" and "85" give 127500 /
     * 100 = 1275.00, which becomes 1275. A null argument logs and returns 0, and a non-numeric
     * string makes BigDecimal throw NumberFormatException.
     */
    private static long calculatePrice(String originalPrice, String disCount) {
        if (originalPrice == null || disCount == null) {
            LogUtil.e(TAG, "calculatePrice wrong, field is null");
            return 0L;
        }
        BigDecimal price = new BigDecimal(originalPrice);
        BigDecimal disCountleft = new BigDecimal(disCount);
        BigDecimal disCountRight = new BigDecimal("100");
        BigDecimal result = price.multiply(disCountleft).divide(disCountRight, 2, BigDecimal.ROUND_HALF_UP);
        return result.longValue();
    }

    /**
     * Null info or a null or empty policy list returns null rather than an empty list. If every
     * policy is null, the result is an empty list.
     */
    public static ArrayList<MembersRightsProductEntity> transferTo(MemberShipInfo info) {
        ArrayList<MembersRightsProductEntity> rightsProductEntities = null;
        if (info == null) {
            return null;
        }

        List<ChargingPolicy> chargingPolicy = info.chargingPolicyList;
        if (chargingPolicy == null || chargingPolicy.isEmpty()) {
            return null;
        } else {
            rightsProductEntities = new ArrayList<>();
        }
        for (ChargingPolicy chargingPolicy1 : info.chargingPolicyList) {
            if (chargingPolicy1 == null) {
                continue;
            }

            MembersRightsProductEntity benefit = new MembersRightsProductEntity();
            benefit.memberLevel = info.memberLevel;

            benefit.contractName = chargingPolicy1.prodName;
            benefit.chargeType = getChargeType(chargingPolicy1.chargeType);
            benefit.cycleType = chargingPolicy1.cycleType;
            benefit.contractID = chargingPolicy1.contractID;
            benefit.contractDesc = chargingPolicy1.prodDesc;
            benefit.rightDescUrl = chargingPolicy1.mbDescUrl;
            benefit.timeOfEffect = chargingPolicy1.effectiveTime;
            benefit.expiryTime = chargingPolicy1.expiredTime;
            benefit.originalPrice = Long.valueOf(chargingPolicy1.contractPrice);
            // chargePrice is the contract price scaled by the entity's disCount percentage, and it
            // is 0 when disCount is null.
            benefit.chargePrice = calculatePrice(chargingPolicy1.contractPrice + "", benefit.disCount);
            benefit.cycleCount = chargingPolicy1.periodNum;
            // 会员等级为3且激活状态为2时，按是否有自由流量权益决定是否保留 RHR016 权益
            boolean emptyFlow = true;
            if (3 == info.memberLevel) {
                if (GlobalRightInfoManager.getInstance().getIsActive() == 2) {
                    if (GlobalRightInfoManager.getInstance().getIsFreeFlow() == 1) {
                        emptyFlow = true;
                    } else {
                        emptyFlow = false;
                    }
                }
            }

            benefit.memberRights = transefrFrom(info.memberBenefitList, emptyFlow);
            // Converts the cycle count into days. cycleType 1 counts 31 days per cycle, so 3
            // cycles give 93. cycleType 3 uses the count as days directly. Any other type logs an
            // error and gives 0.
            if (benefit.cycleType == 1) {
                benefit.timeOfEffectDay = benefit.cycleCount * 31;
            } else if (benefit.cycleType == 3) {
                benefit.timeOfEffectDay = benefit.cycleCount;
            } else {
                LogUtil.e(TAG, "product cycleType is not 2 or 3 ,please check it");
                benefit.timeOfEffectDay = 0;
            }
            benefit.gotoneGrade = chargingPolicy1.goToneType;
            benefit.objectId = chargingPolicy1.objectID;
            // productType is simply the cycle type written as a string.
            benefit.productType = chargingPolicy1.cycleType +"";
            rightsProductEntities.add(benefit);
        }
        return rightsProductEntities;
    }

    /**
     * Null info or a null or empty policy list returns null. Null policies are skipped, so the
     * list can come back empty.
     */
    public static ArrayList<MembershipInnerOrder> convertTo(MemberShipInfo info) {
        ArrayList<MembershipInnerOrder> result = null;
        if (info == null) {
            return null;
        }

        List<ChargingPolicy> chargingPolicy = info.chargingPolicyList;
        if (chargingPolicy == null || chargingPolicy.isEmpty()) {
            return null;
        } else {
            result = new ArrayList<>();
        }
        for (ChargingPolicy policy : info.chargingPolicyList) {
            if (policy == null) {
                continue;
            }

            MembershipInnerOrder order = new MembershipInnerOrder();
            order.setProductName(policy.prodName);
            order.setMemberLevel(info.memberLevel);
            order.setCreateTime(policy.effectiveTime);
            // Every order built here gets the fixed order type "9".
            order.setOrderType("9");
            order.setOrderId(policy.orderID);
            order.setContactId(policy.contractID);
            order.setPrice(policy.contractPrice + "");
            order.setStartTime(policy.effectiveTime);
            order.setEndTime(policy.expiredTime);
            order.setOrderPayType(policy.chargeType + "");
            // True only for chargeType 1 policies whose end time is at least 365 * 50 = 18250 days
            // away. getEffictive in MemUtils uses the same threshold to show the monthly-payment
            // text.
            boolean isOverTenYear = (policy.chargeType == 1 && MemUtils.getLeftDays(order.getEndTime()) >= 365 * 50);
            order.setValidCombo(isOverTenYear);
            // Unlike transferTo, the RHR016 filter here follows the policy's own isFreeFlow flag.
            // The benefit is kept only when that flag is 1.
            order.setPrivileges(transefrFrom(info.memberBenefitList, policy.isFreeFlow == 1));
            order.setSubWay(policy.subChannel);
            order.setGotoneGrade(policy.goToneType);
            order.setPrivilegeDetailUrl(policy.mbDescUrl);
            result.add(order);

        }

        return result;
    }

    /**
     * Copies only the icon URL and description of each benefit. Null benefits are skipped, and
     * RHR016 is skipped when emptyFlow is false. A null or empty list still returns a list
     * containing the placeholder row.
     */
    private static ArrayList<PrivilegeBean> transefrFrom(List<MemberBenefit> list, boolean emptyFlow) {
        ArrayList<PrivilegeBean> privilegeBeans = new ArrayList<PrivilegeBean>();
        if (list != null && !list.isEmpty()) {
            for (MemberBenefit benefit : list) {
                if(!(benefit==null || (!emptyFlow && TextUtils.equals(benefit.benefitNo,"RHR016")))){
                    PrivilegeBean privilegeBean = new PrivilegeBean();
                    privilegeBean.iconRes = benefit.benefitIconUrl;
                    privilegeBean.name = benefit.benefitDesc;
                    privilegeBeans.add(privilegeBean);
                }
            }
        }

        // A placeholder row with a name and no icon is always appended last, after any benefits.
        PrivilegeBean privilegeBean = new PrivilegeBean();
        privilegeBean.name = "敬请期待更多";
        privilegeBeans.add(privilegeBean);

        return privilegeBeans;
    }

    /**
     * Maps 1 to Monthly. Both 0 and any unknown value fall back to ONESHOT.
     */
    private static PayInfo.ChargingType getChargeType(int chargeType) {
        switch (chargeType) {
            case 1:
                return PayInfo.ChargingType.Monthly;
            case 0:
                return PayInfo.ChargingType.ONESHOT;
            default:
                return PayInfo.ChargingType.ONESHOT;

        }
    }
}
