/*
 * Queries a user's available benefits. MbRequest supplies the server prefix and headers, so this
 * class only adds the queryAvailableBenefit path.
 */
package com.huawei.mcs.cloud.membership;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class QueryAvailableBenefit extends MbRequest<QueryAvailableBenefitInput, QueryAvailableBenefitOutput> {
    public QueryAvailableBenefit(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/queryAvailableBenefit";
    }
}
