/*
 * Request body that sets nickName as the nickname of the member accountInfo within group groupID.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

/**
 * MEMBER 更新成员 param
 */
public class UpdateMemberReq {

  @SerializedName("groupID")
  public String groupID;

  @SerializedName("accountInfo")
  public AccountInfo accountInfo;

  @SerializedName("nickName")
  public String nickName;

}
