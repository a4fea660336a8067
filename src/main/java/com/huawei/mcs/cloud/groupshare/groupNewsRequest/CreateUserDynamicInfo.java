/*
 * Creates a user dynamic record: input is packed into the JSON body, sent to the
 * createUserDynamicInfo path under ISBORequestURLPrefix, and onSuccess parses the reply text in
 * mcsResponse into output. The client is chosen per call from a config flag, and a reply that
 * cannot be parsed is recorded in result rather than thrown.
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

public class CreateUserDynamicInfo extends IsboRequest {
    private static final String TAG = CreateUserDynamicInfo.class.getSimpleName();

    /**
     * 输入参数
     */
    public CreateUserDynamicInfoReq input;

    /**
     * 输出结果
     */
    public CreateUserDynamicInfoRsp output;

    public CreateUserDynamicInfo(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected int onError() {
        // Returns 0 and leaves both output and result as they were.
        return 0;
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // Only a Boolean true selects the HTTPS client; null or false falls back to the plain one.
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
        // input must be set before this runs, since pack() is called on it directly.
        String packedData = input.pack();
        Logger.d(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return ISBORequestURLPrefix + "/openApi/createUserDynamicInfo";
    }

    @Override
    protected int onSuccess() {
        try {
            GsonParser gsonParser = new GsonParser();
            output = gsonParser.parseJson(mcsResponse, CreateUserDynamicInfoRsp.class);
            Logger.i(TAG, "parse json output" + mcsResponse);
        } catch (Exception e) {
            // Parse failures land in result as IllegalOutputParam while output keeps its previous
            // value, null on a fresh request; 0 is returned either way.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }

        return 0;
    }
}
