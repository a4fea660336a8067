/*
 * Bean of request fields: a cloud ID, one account record, a list of member accounts and an int
 * switch, each set and read through plain accessors.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.util.List;

public class AddCloudMemberReq extends BaseJsonBean {
    private String cloudID;
    private CommonAccountInfo commonAccountInfo;
    /**
     * The setter keeps the caller's list reference and the getter hands back that same list, so
     * changes made to it after setting show up here.
     */
    private List<CommonAccountInfo> memberAccountList;
    /**
     * Primitive int, so it reads 0 until set and can never be null.
     */
    private int smsSwitch;

    public String getCloudID() {
        return this.cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public List<CommonAccountInfo> getMemberAccountList() {
        return this.memberAccountList;
    }

    public int getSmsSwitch() {
        return this.smsSwitch;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setMemberAccountList(List<CommonAccountInfo> memberAccountList) {
        this.memberAccountList = memberAccountList;
    }

    public void setSmsSwitch(int smsSwitch) {
        this.smsSwitch = smsSwitch;
    }
}
