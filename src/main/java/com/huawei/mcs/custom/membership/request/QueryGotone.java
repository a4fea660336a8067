/*
 * Runs the queryGotone call through VsboRequest and parses the reply into GotoneOutput. Besides
 * the parent's headers it sends x-version, derived from applicationVersion, and a fixed x-svcType.
 * onSuccess does not inspect any result code, so result changes only when the reply fails to
 * parse.
 */
package com.huawei.mcs.custom.membership.request;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.membership.VsboRequest;
import com.huawei.mcs.custom.membership.data.GotoneInput;
import com.huawei.mcs.custom.membership.data.GotoneOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QueryGotone extends VsboRequest {

    private static final String TAG = "QueryGotone";
    public GotoneInput input;
    public GotoneOutput output;

    public QueryGotone(Object userData, McsCallback mcsCallback) {
        super(userData, mcsCallback);
    }

    @Override
    protected int onSuccess() {
        try {
            Logger.d(TAG, this.mcsResponse);
            output = (new XmlParser()).parseXmlString(GotoneOutput.class, this.mcsResponse);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Returns 0 even after a parse failure, which is recorded only in result.mcsError and
        // mcsDesc.
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/cloudSEE/openApi/queryGotone";
    }

    /**
     * 组请求体的方法
     */
    @Override
    protected String getRequestBody() throws McsException {
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam, "QueryGotone pack() input is null.", 0);
        }
        // pack() runs once for the log and again for the return value.
        Logger.d(TAG, "请求体为：" + input.pack());
        return input.pack();
    }

    @Override
    protected void setRequestHead() throws McsException {
        // Parent headers are set first, and the two entries below are added to the same map.
        super.setRequestHead();
        String xVersion = McsConfig.get("applicationVersion");
        if (!TextUtils.isEmpty(xVersion)) {
            // Each "mCloud" in applicationVersion is replaced by "V", so "mCloud7.2.0" is sent as
            // "V7.2.0". With no version, the header is omitted.
            xVersion = xVersion.replace("mCloud", "V");
            mRequestHeadMap.put("x-version", xVersion);
        }
        mRequestHeadMap.put("x-svcType", "1");
    }
}
