/*
 * Carries a list of cloud file models and an int position, set and read through plain accessors.
 * Nothing keeps position within the list's bounds, and it stays 0 until set.
 */
package com.chinamobile.mtkit.upload.event;

import com.chinamobile.mtkit.pic.model.CloudFileInfoModel;

import java.util.List;

public class MtuBeautyNextEvent {

    private List<CloudFileInfoModel> cloudFileInfoModels;
    private int position;

    public List<CloudFileInfoModel> getCloudFileInfoModels() {
        return cloudFileInfoModels;
    }

    public int getPosition() {
        return position;
    }

    public void setCloudFileInfoModels(List<CloudFileInfoModel> cloudFileInfoModels) {
        this.cloudFileInfoModels = cloudFileInfoModels;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
