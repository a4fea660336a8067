/*
 * Asks the saes_share.IShare path for a share list and maps the XML reply onto GetShareListOutput.
 * input must be set before getRequestBody is called; a null input throws IllegalInputParam. On
 * success the reply is parsed into output, and a parse exception sets IllegalOutputParam and a
 * description on result.
 */
package com.huawei.mcs.cloud.share.request;

import com.huawei.mcs.cloud.share.ShareRequest;
import com.chinamobile.mcloud.mcsapi.ose.ishare.GetShareListOutput;
import com.huawei.mcs.cloud.share.data.getsharelist.GetShareListReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetShareList extends ShareRequest {
    private static final String TAG = "GetShareList";

    public GetShareListReq input;

    public GetShareListOutput output;

    public GetShareList(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam, "GetShareList pack(), input is null.", 0);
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
            // Only a parse without exceptions assigns output; otherwise it stays as before.
            output = xmlParser.parseXmlString(GetShareListOutput.class, mcsResponse);
        }
        catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Always 0, so a parse failure is visible only through result.
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/saes_share.IShare";
    }

}
