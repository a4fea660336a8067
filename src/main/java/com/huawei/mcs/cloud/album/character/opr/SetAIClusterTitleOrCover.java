/*
 * Sends a request carrying a cluster ID, an oprType, a new title and a cover content ID. Only the
 * reply's resultCode attribute is kept, in output. The caller sets input before the body is built.
 * onSuccess parses mcsResponse into the wrapper result.
 */
package com.huawei.mcs.cloud.album.character.opr;

import com.huawei.mcs.cloud.album.character.IClusterRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class SetAIClusterTitleOrCover extends IClusterRequest {

    private static final String TAG = "OprAICluster";

    public SetAIClusterTitleOrCover(Object caller, McsCallback callback) {
        super(caller, callback);
    }

    public SetAIClusterTitleOrCoverReq input;

    public String output;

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
            output = new XmlParser().parseXmlString(SetAIClusterTitleOrCoverResult.class, mcsResponse).resultCode;
            Logger.d(TAG, "parse(), SetAIClusterTitleOrCoverRsp = " + "success");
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
