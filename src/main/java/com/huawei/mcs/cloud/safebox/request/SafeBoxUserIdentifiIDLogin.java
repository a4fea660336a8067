/*
 * Binds SafeBoxUserIdentifiIDLoginReq to SafeBoxUserIdentifiIDLoginOutput and never asks for a
 * session id; all other behaviour is inherited from AbsSafeBoxRequest.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxUserIdentifiIDLoginOutput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxUserIdentifiIDLoginReq;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SafeBoxUserIdentifiIDLogin extends AbsSafeBoxRequest<SafeBoxUserIdentifiIDLoginReq, SafeBoxUserIdentifiIDLoginOutput> {


    /**
     * tag and callback go to the base constructor unchanged.
     */
    public SafeBoxUserIdentifiIDLogin(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected Class<SafeBoxUserIdentifiIDLoginOutput> getSubClass() {
        return SafeBoxUserIdentifiIDLoginOutput.class;
    }

    /**
     * Constant false, so this request is always sent without a session id.
     */
    @Override
    protected boolean needWithSessionId() {
        return false;
    }
}
