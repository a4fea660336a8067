/*
 * Pairs one cloud file model with an Activity through plain accessors, with no checks. Any holder
 * of this object also keeps the Activity reachable.
 */
package com.chinamobile.mtkit.upload.event;

import android.app.Activity;

import com.chinamobile.mtkit.pic.model.CloudFileInfoModel;

public class MtuOpenCatalogEvent {

    private CloudFileInfoModel cloudFileInfoModel;
    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public CloudFileInfoModel getCloudFileInfoModel() {
        return cloudFileInfoModel;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCloudFileInfoModel(CloudFileInfoModel cloudFileInfoModel) {
        this.cloudFileInfoModel = cloudFileInfoModel;
    }
}
