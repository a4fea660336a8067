/*
 * Runs on the UI thread after the share-report request for an SMS share finishes, and picks the
 * text to send. It reads everything through the callback's task and that task's share operator. It
 * stores the server's returned link in the operator's shared result field. It then either sends a
 * templated message that contains that link, or falls back to the operator's own message screen
 * with the task's clickUrl.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.getMasAdvert.GetMasAdvertOutput;
import com.chinamobile.mcloud.client.logic.getMasAdvert.ReportMasShareAdvert;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.request.McsRequest;

class MessageResultRunnable implements Runnable {
    final MessageCallback callback;
    final McsEvent event;
    /**
     * Read only after a success event, when it is cast to ReportMasShareAdvert, so it must be that
     * type whenever event is success.
     */
    final McsRequest request;

    MessageResultRunnable(MessageCallback callback, McsEvent event, McsRequest request) {
        this.callback = callback;
        this.event = event;
        this.request = request;
    }

    @Override
    public void run() {
        // The progress dialog is dismissed first on every path, including failure, so it never
        // stays up after the result arrives.
        this.callback.task.shareOperator.dismissProgressDialog();
        if (this.event == McsEvent.success && this.request != null) {
            GetMasAdvertOutput output = ((ReportMasShareAdvert)this.request).output;
            // Only code "0" counts as accepted; any other code, a null code or a null output takes
            // the fallback with the task's clickUrl.
            if (output != null && output.code != null && "0".equals(output.code)) {
                // Written to the shared operator before the empty check, so an accepted but empty
                // result still overwrites any earlier value.
                this.callback.task.shareOperator.result = output.result;
                String content;
                // Example: code "0" with result "" is accepted yet still reaches
                // showMessageContent, because the template needs a non-empty link.
                if (!TextUtils.isEmpty(this.callback.task.shareOperator.result)) {
                    content = "我通过和彩云给你分享" + this.callback.task.title + "活动：" + this.callback.finalLinkTitle + "。" + this.callback.task.shareOperator.result + "。【中国移动和彩云】";
                    this.callback.task.shareOperator.shareToMessage(content);
                } else {
                    this.callback.task.shareOperator.showMessageContent(this.callback.task.title, this.callback.finalLinkTitle, this.callback.task.clickUrl);
                }
            } else {
                this.callback.task.shareOperator.showMessageContent(this.callback.task.title, this.callback.finalLinkTitle, this.callback.task.clickUrl);
            }
        } else {
            this.callback.task.shareOperator.showMessageContent(this.callback.task.title, this.callback.finalLinkTitle, this.callback.task.clickUrl);
        }

    }
}
