/*
 * Serializable summary of a user's latest dynamic in a group. Every field except accountInfo is a
 * String, including dynamicType and contentAmount.
 */
package com.huawei.mcs.cloud.groupshare.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserLatestDynamicInfo implements Serializable
{

    /**
     * Gson reads the JSON key IsRead and also accepts isRead, but always writes IsRead on output.
     */
    @SerializedName(value = "IsRead", alternate = {"isRead"})
    public String isRead;
    /**
     * 动态创建的时间
     */
    public String createTime;

    /**
     * 动态ID
     */
    public String dynamicID;

    /**
     * 动态标题
     */
    public String dynamicTitle;

    /**
     * 动态类型
     */
    public String dynamicType;

    /**
     * 圈子ID
     */
    public String groupID;

    /**
     * 动态人的备注信息
     */
    public String nickName;

    /**
     * 内容数量
     */
    public String contentAmount;

    /**
     * 账号信息；
     */
    public AccountInfo accountInfo;
}
