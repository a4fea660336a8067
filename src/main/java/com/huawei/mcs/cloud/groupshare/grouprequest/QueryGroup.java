/*
 * Queries groups through /openApi/queryGroup under the prefix from IsboRequest. The caller fills
 * input with the account, a group ID and paging settings. It is packed as the JSON body and logged
 * at debug level. A successful reply is parsed into output, which holds one page of groups with
 * the total count.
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

public class QueryGroup extends IsboRequest {
    private static final String TAG = "QueryGroup";

    public QueryGroup(Object tag, McsCallback mcsCallback) {
        super(tag, mcsCallback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return ISBORequestURLPrefix + "/openApi/queryGroup";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Requires input to be set first; a null input throws NullPointerException here.
        String packedData = this.input.pack();
        Logger.d(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    public QueryGroupReq input;

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // Picks the HTTPS client only when the config value exists and is true; the value must be
        // a Boolean.
        if (McsConfig.getObject("use_https_hicloud_file") != null && (boolean) McsConfig.getObject("use_https_hicloud_file")) {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }

    public QueryGroupRsp output;

    @Override
    protected int onSuccess() {
        try {
            output = new GsonParser().parseJson(mcsResponse, QueryGroupRsp.class);
            Logger.i(TAG, "parse json output" + mcsResponse);
        } catch (Exception e) {
            // On a parse failure output keeps its earlier value and result is set to
            // IllegalOutputParam; 0 is returned on both paths.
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
