/*
 * Calls the queryUserGroupMessageV2 endpoint and parses the reply into a
 * QueryUserGroupMessageV2Rsp. It works the same way as the first query class: the caller sets
 * input, and the overrides supply the client, URL and JSON body. onSuccess fills output from the
 * inherited mcsResponse, and a parse failure is recorded in the inherited result.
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

public class QueryUserGroupMessageV2 extends IsboRequest {
    private static final String TAG = "QueryUserGroupMessageV2";
    public QueryUserGroupMessageV2Req input;
    public QueryUserGroupMessageV2Rsp output;

    public QueryUserGroupMessageV2(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // The plain client is the default. HTTPS is used only when use_https_hicloud_file is
        // present and true, and that entry must hold a Boolean or the cast throws.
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
        // input must be set before the request runs, and a null input throws a
        // NullPointerException.
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        // Only the path and the reply type set this class apart from QueryUserGroupMessage.
        return ISBORequestURLPrefix+"/openApi/queryUserGroupMessageV2";
    }

    @Override
    protected int onSuccess() {
        // A failed parse sets IllegalOutputParam and a fixed description on result and leaves
        // output untouched. The method returns 0 either way.
        try {
            GsonParser parser = new GsonParser();
            output = parser.parseJson(mcsResponse, QueryUserGroupMessageV2Rsp.class);
            Logger.i(TAG, "json output" + mcsResponse);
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
