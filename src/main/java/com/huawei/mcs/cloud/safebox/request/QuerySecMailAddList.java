/*
 * Connects the security mail address list query beans to AbsSafeBoxRequest. Only the session flag
 * and the output class are defined here.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.QuerySecMailAddListInput;
import com.huawei.mcs.cloud.safebox.bean.QuerySecMailAddListOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

/**
 * 查询安全邮箱地址列表，请求和解析由 AbsSafeBoxRequest 完成
 */
public class QuerySecMailAddList extends AbsSafeBoxRequest<QuerySecMailAddListInput, QuerySecMailAddListOutput> {

    public QuerySecMailAddList(Object from, McsCallback cb) {
        super(from, cb);
    }

    /**
     * Returns true to the base class's session hook. Its effect depends on AbsSafeBoxRequest.
     */
    @Override
    protected boolean needWithSessionId() {
        return true;
    }

    @Override
    protected Class<QuerySecMailAddListOutput> getSubClass() {
        return QuerySecMailAddListOutput.class;
    }
}
