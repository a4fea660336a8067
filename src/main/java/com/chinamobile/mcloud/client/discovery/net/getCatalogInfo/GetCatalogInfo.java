/*
 * Market request to /mcmm/api/ICatalog. The caller sets input, whose pack() text becomes the body,
 * and onSuccess parses the XML reply into output. A null input makes getRequestBody throw
 * IllegalInputParam.
 */
package com.chinamobile.mcloud.client.discovery.net.getCatalogInfo;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.custom.market.MarketRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;

public class GetCatalogInfo extends MarketRequest {

    private static final String TAG = "GetAdvert";

    public GetCataloginfoInput input;
    public GetCatalogInfoOutput output;

    public GetCatalogInfo(McsCallback cb) {
        super("GetCatalogInfo", cb);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/mcmm/api/ICatalog";
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "GetAdvert pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected int onSuccess() {
        try {
            // On a parse exception output keeps its previous value, null for a fresh request, and
            // the error is recorded in result instead of being thrown.
            output = new XmlParser().parseXmlString(GetCatalogInfoOutput.class, mcsResponse);
            LogUtil.i(TAG, "GetAdvert parse(), output = " + mcsResponse);
        } catch (Exception e) {
            McsResult result = this.result;
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            LogUtil.e(TAG, "GetAdvert parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        // Error replies are not parsed, so output stays unset.
        return 0;
    }
}
