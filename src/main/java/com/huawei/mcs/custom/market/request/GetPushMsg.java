/*
 * Fetches push messages through the shared MarketRequest flow. The overrides give the marketing
 * API path and a body packed from input. onSuccess parses mcsResponse into output. input must be
 * assigned before the request body is built.
 */
package com.huawei.mcs.custom.market.request;

import com.huawei.mcs.custom.market.MarketRequest;
import com.huawei.mcs.custom.market.data.getpushmsg.GetPushMsgInput;
import com.huawei.mcs.custom.market.data.getpushmsg.GetPushMsgOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetPushMsg extends MarketRequest {
    
    private final static String TAG = "GetPushMsg";

    public GetPushMsgInput input;

    public GetPushMsgOutput output;
    
    public GetPushMsg(Object top, McsCallback callback) {
        super(top, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/mcmm/api/IMarketing";
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            // Throws IllegalInputParam before packing when input was never set.
            throw new McsException(McsError.IllegalInputParam, "GetPushMsg pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected int onSuccess() {
        // Parse errors become IllegalOutputParam in result rather than an exception; output is
        // then not assigned.
        try {
            output = new XmlParser().parseXmlString(GetPushMsgOutput.class, mcsResponse);
            Logger.d(TAG, "GetPushMsg parse(), output = " + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "GetPushMsg parse(), exception = " + e);
        }
        // Always returns 0; success or parse failure shows only in result.
        return 0;
    }

    @Override
    protected int onError() {
        // No extra error handling; returns 0.
        return 0;
    }
    
}
