/*
 * Describes one dynamic posted in a group. It records who posted it (account, head portrait,
 * nickname), when it was created and updated, and its ID, title, type and groupID. It also holds
 * the list of UserDynamicContentInfo items the dynamic carries, with a count in contentAmout. All
 * fields are private and reached through plain getters and setters with no checks, so nothing
 * keeps contentAmout in step with the list size.
 */
package com.huawei.mcs.cloud.groupshare.data;

import java.util.List;

public class UserDynamicInfo
{

    /**
     * 账号的基本信息
     */
    private AccountInfo accountInfo;

    /**
     * 内容数量
     */
    private Integer contentAmout;

    /**
     * 动态创建的时间
     */
    private String createTime;

    /**
     * 动态ID
     */
    private String dynamicID;

    /**
     * 动态标题
     */
    private String dynamicTitle;

    /**
     * 动态类型
     */
    private Integer dynamicType;

    /**
     * 圈子ID
     */
    private String groupID;

    /**
     * 头像信息
     */
    private HeadPortrait headPortrait;

    /**
     * 动态人的备注信息
     */
    private String nickName;

    /**
     * 更新时间
     */
    private String updateTime;

    /**
     * 用户动态里关联的内容资源
     */
    private List<UserDynamicContentInfo> userDynamicContentInfoList;

    public AccountInfo getAccountInfo()
    {
        return accountInfo;
    }

    /**
     * Boxed Integer that may be null. It is stored independently of userDynamicContentInfoList, so
     * it can differ from that list's size.
     */
    public Integer getContentAmout()
    {
        return contentAmout;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public String getDynamicID()
    {
        return dynamicID;
    }

    public String getDynamicTitle()
    {
        return dynamicTitle;
    }

    /**
     * Nullable Integer, so unboxing it without a null check throws NullPointerException.
     */
    public Integer getDynamicType()
    {
        return dynamicType;
    }

    public String getGroupID()
    {
        return groupID;
    }

    public HeadPortrait getHeadPortrait()
    {
        return headPortrait;
    }

    public String getNickName()
    {
        return nickName;
    }

    public String getUpdateTime()
    {
        return updateTime;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that add or remove items change this
     * object; it is null until set.
     */
    public List<UserDynamicContentInfo> getUserDynamicContentInfoList()
    {
        return userDynamicContentInfoList;
    }

    public void setAccountInfo(AccountInfo accountInfo)
    {
        this.accountInfo = accountInfo;
    }

    public void setContentAmout(Integer contentAmout)
    {
        this.contentAmout = contentAmout;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public void setDynamicID(String dynamicID)
    {
        this.dynamicID = dynamicID;
    }

    public void setDynamicTitle(String dynamicTitle)
    {
        this.dynamicTitle = dynamicTitle;
    }

    public void setDynamicType(Integer dynamicType)
    {
        this.dynamicType = dynamicType;
    }

    public void setGroupID(String groupID)
    {
        this.groupID = groupID;
    }

    public void setHeadPortrait(HeadPortrait headPortrait)
    {
        this.headPortrait = headPortrait;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }

    /**
     * Stores the given list reference as it is, so later changes the caller makes to that list
     * show through getUserDynamicContentInfoList.
     */
    public void setUserDynamicContentInfoList(List<UserDynamicContentInfo> userDynamicContentInfoList)
    {
        this.userDynamicContentInfoList = userDynamicContentInfoList;
    }
}
