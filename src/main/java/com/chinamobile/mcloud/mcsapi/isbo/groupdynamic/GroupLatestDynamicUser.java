/*
 * Serializable value object for one group member's latest dynamic: the account, head portrait and
 * nickname, and the dynamic's ID, title and creation time as a yyyyMMddHHmmss string. The fields
 * are package-private, so code in the same package can set them directly as well as through the
 * setters. The class has no @SerializedName annotations, so any Gson mapping uses the field names
 * themselves as JSON keys, and renaming a field changes its key.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupdynamic;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.chinamobile.mcloud.mcsapi.isbo.common.HeadPortrait;

import java.io.Serializable;

public class GroupLatestDynamicUser implements Serializable {
    /**
     * The fixed version ID keeps older serialized forms readable after compatible edits. Java
     * serialization of an instance also needs accountInfo and headPortrait to be serializable or
     * null.
     */
    private static final long serialVersionUID = 3765680560564096215L;

    /**
     * 最新圈内动态的用户
     */
    AccountInfo accountInfo;        // accountInfo		对象
    /**
     * 创建时间
     */
    String createTime;              // createTime 		时间。格式：yyyyMMddHHmmss
    /**
     * 最新圈内动态ID
     */
    String dynamicID;               // dynamicID 		字符串类型。用户动态ID
    /**
     * 最新圈内动态标题
     */
    String dynamicTitle;            // dynamicTitle		字符串类型。动态标题
    /**
     * 头像信息
     */
    HeadPortrait headPortrait;      //headPortrait 	对象
    /**
     * 用户昵称
     */
    String nickName;                // nickName			字符串类型。用户昵称

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDynamicID() {
        return dynamicID;
    }

    public String getDynamicTitle() {
        return dynamicTitle;
    }

    public HeadPortrait getHeadPortrait() {
        return headPortrait;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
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

    public void setHeadPortrait(HeadPortrait headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
