/*
 * Queries the detail of a batch operation task by task ID, then both stores and broadcasts the
 * parsed reply. It follows the same IsboRequest hook pattern as the other group-content requests.
 * It also tags the request with an x-ClientOprType header and posts the parsed
 * QueryBatchOprTaskDetailRsp on the default EventBus for any subscribers.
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

/**
 * queryBatchOprTaskDetailV2
 */
public class QueryBatchOprTaskDetail extends IsboRequest {
    private static final String TAG = "QueryBatchOprTaskDetail";
    public QueryBatchOprTaskDetailReq input;
    public QueryBatchOprTaskDetailRsp output;

    public QueryBatchOprTaskDetail(Object context, McsCallback mcscallback) {
        super(context, mcscallback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // Same switch as the other requests: HTTPS only when use_https_hicloud_file is present and
        // true.
        if (McsConfig.getObject("use_https_hicloud_file") != null && (Boolean) McsConfig.getObject("use_https_hicloud_file")) {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }

    @Override
    protected String getRequestBody() throws McsException {
        String packedData = this.input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return this.ISBORequestURLPrefix + "/openApi/queryBatchOprTaskDetailV2";
    }

    @Override
    protected int onSuccess() {
        try {
            this.output = new GsonParser().parseJson(this.mcsResponse, QueryBatchOprTaskDetailRsp.class);
            // Posted only after parsing returns without throwing, so subscribers never see a
            // failed parse; it goes out before the log line and before onSuccess returns.
            EventBus.getDefault().post(output);
            Logger.i(TAG, "parse json output" + this.mcsResponse);
        } catch (Exception e) {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected void setRequestHead() throws McsException {
        // The header entry goes into mRequestHeadMap before the parent setup runs, so it is
        // already in the map when super.setRequestHead executes.
        mRequestHeadMap.put("x-ClientOprType", "21");
        super.setRequestHead();
    }

    @Override
    protected int onError() {
        return 0;
    }
}
