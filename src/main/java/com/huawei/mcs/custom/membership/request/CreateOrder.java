/*
 * Sends a create-order request through VsboRequest and turns the XML reply into CreateOrderOutput.
 * The caller sets input before the request runs, and getRequestBody packs it. onSuccess parses the
 * reply, and when resultCode is not "0" it copies the server's code and description into result
 * under McsError.McsError.
 */
package com.huawei.mcs.custom.membership.request;

import com.huawei.mcs.custom.membership.VsboRequest;
import com.huawei.mcs.custom.membership.data.CreateOrderInput;
import com.huawei.mcs.custom.membership.data.CreateOrderOutput;
import com.huawei.mcs.transfer.api.patch.Request;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class CreateOrder extends VsboRequest {
    private static final String TAG = "CreateOrder";
    public CreateOrderInput input;
    public CreateOrderOutput output;

    public CreateOrder(Object userData, McsCallback mcsCallback) {
        super(userData, mcsCallback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/cloudSEE/openApi/createOrder";
    }

    @Override
    protected int onSuccess() {
        try {
            this.output = (new XmlParser()).parseXmlString(CreateOrderOutput.class, this.mcsResponse);
            Logger.d(TAG, "parse(), output = " + output);
            // A null output passes the outer test but is skipped by the inner one. So result
            // changes only for a parsed reply whose code differs from "0", such as "1".
            if(output == null || !("0".equals(output.resultCode))){
                if(output != null){
                    this.result.mcsCode = this.output.resultCode;
                    this.result.mcsDesc = this.output.resultDesc;
                    this.result.mcsError = McsError.McsError;
                }

            }
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Always 0, so callers read success or failure from result, not from this value.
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
        if(input == null){
            throw new McsException(McsError.IllegalInputParam, "CreateOrder pack() input is null.", 0);
        }
        return input.pack();
    }
}
