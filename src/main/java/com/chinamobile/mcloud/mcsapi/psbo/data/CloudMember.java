/*
 * Holds one member record as a Serializable bean of strings, an int relation code, a nested
 * CommonAccountInfo and a defaultHeadPicture flag, each exposed through a getter and setter. For
 * Java serialization to write an instance, the nested CommonAccountInfo must also be Serializable,
 * which it is.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;

public class CloudMember implements Serializable {

    /**
     * A fixed serialVersionUID keeps older serialized instances readable after compatible changes
     * to the class. Changing it makes those instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -1247245885073389471L;
    private String cloudID;
    private String cloudNickName;
    private String createTime;
    /**
     * Kept as a String rather than a boolean, so callers compare its text instead of testing a
     * flag.
     */
    private String hiddenOnTV;
    private String nickname;
    /**
     * A bare int with no matching constants in this class; setRelation accepts any value.
     */
    private int relation;
    private String userImageID;
    private String userImageURL;
    private CommonAccountInfo commonAccountInfo;
    private boolean defaultHeadPicture;

    public String getCloudID() {
        return cloudID;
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

    public String getHiddenOnTV() {
        return hiddenOnTV;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRelation() {
        return relation;
    }

    public String getUserImageID() {
        return userImageID;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    public boolean isDefaultHeadPicture() {
        return defaultHeadPicture;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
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

    public void setDefaultHeadPicture(boolean defaultHeadPicture) {
        this.defaultHeadPicture = defaultHeadPicture;
    }

    public void setHiddenOnTV(String hiddenOnTV) {
        this.hiddenOnTV = hiddenOnTV;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setUserImageID(String userImageID) {
        this.userImageID = userImageID;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }
}
