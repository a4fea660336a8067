/*
 * Calls the queryUserGroupMessage endpoint of the ISBO service and parses the JSON reply into
 * output. Before the request runs, the caller must set input. The overrides give the inherited
 * IsboRequest its HTTP client, URL and body. onSuccess reads the inherited mcsResponse and reports
 * failures through the inherited result.
 */
package com.huawei.mcs.cloud.groupshare.groupMsgRequest;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;

public class QueryUserGroupMessage extends IsboRequest {
    private static final String TAG = "";
    public QueryUserGroupMessageReq input;
    public QueryUserGroupMessageRsp output;

    public QueryUserGroupMessage(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // HTTPS is chosen only when the use_https_hicloud_file config entry exists and is true,
        // and a missing entry means the plain client. A non-Boolean value in that entry fails the
        // cast with a ClassCastException.
        boolean bHttps = false;
        if (McsConfig.getObject("use_https_hicloud_file") != null) {
            bHttps = (boolean) McsConfig.getObject("use_https_hicloud_file");
        }
        if (bHttps) {
            return McsClient.getOseHttpsClient();
        } else {
            return McsClient.getOseClient();
        }
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input throws a NullPointerException here, so input must be assigned first.
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return ISBORequestURLPrefix+"/openApi/queryUserGroupMessage";
    }

    @Override
    protected int onSuccess() {
        // If parsing fails, output keeps its previous value and result is marked
        // IllegalOutputParam. The method returns 0 on both paths.
        try {
            GsonParser parser = new GsonParser();
            output = parser.parseJson(mcsResponse, QueryUserGroupMessageRsp.class);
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
