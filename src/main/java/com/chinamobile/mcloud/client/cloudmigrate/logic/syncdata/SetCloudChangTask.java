/*
 * Sends a migration-task change to the open-API endpoint and parses the reply. The caller fills
 * input, a SetCloudChangTaskReq, before the request runs. The overridden hooks then choose the
 * HTTP client from a config flag, build the URL from the inherited prefix, and take the body from
 * input.pack(), which is JSON. On success the raw mcsResponse text is parsed with Gson into
 * output, a SetCloudChangTaskRsp. A parse failure is recorded in the inherited result object
 * rather than thrown.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncdata;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.google.gson.Gson;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.tep.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SetCloudChangTask extends IsboRequest {

    /**
     * Must be assigned before the body is built; it stays null otherwise.
     */
    public SetCloudChangTaskReq input = null;
    /**
     * Stays null until onSuccess parses a reply, and also stays null when parsing fails.
     */
    public SetCloudChangTaskRsp output;

    public SetCloudChangTask(Object id, McsCallback callback) {
        super(id, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // 如果打开https标识，使用ose平台的https client
        if(McsConfig.getObject("use_https_hicloud_file") != null && (Boolean)McsConfig.getObject("use_https_hicloud_file")){
            return McsClient.getOseHttpsClient();
        }else{
            return McsClient.getOseClient();
        }
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input becomes an IllegalInputParam McsException, so no request body is produced.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "SetCloudChangTask pack() input is null.", 0);
        }

        String xml = input.pack();
        LogUtil.e(TAG, "input:" + xml);
        
        return xml;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return ISBORequestURLPrefix + "/openApi/setCloudChangTask";
    }


    @Override
    protected int onSuccess() {
        Logger.e(TAG, "output = " + mcsResponse);
        try {
            
            // Parses the raw response text as JSON into SetCloudChangTaskRsp through the
            // instrumentation wrapper around Gson.
            output =  NBSGsonInstrumentation.fromJson(new Gson(),mcsResponse, SetCloudChangTaskRsp.class);


        } catch (Exception e) {
            // A parse error is reported through result.mcsError and mcsDesc, and the method still
            // returns 0.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }

        return 0;
    }

    private static final String TAG = "SetCloudChangTask";
}
