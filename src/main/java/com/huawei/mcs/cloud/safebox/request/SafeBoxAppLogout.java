/*
 * Connects the safe box logout beans to AbsSafeBoxRequest, reusing the login output class. It
 * returns true to the session hook.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxAppLogoutReq;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxLoginOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

/**
 * 保险箱登出，请求和解析由 AbsSafeBoxRequest 完成
 * */
public class SafeBoxAppLogout extends AbsSafeBoxRequest<SafeBoxAppLogoutReq, SafeBoxLoginOutput> {

    public SafeBoxAppLogout(Object from, McsCallback cb) {
        super(from, cb);
    }

    @Override
    protected boolean needWithSessionId() {
        return true;
    }

    @Override
    protected Class<SafeBoxLoginOutput> getSubClass() {
        return SafeBoxLoginOutput.class;
    }

}
