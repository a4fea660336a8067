/*
 * Fetches the list of default group avatars with a GET to a fixed absolute address. Unlike the
 * prefixed requests beside it, this class extends the base request directly. It has no input
 * object, so it can run once built. It adds a JSON Content-Type header, and a successful reply is
 * parsed into output.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;

/**
 * 获取默认头像
 */
public class GetGroupShareDefaultPortrait extends McsRequest {
    private static final String TAG = "GetGroupShareDefaultPortrait";

    public GetGroupShareDefaultPortrait(Object tag, McsCallback mcsCallback) {
        super(tag, mcsCallback);
    }

    @Override
    protected void setRequestHead() throws McsException {
        // The parent's headers are set first; the JSON Content-Type is then added to the same map.
        super.setRequestHead();
        mRequestHeadMap.put("Content-Type", "application/json; charset=UTF-8");
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "http://portal.example:7070/gateway/fetch_avatars";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Sends no body; a GET here has nothing to pack.
        return null;
    }

    @Override
    protected String getRequestMethod() throws McsException {
        return "GET";
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // The HTTPS client is used only when the config value is present and true, so it must be a
        // Boolean.
        if (McsConfig.getObject("use_https_hicloud_file") != null && (boolean) McsConfig.getObject("use_https_hicloud_file")) {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }

    public GetGroupShareDefaultPortraitRsp output;

    @Override
    protected int onError() {
        // Only logs the failure; output keeps its earlier value, null if never parsed.
        Logger.e(TAG, "GetGroupShareDefaultPortrait fail");
        return 0;
    }

    @Override
    protected int onSuccess() {
        try {
            output = new GsonParser().parseJson(mcsResponse, GetGroupShareDefaultPortraitRsp.class);
            Logger.i(TAG, "parse json output:" + mcsResponse);
        } catch (Exception e) {
            // If the reply is not valid for the response type, output stays unchanged and result
            // carries IllegalOutputParam.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }
}
