/*
 * Calls updateGroupMessageReadStatus on the ISBO service to change message read state. input is
 * sent as the JSON body, and the reply, which carries only a result, is parsed into output. The
 * overrides feed the inherited IsboRequest with its client and URL. onSuccess turns the inherited
 * mcsResponse into output or records a parse error in result.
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

public class UpdateGroupMessageReadStatus extends IsboRequest {
    private static final String TAG = "";
    public UpdateGroupMessageReadStatusReq input;
    public UpdateGroupMessageReadStatusRsp output;

    public UpdateGroupMessageReadStatus(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // Picks the HTTPS client only if the use_https_hicloud_file entry is present and true.
        // Otherwise, or when the entry is absent, it uses the plain client, and a non-Boolean
        // entry throws on the cast.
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
        // input must be assigned before the request runs, because a null input throws a
        // NullPointerException here.
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        // The path is appended to the inherited ISBORequestURLPrefix.
        return ISBORequestURLPrefix+"/openApi/updateGroupMessageReadStatus";
    }

    @Override
    protected int onSuccess() {
        // A parse exception leaves output as it was and marks result with IllegalOutputParam. The
        // method returns 0 in both cases.
        try {
            GsonParser parser = new GsonParser();
            output = parser.parseJson(mcsResponse, UpdateGroupMessageReadStatusRsp.class);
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
