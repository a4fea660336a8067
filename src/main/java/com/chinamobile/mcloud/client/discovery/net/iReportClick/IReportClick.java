/*
 * Reports a click on an advert to the market service's click-report endpoint and parses the XML
 * reply into IReportClickOutput. It follows the same pattern as the section request. Input must be
 * set before sending, and a missing input fails with IllegalInputParam. A parse failure marks
 * result with IllegalOutputParam, while onSuccess still returns 0.
 */
package com.chinamobile.mcloud.client.discovery.net.iReportClick;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.custom.market.MarketRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;

public class IReportClick extends MarketRequest{
    public IReportClickInput input;
    public IReportClickOutput output;

    public IReportClick(McsCallback callback) {
        // The name passed to the base request is "GetCatalogInfo"; the endpoint itself comes from
        // getRequestUrl.
        super("GetCatalogInfo", callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/mcmm/api/IReportClick";
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam, "GetAdvert pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected int onSuccess() {
        try {
            // The raw response is logged after parsing; output is left unset if parsing throws.
            output = new XmlParser().parseXmlString(IReportClickOutput.class, mcsResponse);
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
