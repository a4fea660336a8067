/*
 * Connects the cancel decompression task beans to AbsSafeBoxRequest. Only the session flag and the
 * output class are defined here.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxCancleDecompressionTaskInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxCancleDecompressionTaskOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

/**
 * 取消保险箱解压任务，请求和解析由 AbsSafeBoxRequest 完成
 * */
public class SafeBoxCancleDecompressionTask extends AbsSafeBoxRequest<SafeBoxCancleDecompressionTaskInput, SafeBoxCancleDecompressionTaskOutput> {

    public SafeBoxCancleDecompressionTask(Object from, McsCallback cb) {
        super(from, cb);
    }

    /**
     * Returns true to the base class's session hook. Its effect depends on AbsSafeBoxRequest.
     */
    @Override
    protected boolean needWithSessionId() {
        return true;
    }

    @Override
    protected Class<SafeBoxCancleDecompressionTaskOutput> getSubClass() {
        return SafeBoxCancleDecompressionTaskOutput.class;
    }
}
