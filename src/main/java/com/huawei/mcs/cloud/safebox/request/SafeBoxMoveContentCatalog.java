/*
 * Binds SafeBoxMoveContentCatalogReq to SafeBoxMoveContentCatalogOutput; whether a session id is
 * requested is decided per call from the input's moveType.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxMoveContentCatalogOutput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxMoveContentCatalogReq;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SafeBoxMoveContentCatalog extends AbsSafeBoxRequest<SafeBoxMoveContentCatalogReq, SafeBoxMoveContentCatalogOutput> {


    public SafeBoxMoveContentCatalog(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected Class<SafeBoxMoveContentCatalogOutput> getSubClass() {
        return SafeBoxMoveContentCatalogOutput.class;
    }

    /**
     * Reads input.moveType, so input must be set before this runs. Example: moveType "3" gives
     * false; "1" or null gives true, because the constant-first equals tolerates a null moveType.
     */
    @Override
    protected boolean needWithSessionId() {

        return !("3".equals(input.moveType));
    }
}
