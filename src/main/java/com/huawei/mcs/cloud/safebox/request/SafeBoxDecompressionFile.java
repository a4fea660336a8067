/*
 * Connects the safe box decompress file beans to AbsSafeBoxRequest. Only the session flag and the
 * output class are defined here.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxDecompressionFileInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxDecompressionFileOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

/**
 * 保险箱解压文件，请求和解析由 AbsSafeBoxRequest 完成
 * */
public class SafeBoxDecompressionFile extends AbsSafeBoxRequest<SafeBoxDecompressionFileInput, SafeBoxDecompressionFileOutput> {
    public SafeBoxDecompressionFile(Object from, McsCallback cb) {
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
    protected Class<SafeBoxDecompressionFileOutput> getSubClass() {
        return SafeBoxDecompressionFileOutput.class;
    }
}
