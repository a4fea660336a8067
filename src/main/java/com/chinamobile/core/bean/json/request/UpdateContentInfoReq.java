/*
 * Holds one content item's ID, name, path, catalog and cloud types, description and tag list,
 * together with a cloud ID and account info. Like TopAIClassReq, it takes CommonAccountInfo from
 * the psbo data package.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class UpdateContentInfoReq extends BaseJsonBean {
    /**
     * The field name is capitalised, but getDesc and setDesc form a property named desc, so
     * readers that use fields and readers that use accessors see different names.
     */
    private String Desc;
    private String catalogType;
    private String cloudID;
    private String cloudType;
    private CommonAccountInfo commonAccountInfo;
    private String contentID;
    private String contentName;
    private String path;
    /**
     * getTagList returns this same array, so writing to its elements changes the stored tags;
     * setTagList keeps the caller's array without copying it.
     */
    private String[] tagList;

    public String getCatalogType() {
        return this.catalogType;
    }

    public String getCloudID() {
        return this.cloudID;
    }

    public String getCloudType() {
        return this.cloudType;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public String getContentID() {
        return this.contentID;
    }

    public String getContentName() {
        return this.contentName;
    }

    public String getDesc() {
        return this.Desc;
    }

    public String getPath() {
        return this.path;
    }

    public String[] getTagList() {
        return this.tagList;
    }

    public void setCatalogType(String catalogType) {
        this.catalogType = catalogType;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCloudType(String cloudType) {
        this.cloudType = cloudType;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setDesc(String desc) {
        this.Desc = desc;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTagList(String[] tagList) {
        this.tagList = tagList;
    }
}
