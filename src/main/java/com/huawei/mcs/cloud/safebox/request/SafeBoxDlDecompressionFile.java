/*
 * Binds AbsSafeBoxRequest to SafeBoxDlDecompressionFileInput and SafeBoxDlDecompressionFileOutput
 * and fixes the session-id answer at true; the rest of the request's behaviour is inherited
 * unchanged.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxDlDecompressionFileInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxDlDecompressionFileOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SafeBoxDlDecompressionFile extends AbsSafeBoxRequest<SafeBoxDlDecompressionFileInput, SafeBoxDlDecompressionFileOutput> {


    public SafeBoxDlDecompressionFile(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    /**
     * The Class returned here must match the second type argument,
     * SafeBoxDlDecompressionFileOutput, so keep the two in step.
     */
    @Override
    protected Class<SafeBoxDlDecompressionFileOutput> getSubClass() {
        return SafeBoxDlDecompressionFileOutput.class;
    }

    /**
     * Always true, independent of input.
     */
    @Override
    protected boolean needWithSessionId() {
        return true;
    }
}
