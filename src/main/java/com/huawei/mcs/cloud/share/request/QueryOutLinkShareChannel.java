/*
 * Queries the share channels for an out-link from the IOutLink path and reads the XML reply into
 * QueryOutLinkShareChannelOutput. Set input before getRequestBody, which packs it and throws
 * IllegalInputParam on null. onSuccess fills output; a parse exception is caught, logged and
 * recorded as IllegalOutputParam on result.
 */
package com.huawei.mcs.cloud.share.request;

import com.huawei.mcs.cloud.share.ShareRequest;
import com.huawei.mcs.cloud.share.data.queryOutLinkShareChannel.QueryOutLinkShareChannelInput;
import com.huawei.mcs.cloud.share.data.queryOutLinkShareChannel.QueryOutLinkShareChannelOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QueryOutLinkShareChannel extends ShareRequest {
    private static final String TAG = "QueryOutLinkShareChannel";

    /**
     * Null at body-building time raises IllegalInputParam, so the request is never sent with an
     * empty body.
     */
    public QueryOutLinkShareChannelInput input;

    public QueryOutLinkShareChannelOutput output;

    public QueryOutLinkShareChannel(Object tag, McsCallback callback) {
        super(tag, callback);
    }


    @Override
    protected String getRequestBody() throws McsException {
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam, "QueryOutLinkShareChannel pack(), input is null.", 0);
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
            // If parsing throws, output keeps its old value, null for a fresh request.
            output = xmlParser.parseXmlString(QueryOutLinkShareChannelOutput.class, mcsResponse);
        }
        catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // 0 is returned in both cases, so read result to see whether output is usable.
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IOutLink";
    }

}
