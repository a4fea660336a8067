/*
 * Builds and launches a QQ share once the share-report request completes, running on the UI
 * thread. On an accepted response it fills a ShareParams with a link, the task title and body, and
 * an image, then passes it and the operator to ShareToTencent. On any other outcome it delegates
 * to the operator's shareQQContacts with the task's original fields. In that case the install
 * check is left to that method.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.app.Activity;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.getMasAdvert.GetMasAdvertOutput;
import com.chinamobile.mcloud.client.logic.getMasAdvert.ReportMasShareAdvert;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.tencentapi.ShareParams;
import com.chinamobile.mcloud.tencentapi.ShareToTencent;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.request.McsRequest;

class QqResultRunnable implements Runnable {
    final QqCallback callback;
    final McsEvent event;
    final McsRequest request;

    QqResultRunnable(QqCallback callback, McsEvent event, McsRequest request) {
        this.callback = callback;
        this.event = event;
        this.request = request;
    }

    @Override
    public void run() {
        this.callback.task.shareOperator.dismissProgressDialog();
        if (this.event == McsEvent.success && this.request != null) {
            GetMasAdvertOutput output = ((ReportMasShareAdvert)this.request).output;
            // Only code "0" is accepted; a null output, a null code or any other code goes to
            // shareQQContacts below.
            if (output != null && output.code != null && "0".equals(output.code)) {
                this.callback.task.shareOperator.result = output.result;
                // The flag comes from QqCallback; when it is false on an accepted response only a
                // toast is shown and nothing is shared, though result has already been stored.
                if (this.callback.isQQInstalled) {
                    ShareToTencent tencent = ShareToTencent.getInstance(this.callback.task.shareOperator.context);
                    ShareParams params = new ShareParams();
                    // Example: result "" leaves target_url as the task's clickUrl, while a
                    // non-empty result replaces it.
                    if (!TextUtils.isEmpty(this.callback.task.shareOperator.result)) {
                        params.target_url = this.callback.task.shareOperator.result;
                    } else {
                        params.target_url = this.callback.task.clickUrl;
                    }

                    params.title = this.callback.task.title;
                    if (!TextUtils.isEmpty(this.callback.task.imageUrl)) {
                        params.image_url = this.callback.task.imageUrl;
                    } else {
                        // No remote image: fall back to a locally stored share image
                        String localUrl = this.callback.task.shareOperator.getLocalShareUrl(null);
                        // When the local lookup is also empty, image_url stays unset on the new
                        // params.
                        if (!TextUtils.isEmpty(localUrl)) {
                            params.image_url = localUrl;
                        }
                    }

                    params.summary = this.callback.task.body;
                    // The context must be an Activity here too; the operator goes in as the third
                    // argument.
                    tencent.shareToQQ((Activity)this.callback.task.shareOperator.context, params, this.callback.task.shareOperator);
                } else {
                    ToastUtil.showDefaultToast(this.callback.task.shareOperator.context, this.callback.task.shareOperator.context.getString(R.string.app_not_installed));
                }
            } else {
                // Failure paths pass isQQInstalled along instead of checking it here.
                this.callback.task.shareOperator.shareQQContacts(this.callback.isQQInstalled, this.callback.task.title, this.callback.task.body, this.callback.task.clickUrl, this.callback.task.imageUrl);
            }
        } else {
            this.callback.task.shareOperator.shareQQContacts(this.callback.isQQInstalled, this.callback.task.title, this.callback.task.body, this.callback.task.clickUrl, this.callback.task.imageUrl);
        }

    }
}
