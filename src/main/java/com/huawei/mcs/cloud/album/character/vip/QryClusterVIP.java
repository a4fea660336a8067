/*
 * Request for the cluster VIP status: getRequestBody sends input.pack() as the body, and onSuccess
 * parses the reply into output before passing control to the parent's success handling. input must
 * be set before the request runs.
 */
package com.huawei.mcs.cloud.album.character.vip;

import com.huawei.mcs.cloud.album.character.IClusterRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QryClusterVIP extends IClusterRequest {

    private static final String TAG = "QryClusterVIP";

    public QryClusterVIPReq input;

    public QryClusterVIPRes output;

    public QryClusterVIP(Object extData, McsCallback callback) {
        super(extData, callback);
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
            // Unwraps the top-level result and keeps only its qryClusterVIPV2Res body, so
            // resultCode is not kept in output.
            output = new XmlParser().parseXmlString(QryClusterVIPResult.class, mcsResponse).qryClusterVIPRes;
            Logger.d(TAG, "parse(), QueryAIClusterRsp = " + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Runs even after a parse failure, so the parent sees the IllegalOutputParam error set
        // above.
        return super.onSuccess();
    }
}
