/*
 * Requests user benefit data at the queryUserBenefits path. MbRequest provides the server prefix
 * and headers, and the reply is read as QueryUserBenefitsOutput.
 */
package com.huawei.mcs.cloud.membership;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class QueryUserBenefits extends MbRequest<QueryUserBenefitsInput, QueryUserBenefitsOutput>{
    private static final String TAG = "QueryMbBenefitInfo";

    public QueryUserBenefits(Object tag, McsCallback callback) {
        super(tag, callback);
    }


    @Override
    protected String getRequestUrl() throws McsException {
        return "/queryUserBenefits";
    }

}
