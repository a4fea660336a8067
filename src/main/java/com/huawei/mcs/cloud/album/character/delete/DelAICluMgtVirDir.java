/*
 * Sends the delAICluMgtVirDir request: it overrides the endpoint path, sends the validated XML
 * from DelAICluMgtVirDirReq.pack as the body, and parses the reply into a DelAICluMgtVirDirRsp
 * kept in output.
 */
package com.huawei.mcs.cloud.album.character.delete;

import com.huawei.mcs.cloud.album.character.IClusterRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class DelAICluMgtVirDir extends IClusterRequest {
    public DelAICluMgtVirDir(Object input, McsCallback callback) {
        super(input, callback);
    }

    /**
     * This field is separate from the constructor argument and the constructor does not set it, so
     * a caller must assign it before the body is built.
     */
    public DelAICluMgtVirDirReq input;
    public DelAICluMgtVirDirRsp output;
    private static final String TAG = "DelAICluMgtVirDir";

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
            this.output = parser.parseXmlString(DelAICluMgtVirDirRsp.class, this.mcsResponse);
            Logger.d(TAG, "parse(), DelAICluMgtVirDirRsp = " + output);
        } catch (Exception e) {
            // A reply that fails to parse is reported as IllegalOutputParam and output keeps its
            // old value, yet super.onSuccess still runs below.
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return super.onSuccess();
    }
}
