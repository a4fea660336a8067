/*
 * Public-field record of one invitation. It holds times and messageID, the group's ID, name and
 * head image fields, the inviter's ID, nickname and portrait, and the invited accounts.
 */
package com.huawei.mcs.cloud.groupshare.data;

import java.util.List;

public class Invitation {
    /**
     * 邀请创建时间
     */
    public String createTime;

    /**
     * 邀请失效时间
     */
    public String invalidTime;

    /**
     * 邀请的最近一次的更新时间
     */
    public String lastUpdateTime;

    /**
     * 邀请信息ID
     */
    public String messageID;

    /**
     * 群标识
     */
    public String groupID;

    public String channelType;

    /**
     * 邀请人用户ID
     */
    public String userID;

    public String groupHeadID;

    /**
     * Held as a String here, unlike the Integer headType in GroupHeadPortrait.
     */
    public String groupHeadType;

    public String groupHeadUrl;

    public String nickName;

    public String groupName;
    /**
     * 邀请人头像
     */
    public HeadPortrait headPortrait;

    /**
     * 被邀请人信息
     */
    public List<AccountInfo> accountList;
}
