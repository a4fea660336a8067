/*
 * Requests section data from the market service's section endpoint and parses the XML reply into
 * GetSectionInfoOutput. Callers set input before sending. The base MarketRequest then asks this
 * class for the URL and body and calls onSuccess or onError, reporting to the McsCallback given at
 * construction.
 */
package com.chinamobile.mcloud.client.discovery.net.getSectionInfo;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.custom.market.MarketRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;

public class GetSectionInfo extends MarketRequest {
    public GetSectionInfoInput input;
    public GetSectionInfoOutput output;

    public GetSectionInfo(McsCallback callback) {
        super("GetSectionInfo", callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/mcmm/api/ISection";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Without input there is no body to pack, so the request fails with IllegalInputParam.
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam, "GetAdvert pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected int onSuccess() {
        try {
            // If parsing throws, output stays unset and the error fields in result are filled
            // instead, yet the method still returns 0.
            output = new XmlParser().parseXmlString(GetSectionInfoOutput.class, mcsResponse);
            LogUtil.i("GetAdvert", "GetAdvert parse(), output = " + mcsResponse);
        } catch (Exception e) {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse xml error";
            LogUtil.e("GetAdvert", "GetAdvert parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }
}
