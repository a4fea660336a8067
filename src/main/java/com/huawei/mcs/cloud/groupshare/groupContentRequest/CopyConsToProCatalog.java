/*
 * Posts a copy request to the openApi copyConsToProCatalog endpoint and parses the JSON reply into
 * a CopyConsToProCatalogRsp. The request body is whatever input.pack produces, so input must be
 * set first. The URL is the inherited prefix plus the endpoint path, and an operation-type header
 * is added before the inherited headers. A parse failure is written to result instead of being
 * thrown.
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

public class CopyConsToProCatalog extends IsboRequest {
    public CopyConsToProCatalogReq input;

    public CopyConsToProCatalogRsp output;
    private static final String TAG = "CopyConsToProCatalog";

    public CopyConsToProCatalog(Object param, McsCallback callback) {
        super(param, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // The flag is read twice. It is null when unset, which falls through to the plain client,
        // and any non-Boolean value makes the cast throw.
        if (McsConfig.getObject("use_https_hicloud_file") != null && (boolean) McsConfig.getObject("use_https_hicloud_file")) {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }

    @Override
    protected String getRequestBody() throws McsException {
        // The full JSON body, including account info, is written to the info log.
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        StringBuilder sb = new StringBuilder();
        sb.append(ISBORequestURLPrefix);
        sb.append("/openApi/copyConsToProCatalog");
        return sb.toString();
    }

    @Override
    protected int onSuccess() {
        try {
            // On a parse error output is left untouched, and callers must check result.mcsError.
            // The method still returns 0.
            output = new GsonParser().parseJson(mcsResponse, CopyConsToProCatalogRsp.class);
            Logger.i(TAG, "parse json output" + mcsResponse);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected void setRequestHead() throws McsException {
        // The header goes into mRequestHeadMap before super.setRequestHead runs.
        mRequestHeadMap.put("x-ClientOprType", "21");
        super.setRequestHead();
    }

    @Override
    protected int onError() {
        return 0;
    }
}
