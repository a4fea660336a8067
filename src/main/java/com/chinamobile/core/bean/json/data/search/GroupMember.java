/*
 * Holds one group member's msisdn, nickName and roleID as strings, each with a plain getter and
 * setter; GroupContent keeps a list of these.
 */
package com.chinamobile.core.bean.json.data.search;

public class GroupMember
{
    private String msisdn;
    
    private String nickName;
    
    private String roleID;

    public String getMsisdn()
    {
        return msisdn;
    }

    public String getNickName()
    {
        return nickName;
    }
    
    public String getRoleID()
    {
        return roleID;
    }

    public void setMsisdn(String msisdn)
    {
        this.msisdn = msisdn;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public void setRoleID(String roleID)
    {
        this.roleID = roleID;
    }
}
