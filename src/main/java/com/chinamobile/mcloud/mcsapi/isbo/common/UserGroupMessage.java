package com.chinamobile.mcloud.mcsapi.isbo.common;

/**
 * This class is not Serializable itself, though the portrait types it holds are, so Java
 * serialization of a whole message fails. msgType, isValid and auditStatus are boxed: an absent
 * code is null, so check for null before unboxing.
 */
public class UserGroupMessage {
    /**
     * 消息ID,自动生成的uuid
     */
    public String mid;
    /**
     * 消息类型
     * 1 入群申请
     * 2 入群通过
     * 3 入群拒绝
     * 4 退群
     * 5 有人加群
     * 6 手淘分享通过
     * 7 手淘分享拒绝
     * 8 申请管理员
     * 9 同意管理员
     * 10 拒绝管理员
     * 11 转让管理员
     * 12 取消管理员
     * 13 邀请进群
     * 14 解散群
     */
    public Integer msgType;

    /**
     * 消息内容
     */
    public String message;

    /**
     * 群ID
     */
    public String groupID;

    /**
     * 群名称
     */
    public String groupName;

    /**
     * 申请加群的备注
     */
    public String applyMemo;

    /**
     * 审批操作者
     */
    public String oprAccount;

    /**
     * 审批操作者头像
     */
    public HeadPortrait oprAccountHeadPortrait;

    /**
     * 被审批申请者ID
     */
    public String affectedAccount;

    /**
     * 被审批人头像
     */
    public HeadPortrait affectedAccountHeadPortrait;

    /**
     * 是否有效，0，无效，1 有效
     */
    public Integer isValid;

    /**
     * 关注的用户账号
     */
    public String followAccount;

    /**
     * 关注用户账号上传的30*30的头像信息列表
     */
    public HeadPortrait followAccountHeadPortrait;

    /**
     * 创建时间
     */
    public String createTime;

    /**
     * 失效时间，消息到这个时间，如果审批结果还没出现，则消息失效，并且填入审批结果，该属性为单据创建侧填入时间
     */
    public String invalidTime;

    /**
     * 审批结果
     * 0 待同意
     * 1 同意
     * 2 拒绝
     * 3 取消管理员
     * 4 转让管理员
     */
    public Integer auditStatus;

    /**
     * 审批时间
     */
    public String auditTime;

    /**
     * 审批者的审批说明
     */
    public String auditDesc;

    /**
     * 消息是否已读
     */
    public String isRead;

    /**
     * 群默认头像信息
     */
    public GroupHeadPortrait groupHeadPortrait;
}
