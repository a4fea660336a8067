/*
 * Reads one system configuration value through /openApi/getSysCfg under the prefix from
 * IsboRequest. The caller sets input with the key to look up, and it is packed as the JSON body.
 * The client is chosen by the HTTPS config switch. A successful reply is parsed into output, whose
 * cfgValue holds the value as a string.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;

public class GetSysCfg extends IsboRequest {
    private static final String TAG = "GetSysCfg";

    public GetSysCfg(Object tag, McsCallback mcsCallback) {
        super(tag, mcsCallback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return ISBORequestURLPrefix + "/openApi/getSysCfg";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Requires input to be set before the request runs; a null input throws
        // NullPointerException here.
        String packedData = this.input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    public GetSysCfgReq input;

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // Uses the HTTPS client only when the config key exists and is true; the stored value must
        // be a Boolean.
        if (McsConfig.getObject("use_https_hicloud_file") != null
                && (boolean) McsConfig.getObject("use_https_hicloud_file")) {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }

    public GetSysCfgRsp output;

    @Override
    protected int onError() {
        // Logs at debug level only; output keeps its earlier value.
        Logger.d(TAG, "/openApi/getSysCfg onError");
        return 0;
    }

    @Override
    protected int onSuccess() {
        try {
            output = new GsonParser().parseJson(mcsResponse, GetSysCfgRsp.class);
            Logger.i(TAG, "parse json output" + mcsResponse);
        } catch (Exception e) {
            // A parse failure keeps the earlier output and reports IllegalOutputParam through
            // result; the method returns 0 either way.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }
}
