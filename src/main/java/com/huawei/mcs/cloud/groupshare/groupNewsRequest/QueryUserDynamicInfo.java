/*
 * Lists a user's dynamic records in a group: input with account, group, creator, paging, a time
 * range and a content limit is packed into the body for the queryUserDynamicInfoV3 path, and
 * onSuccess parses the reply text in mcsResponse into output. The HTTPS or plain client is chosen
 * from a config flag each time getHttpClient is called.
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

public class QueryUserDynamicInfo extends IsboRequest {
    private static final String TAG = QueryUserDynamicInfo.class.getSimpleName();

    /**
     * 输入参数
     */
    public QueryUserDynamicInfoReq input;

    /**
     * 输出结果
     */
    public QueryUserDynamicInfoRsp output;

    public QueryUserDynamicInfo(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // A Boolean true selects HTTPS; null or false keeps the plain client.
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
        // Requires input to be assigned first; pack() is called on it without a null check.
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return ISBORequestURLPrefix + "/openApi/queryUserDynamicInfoV3";
    }

    @Override
    protected int onSuccess() {
        try {
            GsonParser gsonParser = new GsonParser();
            output = gsonParser.parseJson(mcsResponse, QueryUserDynamicInfoRsp.class);
            Logger.i(TAG, "parse json output" + mcsResponse);
        } catch (Exception e) {
            // A parse exception leaves output unset and records IllegalOutputParam in result; the
            // 0 returned below is the same as for a good parse.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }

        return 0;
    }
}
