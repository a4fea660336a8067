/*
 * Holds the inputs for adding members to a cloud: the target cloud ID, the caller's account
 * record, the list of member accounts and an int switch. Fields are written and read only through
 * direct setters and getters, with no validation or copying.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.List;

public class AddCloudMemberReq extends BaseJsonBean
{
    private String cloudID;
    private List<CommonAccountInfo> memberAccountList;
    private CommonAccountInfo commonAccountInfo;
    /**
     * Primitive int, so it reads 0 when never set, and a caller cannot tell an explicit 0 from an
     * omitted value.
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
    
    public void setCloudID(final String cloudID) {
        this.cloudID = cloudID;
    }
    
    public void setCommonAccountInfo(final CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
    
    public void setMemberAccountList(final List<CommonAccountInfo> memberAccountList) {
        this.memberAccountList = memberAccountList;
    }
    
    public void setSmsSwitch(final int smsSwitch) {
        this.smsSwitch = smsSwitch;
    }
}
