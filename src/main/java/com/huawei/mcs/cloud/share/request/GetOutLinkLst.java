/*
 * Requests a list of out-links from the IOutLink path and reads the XML reply into
 * GetOutLinkListOutput. input must be assigned before getRequestBody, which packs it or throws
 * IllegalInputParam when it is null. onSuccess fills output or, on a parse exception, marks result
 * with IllegalOutputParam and logs the error.
 */
package com.huawei.mcs.cloud.share.request;

import com.huawei.mcs.cloud.share.ShareRequest;
import com.huawei.mcs.cloud.share.data.getoutlinklist.GetOutLinkListInput;
import com.huawei.mcs.cloud.share.data.getoutlinklist.GetOutLinkListOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetOutLinkLst extends ShareRequest {
    private static final String TAG = "GetOutLinkLst";

    public GetOutLinkListInput input;

    public GetOutLinkListOutput output;

    public GetOutLinkLst(Object tag, McsCallback callback) {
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
            // Left unassigned if parsing throws, so check result.mcsError before reading output.
            output = xmlParser.parseXmlString(GetOutLinkListOutput.class, mcsResponse);
        }
        catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e.toString());
        }
        // Returns 0 on both outcomes; the parse status lives in result.
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IOutLink";
    }



}
