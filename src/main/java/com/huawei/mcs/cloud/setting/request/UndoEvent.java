/*
 * Sends an undo request to the timeline IEvent service, with the body built from the caller-set
 * input. Success and error both return 0 without reading the response.
 */
package com.huawei.mcs.cloud.setting.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.setting.data.undoEvent.UndoEventReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class UndoEvent extends MsgRequest {

    public UndoEvent(Object ctx, McsCallback callback) {
        super(ctx, callback);
    }

    /**
     * Must be assigned before the request is built; null makes getRequestBody throw
     * IllegalInputParam.
     */
    public UndoEventReq input;

    @Override
    protected String getRequestBody() throws McsException {
        String body = "";
        if (input == null)
            throw new McsException(McsError.IllegalInputParam, "UndoEvent pack() input is null.", 0);
        body = input.pack();
        return body;
    }

    @Override
    protected int onSuccess() {
        // The reply is not parsed, so callers get no response data from this request.
        return 0;
    }

    @Override
    protected int onError() {
        // Returns 0 like onSuccess; any error detail stays wherever the base class put it.
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/saes_timeline.IEvent";
    }
}
