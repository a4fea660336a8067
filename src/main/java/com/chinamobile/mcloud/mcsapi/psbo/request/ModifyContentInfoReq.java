/*
 * Bundles the values for editing a content item: acting account, content ID, new name,
 * description, path and a tag array. Every setter stores its argument as given and every getter
 * hands back the stored reference.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class ModifyContentInfoReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String contentID;
    private String contentName;
    /**
     * The field is spelled Desc with a capital D while its accessors are getDesc and setDesc, so
     * field-based and property-based code see different names.
     */
    private String Desc;
    private String path;
    /**
     * setTagList keeps the caller's array itself, so later writes to that array change this
     * request.
     */
    private  String[] tagList;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getContentID() {
        return contentID;
    }

    public String getContentName() {
        return contentName;
    }

    public String getDesc() {
        return Desc;
    }

    public String getPath() {
        return path;
    }

    public String[] getTagList() {
        return tagList;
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
