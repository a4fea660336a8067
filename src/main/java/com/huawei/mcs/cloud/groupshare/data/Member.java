/*
 * Serializable record of one group member, read and written through getters and setters. Every
 * field except createTime is also public, so direct field writes and the accessors touch the same
 * state. GROUP_NUMBER (0) and GROUP_ADMIN (1) are int constants that line up with the int isAdmin,
 * which defaults to 0. isSelected is a separate boolean that starts false.
 */
package com.huawei.mcs.cloud.groupshare.data;

import java.io.Serializable;

public class Member implements Serializable {
    /**
     * 普通用户标识
     */
    public static final int GROUP_NUMBER = 0;

    /**
     * 管理员用户标识
     */
    public static final int GROUP_ADMIN = 1;

    /**
     * 成员创建时间
     */
    private String createTime;

    /**
     * 成员最近更新时间
     */
    public String lastUpdateTime;

    /**
     * 成员nickname
     */
    public String nickName;

    /**
     * 群标识
     */
    public String groupID;

    /**
     * 是否圈子管理员
     */
    public int isAdmin;

    /**
     * 邀请人nikeName
     */
    public String inviteUserNickName;

    /**
     * Nullable Integer, so getRoleID returns null when no role was set, and unboxing it needs a
     * null check first.
     */
    public Integer roleID;
    /**
     * 成员账号信息；
     */
    public AccountInfo accountInfo;

    public HeadPortrait headPortrait;

    /**
     * Starts false and changes only through setSelected or a direct assignment; isSelected()
     * reports it.
     */
    public boolean isSelected;

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getGroupID() {
        return this.groupID;
    }

    public HeadPortrait getHeadPortrait() {
        return headPortrait;
    }

    public String getInviteUserNickName() {
        return inviteUserNickName;
    }

    /**
     * Returns the raw int. A value of 1 equals GROUP_ADMIN and 0 equals GROUP_NUMBER, while any
     * other value matches neither constant.
     */
    public int getIsAdmin() {
        return this.isAdmin;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getRoleID() {
        return roleID;
    }

    /**
     * Follows the boolean accessor form, so together with setSelected it makes a bean property
     * named selected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setHeadPortrait(HeadPortrait headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setInviteUserNickName(String inviteUserNickName) {
        this.inviteUserNickName = inviteUserNickName;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRoleID(Integer roleID) {
        this.roleID = roleID;
    }

    /**
     * The parameter name differs from the field name, so the plain assignment writes the field
     * without needing this.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
