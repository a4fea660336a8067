/*
 * Sends a reply to a share invitation to the saes_share.IShare path. Only the packed input goes
 * out; no output field exists, and the reply body is never parsed.
 */
package com.huawei.mcs.cloud.share.request;

import com.huawei.mcs.cloud.share.ShareRequest;
import com.huawei.mcs.cloud.share.data.replyshare.ReplyShareReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class ReplyShare extends ShareRequest {

    public ReplyShareReq input;

    public ReplyShare(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input throws IllegalInputParam before any body is produced.
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam, "replyShare pack() input is null.", 0);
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
        // The response text is ignored, and no fields are set here.
        return 0;
    }
    
    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/saes_share.IShare";
    }
}
