/*
 * Asks the openApi getGroupFileDownLoadURL endpoint for a download URL of a group file and parses
 * the reply into a GetGroupFileDownLoadURLRsp. input must be set first, because getRequestBody
 * packs it into the JSON body. This class does not override setRequestHead, so it adds no
 * operation-type header of its own. Parse errors are stored in result and are not thrown.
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

public class GetGroupFileDownLoadURL extends IsboRequest {
    public GetGroupFileDownLoadURLReq input;

    public GetGroupFileDownLoadURLRsp output;
    private static final String TAG = "GetGroupFileDownLoadURL";

    public GetGroupFileDownLoadURL(Object param, McsCallback callback) {
        super(param, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // An unset flag selects the plain client, and a set flag must hold a Boolean or the cast
        // throws.
        if (McsConfig.getObject("use_https_hicloud_file") != null && (boolean) McsConfig.getObject("use_https_hicloud_file")) {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }

    @Override
    protected String getRequestBody() throws McsException {
        // The packed body, which includes the account info, is logged at info level.
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        StringBuilder sb = new StringBuilder();
        sb.append(ISBORequestURLPrefix);
        sb.append("/openApi/getGroupFileDownLoadURL");
        return sb.toString();
    }

    @Override
    protected int onSuccess() {
        try {
            // The raw response is logged at debug level here, where the other requests in this
            // package log it at info level.
            output = new GsonParser().parseJson(mcsResponse, GetGroupFileDownLoadURLRsp.class);
            Logger.d(TAG, "parse json output" + mcsResponse);
        } catch (Exception e) {
            // output stays unchanged on failure, and 0 is still returned, so callers must inspect
            // result.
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
