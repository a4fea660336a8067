/*
 * Describes one group as a Serializable record of message counts, head image, names, times, the
 * caller's roles and the creator's account. equals and hashCode both use only groupID and
 * groupName. Two instances with the same pair are therefore interchangeable as set members or map
 * keys, even when their counts or times differ.
 */
package com.huawei.mcs.cloud.groupshare.data;

import java.io.Serializable;
import java.util.Objects;

public class Group implements Serializable {
    /**
     * 审核信息数量
     */
    public Integer auditMsgCount;

    /**
     * 入圈信息数量
     */
    public Integer applyMsgCount;

    /**
     * 审核开关
     */
    public Integer auditSwitch;

    /**
     * 动态数量
     */
    public Integer dynamicCnt;

    /**
     * 圈子头像id
     */
    public String headID;

    /**
     * 圈子头像路径
     */
    public String headUrl;

    /**
     * 圈子头像类型
     */
    public int headType;

    /**
     * 圈子标识
     */
    public String groupID;
    /**
     * 圈子名称
     */
    public String groupName;
    /**
     * 圈子创建者
     */
    public String createUserNickName;
    /**
     * 圈子创建时间
     */
    public String createTime;
    /**
     * 圈子更新时间
     */
    public String lastUpdateTime;
    /**
     * 圈内成员数
     */
    public int membersCount;
    /**
     * 操作者
     */
    public String optNickName;

    /**
     * 最近发生的动态
     */
    public UserLatestDynamicInfo userLatestDynamicInfo;

    /**
     * 最近发生的提醒
     */

    public UserLatestRemind userLatestRemind;

    /**
     * 自定义角色ID
     */

    public Integer customRoleID;

    /**
     * 圈内角色
     */

    public Integer roleID;

    /**
     * 圈子下创建者账号的信息
     */
    public AccountInfo accountInfo;

    @Override
    public boolean equals(Object o) {
        boolean result = true;

        if (this == o) {
            //自反性
            return true;
        }

        // Uses getClass instead of instanceof, so a subclass instance never equals a plain Group,
        // and equals stays symmetric.
        if (o == null || o.getClass() != Group.class) {
            result = false;
        } else {
            Group group = (Group) o;
            // Objects.equals treats two nulls as equal, so two groups with a null groupID and the
            // same name compare equal.
            if (!Objects.equals(this.groupID, group.groupID) || (!Objects.equals(this.groupName, group.groupName))) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal groups always share a hash
        // code.
        return Objects.hash(this.groupID, this.groupName);
    }
}
