/*
 * Connects the safe box user info query beans to AbsSafeBoxRequest. Only the session flag and the
 * output class are defined here.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.QuerySafeBoxUserInfoInput;
import com.huawei.mcs.cloud.safebox.bean.QuerySafeBoxUserInfoOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

/**
 * 查询保险箱用户信息，请求和解析由 AbsSafeBoxRequest 完成
 */
public class QuerySafeBoxUserInfo extends AbsSafeBoxRequest<QuerySafeBoxUserInfoInput, QuerySafeBoxUserInfoOutput> {

    public QuerySafeBoxUserInfo(Object from, McsCallback cb) {
        super(from, cb);
    }

    /**
     * Unlike most requests in this package, this one returns false to the base class's session
     * hook.
     */
    @Override
    protected boolean needWithSessionId() {
        return false;
    }

    @Override
    protected Class<QuerySafeBoxUserInfoOutput> getSubClass() {
        return QuerySafeBoxUserInfoOutput.class;
    }
}
