/*
 * Connects the safe box login request and login output beans to AbsSafeBoxRequest. It returns
 * false to the session hook.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxAppLoginReq;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxLoginOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

/**
 * 保险箱登录，请求和解析由 AbsSafeBoxRequest 完成
 * */
public class SafeBoxAppLogin extends AbsSafeBoxRequest<SafeBoxAppLoginReq, SafeBoxLoginOutput> {

    public SafeBoxAppLogin(Object from, McsCallback cb) {
        super(from, cb);
    }

    @Override
    protected boolean needWithSessionId() {
        return false;
    }

    @Override
    protected Class<SafeBoxLoginOutput> getSubClass() {
        return SafeBoxLoginOutput.class;
    }
}
