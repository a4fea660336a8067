/*
 * Requests a user's trusted-device list through McsClient.getOseHttpsClient(), unlike the change
 * and delete requests, which use getOseClient(). The body comes from
 * GetUserTrustDevInfoInput.pack. onSuccess parses mcsResponse into GetUserTrustDevInfoOutput,
 * whose nested getUserTrustDevInfoRes holds the list of UserTrustDevInfo entries.
 */
package com.huawei.mcs.cloud.device;

import com.huawei.mcs.cloud.device.data.GetUserTrustDevInfoInput;
import com.huawei.mcs.cloud.device.data.GetUserTrustDevInfoOutput;
import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetUserTrustDevInfo extends OseRequest {

    private static final String TAG = "GetUserTrustDevInfo";
    public GetUserTrustDevInfoInput input = null;
    public GetUserTrustDevInfoOutput output = null;

    public GetUserTrustDevInfo(Object obj, McsCallback cb) {
        super(obj,cb);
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
    protected int onError() {
        return 0;
    }

    @Override
    protected int onSuccess() {      

        try {
            XmlParser<GetUserTrustDevInfoOutput> xmlParser = new XmlParser<GetUserTrustDevInfoOutput>();
            // A parse exception leaves output at its previous value and marks result with
            // IllegalOutputParam and "parse xml error"; 0 is returned regardless.
            output = xmlParser.parseXmlString(GetUserTrustDevInfoOutput.class, mcsResponse);
            Logger.i(TAG, "parse(), GetUserTrustDevInfoOutput = " + mcsResponse);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Unlike the sibling requests, the exception message here carries no TAG prefix; a null
        // input still fails with IllegalInputParam before pack is reached.
        if(null == input){
            throw new McsException(McsError.IllegalInputParam,"input is null.", 0);
        }
        return input.pack();
    }

}
