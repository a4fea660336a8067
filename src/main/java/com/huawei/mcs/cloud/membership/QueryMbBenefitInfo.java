/*
 * Requests a user's membership benefit information at the queryMbBenefitInfo path. The server
 * prefix and shared headers come from MbRequest, and the reply type is QueryMbBenefitInfoOutput.
 */
package com.huawei.mcs.cloud.membership;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class QueryMbBenefitInfo extends MbRequest<QueryMbBenefitInfoInput, QueryMbBenefitInfoOutput> {

    private static final String TAG = "QueryMbBenefitInfo";

    public QueryMbBenefitInfo(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/queryMbBenefitInfo";
    }

}
