/*
 * Pairs one Role with a count, as returned in the role statistics.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.google.gson.annotations.SerializedName;

public class RoleStat {

  @SerializedName("role")
  public Role role;

  @SerializedName("count")
  public Integer count;

}
