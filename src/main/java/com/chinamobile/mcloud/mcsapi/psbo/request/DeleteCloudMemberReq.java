/*
 * Holds a cloud ID, the account info in commonAccountInfo and a list of member accounts, all using
 * the CommonAccountInfo type.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.List;

public class DeleteCloudMemberReq extends BaseJsonBean {
    private String cloudID;
    private CommonAccountInfo commonAccountInfo;
    /**
     * One CommonAccountInfo per member, the same type as commonAccountInfo. It is null until set
     * and is stored by reference.
     */
    private List<CommonAccountInfo> memberAccountInfo;

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public List<CommonAccountInfo> getMemberAccountInfo() {
        return memberAccountInfo;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setMemberAccountInfo(List<CommonAccountInfo> memberAccountInfo) {
        this.memberAccountInfo = memberAccountInfo;
    }
}
