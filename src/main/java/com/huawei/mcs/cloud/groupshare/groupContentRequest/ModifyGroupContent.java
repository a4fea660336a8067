/*
 * Sends a modify-group-content call to the ISBO openApi endpoint and keeps the parsed reply. The
 * caller fills input, then runs the request through its IsboRequest parent. The overridden methods
 * pick the HTTP client, serialize input to JSON as the body, build the URL from the inherited
 * prefix, and turn the raw response into output.
 */
package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;

public class ModifyGroupContent extends IsboRequest {
    private static final String TAG = "ModifyGroupContent";
    /**
     * Must be assigned before the request runs, since getRequestBody calls pack on it directly.
     */
    public ModifyGroupContentReq input;
    public ModifyGroupContentRsp output;

    public ModifyGroupContent(Object context, McsCallback callback) {
        super(context, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // The HTTPS client is used only when the use_https_hicloud_file config entry exists and is
        // true; a missing or false entry falls back to the plain OSE client.
        if (McsConfig.getObject("use_https_hicloud_file") != null && (Boolean) McsConfig.getObject("use_https_hicloud_file")) {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }

    @Override
    protected String getRequestBody() throws McsException {
        String packedData = this.input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return this.ISBORequestURLPrefix + "/openApi/modifyGroupContent";
    }

    @Override
    protected int onSuccess() {
        try {
            // On any parse exception, output keeps its previous value and result carries
            // IllegalOutputParam; 0 is returned either way.
            this.output = new GsonParser().parseJson(this.mcsResponse, ModifyGroupContentRsp.class);
            Logger.i(TAG, "parse json output" + this.mcsResponse);
        } catch (Exception e) {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }
}
