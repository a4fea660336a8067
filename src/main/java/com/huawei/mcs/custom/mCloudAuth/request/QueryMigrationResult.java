/*
 * Sends a query-migration-result call to "tellin/queryMigrationResult.do" with the packed input as
 * its body, and parses the XML reply into output. The headers are the base auth headers plus an
 * Authorization value read from user_author_key in McsConfig.
 */
package com.huawei.mcs.custom.mCloudAuth.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.custom.mCloudAuth.data.QueryMigrationResultInput;
import com.huawei.mcs.custom.mCloudAuth.data.QueryMigrationResultOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QueryMigrationResult extends AuthRequest {

    public QueryMigrationResultInput input;

    public QueryMigrationResultOutput output;

    public static final String TAG = "QueryMigrationResult";

    public QueryMigrationResult(Object invoker, McsCallback callback) {
        super(invoker, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // input must be set before sending; if it is null, building the body throws
        // IllegalInputParam.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "QueryMigrationResult pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected int onSuccess() {
        try {
            // A parse failure does not throw. It marks the result IllegalOutputParam, output keeps
            // its earlier value, and the method still returns 0.
            XmlParser xmlParser = new XmlParser();
            output = xmlParser.parseXmlString(QueryMigrationResultOutput.class,
                    mcsResponse);
            Logger.d(TAG, "parse(), output = " + mcsResponse);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e.toString());
        }
        return 0;
    }

    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();

        // Added after the base headers, so it replaces any Authorization value they set.
        String authKey = McsConfig.get("user_author_key");
        mRequestHeadMap.put("Authorization", authKey);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "tellin/queryMigrationResult.do";
    }

}
