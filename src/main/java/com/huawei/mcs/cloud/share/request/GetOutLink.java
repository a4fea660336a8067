/*
 * Sends a get-out-link request to the IOutLink path and maps the XML reply onto GetOutLinkOutput.
 * input has to be assigned before getRequestBody runs; its packed text is logged and returned as
 * the body. onSuccess parses mcsResponse into output and turns any parse exception into
 * IllegalOutputParam on result.
 */
package com.huawei.mcs.cloud.share.request;

import com.huawei.mcs.cloud.share.ShareRequest;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkOutput;
import com.huawei.mcs.cloud.share.data.getoutlink.GetOutLinkReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetOutLink extends ShareRequest {
    private static final String TAG = "GetOutLink";

    /**
     * Null at body-building time raises McsException with IllegalInputParam, so the request never
     * gets a body.
     */
    public GetOutLinkReq input;

    public GetOutLinkOutput output;

    public GetOutLink(Object tag, McsCallback callback) {
        super(tag, callback);
    }


    @Override
    protected String getRequestBody() throws McsException {
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam, "GetOutLink pack() input is null.", 0);
        }
        else {
            Logger.i(TAG, "parse json input" + input.pack());

            return input.pack();
        }
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected int onSuccess() {
        try {
            XmlParser xmlParser = new XmlParser();
            // output is assigned only if parsing succeeds, and the log line after it runs only in
            // that case.
            output = xmlParser.parseXmlString(GetOutLinkOutput.class, mcsResponse);
            Logger.i(TAG, "parse json output" + mcsResponse);

        }
        catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Always 0; a bad reply is reported through result instead.
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IOutLink";
    }

}
