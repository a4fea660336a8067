/*
 * Serializable holder of one cloud record's ID, names, nickname, numeric type, creation and
 * last-update time strings, and account info, all reached through plain getter and setter pairs.
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * members changes that value, and data serialized before the change then fails to deserialize.
 */
public class FamilyCloud implements Serializable {
    private String cloudID;
    private String cloudName;
    private String cloudNickName;
    /**
     * Primitive int, so it reads 0 until setCloudType runs.
     */
    private int  cloudType;
    private String createTime;
    private String nickname;
    private String lastUpdateTime;
    /**
     * Serialization of this object succeeds only if the stored CommonAccountInfo instance is
     * itself serializable; otherwise NotSerializableException is thrown.
     */
    private CommonAccountInfo commonAccountInfo;

    public FamilyCloud() {
        super();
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
