/*
 * Response bean that adds a string-to-string map of member benefits to BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import java.util.Map;

public class QueryAvailableBenefitRsp extends BaseRsp {
    private Map<String, String> memberBenefitMap;

    public Map<String, String> getMemberBenefitMap() {
        return memberBenefitMap;
    }

    /**
     * Returns this, so calls can be chained; the map is stored by reference, not copied.
     */
    public QueryAvailableBenefitRsp setMemberBenefitMap(Map<String, String> memberBenefitMap) {
        this.memberBenefitMap = memberBenefitMap;
        return this;
    }
}
