package com.chinamobile.mcloud.client.ui.logo;

/**
 * 剪贴板口令里的云群邀请信息（JSON 解析而来），用于打开云群
 */
public class GroupJumpInfo {

    /** 云群 ID */
    private String groupId;

    /** 邀请人账号 */
    private String account;

    /** 云群名称 */
    private String name;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
