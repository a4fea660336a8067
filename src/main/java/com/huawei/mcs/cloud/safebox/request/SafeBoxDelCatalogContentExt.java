/*
 * Binds AbsSafeBoxRequest to the SafeBoxDelCatalogContentExtReq input and
 * SafeBoxDelCatalogContentExtOutput output types and always asks for a session id; everything else
 * is inherited from the base class.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxDelCatalogContentExtOutput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxDelCatalogContentExtReq;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SafeBoxDelCatalogContentExt extends AbsSafeBoxRequest<SafeBoxDelCatalogContentExtReq, SafeBoxDelCatalogContentExtOutput> {


    /**
     * tag and callback go to the base constructor unchanged; this class keeps no state of its own.
     */
    public SafeBoxDelCatalogContentExt(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected Class<SafeBoxDelCatalogContentExtOutput> getSubClass() {
        return SafeBoxDelCatalogContentExtOutput.class;
    }

    /**
     * Constant true, so every instance asks for a session id whatever its input holds.
     */
    @Override
    protected boolean needWithSessionId() {
        return true;
    }
}
