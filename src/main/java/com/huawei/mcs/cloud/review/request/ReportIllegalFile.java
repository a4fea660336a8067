/*
 * Report-illegal-file call on the review endpoint. The caller fills the public input field, and
 * its packed form becomes the request body.
 */
package com.huawei.mcs.cloud.review.request;

import com.huawei.mcs.cloud.review.ReviewRequest;
import com.huawei.mcs.cloud.review.reportIllFile.ReportIllegalFileReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class ReportIllegalFile extends ReviewRequest {

    public ReportIllegalFileReq input;

    public ReportIllegalFile(Object reqId, McsCallback callback) {
        super(reqId, callback);
    }

    @Override protected String getRequestBody() throws McsException {
        // A null input produces no body; IllegalInputParam is thrown instead, so the request
        // cannot go out empty.
        if (input != null) {
            return input.pack();
        }

        throw new McsException(McsError.IllegalInputParam, "ReportIllegalFile is null", 0);
    }
}
