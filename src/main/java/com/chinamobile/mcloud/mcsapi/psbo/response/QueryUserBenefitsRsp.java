/*
 * Response carrying a list of MemberShipInfo entries beyond BaseRsp; the field is declared after
 * its accessors, which does not change behavior.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.MemberShipInfo;

import java.util.List;

public class QueryUserBenefitsRsp extends BaseRsp {

    public List<MemberShipInfo> getMemberShipInfoList() {
        return memberShipInfoList;
    }

    public void setMemberShipInfoList(List<MemberShipInfo> memberShipInfoList) {
        this.memberShipInfoList = memberShipInfoList;
    }

    private List<MemberShipInfo> memberShipInfoList;
}
