/*
 * Holds seven request parameters: primitive catalogType and cloudType, four strings and one
 * CommonAccountInfo, set and read through plain accessors. It also implements Serializable, so
 * Java serialization of an instance with a non-null commonAccountInfo needs that object's class to
 * be serializable too.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.io.Serializable;

public class GetFileWatchURLReq extends BaseJsonBean implements Serializable{
    /**
     * Primitive, so catalogType and cloudType read 0 until set.
     */
    private int catalogType;
    private String cloudID;
    private int cloudType;
    private CommonAccountInfo commonAccountInfo;
    private String contentID;
    private String path;
    /**
     * A String rather than a boolean: whatever text the caller sets is kept as given, and it stays
     * null when unset.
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
}
