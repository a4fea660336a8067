/*
 * Gson input for creating a folder inside a group's space: the caller's account, the group, the
 * new folder name, its parent folder, a rename flag and a path. The Java field groupId is sent
 * under the key groupID through its SerializedName, so renaming the field leaves the JSON key
 * unchanged. Every field is public and also has a plain getter and setter that store or return the
 * value with no checks.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcatalog;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 创建云群里的输入参数
 */
public class CreateGroupCatalogInput {

    /**
     * 用户鉴权
     */
    @SerializedName(value = "accountInfo")
    public AccountInfo accountInfo;

    /**
     * 群ID
     */
    @SerializedName(value = "groupID")
    public String groupId;

    /**
     * 新建Catalog的目录名
     */
    @SerializedName(value = "catalogName")
    public String catalogName;

    /**
     * 父目录ID：当是"00019700101000000001"时表示根目录。否则是上一页查询到的父目录的ID
     */
    @SerializedName(value = "parentCatalogID")
    public String parentCatalogID;

    /**
     * 1：重命名
     */
    @SerializedName(value = "manualRename")
    public int manualRename;

    /**
     * “/群ID/创建自定义目录名称”字段
     */
    @SerializedName(value = "path")
    public String path;

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }


    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }


    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getParentCatalogID() {
        return parentCatalogID;
    }

    public void setParentCatalogID(String parentCatalogID) {
        this.parentCatalogID = parentCatalogID;
    }

    /**
     * A primitive int, so an unset flag is sent as 0 rather than being left out.
     */
    public int getManualRename() {
        return manualRename;
    }

    public void setManualRename(int manualRename) {
        this.manualRename = manualRename;
    }


    public String getPath() {
        return path;
    }

    /**
     * Stored exactly as given; nothing here checks the path against groupId or catalogName.
     */
    public void setPath(String path) {
        this.path = path;
    }
}
