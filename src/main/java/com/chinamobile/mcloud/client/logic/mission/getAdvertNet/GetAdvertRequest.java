/*
 * Sends the getAdvert call to the marketing endpoint and parses the reply. The caller sets input
 * before the request runs. getRequestBody packs input into the body, and onSuccess parses
 * mcsResponse into output. A parse failure is recorded on result as IllegalOutputParam and leaves
 * output unassigned.
 */
package com.chinamobile.mcloud.client.logic.mission.getAdvertNet;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.custom.market.MarketRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.database.XmlParser;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class GetAdvertRequest extends MarketRequest{

    private static final String TAG = "GetMarketInviteRequest";

    public GetAdvertRequest(Object service, McsCallback callback) {
        super(service, callback);
    }

    public GetAdvertInfoInput input;

    public GetAdvertInfoOutput output;

    @Override
    protected String getRequestUrl() throws McsException {
        return "/mcmm/api/IMarketing";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input becomes an IllegalInputParam before packing; pack itself can also throw for
        // empty fields.
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam,
                    "GetAdvert pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected int onError() {
        // Adds no handling of its own and returns 0.
        return 0;
    }

    @Override
    protected int onSuccess() {
        try {
            XmlParser parser = new XmlParser();
            output = parser.parseXmlString(GetAdvertInfoOutput.class,
                    mcsResponse);
            LogUtil.d(TAG, "GetAdvert parse(), output = " + output);
        }
        catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            LogUtil.e(TAG, "GetAdvert parse(), exception = " + e);
        }
        // Returns 0 after a successful parse and after a failed one. Callers tell them apart by
        // result.mcsError or by whether output is set.
        return 0;
    }

    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();
        // The X-EventID header is added only when eventID is set, after the base class has filled
        // mRequestHeadMap.
        if (null != eventID) {
            mRequestHeadMap.put("X-EventID", eventID);
        }
    }

}
