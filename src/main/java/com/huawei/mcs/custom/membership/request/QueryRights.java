/*
 * Runs the queryRights call through VsboRequest and parses the reply into QueryRightsOutput. It
 * adds x-version and x-svcType to the parent's headers. onSuccess only parses, so result changes
 * only when parsing throws, and no result code in the reply is examined.
 */
package com.huawei.mcs.custom.membership.request;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.membership.VsboRequest;
import com.huawei.mcs.custom.membership.data.QueryRightsInput;
import com.huawei.mcs.custom.membership.data.QueryRightsOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QueryRights extends VsboRequest {
    private static final String TAG = "QueryRights";
    public QueryRightsInput input;
    public QueryRightsOutput output;

    public QueryRights(Object userData, McsCallback mcsCallback) {
        super(userData, mcsCallback);
    }

    @Override
    protected int onSuccess() {
        try {
            // The raw reply is logged before parsing, so it appears in the log even if parsing
            // then fails.
            Logger.d(TAG, this.mcsResponse);
            output = (new XmlParser()).parseXmlString(QueryRightsOutput.class, this.mcsResponse);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Returns 0 on both paths.
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/cloudSEE/openApi/queryRights";
    }

    /**
     * 组请求体的方法
     */
    @Override
    protected String getRequestBody() throws McsException {
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam, "QueryRights pack() input is null.", 0);
        }
        // pack() is called once for this log and once more for the returned body.
        Logger.d(TAG, "请求体为：" + input.pack());
        return input.pack();
    }

    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();
        String xVersion = McsConfig.get("applicationVersion");
        if (!TextUtils.isEmpty(xVersion)) {
            // Occurrences of "mCloud" become "V", so "mCloud7.2.0" is sent as "V7.2.0". An empty
            // version means no x-version header.
            xVersion = xVersion.replace("mCloud", "V");
            mRequestHeadMap.put("x-version", xVersion);
        }

        mRequestHeadMap.put("x-svcType", "1");
    }
}
