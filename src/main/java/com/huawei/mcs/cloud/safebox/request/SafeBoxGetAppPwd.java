/*
 * Pairs SafeBoxGetAppPwdReq with SafeBoxLoginOutput, the output type also used by
 * SafeBoxGetAppLoginStatus and SafeBoxSetAppPwd, and never asks for a session id.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxGetAppPwdReq;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxLoginOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SafeBoxGetAppPwd extends AbsSafeBoxRequest<SafeBoxGetAppPwdReq, SafeBoxLoginOutput> {


    public SafeBoxGetAppPwd(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected Class<SafeBoxLoginOutput> getSubClass() {
        return SafeBoxLoginOutput.class;
    }

    /**
     * Fixed false whatever the input holds.
     */
    @Override
    protected boolean needWithSessionId() {
        return false;
    }
}
