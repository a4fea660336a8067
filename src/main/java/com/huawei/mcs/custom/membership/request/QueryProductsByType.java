/*
 * Fetches products of a given type through VsboRequest and parses the reply into
 * QueryProductsByTypeOutput. The caller sets input first, and getRequestBody packs and logs it.
 * onSuccess parses the reply, logs both the raw text and the parsed object, and maps any
 * resultCode other than "0" onto result as McsError.McsError.
 */
package com.huawei.mcs.custom.membership.request;

import com.huawei.mcs.custom.membership.VsboRequest;
import com.huawei.mcs.custom.membership.data.QueryProductsByTypeInput;
import com.huawei.mcs.custom.membership.data.QueryProductsByTypeOutput;
import com.huawei.mcs.transfer.api.patch.Request;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QueryProductsByType extends VsboRequest {
    private static final String TAG = "QueryProductsByType";
    public QueryProductsByTypeInput input;
    public QueryProductsByTypeOutput output;

    public QueryProductsByType(Object userData, McsCallback mcsCallback) {
        super(userData, mcsCallback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/cloudSEE/openApi/queryProductsByType";
    }

    @Override
    protected int onSuccess() {
        try {
            this.output = (new XmlParser()).parseXmlString(QueryProductsByTypeOutput.class, this.mcsResponse);
            // Both log lines run after parseXmlString returns, so neither is written when parsing
            // throws.
            Logger.d(TAG, "parse(), output = " + this.mcsResponse);
            Logger.d(TAG, "parse(), output = " + output);
            // A null output changes nothing in result. A parsed reply with a code such as "1" sets
            // mcsCode, mcsDesc and mcsError.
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
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected Request createHttpRequest() throws McsException {
        // Only delegates to VsboRequest.
        Request request = super.createHttpRequest();
        return request;
    }

    @Override
    protected String getRequestBody() throws McsException {
        if(input == null){
            throw new McsException(McsError.IllegalInputParam, "QueryProductsByType pack() input is null.", 0);
        }
        // Logged at info level, and pack() runs again for the return value.
        Logger.i(TAG, "input：" + input.pack());
        return input.pack();
    }
}
