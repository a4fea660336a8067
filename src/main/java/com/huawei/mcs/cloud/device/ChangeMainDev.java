/*
 * Sends the changeMainDev request to the /richlifeApp/devapp/bmsuite.IUserManager path, over the
 * client from McsClient.getOseClient(), and turns the XML reply into a ChangeMainDevOutput. A
 * caller fills the public input field, getRequestBody packs it, and onSuccess parses the inherited
 * mcsResponse into the public output field.
 */
package com.huawei.mcs.cloud.device;

import com.huawei.mcs.cloud.device.data.ChangeMainDevInput;
import com.huawei.mcs.cloud.device.data.ChangeMainDevOutput;
import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class ChangeMainDev extends OseRequest {
    private static final String TAG = "ChangeMainDev";
    /**
     * Must be set before the body is built; getRequestBody throws IllegalInputParam when it is
     * null.
     */
    public ChangeMainDevInput input = null;
    public ChangeMainDevOutput output = null;

    public ChangeMainDev(Object obj, McsCallback callback) {
        super(obj, callback);
    }

    protected HttpClient getHttpClient() throws McsException {
        return McsClient.getOseClient();
    }

    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/bmsuite.IUserManager";
    }

    protected String getRequestBody() throws McsException {       
        if(null == input){
            throw new McsException(McsError.IllegalInputParam,TAG+" input is null.", 0);
        }
        return input.pack();       
    }

    @Override
    protected int onSuccess() {
        try {
            // If parsing throws, output keeps its earlier value and the failure is recorded only
            // in result; 0 is returned in both cases.
            output = new XmlParser<ChangeMainDevOutput>().parseXmlString(ChangeMainDevOutput.class,this.mcsResponse);
            Logger.i(TAG, "parse(), " + TAG +" = " + this.mcsResponse);
        } catch (Exception e) {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }

        return 0;
    }
}
