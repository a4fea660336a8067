/*
 * Sends a leave-share request to the saes_share.IShare path. There is no output field, and neither
 * onSuccess nor onError reads mcsResponse.
 */
package com.huawei.mcs.cloud.share.request;

import com.huawei.mcs.cloud.share.ShareRequest;
import com.huawei.mcs.cloud.share.data.leaveshare.LeaveShareReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class LeaveShare extends ShareRequest {

    public LeaveShareReq input;

    public LeaveShare(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input stops the request with IllegalInputParam before any body exists.
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam, "leaveShare pack() input is null.", 0);
        }
        else {
            return input.pack();
        }
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected int onSuccess() {
        // Nothing is parsed; the reply content is ignored.
        return 0;
    }
    
    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/saes_share.IShare";
    }

}
