/*
 * Serializable record of one family cloud: its ID, names, an int type, creation and last-update
 * times, a nickname and account info. It has no explicit constructor, so the default one leaves
 * reference fields null and cloudType 0, and every field is set through its setter.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;

public class FamilyCloud implements Serializable {
  private String cloudID;
  private String cloudName;
  private String cloudNickName;
  /**
   * Primitive int, so an unset type reads as 0 rather than null.
   */
  private int cloudType;//家庭云类型
  private String createTime;
  private String lastUpdateTime;
  private String nickname;
  /**
   * Serializing a FamilyCloud succeeds only if the object assigned here is itself serializable or
   * the field is null.
   */
  private CommonAccountInfo commonAccountInfo;

  public String getCloudID() {
    return cloudID;
  }

  public String getCloudName() {
    return cloudName;
  }

  public String getCloudNickName() {
    return cloudNickName;
  }

  public int getCloudType() {
    return cloudType;
  }

  public CommonAccountInfo getCommonAccountInfo() {
    return commonAccountInfo;
  }

  public String getCreateTime() {
    return createTime;
  }

  public String getLastUpdateTime() {
    return lastUpdateTime;
  }

  public String getNickname() {
    return nickname;
  }

  public void setCloudID(String cloudID) {
    this.cloudID = cloudID;
  }

  public void setCloudName(String cloudName) {
    this.cloudName = cloudName;
  }

  public void setCloudNickName(String cloudNickName) {
    this.cloudNickName = cloudNickName;
  }

  public void setCloudType(int cloudType) {
    this.cloudType = cloudType;
  }

  public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
    this.commonAccountInfo = commonAccountInfo;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setLastUpdateTime(String lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }
}
