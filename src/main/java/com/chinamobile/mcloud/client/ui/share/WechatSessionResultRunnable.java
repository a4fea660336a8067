/*
 * Shares to a WeChat chat session once the share-report request finishes, on the UI thread. Every
 * outcome ends in shareToWechat with first argument 0 and the task's title, body and imageUrl. The
 * outcome only chooses the link. That is the returned result when the response is accepted and
 * non-empty, and the task's clickUrl otherwise.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.getMasAdvert.GetMasAdvertOutput;
import com.chinamobile.mcloud.client.logic.getMasAdvert.ReportMasShareAdvert;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.request.McsRequest;

class WechatSessionResultRunnable implements Runnable {
    final WechatSessionCallback callback;
    final McsEvent event;
    final McsRequest request;

    WechatSessionResultRunnable(WechatSessionCallback callback, McsEvent event, McsRequest request) {
        this.callback = callback;
        this.event = event;
        this.request = request;
    }

    @Override
    public void run() {
        // Dismissed first, so the dialog closes on every path.
        this.callback.task.shareOperator.dismissProgressDialog();
        if (this.event == McsEvent.success && this.request != null) {
            GetMasAdvertOutput output = ((ReportMasShareAdvert)this.request).output;
            // Example: a success event with code "0" and result "" still shares clickUrl, just as
            // a failed event does.
            if (output != null && output.code != null && "0".equals(output.code)) {
                // Stored on the shared operator even when empty.
                this.callback.task.shareOperator.result = output.result;
                if (!TextUtils.isEmpty(this.callback.task.shareOperator.result)) {
                    this.callback.task.shareOperator.shareToWechat(0, this.callback.task.shareOperator.result, this.callback.task.title, this.callback.task.body, this.callback.task.imageUrl);
                } else {
                    this.callback.task.shareOperator.shareToWechat(0, this.callback.task.clickUrl, this.callback.task.title, this.callback.task.body, this.callback.task.imageUrl);
                }
            } else {
                this.callback.task.shareOperator.shareToWechat(0, this.callback.task.clickUrl, this.callback.task.title, this.callback.task.body, this.callback.task.imageUrl);
            }
        } else {
            this.callback.task.shareOperator.shareToWechat(0, this.callback.task.clickUrl, this.callback.task.title, this.callback.task.body, this.callback.task.imageUrl);
        }

    }
}
