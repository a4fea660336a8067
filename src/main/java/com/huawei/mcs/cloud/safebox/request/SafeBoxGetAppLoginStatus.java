/*
 * Pairs a SafeBoxGetAppLoginStatusReq input with the shared SafeBoxLoginOutput result type and
 * declines a session id; no other behaviour is overridden.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxGetAppLoginStatusReq;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxLoginOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SafeBoxGetAppLoginStatus extends AbsSafeBoxRequest<SafeBoxGetAppLoginStatusReq, SafeBoxLoginOutput> {


    public SafeBoxGetAppLoginStatus(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected Class<SafeBoxLoginOutput> getSubClass() {
        return SafeBoxLoginOutput.class;
    }

    /**
     * Constant false, so this request never asks for a session id, whatever its input holds.
     */
    @Override
    protected boolean needWithSessionId() {
        return false;
    }
}
