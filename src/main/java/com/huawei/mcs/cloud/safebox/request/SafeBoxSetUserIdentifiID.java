/*
 * Binds SafeBoxSetUserIdentifiIDReq to SafeBoxSetUserIdentifiIDOutput and never asks for a session
 * id. Apart from the output class and that answer, all behaviour comes from AbsSafeBoxRequest.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxSetUserIdentifiIDOutput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxSetUserIdentifiIDReq;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SafeBoxSetUserIdentifiID extends AbsSafeBoxRequest<SafeBoxSetUserIdentifiIDReq, SafeBoxSetUserIdentifiIDOutput> {


    public SafeBoxSetUserIdentifiID(Object tag, McsCallback callback) {
        super(tag, callback);
    }



    @Override
    protected Class<SafeBoxSetUserIdentifiIDOutput> getSubClass() {
        return SafeBoxSetUserIdentifiIDOutput.class;
    }

    /**
     * Constant false for every instance.
     */
    @Override
    protected boolean needWithSessionId() {
        return false;
    }
}
