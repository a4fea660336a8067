/*
 * Sends the deleteAICluster request to the same endpoint path as DelAICluMgtVirDir, with
 * DeleteAIClusterReq.pack as the body. The reply is parsed as a DeleteAIClusterResult wrapper and
 * only its nested deleteAIClusterRsp is kept in output.
 */
package com.huawei.mcs.cloud.album.character.delete;

import com.huawei.mcs.cloud.album.character.IClusterRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class DeleteAICluster extends IClusterRequest {
    /**
     * The constructor hands its argument to the superclass and does not set this field; it must be
     * assigned before the body is requested, or pack is called on null.
     */
    public DeleteAIClusterReq input;
    private DeleteAIClusterRsp output;
    private static final String TAG = "DeleteAICluster";

    public DeleteAICluster(Object input, McsCallback callback) {
        super(input, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/saes_cluster.ICluster";
    }

    @Override
    protected String getRequestBody() throws McsException {
        String packedData = input.pack();
        Logger.d(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected int onSuccess() {
        try {
            XmlParser parser = new XmlParser();
            DeleteAIClusterResult result = parser.parseXmlString(DeleteAIClusterResult.class, this.mcsResponse);
            // If the reply lacks a deleteAIClusterRsp element, output becomes null with no error
            // set; only parse failures set IllegalOutputParam.
            this.output = result.deleteAIClusterRsp;
            Logger.d(TAG, "parse(), DeleteAIClusterRsp = " + output);
        } catch (Exception e) {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return super.onSuccess();
    }
}
