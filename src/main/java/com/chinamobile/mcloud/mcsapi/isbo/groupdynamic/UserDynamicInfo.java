/*
 * One group dynamic: who made it (account, nickname, head portrait), which group it belongs to,
 * its ID, title, type, content count, creation and update times, and its list of attached
 * UserDynamicContentInfo items. Every field is private and is reached only through plain getters
 * and setters. There are no @SerializedName annotations, so any Gson mapping uses the field names
 * as JSON keys, including contentAmout as spelled. The numeric fields are boxed, so an absent
 * value stays null.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupdynamic;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.chinamobile.mcloud.mcsapi.isbo.common.HeadPortrait;

import java.util.List;

public class UserDynamicInfo {
    /**
     * 用户操作对象
     */
    private AccountInfo accountInfo;
    /**
     * 数量
     */
    private Integer contentAmout;
    /**
     * 创建时间，格式：yyyyMMddHHmmss
     */
    private String createTime;
    /**
     * 用户动态ID
     */
    private String dynamicID;
    /**
     * 动态标题
     */
    private String dynamicTitle;
    /**
     * 动态类型
     */
    private Integer dynamicType;//dynamicType	动态类型。0.创建圈子，1 修改圈子，2 新建文件夹，3 重命名文件夹，4 移动文件夹，5 删除文件夹，6 创建文件
    /**
     * 圈子ID
     */
    private String groupID;
    private HeadPortrait headPortrait;
    /**
     * 用户昵称
     */
    private String nickName;
    /**
     * 更新时间，格式：yyyyMMddHHmmss
     */
    private String updateTime;
    /**
     * 内容列表 数组类型，圈子动态内容列表
     */
    private List<UserDynamicContentInfo> userDynamicContentInfoList;

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * Returns null when no count was supplied; unbox it only after a null check, or a
     * NullPointerException follows.
     */
    public Integer getContentAmout() {
        return contentAmout;
    }

    /**
     * Fixed-width yyyyMMddHHmmss strings sort in time order, so createTime.compareTo(updateTime)
     * below 0 means the dynamic was created before its last update.
     */
    public String getCreateTime() {
        return createTime;
    }

    public String getDynamicID() {
        return dynamicID;
    }

    public String getDynamicTitle() {
        return dynamicTitle;
    }

    /**
     * May be null; otherwise compare it with the codes listed on the field, for example 2 for a
     * new folder.
     */
    public Integer getDynamicType() {
        return dynamicType;
    }

    public String getGroupID() {
        return groupID;
    }

    public HeadPortrait getHeadPortrait() {
        return headPortrait;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Returns the stored list itself, so adding to it changes this dynamic; the list may be null.
     */
    public List<UserDynamicContentInfo> getUserDynamicContentInfoList() {
        return userDynamicContentInfoList;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setContentAmout(Integer contentAmout) {
        this.contentAmout = contentAmout;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDynamicID(String dynamicID) {
        this.dynamicID = dynamicID;
    }

    public void setDynamicTitle(String dynamicTitle) {
        this.dynamicTitle = dynamicTitle;
    }

    public void setDynamicType(Integer dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setHeadPortrait(HeadPortrait headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserDynamicContentInfoList(List<UserDynamicContentInfo> userDynamicContentInfoList) {
        this.userDynamicContentInfoList = userDynamicContentInfoList;
    }
}
