/*
 * Sends a queryMcsCluster request built by QueryAIClusterReq. On a reply, it parses mcsResponse
 * into QueryAIClusterResult and exposes the queryMcsClusterRes body as output. It then defers to
 * the base class's success handling.
 */
package com.huawei.mcs.cloud.album.character.query;

import com.huawei.mcs.cloud.album.character.IClusterRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QueryAICluster extends IClusterRequest
{
    private static final String TAG = "QueryAICluster";
    /**
     * Must be set before getRequestBody runs. Its pack throws McsException when classID or account
     * fails validation, and that exception leaves getRequestBody.
     */
    public QueryAIClusterReq input;
    public QueryAIClusterRsp output;

    
    public QueryAICluster(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    protected String getRequestBody() throws McsException
    {
        String packedData = input.pack();
        Logger.d(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    /**
     * Any parse exception is caught and stored as IllegalOutputParam on the inherited result.
     * super.onSuccess() is returned on both paths.
     */
    protected int onSuccess() {

        try {
            QueryAIClusterResult result = (new XmlParser()).parseXmlString(QueryAIClusterResult.class, mcsResponse);
            output = result.queryAIClusterRsp;
            Logger.d(TAG, "parse(), QueryAIClusterRsp = " + output);
        } catch (Exception exception) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + exception);
        }

        return super.onSuccess();
    }
}
