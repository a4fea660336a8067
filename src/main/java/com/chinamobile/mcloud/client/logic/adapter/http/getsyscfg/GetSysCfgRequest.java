/*
 * Abstract AAS request for the system configuration service at a fixed path. The HTTP client is
 * chosen on every call from McsConfig, and subclasses supply the body and the response handling.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.getsyscfg;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.AasRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public abstract class GetSysCfgRequest extends AasRequest {
    public GetSysCfgRequest(Object _object, McsCallback _callback) {
        super(_object, _callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // HTTPS is used only when "use_https_auth" is present and equals Boolean true. A missing
        // key or false falls back to the plain AAS client.
        if (McsConfig.getObject("use_https_auth") != null
                && ((Boolean) McsConfig.getObject("use_https_auth"))) {
            return McsClient.getAasHttpsClient();
        }
        return McsClient.getAasClient();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/tellin/forward/saes_CYTrdPty.IConfig";
    }
}
