/*
 * Decides how to share to Sina Weibo after the share-report request completes, running on the UI
 * thread. An accepted response stores the returned link on the operator. It then checks the
 * install through ShareUtil and registers the Weibo app. Finally it calls share with a templated
 * text. Any other outcome falls back to the operator's showSinaWeiBoShare with the task's title,
 * body and clickUrl.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.getMasAdvert.GetMasAdvertOutput;
import com.chinamobile.mcloud.client.logic.getMasAdvert.ReportMasShareAdvert;
import com.chinamobile.mcloud.client.utils.ShareUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.wbapi.ShareToWBFriendInformation;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.request.McsRequest;

class WeiboResultRunnable implements Runnable {
    final WeiboCallback callback;
    final McsEvent event;
    final McsRequest request;

    WeiboResultRunnable(WeiboCallback callback, McsEvent event, McsRequest request) {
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
            // Only code "0" is accepted; anything else, including a null output, reaches
            // showSinaWeiBoShare.
            if (output != null && output.code != null && "0".equals(output.code)) {
                this.callback.task.shareOperator.result = output.result;
                // The install state is queried when the result arrives, not when the request was
                // sent.
                boolean installed = ShareUtil.isWeiBoInstalled(this.callback.task.shareOperator.context);
                if (installed) {
                    // Registration happens before share on every accepted, installed path.
                    ShareToWBFriendInformation.instance(this.callback.task.shareOperator.context).registerWBApp(this.callback.task.shareOperator.context);
                    String content;
                    // Only the link differs between the branches: the returned result when
                    // non-empty, otherwise clickUrl.
                    if (!TextUtils.isEmpty(this.callback.task.shareOperator.result)) {
                        content = "我通过和彩云给你分享" + this.callback.task.title + "活动：" + this.callback.task.body + "。" + this.callback.task.shareOperator.result + "。【中国移动和彩云】";
                        // The text goes in the fifth of the five string arguments, whereas the
                        // Tencent Weibo path uses the second.
                        this.callback.task.shareOperator.share(369098764, "", "", "", content, "");
                    } else {
                        content = "我通过和彩云给你分享" + this.callback.task.title + "活动：" + this.callback.task.body + "。" + this.callback.task.clickUrl + "。【中国移动和彩云】";
                        this.callback.task.shareOperator.share(369098764, "", "", "", content, "");
                    }
                } else {
                    // When not installed, only a toast is shown, but result has already been
                    // stored.
                    ToastUtil.showDefaultToast(this.callback.task.shareOperator.context, this.callback.task.shareOperator.context.getString(R.string.app_not_installed));
                }
            } else {
                this.callback.task.shareOperator.showSinaWeiBoShare(this.callback.task.title, this.callback.task.body, this.callback.task.clickUrl);
            }
        } else {
            this.callback.task.shareOperator.showSinaWeiBoShare(this.callback.task.title, this.callback.task.body, this.callback.task.clickUrl);
        }

    }
}
