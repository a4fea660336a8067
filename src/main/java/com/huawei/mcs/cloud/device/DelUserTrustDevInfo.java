/*
 * Sends a delUserTrustDevInfo request, which names a device by deviceID, to the IUserManager path
 * over McsClient.getOseClient(). The caller sets input before the body is built. onSuccess parses
 * the reply text in mcsResponse into DelUserTrustDevInfoOutput, whose resultCode and resultDesc
 * carry the server's answer.
 */
package com.huawei.mcs.cloud.device;

import com.huawei.mcs.cloud.device.data.DelUserTrustDevInfoInput;
import com.huawei.mcs.cloud.device.data.DelUserTrustDevInfoOutput;
import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class DelUserTrustDevInfo extends OseRequest {
    private static final String TAG = "DelUserTrustDevInfo";
    public DelUserTrustDevInfoInput input = null;
    public DelUserTrustDevInfoOutput output = null;

    public DelUserTrustDevInfo(Object obj, McsCallback callback) {
        super(obj, callback);
    }

    protected HttpClient getHttpClient() throws McsException {
        return McsClient.getOseClient();
    }

    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/bmsuite.IUserManager";
    }

    protected String getRequestBody() throws McsException {       
        // Null input is rejected with IllegalInputParam, so pack is only called on an input that
        // has been set.
        if(null == input){
            throw new McsException(McsError.IllegalInputParam,TAG+" input is null.", 0);
        }
        return input.pack();       
    }

    @Override
    protected int onSuccess() {
        try {
            // Parse errors are caught here: output stays as it was, result gets IllegalOutputParam
            // and "parse xml error", and the return value is 0 either way.
            output = new XmlParser<DelUserTrustDevInfoOutput>().parseXmlString(DelUserTrustDevInfoOutput.class,this.mcsResponse);
            Logger.i(TAG, "parse(), " + TAG +" = " + this.mcsResponse);
        } catch (Exception e) {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }

        return 0;
    }
}
