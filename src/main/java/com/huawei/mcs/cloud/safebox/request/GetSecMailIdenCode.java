/*
 * Connects the security mail code input and output beans to the shared AbsSafeBoxRequest flow. It
 * supplies only two things: the session flag and the output class.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.GetSecMailIdenCodeInput;
import com.huawei.mcs.cloud.safebox.bean.GetSecMailIdenCodeOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

/**
 * 获取安全邮箱验证码，请求和解析由 AbsSafeBoxRequest 完成
 */
public class GetSecMailIdenCode extends AbsSafeBoxRequest<GetSecMailIdenCodeInput, GetSecMailIdenCodeOutput> {

    public GetSecMailIdenCode(Object from, McsCallback cb) {
        super(from, cb);
    }

    /**
     * Returning true answers the base class's needWithSessionId hook for this request.
     */
    @Override
    protected boolean needWithSessionId() {
        return true;
    }

    @Override
    protected Class<GetSecMailIdenCodeOutput> getSubClass() {
        return GetSecMailIdenCodeOutput.class;
    }
}
