/*
 * Reports a click on a pushed message through the shared MarketRequest flow. It uses the same
 * marketing API path as the push-message fetch. The body comes from RptClickMsgInput, which
 * validates and escapes its fields. onSuccess parses mcsResponse into output.
 */
package com.huawei.mcs.custom.market.request;

import com.huawei.mcs.custom.market.MarketRequest;
import com.huawei.mcs.custom.market.data.rptclickmsg.RptClickMsgInput;
import com.huawei.mcs.custom.market.data.rptclickmsg.RptClickMsgOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class RptClickMsg extends MarketRequest {
    
    private final static String TAG = "GetPushMsg";

    public RptClickMsgInput input;

    public RptClickMsgOutput output;
    
    public RptClickMsg(Object top, McsCallback callback) {
        super(top, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/mcmm/api/IMarketing";
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            // Throws IllegalInputParam for a missing input; pack then throws the same error code
            // for an empty account or message id.
            throw new McsException(McsError.IllegalInputParam, "RptClickMsg pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected int onSuccess() {
        // Parse failures are recorded in result rather than thrown, leaving output unassigned.
        try {
            output = new XmlParser().parseXmlString(RptClickMsgOutput.class, mcsResponse);
            Logger.d(TAG, "RptClickMsg parse(), output = " + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "RptClickMsg parse(), exception = " + e);
        }
        // Returns 0 in both outcomes; result carries any failure.
        return 0;
    }

    @Override
    protected int onError() {
        // No extra error handling; returns 0.
        return 0;
    }
    
}
