/*
 * Carries lists of catalog and content IDs, a cloud ID, a destination path, an int source type and
 * an account record. Accessors store and return values as given, and toString prints every field
 * on one line.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.util.List;

public class CopyContentsToMCSReq extends BaseJsonBean {
    private List<String> catalogList;
    private String cloudID;
    private CommonAccountInfo commonAccountInfo;
    /**
     * Held by reference like catalogList, so the caller's later edits to either list appear in the
     * getters and in toString.
     */
    private List<String> contentList;
    private String destPath;
    /**
     * Primitive int, so it prints as sourceType=0 in toString when never set.
     */
    private int sourceType;

    public List<String> getCatalogList() {
        return this.catalogList;
    }

    public String getCloudID() {
        return this.cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public List<String> getContentList() {
        return this.contentList;
    }

    public String getDestPath() {
        return this.destPath;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public void setCatalogList(List<String> catalogList) {
        this.catalogList = catalogList;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentList(List<String> contentList) {
        this.contentList = contentList;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public String toString() {
        // String fields print inside single quotes and lists through their own toString, while a
        // null field prints as null. For example, an unset cloudID gives cloudID='null' and a
        // two-item list gives contentList=[a, b].
        return "CopyContentsToMCSReq{commonAccountInfo=" + this.commonAccountInfo + ", cloudID='" + this.cloudID + '\'' + ", sourceType=" + this.sourceType + ", contentList=" + this.contentList + ", catalogList=" + this.catalogList + ", destPath='" + this.destPath + '\'' + '}';
    }
}
