/*
 * Gson output of folder creation: the BaseIsboOutput fields plus the new folder's ID and name,
 * held in public fields that also have plain accessors.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcatalog;

import com.chinamobile.mcloud.mcsapi.isbo.BaseIsboOutput;
import com.google.gson.annotations.SerializedName;

/**
 * 创建云群目录的输出参数
 */
public class CreateGroupCatalogOutput extends BaseIsboOutput {
    /**
     * Filled from the catalogID key; stays null if the response lacks it.
     */
    @SerializedName(value = "catalogID")
    public String catalogID;

    @SerializedName(value = "catalogName")
    public String catalogName;

    public String getCatalogID() {
        return catalogID;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }
}
