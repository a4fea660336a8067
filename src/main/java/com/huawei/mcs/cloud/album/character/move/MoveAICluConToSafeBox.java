/*
 * Sends a request that moves cluster content to a catalog and parses the reply. The caller fills
 * input before the body is built. getRequestBody packs input, which runs its validation, and
 * onSuccess parses mcsResponse into the wrapper result and keeps its inner response in output. A
 * parse failure marks result with IllegalOutputParam instead of throwing.
 */
package com.huawei.mcs.cloud.album.character.move;

import com.huawei.mcs.cloud.album.character.IClusterRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class MoveAICluConToSafeBox extends IClusterRequest {

    private static final String TAG = "MoveAICluConToSafeBox";

    public MoveAICluConToSafeBox(Object caller, McsCallback callback) {
        super(caller, callback);
    }

    public MoveAICluConToSafeBoxReq input;

    public MoveAICluConToSafeBoxRes output;

    @Override
    protected String getRequestBody() throws McsException
    {
        String data;
        data = input.pack();
        Logger.d(TAG, "input.pack, packedData = " + data);

        return data;
    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        return "/richlifeApp/devapp/saes_cluster.ICluster";
    }

    @Override
    protected int onSuccess()
    {
        try {
            // If parseXmlString returns null, reading its field throws and goes to the catch. On
            // any failure output keeps its previous value, and super.onSuccess still runs with the
            // error already recorded in result.
            output = new XmlParser().parseXmlString(MoveAICluConToSafeBoxResult.class, mcsResponse).moveAICluConToSafeBoxRes;
            Logger.d(TAG, "parse(), MoveAICluConToSafeBoxRes = " + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return super.onSuccess();
    }
}
