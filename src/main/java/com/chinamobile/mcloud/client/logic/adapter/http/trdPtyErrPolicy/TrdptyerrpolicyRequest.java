/*
 * Abstract base for requests to the third-party error policy service. It chooses the HTTPS or
 * plain client from McsClient based on a configuration flag, and sends every subclass request to
 * one fixed relative path.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.AasRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public abstract class TrdptyerrpolicyRequest extends AasRequest {
    public TrdptyerrpolicyRequest(Object token, McsCallback callback) {
        super(token, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // HTTPS is used only when the use_https_auth value exists and is Boolean true. An absent
        // or false value selects the plain client.
        if(McsConfig.getObject("use_https_auth")!=null&& (Boolean)McsConfig.getObject("use_https_auth")){
            return McsClient.getAasHttpsClient();
        }
        return McsClient.getAasClient();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/tellin/forward/saes_CYTrdPty.ITrdPtyErrPolicy";
    }
}
