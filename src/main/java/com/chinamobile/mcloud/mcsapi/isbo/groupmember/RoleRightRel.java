/*
 * Pairs one Role with the list of Right entries it grants.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoleRightRel {

  @SerializedName("role")
  public Role role;

  @SerializedName("rightList")
  public List<Right> rightList;

}
