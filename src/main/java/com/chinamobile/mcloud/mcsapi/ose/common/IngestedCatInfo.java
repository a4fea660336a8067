/*
 * Holds one catalog record read from an ingestedCatInfo element: the ID, name and type, the
 * creation and update times as raw strings, and an isIngested flag. Because strict is false and
 * every element is optional, unknown children are skipped and missing ones leave null or 0, so an
 * isIngested of 0 cannot be told apart from a missing element. The getters and setters read and
 * write the public fields directly, with no checks. IngestedCatList gathers these records from a
 * response.
 */
package com.chinamobile.mcloud.mcsapi.ose.common;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 入账目录实体类
 */

@Root(name = "ingestedCatInfo", strict = false)
public class IngestedCatInfo implements Serializable {
    @Element(name = "catalogID", required = false)
    public String catalogID;

    @Element(name = "catalogName", required = false)
    public String catalogName;

    @Element(name = "catalogType", required = false)
    public int catalogType;

    @Element(name = "createTime", required = false)
    public String createTime;

    @Element(name = "updateTime", required = false)
    public String updateTime;

    /**
     * An int rather than a boolean, so any number the server sends is kept as sent; this class
     * gives no meaning to specific values.
     */
    @Element(name = "isIngested", required = false)
    public int isIngested;

    public String getCatalogID() {
        return catalogID;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public int getCatalogType() {
        return catalogType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIsIngested() {
        return isIngested;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIsIngested(int isIngested) {
        this.isIngested = isIngested;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Quotes the string fields, so null prints as 'null' and an empty value as '', while the two
     * int fields print bare.
     */
    @Override
    public String toString() {
        return "IngestedCatInfo{" +
                "catalogID='" + catalogID + '\'' +
                ", catalogName='" + catalogName + '\'' +
                ", catalogType=" + catalogType +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", isIngested=" + isIngested +
                '}';
    }

}
