/*
 * Holds the details of one picture upload: parent catalog ID, local path, file ID, the cloud file
 * model, an uploaded flag and the full upload path. Each field is set and read on its own with no
 * validation, so any field left unset stays null, or false for the flag.
 */
package com.chinamobile.mtkit.upload.event;

import com.chinamobile.mtkit.pic.model.CloudFileInfoModel;

/**
 * 功能:图片上传事件
 */
public class MtuPicUploadEvent {
    private String  parentCatalogID;
    private String localPath;
    private String fileID;
    private CloudFileInfoModel cloudFileInfoModel;
    /**
     * Read with isUploaded() and written with setUploaded(), following the usual boolean accessor
     * naming.
     */
    private boolean isUploaded;
    private String uploadFullPath;


    public CloudFileInfoModel getCloudFileInfoModel() {
        return cloudFileInfoModel;
    }

    public String getFileID() {
        return fileID;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getParentCatalogID() {
        return parentCatalogID;
    }

    public String getUploadFullPath() {
        return uploadFullPath;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setCloudFileInfoModel(CloudFileInfoModel cloudFileInfoModel) {
        this.cloudFileInfoModel = cloudFileInfoModel;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setParentCatalogID(String parentCatalogID) {
        this.parentCatalogID = parentCatalogID;
    }

    public void setUploadFullPath(String uploadFullPath) {
        this.uploadFullPath = uploadFullPath;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

}
