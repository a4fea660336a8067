/*
 * Creates a batch operation task through the openApi createBatchOprTask endpoint and parses the
 * reply into a CreateBatchOprTaskRsp. The body comes from input.pack and the URL from the
 * inherited prefix plus the path, and an operation-type header is added. After a successful parse,
 * the request object itself is posted on the default EventBus, so subscribers receive it with
 * output already filled.
 */
package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;

import org.greenrobot.eventbus.EventBus;

public class CreateBatchOprTask extends IsboRequest {
    public CreateBatchOprTaskReq input;

    public CreateBatchOprTaskRsp output;
    private static final String TAG = "CreateBatchOprTask";

    public CreateBatchOprTask(Object param, McsCallback callback) {
        super(param, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // A null setting means plain client. A non-null, non-Boolean value throws
        // ClassCastException.
        if (McsConfig.getObject("use_https_hicloud_file") != null && (boolean) McsConfig.getObject("use_https_hicloud_file")) {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input throws NullPointerException before anything is sent.
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        StringBuilder sb = new StringBuilder();
        sb.append(ISBORequestURLPrefix);
        sb.append("/openApi/createBatchOprTask");
        return sb.toString();
    }

    @Override
    protected int onSuccess() {
        try {
            output = new GsonParser().parseJson(mcsResponse, CreateBatchOprTaskRsp.class);
            // The post follows the assignment of output, so subscribers can read taskID from it.
            // Because the post sits inside the try, an exception thrown from it is also reported
            // as a parse error.
            EventBus.getDefault().post(this);
            Logger.i(TAG, "parse json output" + mcsResponse);
        } catch (Exception e) {
            // Nothing is posted when parsing fails. Only result carries the error, and 0 is
            // returned.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected void setRequestHead() throws McsException {
        // The header is added before the inherited headers are set.
        mRequestHeadMap.put("x-ClientOprType", "21");
        super.setRequestHead();
    }

    @Override
    protected int onError() {
        return 0;
    }
}
