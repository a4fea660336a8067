/*
 * Holds the basic details of one album in a cloud space: its ID and name, the ID of the cloud it
 * belongs to, its creation time, its creator and the creator's nickname, and its last update time.
 * All seven fields are Strings with plain getters and setters, so times are kept as text and
 * nothing here parses or validates them.
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;

public class CloudCatalogInfo implements Serializable {
    //相册ID
    private String catalogID;
    //相册名称
    private String catalogName;
    //相册所属云空间ID
    private String cloudID;
    //创建时间
    private String createTime;
    //创建者
    private String creator;
    //创建者昵称
    private String creatorNickname;
    //相簿最近更新时间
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

    /**
     * Each setter stores its argument unchanged, null included.
     */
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
