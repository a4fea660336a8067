/*
 * Queries a flow precondition through VsboRequest and parses the reply into
 * FlowPreconditionOutput. setRequestHead adds x-version and x-svcType on top of the parent's
 * headers. onSuccess only parses, so result changes only when parsing throws, and no result code
 * in the reply is checked here.
 */
package com.huawei.mcs.custom.membership.request;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.membership.VsboRequest;
import com.huawei.mcs.custom.membership.data.FlowPreconditionInput;
import com.huawei.mcs.custom.membership.data.FlowPreconditionOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QueryFlowPrecondition extends VsboRequest {

    private static final String TAG = "QueryFlowPrecondition";
    public FlowPreconditionInput input;
    public FlowPreconditionOutput output;

    public QueryFlowPrecondition(Object userData, McsCallback mcsCallback) {
        super(userData, mcsCallback);
    }

    @Override
    protected int onSuccess() {
        try {
            Logger.d(TAG, this.mcsResponse);
            output = (new XmlParser()).parseXmlString(FlowPreconditionOutput.class, this.mcsResponse);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Returns 0 whether or not parsing succeeded.
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/cloudSEE/openApi/queryFlowPrecondition";
    }

    /**
     * 组请求体的方法
     */
    @Override
    protected String getRequestBody() throws McsException {
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam, "queryFlowPrecondition pack() input is null.", 0);
        }
        // The body is packed twice, once for this log and once for the return value.
        Logger.d(TAG, "请求体为：" + input.pack());
        return input.pack();
    }

    @Override
    protected void setRequestHead() throws McsException {
        // The parent runs first, so the extra entries go into the same header map after its
        // headers.
        super.setRequestHead();
        String xVersion = McsConfig.get("applicationVersion");
        if (!TextUtils.isEmpty(xVersion)) {
            // Every "mCloud" in the version becomes "V", so "mCloud7.2.0" becomes "V7.2.0". An
            // empty applicationVersion leaves the header out.
            xVersion = xVersion.replace("mCloud", "V");
            mRequestHeadMap.put("x-version", xVersion);
        }
        // Sent as "1" whether or not x-version was added.
        mRequestHeadMap.put("x-svcType", "1");
    }
}
