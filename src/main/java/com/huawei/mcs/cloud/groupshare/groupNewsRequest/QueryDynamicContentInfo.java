/*
 * Queries the content attached to a dynamic record: the packed input becomes the request body for
 * the queryDynamicContentInfoV3 path under ISBORequestURLPrefix, and onSuccess parses the reply
 * text in mcsResponse into output. A config flag read on each call chooses between the HTTPS and
 * plain clients.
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

public class QueryDynamicContentInfo extends IsboRequest {
    private static final String TAG = "";

    /**
     * 输入参数
     */
    public QueryDynamicContentInfoReq input;

    /**
     * 输出结果
     */
    public QueryDynamicContentInfoRsp output;

    public QueryDynamicContentInfo(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // HTTPS needs a non-null Boolean true; a stored value of any other type would make the
        // cast throw ClassCastException.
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
        // Throws NullPointerException if input was not assigned before the body is built.
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return ISBORequestURLPrefix + "/openApi/queryDynamicContentInfoV3";
    }

    @Override
    protected int onSuccess() {
        try {
            GsonParser gsonParser = new GsonParser();
            output = gsonParser.parseJson(mcsResponse, QueryDynamicContentInfoRsp.class);
            Logger.i(TAG, "parse json output" + mcsResponse);
        } catch (Exception e) {
            // On a parse exception output is not assigned and the failure is marked in result, yet
            // 0 is still returned.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }

        return 0;
    }
}
