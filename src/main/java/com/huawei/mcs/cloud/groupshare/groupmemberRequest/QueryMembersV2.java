/*
 * Queries group members through the queryMembersV2 endpoint. Its request also carries a roleID,
 * and its reply adds a curMember entry. input must be set before sending, since getRequestBody
 * packs it directly. The other hooks choose the HTTP client from config and parse mcsResponse into
 * output.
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

/*
 * QueryMembersV2
 */
public class QueryMembersV2 extends IsboRequest {
    private static final String TAG = "QueryMembersV2";

    public QueryMembersV2Req input;
    public QueryMembersV2Rsp output;

    public QueryMembersV2(Object requestTag, McsCallback callback) {
        super(requestTag, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // The HTTPS client is returned only when the use_https_hicloud_file config value exists
        // and is true; absent or false selects the plain client.
        if (McsConfig.getObject("use_https_hicloud_file") != null && (boolean) McsConfig.getObject("use_https_hicloud_file")) {
            return McsClient.getOseHttpsClient();
        } else {
            return McsClient.getOseClient();
        }

    };

    @Override
    protected String getRequestBody() throws McsException {
        String packedData = input.pack();

        Logger.i(TAG, "input.pack, packedData = " + packedData);

        return packedData;
    };

    @Override
    protected String getRequestUrl() throws McsException {
        return ISBORequestURLPrefix + "/openApi/queryMembersV2";
    };

    @Override
    protected int onSuccess() {
        try {
            output = new GsonParser().parseJson(mcsResponse, QueryMembersV2Rsp.class);
            Logger.i(TAG, "parse json output" + mcsResponse);

        } catch (Exception e) {
            // If parsing throws, output stays unassigned and the inherited result carries the
            // illegal-output error with a fixed description.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }

        return 0;
    };

    @Override
    protected int onError() {
        // Returns 0 without touching output, so output stays unassigned on this path.
        return 0;
    };
}
