/*
 * One right that a role can hold, as listed inside RoleRightRel: a numeric ID, a name, a
 * description, and creation and update times as strings.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.google.gson.annotations.SerializedName;

public class Right {

  @SerializedName("rightID")
  public Integer rightID;

  @SerializedName("rightName")
  public String rightName;

  @SerializedName("rightDesc")
  public String rightDesc;

  @SerializedName("createTime")
  public String createTime;

  @SerializedName("updateTime")
  public String updateTime;

}
