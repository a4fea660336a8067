/*
 * Requests a watch URL for a group file from the openApi getGroupFileWatchURL endpoint and parses
 * the reply into a GetGroupWatchURLRsp. The caller fills input, which getRequestBody packs as the
 * JSON body, and the URL is the inherited prefix plus the path. No extra header is set. A parse
 * failure is kept in result and is not thrown.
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

public class GetGroupFileWatchURL extends IsboRequest {
    public GetGroupFileWatchURLReq input;

    public GetGroupWatchURLRsp output;

    private static final String TAG = "";

    public GetGroupFileWatchURL(Object param, McsCallback callback) {
        super(param, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // The plain client is used when the flag is unset. A present value must be a Boolean for
        // the cast to succeed.
        if (McsConfig.getObject("use_https_hicloud_file") != null && (boolean) McsConfig.getObject("use_https_hicloud_file")) {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }

    @Override
    protected String getRequestBody() throws McsException {
        // input has to be set first, or this line throws NullPointerException.
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        StringBuilder sb = new StringBuilder();
        sb.append(ISBORequestURLPrefix);
        sb.append("/openApi/getGroupFileWatchURL");
        return sb.toString();
    }

    @Override
    protected int onSuccess() {
        try {
            // output is assigned only when parsing succeeds, and 0 is returned in every case.
            output = new GsonParser().parseJson(mcsResponse, GetGroupWatchURLRsp.class);
            Logger.i(TAG, "parse json output: " + mcsResponse);
        } catch (Exception e) {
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
