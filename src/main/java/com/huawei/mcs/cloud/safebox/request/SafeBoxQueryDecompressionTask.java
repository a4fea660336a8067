/*
 * Configures AbsSafeBoxRequest with SafeBoxQueryDecompressionTaskInput as input and
 * SafeBoxQueryDecompressionTaskOutput as output, with the session id always required; no other
 * hook is overridden.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryDecompressionTaskInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryDecompressionTaskOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SafeBoxQueryDecompressionTask extends AbsSafeBoxRequest<SafeBoxQueryDecompressionTaskInput, SafeBoxQueryDecompressionTaskOutput> {


    public SafeBoxQueryDecompressionTask(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    /**
     * Keep this Class in step with the second type argument so the output type matches the
     * declared generic.
     */
    @Override
    protected Class<SafeBoxQueryDecompressionTaskOutput> getSubClass() {
        return SafeBoxQueryDecompressionTaskOutput.class;
    }

    /**
     * Always true.
     */
    @Override
    protected boolean needWithSessionId() {
        return true;
    }
}
