/*
 * Serializable record of the latest dynamic in a group and who posted it: the time, ID and title,
 * plus the poster's account, head portrait and nickname. The fields are package-private, so code
 * outside this package must use the plain getters and setters.
 */
package com.huawei.mcs.cloud.groupshare.data;

import java.io.Serializable;

public class GroupLatestDynamicUser implements Serializable
{
    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after compatible edits;
     * changing the value makes them fail to deserialize.
     */
    private static final long serialVersionUID = 3765680560564096215L;

    /**
     * 最新动态创建的时间
     */
    String createTime;

    /**
     * 最新动态的ID
     */
    String dynamicID;

    /**
     * 账号信息
     */
    AccountInfo accountInfo;

    /**
     * 最新动态的标题
     */
    String dynamicTitle;

    /**
     * 头像信息结构体
     */
    HeadPortrait headPortrait;

    /**
     * 账号的nickname
     */
    String nickName;

    public AccountInfo getAccountInfo()
    {
        return accountInfo;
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
     * Returns the stored HeadPortrait reference itself, so changes made through it show up in this
     * record.
     */
    public HeadPortrait getHeadPortrait()
    {
        return headPortrait;
    }

    public String getNickName()
    {
        return nickName;
    }

    public void setAccountInfo(AccountInfo accountInfo)
    {
        this.accountInfo = accountInfo;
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

    public void setHeadPortrait(HeadPortrait headPortrait)
    {
        this.headPortrait = headPortrait;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }
}
