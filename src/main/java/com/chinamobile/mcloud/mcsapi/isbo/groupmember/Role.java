/*
 * One group role with its numeric ID, name, description, and creation and update times.
 * RoleRightRel and RoleStat both use it.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.google.gson.annotations.SerializedName;

public class Role {

  @SerializedName("roleID")
  public Integer roleID;

  @SerializedName("roleName")
  public String roleName;

  @SerializedName("roleDesc")
  public String roleDesc;

  @SerializedName("createTime")
  public String createTime;

  @SerializedName("updateTime")
  public String updateTime;

}
