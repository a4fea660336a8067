/*
 * Sends a notification email about a link. doRequest builds a SendNotifyEmail request from the
 * account, type, linkID and recipient address array captured by the constructor, then sends it. No
 * reference is kept for cancelling.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.cloud.setting.data.sendNotifyEmail.SendNotifyEmailReq;
import com.huawei.mcs.cloud.setting.request.SendNotifyEmail;

public class SendNotifyEmailOperation extends BaseFileOperation {
    private String account;

    private int type;

    private String linkID;

    private String[] recvEmail;

    @Override
    public void doRequest() {
        SendNotifyEmail sendNotifyEmail = new SendNotifyEmail("", this);
        sendNotifyEmail.input = new SendNotifyEmailReq();
        sendNotifyEmail.input.account = this.account;
        sendNotifyEmail.input.linkID = this.linkID;
        // The recipient array is attached by reference, not copied, so edits the caller makes
        // before doRequest runs reach the request.
        sendNotifyEmail.input.recvEmail = this.recvEmail;
        sendNotifyEmail.input.type = this.type;
        sendNotifyEmail.send();
    }

    public SendNotifyEmailOperation(Context context, String account, int type, String linkID, String[] recvEmail, BaseFileCallBack callBack) {
        super(context);
        this.account = account;
        this.type = type;
        this.linkID = linkID;
        this.recvEmail = recvEmail;
        this.callback = callBack;
    }
}
