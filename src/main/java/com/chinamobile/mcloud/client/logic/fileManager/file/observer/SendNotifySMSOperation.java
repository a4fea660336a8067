/*
 * SMS counterpart of SendNotifyEmailOperation. doRequest fills a SendNotifySMS request with the
 * account, type, linkID and the recipient phone array, then sends it without keeping a reference.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.cloud.setting.data.sendNotifySMS.SendNotifySMSReq;
import com.huawei.mcs.cloud.setting.request.SendNotifySMS;

public class SendNotifySMSOperation extends BaseFileOperation {

    private String account;

    private int type;

    private String linkID;

    private String[] recvPhone;

    @Override
    public void doRequest() {
        SendNotifySMS sendNotifyEmail = new SendNotifySMS("", this);
        sendNotifyEmail.input = new SendNotifySMSReq();
        sendNotifyEmail.input.account = this.account;
        sendNotifyEmail.input.linkID = this.linkID;
        // The numbers captured as recvPhone are sent in the request's recvMSISDN field, attached
        // by reference rather than copied.
        sendNotifyEmail.input.recvMSISDN = this.recvPhone;
        sendNotifyEmail.input.type = this.type;
        sendNotifyEmail.send();
    }

    public SendNotifySMSOperation(Context context, String account, int type, String linkID, String[] recvPhone, BaseFileCallBack callBack) {
        super(context);
        this.account = account;
        this.type = type;
        this.linkID = linkID;
        this.recvPhone = recvPhone;
        this.callback = callBack;
    }

}
