/*
 * Fetches the group members with the latest dynamic activity: input, carrying account, group and
 * paging, is packed into the body for the queryGroupLatestDynamicUser path, and onSuccess parses
 * the reply in mcsResponse into output. getHttpClient reads a config flag at call time to choose
 * the HTTPS or plain client.
 */
package com.huawei.mcs.cloud.groupshare.groupNewsRequest;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;

public class QueryGroupLatestDynamicUser extends IsboRequest {
    private static final String TAG = QueryGroupLatestDynamicUser.class.getSimpleName();

    /**
     * 输入参数
     */
    public QueryGroupLatestDynamicUserReq input;

    /**
     * 输出结果
     */
    public QueryGroupLatestDynamicUserRsp output;

    public QueryGroupLatestDynamicUser(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // An absent or false flag means McsClient.getOseClient; true means getOseHttpsClient.
        Object isHttpsThumbnail = McsConfig.getObject("use_https_hicloud_file");
        if (null != isHttpsThumbnail && (boolean) isHttpsThumbnail) {
            return McsClient.getOseHttpsClient();
        } else {
            return McsClient.getOseClient();
        }
    }

    /**
     * 填充请求体
     */
    @Override
    protected String getRequestBody() throws McsException {
        // input must be non-null here, because pack() is invoked on it without a check.
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return ISBORequestURLPrefix + "/openApi/queryGroupLatestDynamicUser";
    }

    @Override
    protected int onSuccess() {
        try {
            GsonParser gsonParser = new GsonParser();
            output = gsonParser.parseJson(mcsResponse, QueryGroupLatestDynamicUserRsp.class);
            Logger.i(TAG, "parse json output" + mcsResponse);
        } catch (Exception e) {
            // Any exception from parsing, not only malformed JSON, is caught here and reported as
            // IllegalOutputParam; the return value does not change, so result is the place to
            // check.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }

        return 0;
    }
}
