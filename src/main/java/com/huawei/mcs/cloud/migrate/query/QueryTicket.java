/*
 * Sends a ticket-query request as an authenticated call with the same flow as ticket generation.
 * input is packed into the XML body, the fixed query path is used, and the reply is parsed into
 * output. Unlike generation, the error path also parses the reply, so output can be filled even
 * when the request failed. Parse problems are stored in result instead of being thrown.
 */
package com.huawei.mcs.cloud.migrate.query;

import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QueryTicket extends AuthRequest {
    private static final String TAG = "QueryTicket";
    public QueryTicketReq input;
    public QueryTicketRsp output;

    public QueryTicket(Object requestTag, McsCallback callback) {
        super(requestTag, callback);
    }

    protected String getRequestBody() throws McsException {
        // input must be assigned before the request runs; validation errors from pack propagate as
        // McsException.
        String retString = this.input.pack();
        Logger.d(TAG, "input.pack, packedData = " + retString);
        return retString;
    }

    protected int onError() {
        try {
            // Parsing on the error path lets callers read resultCode and desc from a failed reply.
            this.output = new XmlParser().parseXmlString(QueryTicketRsp.class, this.mcsResponse);
            Logger.d(TAG, "parse json output" + this.output);
            return 0;
        } catch (Exception e) {
            // Returns 0 either way, so callers learn of a parse failure only through
            // result.mcsError.
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
            return 0;
        }
    }

    protected int onSuccess() {
        try {
            // Same parse as the error path; output is left unchanged if it throws.
            this.output = new XmlParser().parseXmlString(QueryTicketRsp.class, this.mcsResponse);
            Logger.d(TAG, "parse json output" + this.output);
            return 0;
        } catch (Exception e) {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
            return 0;
        }
    }

    protected String getRequestUrl() throws McsException {
        return "/tellin/queryTicket.do";
    }
}
