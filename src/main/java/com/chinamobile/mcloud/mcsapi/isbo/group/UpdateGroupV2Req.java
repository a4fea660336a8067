/*
 * Gson request that updates the group named by groupID with a new name, audit switch, avatar and
 * role values.
 */
package com.chinamobile.mcloud.mcsapi.isbo.group;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

public class UpdateGroupV2Req {
    @SerializedName(value = "accountInfo")
    public AccountInfo accountInfo;
    @SerializedName(value = "groupID")
    public String groupID;
    @SerializedName(value = "groupName")
    public String groupName;
    @SerializedName(value = "auditSwitch")
    public Integer auditSwitch;
    @SerializedName(value = "headID")
    public String headID;
    /**
     * A primitive int, so an unset avatar type is sent as 0; the boxed fields can instead be left
     * null.
     */
    @SerializedName(value = "headType")
    public int headType;
    @SerializedName(value = "headUrl")
    public String headUrl;
    @SerializedName(value = "customRoleID")
    public Integer customRoleID;
     @SerializedName(value = "roleID")
     public Integer roleID;

}
