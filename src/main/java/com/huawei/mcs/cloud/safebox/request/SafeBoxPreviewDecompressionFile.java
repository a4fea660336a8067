/*
 * Binds AbsSafeBoxRequest to SafeBoxPreviewDecompressionFileInput and
 * SafeBoxPreviewDecompressionFileOutput and answers the session-id question with a fixed true;
 * nothing else is overridden.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxPreviewDecompressionFileInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxPreviewDecompressionFileOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SafeBoxPreviewDecompressionFile extends AbsSafeBoxRequest<SafeBoxPreviewDecompressionFileInput, SafeBoxPreviewDecompressionFileOutput> {


    public SafeBoxPreviewDecompressionFile(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    /**
     * The returned Class matches the second type argument; keep both in step when either changes.
     */
    @Override
    protected Class<SafeBoxPreviewDecompressionFileOutput> getSubClass() {
        return SafeBoxPreviewDecompressionFileOutput.class;
    }

    /**
     * true for every instance.
     */
    @Override
    protected boolean needWithSessionId() {
        return true;
    }
}
