/*
 * Posts a JSON body to the ISBO openApi path to sync the upload state of local gallery items in a
 * group album. The config flag use_https_hicloud_file picks the HTTP or HTTPS OSE client. Both
 * onSuccess and parseResult parse the reply with Gson into `output`. Only parseResult also copies
 * the server's result code and description into result. Parse errors are logged and recorded as
 * IllegalOutputParam, not thrown.
 */
package com.huawei.mcs.transfer.trans.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.trans.data.groupshare.SyncGroupShareUploadTaskInfoInput;
import com.huawei.mcs.transfer.trans.data.groupshare.SyncGroupShareUploadTaskInfoOutput;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;

/**
 * 同步本地图库在群相册中的上传状态
 */
public class SyncGroupShareUploadTaskInfo extends IsboRequest {

    private static final String TAG = "SyncGroupShareUploadTaskInfo";
    private static final String URL = "/openApi/getSyncUploadTaskInfo";
    public SyncGroupShareUploadTaskInfoInput input;
    public SyncGroupShareUploadTaskInfoOutput output;

    public SyncGroupShareUploadTaskInfo(Object transFace, McsCallback callback) {
        super(transFace, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // The HTTPS client is used only when the flag is set to Boolean true. A missing or false
        // flag falls back to the plain client. A non-Boolean value would throw ClassCastException
        // at the cast.
        if (null == McsConfig.getObject("use_https_hicloud_file") ||
                !(Boolean) McsConfig.getObject("use_https_hicloud_file")) {
            return McsClient.getOseClient();
        }
        return McsClient.getOseHttpsClient();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        // The full path is ISBORequestURLPrefix from IsboRequest with
        // "/openApi/getSyncUploadTaskInfo" added.
        return ISBORequestURLPrefix + URL;
    }

    @Override
    protected String getRequestBody() throws McsException {
        // `input` is packed without a null check, so it must be assigned before the body is built.
        // The packed body is also logged.
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected int onSuccess() {
        try {
            output = new GsonParser().parseJson(mcsResponse, SyncGroupShareUploadTaskInfoOutput.class);
            Logger.i(TAG, "parse json output： " + mcsResponse);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    /**
     * This replaces the inherited parseResult with the same Gson parse.
     */
    @Override
    public void parseResult() {
        try {
            output = new GsonParser().parseJson(mcsResponse, SyncGroupShareUploadTaskInfoOutput.class);
            Logger.i(TAG, "parse json output: " + mcsResponse);

            // resultCode and resultDesc are copied into result only when both `output` and its
            // result object are present. Otherwise result is left as it was.
            if (output != null && output.result != null) {
                result.mcsCode = output.result.resultCode;
                result.mcsDesc = output.result.resultDesc;
            }
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
    }
}
