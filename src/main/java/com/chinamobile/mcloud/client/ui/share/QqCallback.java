/*
 * Receives the completion of the share-report request for a QQ share and posts a QqResultRunnable
 * to the UI thread, carrying the install check made when this callback was created.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.app.Activity;

import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

class QqCallback implements McsCallback {
    final ShareTask task;
    /**
     * Captured at construction and not rechecked when the result arrives.
     */
    final boolean isQQInstalled;

    QqCallback(ShareTask task, boolean isQQInstalled) {
        this.task = task;
        this.isQQInstalled = isQQInstalled;
    }

    /**
     * The operator's context is cast to Activity, so it must be one; 0 is returned for every
     * event.
     */
    @Override
    public int mcsCallback(Object source, McsRequest request, McsEvent event, McsParam param) {
        ((Activity)this.task.shareOperator.context).runOnUiThread(new QqResultRunnable(this, event, request));
        return 0;
    }
}
