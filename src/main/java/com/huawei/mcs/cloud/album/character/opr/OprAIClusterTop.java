/*
 * Sends a request that applies a top operation to a list of clusters and parses the per-cluster
 * success and failure lists from the reply. The caller sets input, and getRequestBody packs it.
 * onSuccess parses mcsResponse into the wrapper result and keeps the inner response in output.
 */
package com.huawei.mcs.cloud.album.character.opr;

import com.huawei.mcs.cloud.album.character.IClusterRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class OprAIClusterTop extends IClusterRequest {

    private static final String TAG = "OprAICluster";

    public OprAIClusterTop(Object caller, McsCallback callback) {
        super(caller, callback);
    }

    public OprAIClusterTopReq input;

    public OprAIClusterTopRsp output;

    @Override
    protected String getRequestBody() throws McsException
    {
        String data;
        data = input.pack();
        Logger.d(TAG, "input.pack, packedData = " + data);
        return data;
    }
    @Override
    protected int onSuccess()
    {
        try {
            output = new XmlParser().parseXmlString(OprAIClusterTopResult.class, mcsResponse).oprAIClusterTopRsp;
            Logger.d(TAG, "parse(), OprAIClusterRsp = " + output);
        } catch (Exception e) {
            // On a parse failure output is left unchanged, and result carries IllegalOutputParam
            // into super.onSuccess.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return super.onSuccess();
    }
}
