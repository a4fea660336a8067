/*
 * Sends a queryThingsContent request built by QueryThingsContentReq. On a reply, it parses
 * mcsResponse into QueryThingsContentResult and exposes its queryThingsContentRsp as output. It
 * then defers to the base class.
 */
package com.huawei.mcs.cloud.album.character.query;

import com.huawei.mcs.cloud.album.character.IClusterRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QueryThingsContent extends IClusterRequest
{
    private static final String TAG = "QueryThingsContent";
    /**
     * Must be set before getRequestBody runs. Its pack validates classID and account and may throw
     * McsException.
     */
    public QueryThingsContentReq input;
    public QueryThingsContentRsp output;
    
    public QueryThingsContent(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    protected String getRequestBody() throws McsException
    {
        String packedData = input.pack();
        Logger.d(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    /**
     * Parse failures are swallowed into the inherited result as IllegalOutputParam with "parse xml
     * error". super.onSuccess() always follows.
     */
    protected int onSuccess() {

        try {
            QueryThingsContentResult result = (new XmlParser()).parseXmlString(QueryThingsContentResult.class, mcsResponse);
            // Null when the parsed result carries no queryThingsContentRsp.
            output = result.queryThingsContentRsp;
            Logger.d(TAG, "parse(), QueryThingsContentRsp = " + output);
        } catch (Exception exception) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + exception);
        }

        return super.onSuccess();
    }
}
