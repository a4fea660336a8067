/*
 * Sends the V1 subscribe-relation query as a VsboRequest. It reuses the input and output data
 * types of QuerySubscribeRelationRequest and differs from it only in endpoint path and log tag.
 * input is packed as the body, and the XML reply is parsed into output. Server error codes are
 * copied into the inherited result.
 */
package com.huawei.mcs.custom.membership.request;

import com.huawei.mcs.custom.membership.VsboRequest;
import com.huawei.mcs.custom.membership.data.querySubscribeRelation.QuerySubscribeRelationInput;
import com.huawei.mcs.custom.membership.data.querySubscribeRelation.QuerySubscribeRelationOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QuerySubscribeRelationV1Request extends VsboRequest {
    private static final String TAG = "QuerySubscribeRelationV1Request";

    public QuerySubscribeRelationInput input;
    public QuerySubscribeRelationOutput output;

    public QuerySubscribeRelationV1Request(Object userCancel, McsCallback callback) {
        super(userCancel, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/cloudSEE/openApi/querySubscribeRelationV1";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Callers must set input before the request is built. A missing input is reported as
        // IllegalInputParam instead of being packed.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "QuerySubscribeRelationV1Request pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected int onSuccess() {
        try {
            output = new XmlParser().parseXmlString(QuerySubscribeRelationOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), output = " + output);
            // Any resultCode other than "0" in a parsed reply is recorded as McsError, with the
            // server's own code and description. If parsing yields null, result is left as it was.
            if (output == null || !"0".equals(output.resultCode)) {
                if (output != null) {
                    result.mcsCode = output.resultCode;
                    result.mcsDesc = output.resultDesc;
                    result.mcsError = McsError.McsError;
                }
            }
        } catch (Exception e) {
            // A malformed reply leaves output at its previous value and marks result as
            // IllegalOutputParam with a fixed description.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }
}
