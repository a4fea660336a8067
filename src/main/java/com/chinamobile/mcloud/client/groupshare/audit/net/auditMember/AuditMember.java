/*
 * Performs the audit-member HTTP request. AuditOpration fills mInput and calls send(); the
 * inherited IsboRequest flow then asks this class for the HTTP client, URL and body, and calls
 * onSuccess once the raw response is in mcsResponse. onSuccess parses that JSON into mOutput,
 * which the presenter casts and reads in its callback. mInput must be assigned before send,
 * because getRequestBody packs it.
 */
package com.chinamobile.mcloud.client.groupshare.audit.net.auditMember;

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
public class AuditMember extends IsboRequest {

    public static final String TAG = "AuditMember";
    /**
     * Assigned by AuditOpration.doRequest just before send; its packed JSON becomes the request
     * body.
     */
    public AuditMemberInput mInput;
    /**
     * Null until onSuccess parses the response, and stays null if parsing throws.
     */
    public AuditMemberOutput mOutput;

    public AuditMember(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // HTTPS is used only when the config value exists and is true; a missing value or false
        // selects the OSE client.
        Object useHttps = McsConfig.getObject("use_https_hicloud_file");
        if(useHttps != null &&((boolean)useHttps == true)) {
            return McsClient.getOseHttpsClient();
        }else{
            return McsClient.getOseClient();
        }
    }

    @Override
    protected String getRequestBody() throws McsException {
        String packedData = mInput.pack();
        Logger.d(TAG, "input.pack, packedData = "+packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        // The shared ISBO prefix plus the fixed audit path.
        return ISBORequestURLPrefix + "/openApi/auditMember";
    }

    @Override
    protected int onSuccess() {

        try {
            Gson gson = new Gson();
            mOutput = NBSGsonInstrumentation.fromJson(gson, mcsResponse, AuditMemberOutput.class);
            Logger.d(TAG, "parse json output" + mOutput);
        } catch (Exception e) {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = "+e);
        }

        return 0;
    }
}
