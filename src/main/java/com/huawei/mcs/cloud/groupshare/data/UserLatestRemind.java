/*
 * Serializable public-field record that Group holds as userLatestRemind. remindType and
 * subRemindType are nullable Integers, while isRead and contentAmount are Strings.
 */
package com.huawei.mcs.cloud.groupshare.data;

import java.io.Serializable;

// 用户最近发生的提醒
public class UserLatestRemind implements Serializable {
    /**
     * 提醒创建时间
     */
    public String createTime;

    /**
     * 提醒关联账号的信息
     */
    public AccountInfo accountInfo;

    /**
     * 提醒ID
     */
    public String remindID;

    /**
     * 提醒类型
     */
    public Integer remindType;

    /**
     * 提醒标题
     */
    public String remindTitle;

    public String isRead; // 是否已读

    /**
     * 提醒人的备注信息
     */
    public String nickName;

    /**
     * 圈子ID
     */
    public String groupID;

    public String contentAmount;

    /**
     * Nullable Integer stored alongside remindType; neither field is checked against the other.
     */
    public Integer subRemindType;

}
