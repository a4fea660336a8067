/*
 * Request body for querying the caller's own invitations, narrowed by messageID, groupID and a
 * beginTime to endTime window, and paged through pageParameter.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.commondata.PageParameter;
import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

public class QueryInviteInfoReq {

  /**
   * MEMBER 查询自己的邀请信息 param
   */
  @SerializedName("messageID")
  public String messageID;

  @SerializedName("groupID")
  public String groupID;

  @SerializedName("beginTime")
  public String beginTime;

  @SerializedName("endTime")
  public String endTime;

  /**
   * The account whose invitations are queried.
   */
  @SerializedName("accountInfo")
  public AccountInfo accountInfo;

  @SerializedName("pageParameter")
  public PageParameter pageParameter;

}
