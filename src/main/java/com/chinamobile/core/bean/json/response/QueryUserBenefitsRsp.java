/*
 * Response carrying a list of MemberShipInfo entries on top of BaseRsp; the list stays null until
 * a setter or the payload fills it.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.MemberShipInfo;

import java.util.List;

/**
 * @ClassName: QueryUserBenefitsRsp
 * @PackageName: com.chinamobile.core.bean.json.response
 */
public class QueryUserBenefitsRsp extends BaseRsp {
    private List<MemberShipInfo> memberShipInfoList;

    public List<MemberShipInfo> getMemberShipInfoList() {
        return memberShipInfoList;
    }

    public void setMemberShipInfoList(List<MemberShipInfo> memberShipInfoList) {
        this.memberShipInfoList = memberShipInfoList;
    }
}
