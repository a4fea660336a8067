/*
 * Holds copy request fields: arrays of catalog and content IDs, a destination cloud ID and path,
 * two int type codes and an account record, all reached through plain accessors.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class CopyContentsMCSReq extends BaseJsonBean {
    /**
     * Arrays are stored and returned by reference, so writing into the array after setCatalogList
     * changes what getCatalogList returns; contentList works the same way.
     */
    private String[] catalogList;
    private CommonAccountInfo commonAccountInfo;
    private String[] contentList;
    private String destCloudID;
    private String destPath;
    /**
     * Primitive int, so destType and sourceType read 0 until set, and a 0 value can't be told
     * apart from an unset one.
     */
    private int destType;
    private int sourceType;

    public String[] getCatalogList() {
        return this.catalogList;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public String[] getContentList() {
        return this.contentList;
    }

    public String getDestCloudID() {
        return this.destCloudID;
    }

    public String getDestPath() {
        return this.destPath;
    }

    public int getDestType() {
        return this.destType;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public void setCatalogList(String[] catalogList) {
        this.catalogList = catalogList;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentList(String[] contentList) {
        this.contentList = contentList;
    }

    public void setDestCloudID(String destCloudID) {
        this.destCloudID = destCloudID;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }

    public void setDestType(int destType) {
        this.destType = destType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
