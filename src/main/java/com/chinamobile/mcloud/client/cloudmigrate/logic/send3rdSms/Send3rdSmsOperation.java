/*
 * Wraps a template SMS send as a file operation. The constructor keeps the template id, recipients
 * and arguments. doRequest copies them into a new Send3rdSms request and sends it, with this
 * operation as the callback.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.send3rdSms;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;

public class Send3rdSmsOperation extends BaseFileOperation {
    private String[] recvPhone;
    private String[] args;
    private String tmplId;

    public Send3rdSmsOperation(Context context, String tmplId, String[] recvPhone, String[] args, BaseFileCallBack callback) {
        super(context);
        this.recvPhone = recvPhone;
        this.args = args;
        this.tmplId = tmplId;
        this.callback = callback;
    }

    @Override
    public void doRequest() {
        // Uses an empty source reference, and this operation receives the request's callbacks.
        Send3rdSms sender = new Send3rdSms("", this);
        sender.input = new Send3rdSmsReq();
        sender.input.tmplId = tmplId;
        sender.input.args = args;
        sender.input.recvMSISDN = recvPhone;
        sender.send();
    }
}
