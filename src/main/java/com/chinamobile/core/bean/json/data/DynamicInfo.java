/*
 * Holds one dynamic entry record: its ID and type, related catalog and cloud IDs and names,
 * message title and body text, and a creation time. It also keeps a total count, an old-message
 * flag, a thumbnail path, theme, user account, lists of content strings and simplified content
 * beans, and account info. All state is private and reached through getter and setter pairs. The
 * old-message flag is exposed through two getters and two setters that share one field.
 */
package com.chinamobile.core.bean.json.data;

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
    /**
     * Neither constructor sets this list or dynamicContInfo, so both stay null until their setters
     * run.
     */
    private List<String> dynamicCont;
    private List<SimplifyContentInfoBean> dynamicContInfo;
    private String msgTitle;
    private String msgCotent;
    private String createTime;
    private Integer totalCount;
    /**
     * Primitive boolean, so it defaults to false rather than null. getIsOldMessage and
     * isOldMessage both read it, and setIsOldMessage and setOldMessage both write it.
     */
    private boolean isOldMessage;
    private String path;//缩略图content路径
    private String theme;
    private String userAccount;
    /**
     * Not a constructor parameter; null until setCommonAccountInfo is called.
     */
    private CommonAccountInfo commonAccountInfo;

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

    /**
     * Returns the stored list itself, not a copy, so edits through it change this object.
     */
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
     * Returns the same field as isOldMessage(); the two names always agree.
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

    /**
     * Writes the same field as setOldMessage, so whichever of the two is called last wins.
     */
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
     * Writes the same field as setIsOldMessage; either setter changes what both getters return.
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
     * Sets sixteen non-list fields in the listed order; dynamicCont, dynamicContInfo and
     * commonAccountInfo are not parameters and stay null. Many adjacent parameters share the
     * String or Integer type, so the compiler cannot catch swapped arguments.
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
        // isOldMessage is a primitive parameter, so passing a null Boolean throws
        // NullPointerException on unboxing at the call site.
        this.isOldMessage = isOldMessage;
        this.path = path;
        this.theme = theme;
        this.userAccount = userAccount;
    }

    /**
     * Leaves every reference field null and isOldMessage false.
     */
    public DynamicInfo() {
    }



}
