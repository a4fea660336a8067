/*
 * Network request for the user-status query: posts the packed input JSON to the marketing
 * platform's status endpoint and parses the reply into output for the callback.
 */
package com.chinamobile.mcloud.client.logic.newUserGift.net;

import com.chinamobile.mcloud.client.logic.newUserGift.net.getGift.UserStateQueryInput;
import com.chinamobile.mcloud.client.logic.newUserGift.net.getGift.UserStateQueryOutput;
import com.google.gson.Gson;
import com.huawei.mcs.custom.market.MarketRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class UserStateQueryRequest extends MarketRequest {
    public UserStateQueryInput input;
    public UserStateQueryOutput output;

    public UserStateQueryRequest(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    protected String getRequestUrl() {
        return "/marketPlat/api/userStatusQuery.action";
    }

    /**
     * Throws IllegalInputParam when input was never assigned, so callers must set input before
     * send.
     */
    protected String getRequestBody() throws McsException {
        if (this.input != null) {
            return this.input.pack();
        }
        throw new McsException(McsError.IllegalInputParam, "MarketTaskNotifyInput pack() input is null.", 0);
    }

    /**
     * Error replies leave output null, which NewUserGiftLogic treats as no gift.
     */
    protected int onError() {
        return 0;
    }

    protected int onSuccess() {
        try {
            this.output = NBSGsonInstrumentation.fromJson(new Gson(), this.mcsResponse, UserStateQueryOutput.class);
            return 0;
        } catch (Exception ex) {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse json error";
            return 0;
        }
    }
}
