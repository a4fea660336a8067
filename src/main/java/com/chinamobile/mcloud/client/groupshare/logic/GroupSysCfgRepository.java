package com.chinamobile.mcloud.client.groupshare.logic;

import android.text.TextUtils;

/**
 * 社群限额
 */
public class GroupSysCfgRepository {

    /**
     * The instance is created eagerly, and getInstance recreates it after clean() has cleared it.
     */
    private static GroupSysCfgRepository sGroupSysCfgRepository = new GroupSysCfgRepository();
    private static final String DEFAULT_MAX_AMOUNT = "10";
    private static final String DEFAULT_MEMBER_MAX_AMOUNT = "20";

    private String groupMaxAmount;
    private String groupMemberMaxAmount;

    private GroupSysCfgRepository() {
    }

    public static GroupSysCfgRepository getInstance() {
        if (sGroupSysCfgRepository == null) {
            sGroupSysCfgRepository = new GroupSysCfgRepository();
        }
        return sGroupSysCfgRepository;
    }

    /**
     * 清除缓存
     */
    public void clean(){
        // Blanking the fields makes the getters return the defaults, even for callers still
        // holding this old instance.
        groupMaxAmount = "";
        groupMemberMaxAmount = "";
        if (sGroupSysCfgRepository != null) {
            // After this, the next getInstance returns a new instance whose fields are null, so
            // the getters again return "10" and "20".
            sGroupSysCfgRepository = null;
        }
    }

    public String getGroupMaxAmount() {
        // A null or empty value falls back to the default. The value is returned as a string and
        // never parsed.
        return TextUtils.isEmpty(groupMaxAmount) ? DEFAULT_MAX_AMOUNT : groupMaxAmount;
    }

    public String getGroupMemberMaxAmount() {
        return TextUtils.isEmpty(groupMemberMaxAmount) ? DEFAULT_MEMBER_MAX_AMOUNT : groupMemberMaxAmount;
    }

    public void setGroupMaxAmount(String groupMaxAmount) {
        this.groupMaxAmount = groupMaxAmount;
    }

    public void setGroupMemberMaxAmount(String groupMemberMaxAmount) {
        this.groupMemberMaxAmount = groupMemberMaxAmount;
    }

}
