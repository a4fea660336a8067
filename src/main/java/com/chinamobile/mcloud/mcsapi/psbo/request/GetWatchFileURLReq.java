/*
 * Holds a content ID, a share catalog ID, a path, a photo type and owner account info for one
 * request, each passed unchanged through its setter and getter. Like GetFileWatchURLReq, it
 * implements Serializable, so Java serialization depends on the account object's class when that
 * field is set.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.io.Serializable;

public class GetWatchFileURLReq extends BaseJsonBean implements Serializable{
    private String contentID;
    private String entryShareCatalogID;
    private String path;
    private String photoType;
    /**
     * Named ownerAccountInfo rather than commonAccountInfo as in the sibling requests, so code
     * copying account info between them must go through these differently named accessors.
     */
    private CommonAccountInfo ownerAccountInfo;

    public String getContentID() {
        return contentID;
    }

    public String getEntryShareCatalogID() {
        return entryShareCatalogID;
    }

    public CommonAccountInfo getOwnerAccountInfo() {
        return ownerAccountInfo;
    }

    public String getPath() {
        return path;
    }

    public String getPhotoType() {
        return photoType;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setEntryShareCatalogID(String entryShareCatalogID) {
        this.entryShareCatalogID = entryShareCatalogID;
    }

    public void setOwnerAccountInfo(CommonAccountInfo ownerAccountInfo) {
        this.ownerAccountInfo = ownerAccountInfo;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }
}
