/*
 * Serializable record of a group's latest reminder, nested in Group. It carries no Gson
 * annotations, so its field names are its JSON keys whenever Gson reads or writes the enclosing
 * group.
 */
package com.chinamobile.mcloud.mcsapi.isbo.group;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;

import java.io.Serializable;

public class UserLatestRemind implements Serializable {
    /**
     * 提醒id
     */
    public String  remindID;
    /**
     * 群id
     */
    public String  groupID;
    /**
     * 提醒创建时间
     */
    public String  createTime;
    /**
     * 提醒标题
     */
    public String  remindTitle;
    /**
     * 提醒类型
     */
    public Integer  remindType;

    public Integer  subRemindType;
    /**
     * 是否已读
     */
    public String  isRead;

    /**
     * 提醒内容数量
     */
    public String contentAmount;

    public AccountInfo accountInfo;

    public String  nickName;
}
