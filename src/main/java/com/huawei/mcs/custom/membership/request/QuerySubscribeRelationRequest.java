/*
 * Sends the subscribe-relation query as a VsboRequest to a fixed relative endpoint. The caller
 * fills input, getRequestBody packs it as the body, and onSuccess parses the XML reply into
 * output. Server-side failures are copied into the inherited result, so callers read both output
 * and result once the request completes.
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

public class QuerySubscribeRelationRequest extends VsboRequest {
    private static final String TAG = "QuerySubscribeRelationRequest";

    public QuerySubscribeRelationInput input;
    public QuerySubscribeRelationOutput output;

    public QuerySubscribeRelationRequest(Object userCancel, McsCallback callback) {
        super(userCancel, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/cloudSEE/openApi/querySubscribeRelation";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // input must be assigned before the body is built. Otherwise the request stops here with
        // IllegalInputParam rather than sending an empty body.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "QuerySubscribeRelationRequest pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected int onSuccess() {
        try {
            output = new XmlParser().parseXmlString(QuerySubscribeRelationOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), output = " + output);
            // Only a parsed reply whose resultCode is not "0" becomes an McsError carrying the
            // server's code and description. A null parse result leaves result unchanged.
            if (output == null || !"0".equals(output.resultCode)) {
                if (output != null) {
                    result.mcsCode = output.resultCode;
                    result.mcsDesc = output.resultDesc;
                    result.mcsError = McsError.McsError;
                }
            }
        } catch (Exception e) {
            // If the parser throws, output is never reassigned and keeps its earlier value. result
            // reports IllegalOutputParam.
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
