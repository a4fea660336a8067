/*
 * Sends an order query through VsboRequest and parses the reply into QueryOrdersOutput. The caller
 * sets input before the request runs, and getRequestBody packs it. onSuccess copies resultCode and
 * resultDesc into result under McsError.McsError whenever a parsed reply's code is not "0".
 */
package com.huawei.mcs.custom.membership.request;

import com.huawei.mcs.custom.membership.VsboRequest;
import com.huawei.mcs.custom.membership.data.QueryOrdersInput;
import com.huawei.mcs.custom.membership.data.QueryOrdersOutput;
import com.huawei.mcs.transfer.api.patch.Request;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QueryOrders extends VsboRequest {
    private static final String TAG = "QueryOrders";
    public QueryOrdersInput input;
    public QueryOrdersOutput output;

    public QueryOrders(Object userData, McsCallback mcsCallback) {
        super(userData, mcsCallback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/cloudSEE/openApi/queryOrders";
    }

    @Override
    protected int onSuccess() {
        try {
            this.output = (new XmlParser()).parseXmlString(QueryOrdersOutput.class, this.mcsResponse);
            Logger.d(TAG, "parse(), output = " + output);
            // A null parse result passes this test but fails the inner check, so result is left
            // unchanged for it. Only a non-null reply with another code, such as "1", is reported.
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
        // Always 0, including after a parse exception, because the outcome is carried in result.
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
