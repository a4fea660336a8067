/*
 * Holds one shared cloud album as plain text values: its catalog and global ids, name, creator id
 * and nickname, and creation and last update dates. It declares no constructor, so the implicit
 * no-argument one leaves every field null until a setter runs.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;

/**
 * <p>Phone云相册</p>
 */
public class CloudCatalogInfo implements Serializable {

    /**
     * <p>分享相册ID</p>
     * <p>全局唯一</p>
     * <p>迁移其他网盘时需提供，否则可不填写</p>
     */
    private String catalogID;

    /**
     * <p>分享相册名称</p>
     */
    private String catalogName;

    /**
     * <p>创建人ID</p>
     */
    private String creator;

    /**
     * <p>创建人昵称</p>
     */
    private String creatorNickname;

    /**
     * <p>全局分享相册ID</p>
     */
    private String cloudID;

    /**
     * 创建时间</p>
     * <p>格式：yyyyMMdd</p>
     */
    private String createTime;

    /**
     * 最近一次更新时间</p>
     * <p>格式：yyyyMMdd</p>
     */
    private String lastUpdateTime;


    public String getCatalogID() {
        return catalogID;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getCloudID() {
        return cloudID;
    }

    /**
     * Dates here use the eight-character yyyyMMdd form (four year, two month and two day digits),
     * so they carry no time of day and two updates made on the same day read as equal.
     */
    public String getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getCreatorNickname() {
        return creatorNickname;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCreatorNickname(String creatorNickname) {
        this.creatorNickname = creatorNickname;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
