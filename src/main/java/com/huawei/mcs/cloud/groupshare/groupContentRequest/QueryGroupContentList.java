/*
 * Fetches a catalog and content listing of a group from the queryGroupContentListV3 endpoint.
 * input carries the filters, sort settings and number range. getRequestBody packs input to JSON,
 * getRequestUrl appends the endpoint path to the inherited ISBO prefix, and onSuccess parses the
 * reply into output.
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

/**
 * queryGroupContentListV3
 */
public class QueryGroupContentList extends IsboRequest {
    private static final String TAG = "QueryGroupContentList";
    public QueryGroupContentListReq input;
    public QueryGroupContentListRsp output;

    public QueryGroupContentList(Object context, McsCallback mcscallback) {
        super(context, mcscallback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // The config lookup is repeated in each request class; an absent entry counts as false.
        if (McsConfig.getObject("use_https_hicloud_file") != null && (Boolean) McsConfig.getObject("use_https_hicloud_file")) {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Packing happens here, so an unset input fails when the body is built rather than at
        // construction.
        String packedData = this.input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return this.ISBORequestURLPrefix + "/openApi/queryGroupContentListV3";
    }

    @Override
    protected int onSuccess() {
        try {
            // On failure, result gets IllegalOutputParam and a parse-error text, while 0 is still
            // returned.
            this.output = new GsonParser().parseJson(this.mcsResponse, QueryGroupContentListRsp.class);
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
