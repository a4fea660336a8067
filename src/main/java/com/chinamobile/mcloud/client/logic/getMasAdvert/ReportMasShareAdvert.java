/*
 * Sends the share-status report for an advert. getRequestBody packs the input into JSON,
 * setRequestHead adds the stored user token and content headers, and getRequestUrl gives the path
 * under the base request's host. On success the JSON reply is parsed into output, and a parse
 * failure is recorded on result instead of being thrown.
 */
package com.chinamobile.mcloud.client.logic.getMasAdvert;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.google.gson.Gson;
import com.huawei.mcs.custom.market.MarketRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ReportMasShareAdvert  extends MarketRequest {

    /**
     * Must be set before the request runs, or getRequestBody throws IllegalInputParam.
     */
    public GetMasAdvertInput input;
    public GetMasAdvertOutput output;

    public ReportMasShareAdvert(Object from, McsCallback callback) {
        super(from, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "MarketTaskNotifyInput pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();
        // A missing token stops the request with IllegalInputParam, so it is never sent without a
        // token header.
        String token =  McsConfig.get("user_token");
        if(token == null) {
            throw new McsException(McsError.IllegalInputParam, "get Token error", 0);
        }
        mRequestHeadMap.put("token",token);
        if (eventID != null) {
            mRequestHeadMap.put("X-EventID", eventID);
        }
        mRequestHeadMap.put("Accept", "application/xml");
        mRequestHeadMap.put("Content-Type", "application/json; charset=UTF-8");
    }


    @Override
    protected String getRequestUrl() {
        return  "/marketPlat/api/shareStatusRpt.action";
    }

    @Override
    protected int onSuccess() {
        try {
            Gson json = new Gson();
            output = NBSGsonInstrumentation.fromJson(json, mcsResponse, GetMasAdvertOutput.class);
            LogUtil.i("ReportMasShareAdvert", "上报分享数据mcsResponse = " + mcsResponse);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
        }

        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }
}
