/*
 * Sends a pay-order request through VsboRequest and parses the XML reply into PayOrderOutput. It
 * follows the same steps as CreateOrder: getRequestBody packs input, and onSuccess maps any
 * resultCode other than "0" onto result as McsError.McsError.
 */
package com.huawei.mcs.custom.membership.request;

import com.huawei.mcs.custom.membership.VsboRequest;
import com.huawei.mcs.custom.membership.data.PayOrderInput;
import com.huawei.mcs.custom.membership.data.PayOrderOutput;
import com.huawei.mcs.transfer.api.patch.Request;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class PayOrder extends VsboRequest {
    private static final String TAG = "PayOrder";
    public PayOrderInput input;
    public PayOrderOutput output;

    public PayOrder(Object userData, McsCallback mcsCallback) {
        super(userData, mcsCallback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/cloudSEE/openApi/payOrder";
    }

    @Override
    protected int onSuccess() {
        try {
            this.output = (new XmlParser()).parseXmlString(PayOrderOutput.class, this.mcsResponse);
            Logger.d(TAG, "parse(), output = " + output);
            // When parsing gives null, neither branch changes result. A reply with resultCode "0"
            // also leaves result as it was.
            if(output == null || !("0".equals(output.resultCode))){
                if(output != null){
                    this.result.mcsCode = this.output.resultCode;
                    this.result.mcsDesc = this.output.resultDesc;
                    this.result.mcsError = McsError.McsError;
                }
            }
        } catch (Exception e) {
            // Parse exceptions are caught here, so onSuccess still returns 0 and the failure is
            // visible only through result.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected Request createHttpRequest() throws McsException {
        Request request = super.createHttpRequest();
        return request;
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (this.input == null) {
                // This uses the one-argument McsException constructor, so no McsError value or
                // numeric code is passed, unlike the input checks of the other requests.
                throw new McsException("Payorder input is null");
        }
        return input.pack();
    }
}
