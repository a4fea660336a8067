/*
 * Queries several groups at once through /openApi/queryGroupV2 under the prefix from IsboRequest.
 * The caller fills input with the account, a list of group IDs and paging settings. It is packed
 * as the JSON body and logged at debug level. A successful reply is parsed into output, which
 * holds a page of groups and their total.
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

public class QueryGroupV2 extends IsboRequest {
    private static final String TAG = "QueryGroupV2";

    public QueryGroupV2(Object tag, McsCallback mcsCallback) {
        super(tag, mcsCallback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return ISBORequestURLPrefix + "/openApi/queryGroupV2";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Requires input to be set before the request runs; a null input throws
        // NullPointerException here.
        String packedData = this.input.pack();
        Logger.d(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    public QueryGroupV2Req input;

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // The HTTPS client is used only when the config value is present and true, so it must be
        // stored as a Boolean.
        if (McsConfig.getObject("use_https_hicloud_file") != null && (boolean) McsConfig.getObject("use_https_hicloud_file")) {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }

    public QueryGroupV2Rsp output;

    @Override
    protected int onSuccess() {
        try {
            output = new GsonParser().parseJson(mcsResponse, QueryGroupV2Rsp.class);
            Logger.i(TAG, "parse json output" + mcsResponse);
        } catch (Exception e) {
            // A parse failure leaves output unchanged and sets result to IllegalOutputParam; the
            // method returns 0 either way.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

}
