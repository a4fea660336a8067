/*
 * Sends an SMS notification through the message service path shared with SendNotifyEmail, with the
 * body taken from input.pack(). The reply is ignored: onSuccess and onError both return 0, and
 * there is no output field.
 */
package com.huawei.mcs.cloud.setting.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.setting.data.sendNotifySMS.SendNotifySMSReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SendNotifySMS extends MsgRequest {
    /**
     * Must be set before the body is requested, because a null value raises IllegalInputParam.
     */
    public SendNotifySMSReq input;

    public SendNotifySMS(Object caller_, McsCallback callback) {
        super(caller_, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "SendNotifySMS pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/saes_message.IMessage";
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected int onSuccess() {
        return 0;
    }
}
