/*
 * Serializable group record carried in the V2 create and query messages. It has no Gson
 * annotations, so its field names serve as its JSON keys. Equality and hashing look only at
 * groupID and groupName, so two instances with the same ID and name are equal even when their
 * counts or timestamps differ.
 */
package com.chinamobile.mcloud.mcsapi.isbo.group;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;

import java.io.Serializable;
import java.util.Objects;

/**
 * 群信息，目录结构V2
 */
public class Group implements Serializable {

    /**
     * 群ID
     */
    public String  groupID ;
    /**
     * 群名称
     */
    public String  groupName;
    /**
     * 创建者的账号信息
     */
    public AccountInfo accountInfo;
    /**
     * 群头像的标识
     */
    public String  headID;
    /**
     * 群头像的类型
     * 1：写死的10个头像
     * 2：自定义头像
     * 3：无头像
     */
    public int headType;
    /**
     * 群头像的地址
     */
    public String  headUrl;
    /**
     * 群人数
     */
    public int  membersCount;
    /**
     * 内容条数
     */
    public Integer  dynamicCnt;
    /**
     * 创建群的时间(自然时间)
     */
    public String  createTime;
    /**
     * 创建用户昵称
     */
    public String createUserNickName;
    /**
     * 最后修改时间(自然时间)
     */
    public String  lastUpdateTime;
    /**
     * 群内的审核开关
     */
    public Integer auditSwitch;

    /**
     * 待审核的消息
     */
    public Integer auditMsgCount;

    /**
     * 申请管理员消息
     */
    public Integer applyMsgCount;
    /**
     * 最新的更新群内容（根据自然时间（修改群信息，群上传动态））
     */
    public UserLatestDynamicInfo userLatestDynamicInfo;
    /**
     * 最后一个查看提醒的地方还在查看，查看了之后并不会清空
     */
    public UserLatestRemind userLatestRemind;

     public Integer customRoleID;

     public String optNickName;

     public Integer roleID;
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so an instance of a subclass is never equal to a plain Group.
        if (o == null || Group.class != o.getClass()) return false;
        Group group = (Group) o;
        // Objects.equals treats two nulls as equal, so two groups with a null ID and a null name
        // compare equal.
        return  Objects.equals(groupID, group.groupID) &&
                Objects.equals(groupName, group.groupName);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal groups share a hash code.
        return Objects.hash(groupID,  groupName);
    }
}
