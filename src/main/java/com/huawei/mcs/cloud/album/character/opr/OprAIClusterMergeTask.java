/*
 * Sends a request to merge several clusters into one and parses the reply, which carries the merge
 * task's ID. The caller sets input, and getRequestBody packs it. onSuccess parses mcsResponse into
 * the wrapper result and keeps its inner response in output.
 */
package com.huawei.mcs.cloud.album.character.opr;

import com.huawei.mcs.cloud.album.character.IClusterRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class OprAIClusterMergeTask extends IClusterRequest {

    private static final String TAG = "OprAICluster";

    public OprAIClusterMergeTask(Object caller, McsCallback callback) {
        super(caller, callback);
    }

    public OprAIClusterMergeTaskReq input;

    public OprAIClusterMergeTaskRsp output;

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
            output = new XmlParser().parseXmlString(OprAIClusterMergeTaskResult.class, mcsResponse).oprAIClusterMergeTaskRsp;
            Logger.d(TAG, "parse(), OprAIClusterMergeTaskRsp = " + output);
        } catch (Exception e) {
            // On a parse failure output keeps its previous value, and result records
            // IllegalOutputParam before super.onSuccess runs.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return super.onSuccess();
    }
}
