package com.chinamobile.mcloud.client.ui.store;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;

import java.lang.ref.WeakReference;

/**
 * 预览页当前文件的媒体信息回调：把查到的非空播放地址写回当前文件。
 * 页面只被弱引用，关闭后的回调不再处理
 */
public class MediaInfoCallback implements BaseFileOperation.BaseFileCallBack {

    private final WeakReference<ImageBrowserActivity> activityRef;

    public MediaInfoCallback(ImageBrowserActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onSuccess(Object object) {
        ImageBrowserActivity activity = activityRef.get();
        if (activity == null || activity.curBase == null || !(object instanceof CloudFileInfoModel)) {
            return;
        }
        CloudFileInfoModel info = (CloudFileInfoModel) object;
        CloudFileInfoModel curBase = activity.curBase;
        if (!TextUtils.isEmpty(info.getPresentURL())) {
            curBase.setPresentURL(info.getPresentURL());
        }
        if (!TextUtils.isEmpty(info.getPresentLURL())) {
            curBase.setPresentLURL(info.getPresentLURL());
        }
        if (!TextUtils.isEmpty(info.getPresentHURL())) {
            curBase.setPresentHURL(info.getPresentHURL());
        }
    }

    @Override
    public void onWeakNetError(Object object) {
    }

    @Override
    public void onError(Object object) {
    }
}
