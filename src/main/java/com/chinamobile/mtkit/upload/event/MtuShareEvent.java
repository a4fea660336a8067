package com.chinamobile.mtkit.upload.event;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mtkit.pic.model.CloudFileInfoModel;

/**
 * 请宿主分享美化后的图片（EventBus）：图片、页面和回结果用的 Handler
 */
public class MtuShareEvent {
    private Context context;
    private Handler handler;
    private CloudFileInfoModel cloudFileInfoModel;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public CloudFileInfoModel getCloudFileInfoModel() {
        return cloudFileInfoModel;
    }

    public void setCloudFileInfoModel(CloudFileInfoModel cloudFileInfoModel) {
        this.cloudFileInfoModel = cloudFileInfoModel;
    }
}
