/*
 * Holds six request parameters: primitive catalogType and cloudType, cloud and content IDs, a
 * path, and account info. Each is stored and returned unchanged by a plain setter and getter.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class GetFileDownloadReq extends BaseJsonBean {
    /**
     * Primitive here, so an unset value reads 0, whereas in GetDownloadFileURLReq the same names
     * are boxed and read null.
     */
    private int catalogType;
    private String cloudID;
    private int cloudType;
    /**
     * The setter keeps the caller's object reference, so later changes to that object show through
     * getCommonAccountInfo.
     */
    private CommonAccountInfo commonAccountInfo;
    private String contentID;
    private String path;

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
}
