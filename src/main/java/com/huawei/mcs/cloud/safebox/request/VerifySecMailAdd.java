/*
 * Defines the safe-box request that pairs VerifySecMailAddInput with VerifySecMailAddOutput, and
 * leaves all sending and parsing to AbsSafeBoxRequest.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.VerifySecMailAddInput;
import com.huawei.mcs.cloud.safebox.bean.VerifySecMailAddOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class VerifySecMailAdd extends AbsSafeBoxRequest<VerifySecMailAddInput, VerifySecMailAddOutput> {

    public VerifySecMailAdd(Object requester, McsCallback callback) {
        super(requester, callback);
    }

    /**
     * Gives the base request the concrete output class, because the generic parameter alone is not
     * available at runtime.
     */
    @Override
    protected Class<VerifySecMailAddOutput> getSubClass() {
        return VerifySecMailAddOutput.class;
    }

    /**
     * Answers true for every instance, so the base class's session-id check always passes for this
     * request.
     */
    @Override
    protected boolean needWithSessionId() {
        return true;
    }
}
