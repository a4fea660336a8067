/*
 * Binds SafeBoxVerOldPwdInput to SafeBoxVerOldPwdOutput on AbsSafeBoxRequest with a session id
 * always required; other behaviour is inherited.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxVerOldPwdInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxVerOldPwdOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SafeBoxVerOldPwd extends AbsSafeBoxRequest<SafeBoxVerOldPwdInput, SafeBoxVerOldPwdOutput> {


    public SafeBoxVerOldPwd(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    /**
     * Keep in step with the second type argument.
     */
    @Override
    protected Class<SafeBoxVerOldPwdOutput> getSubClass() {
        return SafeBoxVerOldPwdOutput.class;
    }

    /**
     * Constant true, independent of input.
     */
    @Override
    protected boolean needWithSessionId() {
        return true;
    }
}
