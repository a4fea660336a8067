/*
 * Sends a request that puts content and catalog IDs into a group catalog through the
 * uploadConsToGroCatalog endpoint, and parses the reply into ShareGroupRsp. The caller fills input
 * before the request runs. The base class drives the overridden hooks, and setRequestHead adds one
 * extra header before delegating. A successful parse fills output, and a failed one marks the
 * inherited result with IllegalOutputParam.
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

public class ShareGroup extends IsboRequest {
    public ShareGroupReq input;
    public ShareGroupRsp output;
    private static final String TAG = "ShareGroup";

    public ShareGroup(Object caller, McsCallback callback) {
        super(caller, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // Only a stored Boolean true picks HTTPS. A missing key falls back to the plain OSE
        // client.
        if (McsConfig.getObject("use_https_hicloud_file") != null
                && ((Boolean) McsConfig.getObject("use_https_hicloud_file")).booleanValue()) {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }

    @Override
    protected String getRequestBody() throws McsException {
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return ISBORequestURLPrefix + "/openApi/uploadConsToGroCatalog";
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected void setRequestHead() throws McsException {
        // The header goes in first so the entry is already in mRequestHeadMap when the base
        // implementation runs.
        mRequestHeadMap.put("x-ClientOprType", "22");
        super.setRequestHead();
    }

    @Override
    protected int onSuccess() {
        // Returns 0 whether or not parsing succeeds, so the outcome shows only through
        // result.mcsError and output.
        try {
            output = new GsonParser().parseJson(this.mcsResponse, ShareGroupRsp.class);
            Logger.d(TAG, "parse json output" + mcsResponse);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }
}
