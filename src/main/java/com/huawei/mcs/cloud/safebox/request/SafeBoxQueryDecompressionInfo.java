/*
 * Binds AbsSafeBoxRequest to the SafeBoxQueryDecompressionInfoInput and
 * SafeBoxQueryDecompressionInfoOutput beans and always requests a session id; every other step is
 * the base class's.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryDecompressionInfoInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryDecompressionInfoOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SafeBoxQueryDecompressionInfo extends AbsSafeBoxRequest<SafeBoxQueryDecompressionInfoInput, SafeBoxQueryDecompressionInfoOutput> {


    /**
     * tag and callback pass straight to AbsSafeBoxRequest; no field is added here.
     */
    public SafeBoxQueryDecompressionInfo(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected Class<SafeBoxQueryDecompressionInfoOutput> getSubClass() {
        return SafeBoxQueryDecompressionInfoOutput.class;
    }

    /**
     * Fixed true.
     */
    @Override
    protected boolean needWithSessionId() {
        return true;
    }
}
