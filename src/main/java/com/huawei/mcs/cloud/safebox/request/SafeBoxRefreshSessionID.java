/*
 * Pairs SafeBoxRefreshSessionIDReq with SafeBoxRefreshSessionIDOutput and returns true from
 * needWithSessionId, so this request is also sent in the session-id mode; nothing else is
 * overridden.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxRefreshSessionIDOutput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxRefreshSessionIDReq;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SafeBoxRefreshSessionID extends AbsSafeBoxRequest<SafeBoxRefreshSessionIDReq, SafeBoxRefreshSessionIDOutput> {


    public SafeBoxRefreshSessionID(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected Class<SafeBoxRefreshSessionIDOutput> getSubClass() {
        return SafeBoxRefreshSessionIDOutput.class;
    }

    /**
     * Fixed true, independent of input.
     */
    @Override
    protected boolean needWithSessionId() {
        return true;
    }
}
