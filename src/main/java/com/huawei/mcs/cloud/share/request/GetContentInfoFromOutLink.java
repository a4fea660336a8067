/*
 * Builds one out-link request that fetches content details and turns the XML reply into a typed
 * result. The caller assigns input first; getRequestBody packs it into the body, and onSuccess
 * parses mcsResponse into output. A parse failure is caught and recorded in result.mcsError and
 * result.mcsDesc rather than thrown.
 */
package com.huawei.mcs.cloud.share.request;

import com.huawei.mcs.cloud.share.ShareRequest;
import com.huawei.mcs.cloud.share.data.GetContentInfoFromOutLink.GetContentInfoFromOutLinkInput;
import com.huawei.mcs.cloud.share.data.GetContentInfoFromOutLink.GetContentInfoFromOutLinkOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetContentInfoFromOutLink extends ShareRequest {
    private static final String TAG = "GetContentInfoFromOutLink";

    /**
     * Must be set before the body is built; a null here makes getRequestBody throw
     * IllegalInputParam.
     */
    public GetContentInfoFromOutLinkInput input;

    public GetContentInfoFromOutLinkOutput output;

    public GetContentInfoFromOutLink(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam, "getOutLinkLst pack() input is null.", 0);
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
        try {
            XmlParser xmlParser = new XmlParser();
            // When parsing throws, output is left as it was, so it stays null unless assigned
            // earlier.
            output = xmlParser.parseXmlString(GetContentInfoFromOutLinkOutput.class, mcsResponse);
        }
        catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e.toString());
        }
        // 0 comes back whether or not parsing worked; only result shows the difference.
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IOutLink";
    }

}
