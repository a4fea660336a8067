/*
 * Requests an upload URL for group files from the openApi getGroupFileUploadURLV3 endpoint and
 * parses the reply into a GetGroupFileUploadURLRsp. getRequestBody packs the caller-filled input,
 * so input must be set first. No operation-type header is added here. A parse failure sets
 * result.mcsError and result.mcsDesc rather than throwing.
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

public class GetGroupFileUploadURL extends IsboRequest {
    public GetGroupFileUploadURLReq input;

    public GetGroupFileUploadURLRsp output;
    private static final String TAG = "GetGroupFileUploadURL";

    public GetGroupFileUploadURL(Object param, McsCallback callback) {
        super(param, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // The flag value is null when unset, which leads to the plain client. A non-Boolean value
        // breaks the cast.
        if (McsConfig.getObject("use_https_hicloud_file") != null && (boolean) McsConfig.getObject("use_https_hicloud_file")) {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }

    @Override
    protected String getRequestBody() throws McsException {
        // input.pack throws NullPointerException if input was never assigned.
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        StringBuilder sb = new StringBuilder();
        sb.append(ISBORequestURLPrefix);
        sb.append("/openApi/getGroupFileUploadURLV3");
        return sb.toString();
    }

    @Override
    protected int onSuccess() {
        try {
            // If parsing fails, output remains as it was. In both cases the method returns 0.
            output = new GsonParser().parseJson(mcsResponse, GetGroupFileUploadURLRsp.class);
            Logger.i(TAG, "parse json output" + mcsResponse);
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
