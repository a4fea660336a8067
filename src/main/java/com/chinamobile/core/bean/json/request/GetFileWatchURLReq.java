/*
 * Asks for the viewing address of one stored item, given the account, the item's id and path, and
 * the cloud and catalog codes. It extends BaseJsonBean and also declares Serializable. Plain
 * getters and setters carry each field, and toString lists them all.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.io.Serializable;

public class GetFileWatchURLReq extends BaseJsonBean implements Serializable {

    private CommonAccountInfo commonAccountInfo;

    private String contentID;

    private String path;

    private String cloudID;

    /**
     * As a primitive it defaults to 0 whenever the caller never sets it.
     */
    private int cloudType;

    /**
     * This is also primitive, so it is 0 unless assigned.
     */
    private int catalogType;

    /**
     * Kept as a String, not a boolean, so whatever text the caller supplies is sent unchanged, and
     * null when never set.
     */
    private String treeInfoSwitch;

    public int getCatalogType() {
        return catalogType;
    }

    public String getCloudID() {
        return cloudID;
    }

    public int getCloudType() {
        return cloudType;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getContentID() {
        return contentID;
    }

    public String getPath() {
        return path;
    }

    public String getTreeInfoSwitch() {
        return treeInfoSwitch;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTreeInfoSwitch(String treeInfoSwitch) {
        this.treeInfoSwitch = treeInfoSwitch;
    }

    /**
     * String fields appear in single quotes, so null shows as 'null'. The account object uses its
     * own toString, and the two ints print as numbers.
     */
    @Override
    public String toString() {
        return "GetFileWatchURLReq{" +
                "commonAccountInfo=" + commonAccountInfo +
                ", contentID='" + contentID + '\'' +
                ", path='" + path + '\'' +
                ", cloudID='" + cloudID + '\'' +
                ", cloudType=" + cloudType +
                ", catalogType=" + catalogType +
                ", treeInfoSwitch='" + treeInfoSwitch + '\'' +
                '}';
    }
}
