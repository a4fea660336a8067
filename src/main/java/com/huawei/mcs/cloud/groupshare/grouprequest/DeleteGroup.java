/*
 * Deletes a group by ID through /openApi/deleteGroup under the prefix from IsboRequest. The caller
 * fills input with the account and group ID, and it is packed as the JSON body. The client is
 * chosen by the HTTPS config switch. A successful reply is parsed into output, which holds only a
 * status.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;

public class DeleteGroup extends IsboRequest {
    private static final String TAG = "DeleteGroup";

    public DeleteGroup(Object tag, McsCallback mcsCallback) {
        super(tag, mcsCallback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return ISBORequestURLPrefix + "/openApi/deleteGroup";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Requires input to be set before the request runs; a null input throws
        // NullPointerException here.
        String packedData = this.input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    public DeleteGroupReq input;

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // Switches to the HTTPS client only when the config key is present and true, and the value
        // must be a Boolean.
        if (McsConfig.getObject("use_https_hicloud_file") != null
                && (boolean) McsConfig.getObject("use_https_hicloud_file")) {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }

    public DeleteGroupRsp output;

    @Override
    protected int onSuccess() {
        try {
            // The parsed output holds only the server result, so the caller reads success or
            // failure from output.result.
            output = new GsonParser().parseJson(mcsResponse, DeleteGroupRsp.class);
            Logger.i(TAG, "parse json output" + mcsResponse);
        } catch (Exception e) {
            // A parse failure leaves output unchanged and sets result to IllegalOutputParam; 0 is
            // still returned.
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
