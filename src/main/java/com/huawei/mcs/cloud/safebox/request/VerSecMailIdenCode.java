/*
 * Binds AbsSafeBoxRequest to VerSecMailIdenCodeInput and VerSecMailIdenCodeOutput and always asks
 * for a session id; all other behaviour is inherited.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.VerSecMailIdenCodeInput;
import com.huawei.mcs.cloud.safebox.bean.VerSecMailIdenCodeOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class VerSecMailIdenCode extends AbsSafeBoxRequest<VerSecMailIdenCodeInput, VerSecMailIdenCodeOutput> {

    public VerSecMailIdenCode(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    /**
     * The returned Class matches the second type argument.
     */
    @Override
    protected Class<VerSecMailIdenCodeOutput> getSubClass() {
        return VerSecMailIdenCodeOutput.class;
    }

    /**
     * Constant true whatever the input holds.
     */
    @Override
    protected boolean needWithSessionId() {
        return true;
    }
}
