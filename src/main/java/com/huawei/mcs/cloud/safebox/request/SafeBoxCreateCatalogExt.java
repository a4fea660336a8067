/*
 * Connects the create catalog request and output beans to AbsSafeBoxRequest. Only the session flag
 * and the output class are defined here.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxCreateCatalogExtOutput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxCreateCatalogExtReq;
import com.huawei.mcs.transfer.base.request.McsCallback;

/**
 * 保险箱创建目录，请求和解析由 AbsSafeBoxRequest 完成
 * */
public class SafeBoxCreateCatalogExt extends AbsSafeBoxRequest<SafeBoxCreateCatalogExtReq, SafeBoxCreateCatalogExtOutput> {
    public SafeBoxCreateCatalogExt(Object from, McsCallback cb) {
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
    protected Class<SafeBoxCreateCatalogExtOutput> getSubClass() {
        return SafeBoxCreateCatalogExtOutput.class;
    }
}
