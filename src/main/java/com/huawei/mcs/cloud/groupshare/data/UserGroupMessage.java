/*
 * Public-field record of one group message. It names the operator, affected and followed accounts,
 * each with its own HeadPortrait. It also holds the group's ID, name and head image, audit
 * details, validity, read state, message text, mid and msgType.
 */
package com.huawei.mcs.cloud.groupshare.data;

public class UserGroupMessage {
    public String affectedAccount;

    public HeadPortrait affectedAccountHeadPortrait;

    public String applyMemo;

    public String auditDesc;

    public Integer auditStatus;

    public String auditTime;

    public String createTime;

    public String followAccount;

    public HeadPortrait followAccountHeadPortrait;

    public String groupID;

    public String groupName;

    public String invalidTime;

    public GroupHeadPortrait groupHeadPortrait;

    public String isRead;

    public Integer isValid;

    public String message;

    public String mid;

    public Integer msgType;

    public String oprAccount;

    public HeadPortrait oprAccountHeadPortrait;
}
