/*
 * Sends the changeMainDevCheck request to the same IUserManager path as ChangeMainDev, over
 * McsClient.getOseClient(), with the packed ChangeMainDevCheckInput as its body. The caller must
 * set the public input field, and onSuccess parses the inherited mcsResponse text into the public
 * output field.
 */
package com.huawei.mcs.cloud.device;

import com.huawei.mcs.cloud.device.data.ChangeMainDevCheckInput;
import com.huawei.mcs.cloud.device.data.ChangeMainDevCheckOutput;
import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class ChangeMainDevCheck extends OseRequest {
    private static final String TAG = "ChangeMainDevCheck";
    public ChangeMainDevCheckInput input = null;
    public ChangeMainDevCheckOutput output = null;

    public ChangeMainDevCheck(Object obj, McsCallback callback) {
        super(obj, callback);
    }

    protected HttpClient getHttpClient() throws McsException {
        return McsClient.getOseClient();
    }

    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/bmsuite.IUserManager";
    }

    protected String getRequestBody() throws McsException {       
        // A missing input fails the request here with IllegalInputParam and a message prefixed by
        // TAG, before any body exists.
        if(null == input){
            throw new McsException(McsError.IllegalInputParam,TAG+" input is null.", 0);
        }
        return input.pack();       
    }

    @Override
    protected int onSuccess() {
        try {
            // A parse exception leaves output unchanged and sets result.mcsError to
            // IllegalOutputParam with the description "parse xml error"; the method still returns
            // 0.
            output = new XmlParser<ChangeMainDevCheckOutput>().parseXmlString(ChangeMainDevCheckOutput.class,this.mcsResponse);
            Logger.i(TAG, "parse(), " + TAG +" = " + this.mcsResponse);
        } catch (Exception e) {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }

        return 0;
    }
}
