/*
 * Holds the fields of one content change: account info, a content ID, a name, a description, a
 * path and an array of tags. Each field is read and written through a plain getter and setter with
 * no checks, so null or empty values pass through unchanged.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class ModifyContentInfoReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String contentID;
    private String contentName;
    /**
     * The field name starts with a capital D, so setDesc can assign it without this. because its
     * lower-case parameter desc is a different name.
     */
    private String Desc;
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
    private String path;
    private String[] tagList;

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

    /**
     * Returns the stored array itself, so changes the caller makes to its elements show in this
     * request.
     */
    public String[] getTagList() {
        return tagList;
    }

    public void setCommonAccountInfo(
            CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public void setTagList(String[] tagList) {
        this.tagList = tagList;
    }

}
