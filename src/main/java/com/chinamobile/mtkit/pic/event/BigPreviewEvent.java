/*
 * Plain event object carrying the Activity, the current model, the full model list and a checked
 * flag for a large preview. Setters store values as given, with no checks, and the list is kept by
 * reference.
 */
package com.chinamobile.mtkit.pic.event;

import android.app.Activity;

import com.chinamobile.mtkit.pic.model.CloudFileInfoModel;

import java.util.List;

public class BigPreviewEvent {
    private Activity context;
    private CloudFileInfoModel currentModel;
    private List<CloudFileInfoModel> modelList;
    private boolean isChecked;

    public Activity getContext() {
        return context;
    }

    public CloudFileInfoModel getCurrentModel() {
        return currentModel;
    }

    public List<CloudFileInfoModel> getModelList() {
        return modelList;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public void setCurrentModel(CloudFileInfoModel currentModel) {
        this.currentModel = currentModel;
    }

    public void setModelList(List<CloudFileInfoModel> modelList) {
        this.modelList = modelList;
    }
}
