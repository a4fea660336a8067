/*
 * Requests general out-link details from the saes_CYOutLink.IOutLink path and parses the XML reply
 * into GetOutLinkInfoOutput. Set input first, since getRequestBody packs it and throws when it is
 * null. On a good reply onSuccess fills output; a parse exception is caught and stored in result.
 */
package com.huawei.mcs.cloud.share.request;

import com.huawei.mcs.cloud.share.ShareRequest;
import com.huawei.mcs.cloud.share.data.getOutLinkGeneral.GetOutLinkInfoInput;
import com.huawei.mcs.cloud.share.data.getOutLinkGeneral.GetOutLinkInfoOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetOutLinkGeneral extends ShareRequest {
    private static final String TAG = "GetOutLinkGeneral";

    public GetOutLinkInfoInput input;

    public GetOutLinkInfoOutput output;

    public GetOutLinkGeneral(Object tag, McsCallback callback) {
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
            // A thrown parse error skips this assignment, leaving output null for a fresh request.
            output = xmlParser.parseXmlString(GetOutLinkInfoOutput.class, mcsResponse);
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
        // Unlike most out-link requests shown here, which post to IOutLink, this one targets the
        // CY-prefixed service path.
        return "/richlifeApp/devapp/saes_CYOutLink.IOutLink";
    }

}
