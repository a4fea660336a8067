/*
 * Sends a request to the points-not-claimed market endpoint with no payload and parses the JSON
 * reply into CreditStateOutput. The base MarketRequest runs the call, and this subclass supplies
 * only the URL path and a one-space body. A reply that Gson cannot parse is recorded as an
 * illegal-output error on the inherited result rather than thrown.
 */
package com.chinamobile.mcloud.client.logic.mission.net.creditState;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.google.gson.Gson;
import com.huawei.mcs.custom.market.MarketRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

/**
 * <p>Description: 用户查询是否有未领取积分 </p>
 */
public class CreditState extends MarketRequest {
    /**
     * Stays null until onSuccess parses a reply; a failed parse leaves its earlier value in place.
     */
    public CreditStateOutput output;

    public CreditState(McsCallback callback) {
        super(null, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/marketPlat/caiyun/signIn/pointsNotClaimed.action";
    }

    @Override
    protected int onError() {
        // Nothing is handled here; it returns 0 without touching output.
        return 0;
    }

    @Override
    protected int onSuccess() {

        try {
            output = new Gson().fromJson(mcsResponse, CreditStateOutput.class);

            LogUtil.i("IGetRedbtn", "IGetRedbtn parse(), output = " + mcsResponse);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            LogUtil.e("IGetRedbtn", "IGetRedbtn parse(), exception = " + e);
        }
        // Returns 0 on both paths, so only result.mcsError shows whether parsing failed.
        return 0;
    }

    @Override
    protected String getRequestBody() throws McsException {
        // No request fields are sent; the body is a single space.
        return " ";
    }

}
