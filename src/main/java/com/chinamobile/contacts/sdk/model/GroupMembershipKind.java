package com.chinamobile.contacts.sdk.model;

/**
 * 所属分组；getValue 用于合并时去重
 */
public class GroupMembershipKind {
    private int groupId;
    private String groupSource;

    public String getValue() {
        return groupSource;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupSource() {
        return groupSource;
    }

    public void setGroupSource(String groupSource) {
        this.groupSource = groupSource;
    }
}
