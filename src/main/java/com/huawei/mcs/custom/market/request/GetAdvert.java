/*
 * Requests advertisements through the shared MarketRequest flow. The overrides supply the API
 * path, the headers and the body packed from input. onSuccess parses the response text held in
 * mcsResponse into output. input must be assigned before the body is requested.
 */
package com.huawei.mcs.custom.market.request;

import com.huawei.mcs.custom.market.MarketRequest;
import com.huawei.mcs.custom.market.data.getadvert.GetAdvertInput;
import com.huawei.mcs.custom.market.data.getadvert.GetAdvertOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetAdvert extends MarketRequest {
    
    private final static String TAG = "GetAdvert";

    public GetAdvertInput input;

    public GetAdvertOutput output;
    
    public GetAdvert(Object top, McsCallback callback) {
        super(top, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/mcmm/api/IAdvert";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Fails before anything is packed if input was never assigned, reusing the error code used
        // for invalid fields.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "GetAdvert pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected int onSuccess() {
        // A parse failure is recorded in result instead of being thrown, so the callback sees
        // IllegalOutputParam and output keeps its previous value, which is null on a fresh
        // request.
        try {
            output = new XmlParser().parseXmlString(GetAdvertOutput.class, mcsResponse);
            Logger.d(TAG, "GetAdvert parse(), output = " + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "GetAdvert parse(), exception = " + e);
        }
        // Returns 0 whether or not parsing worked; failure is signalled only through result.
        return 0;
    }

    @Override
    protected int onError() {
        // Nothing extra to do on error; returns 0 like onSuccess.
        return 0;
    }
    
    @Override
    protected void setRequestHead() throws McsException {
        // Base headers are filled first so the event header lands in the same map; with a null
        // eventID the header is simply left out.
        super.setRequestHead();
        //添加 X-EventID 头
        if(null != this.eventID){
            this.mRequestHeadMap.put("X-EventID", this.eventID);
        }
    }

}
