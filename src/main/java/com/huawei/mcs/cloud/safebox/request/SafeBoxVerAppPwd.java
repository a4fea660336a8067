/*
 * Binds AbsSafeBoxRequest to SafeBoxVerAppPwdInput and SafeBoxVerAppPwdOutput and always asks for
 * a session id; nothing else is overridden.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxVerAppPwdInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxVerAppPwdOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SafeBoxVerAppPwd extends AbsSafeBoxRequest<SafeBoxVerAppPwdInput, SafeBoxVerAppPwdOutput> {


    public SafeBoxVerAppPwd(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    /**
     * Matches the second type argument.
     */
    @Override
    protected Class<SafeBoxVerAppPwdOutput> getSubClass() {
        return SafeBoxVerAppPwdOutput.class;
    }

    /**
     * Fixed true for every instance.
     */
    @Override
    protected boolean needWithSessionId() {
        return true;
    }
}
