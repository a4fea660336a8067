/*
 * Queries the state of one cloud change task by its id. getRequestBody packs input, which
 * validates it, and logs the JSON. onSuccess parses the reply into output. A parse failure is
 * written to result as IllegalOutputParam and 0 is still returned, so output then stays null for
 * this fresh request.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.GsonParser;

public class QryCloudChangTask extends IsboRequest {
    private static final String TAG = "QryCloudChangTask";
    public QryCloudChangTaskReq input;
    public QryCloudChangTaskRsp output;

    public QryCloudChangTask(Object sourceRef, McsCallback callback) {
        super(sourceRef, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return ISBORequestURLPrefix + "/openApi/qryCloudChangTask";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // pack throws McsException before anything is logged when taskID or account is empty or
        // over 128 characters.
        String packedData = input.pack();
        LogUtil.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected int onSuccess() {
        try {
            this.output = new GsonParser().parseJson(mcsResponse, QryCloudChangTaskRsp.class);
            LogUtil.i(TAG, "mcsResponse：" + mcsResponse);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            LogUtil.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // Chooses the HTTPS client only when use_https_hicloud_file is present and true, and
        // otherwise uses the plain client.
        if (McsConfig.getObject("use_https_hicloud_file") != null && (Boolean) McsConfig.getObject("use_https_hicloud_file"))
            return McsClient.getOseHttpsClient();
        else
            return McsClient.getOseClient();
    }

}
