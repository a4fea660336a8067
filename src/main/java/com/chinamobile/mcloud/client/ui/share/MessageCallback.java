package com.chinamobile.mcloud.client.ui.share;

import android.app.Activity;

import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

/**
 * Carries the composed SMS text to the handler posted on the UI thread.
 */
class MessageCallback implements McsCallback {
    final ShareTask task;

    final String finalLinkTitle;

    MessageCallback(ShareTask task, String finalLinkTitle) {
        this.task = task;
        this.finalLinkTitle = finalLinkTitle;
    }

    /**
     * Returns 0 for every event; the outcome is left to the posted task. The context must be an
     * Activity or this cast throws.
     */
    @Override
    public int mcsCallback(Object source, McsRequest request, McsEvent event, McsParam param) {
        ((Activity) this.task.shareOperator.context).runOnUiThread(new MessageResultRunnable(this, event, request));
        return 0;
    }
}
