/*
 * One invitation record from the invite-info query: message and channel, inviter identity and
 * portrait, target group details, invited accounts and timestamps. There are no annotations, so
 * the JSON keys equal the field names.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.chinamobile.mcloud.mcsapi.isbo.common.HeadPortrait;

import java.util.List;

public class Invitation {

  public String messageID;
  public String channelType;
  public String userID;
  public String nickName;
  public HeadPortrait headPortrait;
  public String groupName;
  public String groupID;
  public String groupHeadID;
  public String groupHeadUrl;
  public String groupHeadType;
  public List<AccountInfo> accountList;
  public String lastUpdateTime;
  public String createTime;
  public String invalidTime;

}
