/*
 * Sends a setUserTrustDevInfo request with the packed SetUserTrustDevInfoInput to the IUserManager
 * path over McsClient.getOseHttpsClient(). It overrides no onSuccess, so the reply is handled only
 * by OseRequest, and nothing in this class fills the output field.
 */
package com.huawei.mcs.cloud.device;

import com.huawei.mcs.cloud.device.data.SetUserTrustDevInfoInput;
import com.huawei.mcs.cloud.device.data.SetUserTrustDevInfoOutput;
import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SetUserTrustDevInfo extends OseRequest {
    public SetUserTrustDevInfoInput input = null;
    public SetUserTrustDevInfoOutput output = null;

    public SetUserTrustDevInfo(Object obj, McsCallback cb) {
        super(obj, cb);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        return McsClient.getOseHttpsClient();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/bmsuite.IUserManager";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Input must be set first; a null value raises IllegalInputParam, with the class name
        // written as a literal rather than taken from a TAG constant.
        if(null == input){
            throw new McsException(McsError.IllegalInputParam,"SetUserTrustDevInfo" +" input is null.", 0);
        }
        return input.pack();
    }
}
