/*
 * Data holder for one dynamic message: identifiers, cloud and catalog details, title, content
 * text, creation time, a total count and an old-message flag, plus a content list, a file list and
 * account info. The long constructor fills the scalar fields; dynamicCont, dynamicContInfo and
 * commonAccountInfo are not among its parameters and stay null until their setters run. Unlike
 * FamilyCloud and ContentInfo, it does not implement Serializable, so writing it with Java
 * serialization throws NotSerializableException.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.util.List;

public class DynamicInfo {
  private String dynamicID;
  private Integer dynamicType;
  private String nickname;
  private String cloudNickName;
  private String catalogID;
  private Integer catalogType;
  private String cloudID;
  private String cloudName;
  private String msgTitle;
  private String msgCotent;
  private String createTime;
  private Integer totalCount;
  /**
   * Primitive boolean, so it is false unless set; two getter names and two setter names all read
   * and write this one field.
   */
  private boolean isOldMessage;
  private CommonAccountInfo commonAccountInfo;
  private String path;
  private String theme;
  private String userAccount;

  /**
   * Both lists are stored by reference through their setters, and neither is ever initialised, so
   * callers must handle null before iterating.
   */
  private List<String> dynamicCont;//动态内容
  private List<SimplifyContentInfoBean> dynamicContInfo;//动态内容中文件列表

  /**
   * Sets sixteen fields in parameter order; several adjacent String parameters, such as nickname
   * and cloudNickName or msgTitle and msgCotent, can be swapped without a compile error.
   */
  public DynamicInfo(String dynamicID, Integer dynamicType, String nickname, String cloudNickName, String catalogID, Integer catalogType, String cloudID, String cloudName, String msgTitle, String msgCotent, String createTime, Integer totalCount, boolean isOldMessage, String path, String theme, String userAccount) {
    this.dynamicID = dynamicID;
    this.dynamicType = dynamicType;
    this.nickname = nickname;
    this.cloudNickName = cloudNickName;
    this.catalogID = catalogID;
    this.catalogType = catalogType;
    this.cloudID = cloudID;
    this.cloudName = cloudName;
    this.msgTitle = msgTitle;
    this.msgCotent = msgCotent;
    this.createTime = createTime;
    this.totalCount = totalCount;
    this.isOldMessage = isOldMessage;
    this.path = path;
    this.theme = theme;
    this.userAccount = userAccount;
  }

  public String getCatalogID() {
    return catalogID;
  }

  public Integer getCatalogType() {
    return catalogType;
  }

  public String getCloudID() {
    return cloudID;
  }

  public String getCloudName() {
    return cloudName;
  }

  public String getCloudNickName() {
    return cloudNickName;
  }

  public CommonAccountInfo getCommonAccountInfo() {
    return commonAccountInfo;
  }

  public String getCreateTime() {
    return createTime;
  }

  public List<String> getDynamicCont() {
    return dynamicCont;
  }

  public List<SimplifyContentInfoBean> getDynamicContInfo() {
    return dynamicContInfo;
  }

  public String getDynamicID() {
    return dynamicID;
  }

  public Integer getDynamicType() {
    return dynamicType;
  }

  /**
   * Returns the same value as isOldMessage; both names are kept so code can use either accessor.
   */
  public boolean getIsOldMessage() {
    return isOldMessage;
  }

  public String getMsgCotent() {
    return msgCotent;
  }

  public String getMsgTitle() {
    return msgTitle;
  }

  public String getNickname() {
    return nickname;
  }

  public String getPath() {
    return path;
  }

  public String getTheme() {
    return theme;
  }

  public Integer getTotalCount() {
    return totalCount;
  }

  public String getUserAccount() {
    return userAccount;
  }

  public boolean isOldMessage() {
    return isOldMessage;
  }

  public void setCatalogID(String catalogID) {
    this.catalogID = catalogID;
  }

  public void setCatalogType(Integer catalogType) {
    this.catalogType = catalogType;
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

  public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
    this.commonAccountInfo = commonAccountInfo;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setDynamicCont(List<String> dynamicCont) {
    this.dynamicCont = dynamicCont;
  }

  public void setDynamicContInfo(List<SimplifyContentInfoBean> dynamicContInfo) {
    this.dynamicContInfo = dynamicContInfo;
  }

  public void setDynamicID(String dynamicID) {
    this.dynamicID = dynamicID;
  }

  public void setDynamicType(Integer dynamicType) {
    this.dynamicType = dynamicType;
  }

  public void setIsOldMessage(boolean isOldMessage) {
    this.isOldMessage = isOldMessage;
  }

  public void setMsgCotent(String msgCotent) {
    this.msgCotent = msgCotent;
  }

  public void setMsgTitle(String msgTitle) {
    this.msgTitle = msgTitle;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  /**
   * Writes the same field as setIsOldMessage; the last call to either setter wins.
   */
  public void setOldMessage(boolean isOldMessage) {
    this.isOldMessage = isOldMessage;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setTheme(String theme) {
    this.theme = theme;
  }

  public void setTotalCount(Integer totalCount) {
    this.totalCount = totalCount;
  }

  public void setUserAccount(String userAccount) {
    this.userAccount = userAccount;
  }

  /**
   * Leaves every reference field null and isOldMessage false.
   */
  public DynamicInfo() {
  }
}
