/*
 * Requests invitation info for a group through the IsboRequest base and keeps the parsed reply in
 * output. The caller must fill input before sending, since getRequestBody packs it without a null
 * check. The remaining hooks pick the HTTP client from config, append the queryInviteInfo path to
 * the inherited URL prefix, and turn mcsResponse into output.
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;

public class QueryInviteInfo extends IsboRequest {
    private static final String TAG = "QueryInviteInfo";

    public QueryInviteInfoReq input;
    public QueryInviteInfoRsp output;

    public QueryInviteInfo(Object requestTag, McsCallback callback) {
        super(requestTag, callback);
    }

    protected HttpClient getHttpClient() throws McsException {
        // The HTTPS client is used only when the use_https_hicloud_file config value exists and is
        // true; a missing or false value falls back to the plain client.
        if (McsConfig.getObject("use_https_hicloud_file") != null && (boolean) McsConfig.getObject("use_https_hicloud_file")) {
            return McsClient.getOseHttpsClient();
        } else {
            return McsClient.getOseClient();
        }
    };

    protected String getRequestBody() throws McsException {
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);

        return packedData;
    };

    protected String getRequestUrl() throws McsException {
        return ISBORequestURLPrefix + "/openApi/queryInviteInfo";
    };

    protected int onSuccess() {
        try {
            output = new GsonParser().parseJson(mcsResponse, QueryInviteInfoRsp.class);
            Logger.i(TAG, "parse json output" + mcsResponse);

        } catch (Exception e) {
            // A reply that fails to parse leaves output unassigned and is reported through the
            // inherited result as an illegal output parameter instead of throwing.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    };

    protected int onError() {
        return 0;
    };

    public void send() {
        super.send();
    };
}
