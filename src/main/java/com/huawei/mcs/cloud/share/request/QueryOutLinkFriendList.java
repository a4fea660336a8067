/*
 * Queries the friends tied to an out-link through the IOutLink path and maps the XML reply onto
 * QueryOutLinkFriendListOutput. getRequestBody packs input and throws IllegalInputParam if it was
 * never set. onSuccess parses mcsResponse into output, and a parse exception becomes
 * IllegalOutputParam with "parse xml error" on result.
 */
package com.huawei.mcs.cloud.share.request;

import com.huawei.mcs.cloud.share.ShareRequest;
import com.huawei.mcs.cloud.share.data.queryOutLinkFriendList.QueryOutLinkFriendListInput;
import com.huawei.mcs.cloud.share.data.queryOutLinkFriendList.QueryOutLinkFriendListOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QueryOutLinkFriendList extends ShareRequest {
    private static final String TAG = "QueryOutLinkFriendList";

    /**
     * Must be non-null when the body is built, or the request fails with McsException.
     */
    public QueryOutLinkFriendListInput input;

    public QueryOutLinkFriendListOutput output;

    public QueryOutLinkFriendList(Object tag, McsCallback callback) {
        super(tag, callback);
    }


    @Override
    protected String getRequestBody() throws McsException {
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam, "QueryOutLinkFriendList pack(), input is null.", 0);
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
            // output is assigned only on a parse that does not throw.
            output = xmlParser.parseXmlString(QueryOutLinkFriendListOutput.class, mcsResponse);
        }
        catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Always 0; the parse status is carried by result.
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IOutLink";
    }

}
