/*
 * Serializable record of a group's latest dynamic, nested in Group, holding the poster's account
 * and nickname, IDs, title, type and time. Gson reads the read flag from either the IsRead or the
 * isRead key but always writes it as IsRead.
 */
package com.chinamobile.mcloud.mcsapi.isbo.group;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserLatestDynamicInfo implements Serializable {
    /**
     * 用户编号信息
     */
    public AccountInfo accountInfo;
    /**
     * 动态id
     */
    public String dynamicID;

    public String contentAmount;
    /**
     * 动态标题
     */
    public String dynamicTitle;
    /**
     * 动态类型
     */
    public String dynamicType;
    /**
     * 创建时间
     */
    public String createTime;
    /**
     * 群id
     */
    public String groupID;

    /**
     * 是否已读
     */
    @SerializedName(value = "IsRead", alternate = { "isRead"})
    public String  isRead;

    public String  nickName;

}
