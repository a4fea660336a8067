/*
 * Binds SafeBoxQueryDpAttrInput to SafeBoxQueryDpAttrOutput on top of AbsSafeBoxRequest and always
 * asks for a session id, overriding nothing else.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryDpAttrInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryDpAttrOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SafeBoxQueryDpAttr extends AbsSafeBoxRequest<SafeBoxQueryDpAttrInput, SafeBoxQueryDpAttrOutput> {


    public SafeBoxQueryDpAttr(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    /**
     * Matches the second type argument.
     */
    @Override
    protected Class<SafeBoxQueryDpAttrOutput> getSubClass() {
        return SafeBoxQueryDpAttrOutput.class;
    }

    /**
     * Constant true whatever input holds.
     */
    @Override
    protected boolean needWithSessionId() {
        return true;
    }
}
