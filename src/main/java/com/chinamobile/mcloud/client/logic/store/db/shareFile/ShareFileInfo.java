/*
 * Plain holder pairing a CloudFileInfoModel with an object id string, used as the element type of
 * IShareFileDao's share-file list and save methods. It does no checks.
 */
package com.chinamobile.mcloud.client.logic.store.db.shareFile;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

public class ShareFileInfo {

    private CloudFileInfoModel fileInfo;
    private String objId;

    public CloudFileInfoModel getFileInfo() {
        return fileInfo;
    }

    public String getObjId() {
        return objId;
    }

    public void setFileInfo(CloudFileInfoModel fileInfo) {
        this.fileInfo = fileInfo;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }


}
