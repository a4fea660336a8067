/*
 * Reports the end of an upload as a success flag, a cloud file model and a content ID, each with
 * its own accessors.
 */
package com.chinamobile.mtkit.upload.event;

import com.chinamobile.mtkit.pic.model.CloudFileInfoModel;

/**
 * 功能:上传完成
 */
public class MtuUploadFinishEvent {

    /**
     * Defaults to false, so an event whose flag is never set reads as not successful.
     */
    private boolean isSuccess;
    private CloudFileInfoModel mtuFileInfoModel;
    private String ContentId;

    public String getContentId() {
        return ContentId;
    }

    public CloudFileInfoModel getMtuFileInfoModel() {
        return mtuFileInfoModel;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setContentId(String contentId) {
        ContentId = contentId;
    }

    public void setMtuFileInfoModel(CloudFileInfoModel mtuFileInfoModel) {
        this.mtuFileInfoModel = mtuFileInfoModel;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
