/*
 * Decides how to share to Tencent Weibo after the share-report request completes, running on the
 * UI thread. An accepted response stores the returned link on the operator. It then checks the
 * install through ShareUtil and sets the operator's shareOtherType and acinfo. Finally it calls
 * share with a templated text. Any other outcome falls back to the operator's showTencentWeibo
 * with the task's title, body and clickUrl.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.getMasAdvert.GetMasAdvertOutput;
import com.chinamobile.mcloud.client.logic.getMasAdvert.ReportMasShareAdvert;
import com.chinamobile.mcloud.client.utils.ShareUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.request.McsRequest;

class TencentWeiboResultRunnable implements Runnable {
    final TencentWeiboCallback callback;
    final McsEvent event;
    final McsRequest request;

    TencentWeiboResultRunnable(TencentWeiboCallback callback, McsEvent event, McsRequest request) {
        this.callback = callback;
        this.event = event;
        this.request = request;
    }

    @Override
    public void run() {
        this.callback.task.shareOperator.dismissProgressDialog();
        if (this.event == McsEvent.success && this.request != null) {
            GetMasAdvertOutput output = ((ReportMasShareAdvert)this.request).output;
            // Only code "0" is accepted; anything else, including a null output, reaches
            // showTencentWeibo.
            if (output != null && output.code != null && "0".equals(output.code)) {
                this.callback.task.shareOperator.result = output.result;
                // Unlike the QQ path, the install state is queried here, when the result arrives.
                boolean installed = ShareUtil.isTencentWeiboInstalled(this.callback.task.shareOperator.context);
                if (installed) {
                    ActivityInfo info = this.callback.task.shareOperator.getTencentWeiboActivityInfo();
                    // Both fields are written to the shared operator just before share is called,
                    // and they stay set afterwards.
                    this.callback.task.shareOperator.shareOtherType = 0;
                    this.callback.task.shareOperator.acinfo = info;
                    String content;
                    // Both branches use the same template with the body as the description; only
                    // the link differs, the returned result when non-empty, else clickUrl.
                    if (!TextUtils.isEmpty(this.callback.task.shareOperator.result)) {
                        content = "我通过和彩云给你分享" + this.callback.task.title + "活动：" + this.callback.task.body + "。" + this.callback.task.shareOperator.result + "。【中国移动和彩云】";
                        // The text goes in the second argument, and the other four are empty
                        // strings.
                        this.callback.task.shareOperator.share(369098758, content, "", "", "", "");
                    } else {
                        content = "我通过和彩云给你分享" + this.callback.task.title + "活动：" + this.callback.task.body + "。" + this.callback.task.clickUrl + "。【中国移动和彩云】";
                        this.callback.task.shareOperator.share(369098758, content, "", "", "", "");
                    }
                } else {
                    ToastUtil.showDefaultToast(this.callback.task.shareOperator.context, this.callback.task.shareOperator.context.getString(R.string.app_not_installed));
                }
            } else {
                this.callback.task.shareOperator.showTencentWeibo(this.callback.task.title, this.callback.task.body, this.callback.task.clickUrl);
            }
        } else {
            this.callback.task.shareOperator.showTencentWeibo(this.callback.task.title, this.callback.task.body, this.callback.task.clickUrl);
        }

    }
}
