/*
 * Builds the request that sends a template SMS through the message service. getRequestBody turns
 * the public input field into the body through Send3rdSmsReq.pack, and getRequestUrl gives a fixed
 * relative endpoint path. Set input before the request is sent, because the body is built from it.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.send3rdSms;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class Send3rdSms extends MsgRequest {
    public Send3rdSmsReq input;

    public Send3rdSms(Object sourceRef, McsCallback callback) {
        super(sourceRef, callback);
    }

    @Override
    protected int onSuccess() {
        // Returns 0 without reading the reply, so this request produces no parsed output.
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/saes_message.IMessage";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input throws IllegalInputParam instead of building a body.
        if(input == null) {
            throw new McsException(McsError.IllegalInputParam, "Send3rdSms pack() input is null.", 0);
        }
        else
            return input.pack();
    }

}
