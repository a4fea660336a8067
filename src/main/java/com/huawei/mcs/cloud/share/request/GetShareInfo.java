/*
 * Fetches details of one share from the saes_share.IShare path and parses the XML reply into
 * GetShareInfoOutput. getRequestBody packs input and throws IllegalInputParam when it is null, so
 * set it first. onSuccess sets output, or records IllegalOutputParam and "parse xml error" in
 * result if parsing fails.
 */
package com.huawei.mcs.cloud.share.request;

import com.huawei.mcs.cloud.share.ShareRequest;
import com.chinamobile.mcloud.mcsapi.ose.ishare.GetShareInfoOutput;
import com.huawei.mcs.cloud.share.data.getshareinfo.GetShareInfoReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetShareInfo extends ShareRequest {
    private static final String TAG = "GetShareInfo";

    public GetShareInfoReq input;

    public GetShareInfoOutput output;

    public GetShareInfo(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam, "GetShareInfo pack(), input is null.", 0);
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
            // If this throws, output keeps its prior value, null for a new instance.
            output = xmlParser.parseXmlString(GetShareInfoOutput.class, mcsResponse);
        }
        catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        // Shares the IShare path with the other share requests; the packed body decides which
        // operation runs.
        return "/richlifeApp/devapp/saes_share.IShare";
    }

}
