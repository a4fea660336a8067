/*
 * Receives the completion of the share-report request for a WeChat session share and posts a
 * WechatSessionResultRunnable to the UI thread.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.app.Activity;

import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

class WechatSessionCallback implements McsCallback {
    final ShareTask task;

    WechatSessionCallback(ShareTask task) {
        this.task = task;
    }

    /**
     * The operator's context is cast to Activity, so it must be one; 0 is returned for every
     * event.
     */
    @Override
    public int mcsCallback(Object source, McsRequest request, McsEvent event, McsParam param) {
        ((Activity)this.task.shareOperator.context).runOnUiThread(new WechatSessionResultRunnable(this, event, request));
        return 0;
    }
}
