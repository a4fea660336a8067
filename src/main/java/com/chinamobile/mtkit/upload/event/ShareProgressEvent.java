/*
 * Carries isAllSuccess as a String, not a boolean. It stays null until set.
 */
package com.chinamobile.mtkit.upload.event;

/**
 * 功能:分享进度
 */
public class ShareProgressEvent {

    private String isAllSuccess;

    public String getIsAllSuccess() {
        return isAllSuccess;
    }

    public void setIsAllSuccess(String isAllSuccess) {
        this.isAllSuccess = isAllSuccess;
    }
}
