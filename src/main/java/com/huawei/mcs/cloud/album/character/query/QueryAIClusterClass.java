/*
 * Sends a queryMcsClusterClass request built by QueryAIClusterClassReq. On a reply, it parses
 * mcsResponse into QueryAIClusterClassResult and exposes the queryMcsClusterClassRes body as
 * output. It then returns the base class's success result.
 */
package com.huawei.mcs.cloud.album.character.query;

import com.huawei.mcs.cloud.album.character.IClusterRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QueryAIClusterClass extends IClusterRequest
{
    public static final String NOT_VIP = "208000517";
    private static final String TAG = "QueryAIClusterClass";
    /**
     * Must be set before getRequestBody runs. Its pack rejects a bad account with McsException,
     * which propagates out of getRequestBody.
     */
    public QueryAIClusterClassReq input;
    public QueryAIClusterClassRsp output;

    
    public QueryAIClusterClass(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    protected String getRequestBody() throws McsException
    {
        String packedData = input.pack();
        Logger.d(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    /**
     * Parse errors are not rethrown; they mark the inherited result with IllegalOutputParam and
     * "parse xml error". super.onSuccess() still runs.
     */
    protected int onSuccess() {

        try {
            QueryAIClusterClassResult result = (new XmlParser()).parseXmlString(QueryAIClusterClassResult.class, mcsResponse);
            // Null when the reply lacks queryMcsClusterClassRes, because the mapping marks it
            // optional.
            output = result.queryAIClusterClassRsp;
            Logger.d(TAG, "parse(), QueryAIClusterClassRsp = " + output);
        } catch (Exception exception) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + exception);
        }

        return super.onSuccess();
    }
}
