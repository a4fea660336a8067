/*
 * Sends a ticket-generation request as an authenticated call. The caller assigns input before the
 * request runs, getRequestBody packs it into an XML body, getRequestUrl supplies the fixed path,
 * and onSuccess parses the reply text into output. A parse failure is recorded in the shared
 * result rather than thrown. Callers must therefore check result.mcsError before reading output,
 * which is not reassigned when parsing fails.
 */
package com.huawei.mcs.cloud.migrate.generate;

import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GenerateTicket extends AuthRequest {
    private static final String TAG = "GenerateTicket";
    public GenerateTicketReq input;
    public GenerateTicketRsp output;

    public GenerateTicket(Object requestTag, McsCallback callback) {
        super(requestTag, callback);
    }

    protected String getRequestBody() throws McsException {
        // input must be assigned before the body is built; pack validates the fields and throws
        // McsException on a bad one, which propagates out of getRequestBody.
        String retString = this.input.pack();
        Logger.d(TAG, "input.pack, packedData = " + retString);
        return retString;
    }

    protected int onSuccess() {
        try {
            // mcsResponse holds the raw reply text, which is mapped onto GenerateTicketRsp.
            this.output = new XmlParser().parseXmlString(GenerateTicketRsp.class, this.mcsResponse);
            Logger.d(TAG, "parse json output" + this.output);
            return 0;
        } catch (Exception e) {
            // Both branches return 0, so a parse failure shows only through these result fields.
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
            return 0;
        }
    }

    protected String getRequestUrl() throws McsException {
        return "/tellin/generateTicket.do";
    }
}
