/*
 * Connects SafeBoxUpdateContentInfoReq input to SafeBoxUpdateContentInfoOutput output through
 * AbsSafeBoxRequest and always asks for a session id; it adds no fields or other overrides.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxUpdateContentInfoOutput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxUpdateContentInfoReq;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SafeBoxUpdateContentInfo extends AbsSafeBoxRequest<SafeBoxUpdateContentInfoReq, SafeBoxUpdateContentInfoOutput> {


    public SafeBoxUpdateContentInfo(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    /**
     * The returned Class mirrors the second type argument.
     */
    @Override
    protected Class<SafeBoxUpdateContentInfoOutput> getSubClass() {
        return SafeBoxUpdateContentInfoOutput.class;
    }

    /**
     * Always true, whatever the input.
     */
    @Override
    protected boolean needWithSessionId() {
        return true;
    }
}
