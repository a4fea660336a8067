/*
 * Plain record of one member. isAdmin is an int flag, so it reads 0 when unset rather than null.
 */
package com.huawei.mcs.cloud.groupshare.data;

public class GroupMember {
    /**
     * 成员创建时间
     */
    public String createTime;
    
    /**
     * 成员最近更新时间
     */
    public String lastUpdateTime;
    
    /**
     * 成员nickname
     */
    public String nickName;
    
    /**
     * 群标识
     */
    public String groupID;
    
    /**
     * 是否圈子管理员
     */
    public int isAdmin;
    
    /**
     * 成员账号信息；
     */
    public AccountInfo accountInfo;
}
