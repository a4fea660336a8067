/*
 * Fetches out-link information from the IOutLink path, logging both the body it sends and the
 * reply it gets. getRequestBody needs input set and packs it; onSuccess parses mcsResponse into
 * output. onError only logs the raw reply, so output stays unset on that path. Parse failures
 * become IllegalOutputParam on result instead of propagating.
 */
package com.huawei.mcs.cloud.share.request;

import com.huawei.mcs.cloud.share.ShareRequest;
import com.huawei.mcs.cloud.share.data.getoutlinkinfo.GetOutLinkInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkInfoOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetOutLinkInfo extends ShareRequest {
    private static final String TAG = "GetOutLinkInfo";

    public GetOutLinkInfoInput input;

    public GetOutLinkInfoOutput output;

    public GetOutLinkInfo(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam, "getOutLinkLst pack() input is null.", 0);
        }
        else {
            // The packed body is written to the info log before being returned.
            Logger.i(TAG, "getRequestBody" + input.pack());
            return input.pack();
        }
    }

    @Override
    protected int onError() {
        // No fields are set here; the raw response text is just logged.
        Logger.i(TAG, "onError" + mcsResponse);
        return 0;
    }

    @Override
    protected int onSuccess() {
        try {
            XmlParser xmlParser = new XmlParser();
            // The success log below is reached only if this parse does not throw.
            output = xmlParser.parseXmlString(GetOutLinkInfoOutput.class, mcsResponse);
            Logger.i(TAG, "onSuccess" + mcsResponse);
        }
        catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e.toString());
        }
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IOutLink";
    }

}
