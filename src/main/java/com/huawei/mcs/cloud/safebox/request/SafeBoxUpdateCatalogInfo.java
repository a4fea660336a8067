/*
 * Connects SafeBoxUpdateCatalogInfoReq input and SafeBoxUpdateCatalogInfoOutput output through
 * AbsSafeBoxRequest and fixes the session-id answer at true; it holds no fields of its own.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxUpdateCatalogInfoOutput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxUpdateCatalogInfoReq;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SafeBoxUpdateCatalogInfo extends AbsSafeBoxRequest<SafeBoxUpdateCatalogInfoReq, SafeBoxUpdateCatalogInfoOutput> {


    public SafeBoxUpdateCatalogInfo(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    /**
     * The returned Class mirrors the second type argument.
     */
    @Override
    protected Class<SafeBoxUpdateCatalogInfoOutput> getSubClass() {
        return SafeBoxUpdateCatalogInfoOutput.class;
    }

    /**
     * Always true.
     */
    @Override
    protected boolean needWithSessionId() {
        return true;
    }
}
