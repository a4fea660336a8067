/*
 * Holds one group record as plain fields, each with a getter and setter and no other logic. It
 * carries the group's identity, creator, operator, affected-user, head and role values. Members
 * come in two independent forms, a raw string and a list of GroupMember objects. Nothing is
 * checked or converted, so callers get back exactly what was set, and int fields read 0 until set.
 */
package com.chinamobile.core.bean.json.data.search;

import java.util.List;

public class GroupContent
{
    /**
     * The affected-user and operator IDs are spelled NdUserID, while the creator's is NDUserID;
     * each accessor follows its own field's spelling, so names must be matched exactly.
     */
    private String affectAccount;
    
    private String affectBmpUserID;
    
    private String affectNdUserID;
    
    private int auditSwitch;
    
    private String creatorAccount;
    
    private String creatorBmpUserID;
    
    private String creatorNDUserID;
    
    private String crtTm;
    
    private int defaultCustomRoleID;
    
    private int defaultRoleID;
    
    private String groupID;
    
    private String groupName;
    
    private int groupNum;
    
    private String headID;
    
    private int headType;
    
    private String headUrl;
    
    /**
     * Stored as an int, not a boolean, and no values are interpreted here, so callers compare
     * numbers.
     */
    private int isAdmin;
    
    /**
     * Marked transient, so Java serialization skips it. It is kept apart from groupMembers, and
     * neither setter updates the other field.
     */
    private transient String members;
    
    /**
     * The list is stored and returned by reference, so changes a caller makes to the list it
     * passed in or got back show up here too.
     */
    private List<GroupMember> groupMembers;
    
    private String operAccount;
    
    private String operBmpUserID;
    
    private String operNdUserID;
    
    /**
     * An int here, while GroupMember keeps roleID as a String and GroupFileContent as an Object,
     * so values moved between these classes need converting.
     */
    private int roleID;
    
    private String updTm;
    
    private int viewType;
    
    private String groupNickName;

    public String getAffectAccount()
    {
        return affectAccount;
    }

    public String getAffectBmpUserID()
    {
        return affectBmpUserID;
    }

    public String getAffectNdUserID()
    {
        return affectNdUserID;
    }

    public int getAuditSwitch()
    {
        return auditSwitch;
    }

    public String getCreatorAccount()
    {
        return creatorAccount;
    }

    public String getCreatorBmpUserID()
    {
        return creatorBmpUserID;
    }

    public String getCreatorNDUserID()
    {
        return creatorNDUserID;
    }

    public String getCrtTm()
    {
        return crtTm;
    }

    public int getDefaultCustomRoleID()
    {
        return defaultCustomRoleID;
    }

    public int getDefaultRoleID()
    {
        return defaultRoleID;
    }

    public String getGroupID()
    {
        return groupID;
    }

    /**
     * Returns the stored list itself, or null if none was set; there is no empty-list default.
     */
    public List<GroupMember> getGroupMembers()
    {
        return groupMembers;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public String getGroupNickName()
    {
        return groupNickName;
    }

    public int getGroupNum()
    {
        return groupNum;
    }

    public String getHeadID()
    {
        return headID;
    }

    public int getHeadType()
    {
        return headType;
    }

    public String getHeadUrl()
    {
        return headUrl;
    }

    public int getIsAdmin()
    {
        return isAdmin;
    }

    public String getMembers()
    {
        return members;
    }

    public String getOperAccount()
    {
        return operAccount;
    }

    public String getOperBmpUserID()
    {
        return operBmpUserID;
    }

    public String getOperNdUserID()
    {
        return operNdUserID;
    }

    public int getRoleID()
    {
        return roleID;
    }

    public String getUpdTm()
    {
        return updTm;
    }

    public int getViewType()
    {
        return viewType;
    }

    public void setAffectAccount(String affectAccount)
    {
        this.affectAccount = affectAccount;
    }

    public void setAffectBmpUserID(String affectBmpUserID)
    {
        this.affectBmpUserID = affectBmpUserID;
    }

    public void setAffectNdUserID(String affectNdUserID)
    {
        this.affectNdUserID = affectNdUserID;
    }

    public void setAuditSwitch(int auditSwitch)
    {
        this.auditSwitch = auditSwitch;
    }

    public void setCreatorAccount(String creatorAccount)
    {
        this.creatorAccount = creatorAccount;
    }

    public void setCreatorBmpUserID(String creatorBmpUserID)
    {
        this.creatorBmpUserID = creatorBmpUserID;
    }

    public void setCreatorNDUserID(String creatorNDUserID)
    {
        this.creatorNDUserID = creatorNDUserID;
    }

    public void setCrtTm(String crtTm)
    {
        this.crtTm = crtTm;
    }

    public void setDefaultCustomRoleID(int defaultCustomRoleID)
    {
        this.defaultCustomRoleID = defaultCustomRoleID;
    }

    public void setDefaultRoleID(int defaultRoleID)
    {
        this.defaultRoleID = defaultRoleID;
    }

    public void setGroupID(String groupID)
    {
        this.groupID = groupID;
    }

    /**
     * Keeps the caller's list reference as is and accepts null.
     */
    public void setGroupMembers(List<GroupMember> groupMembers)
    {
        this.groupMembers = groupMembers;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public void setGroupNickName(String groupNickName)
    {
        this.groupNickName = groupNickName;
    }

    public void setGroupNum(int groupNum)
    {
        this.groupNum = groupNum;
    }

    public void setHeadID(String headID)
    {
        this.headID = headID;
    }

    public void setHeadType(int headType)
    {
        this.headType = headType;
    }

    public void setHeadUrl(String headUrl)
    {
        this.headUrl = headUrl;
    }

    public void setIsAdmin(int isAdmin)
    {
        this.isAdmin = isAdmin;
    }

    public void setMembers(String members)
    {
        this.members = members;
    }

    public void setOperAccount(String operAccount)
    {
        this.operAccount = operAccount;
    }

    public void setOperBmpUserID(String operBmpUserID)
    {
        this.operBmpUserID = operBmpUserID;
    }

    public void setOperNdUserID(String operNdUserID)
    {
        this.operNdUserID = operNdUserID;
    }

    public void setRoleID(int roleID)
    {
        this.roleID = roleID;
    }

    public void setUpdTm(String updTm)
    {
        this.updTm = updTm;
    }

    public void setViewType(int viewType)
    {
        this.viewType = viewType;
    }
}
