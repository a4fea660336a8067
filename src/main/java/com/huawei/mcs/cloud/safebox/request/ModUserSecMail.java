/*
 * Connects the modify security mail beans to AbsSafeBoxRequest. Only the session flag and the
 * output class are defined here.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.ModUserSecMailInput;
import com.huawei.mcs.cloud.safebox.bean.ModUserSecMailOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

/**
 * 修改用户安全邮箱，请求和解析由 AbsSafeBoxRequest 完成
 */
public class ModUserSecMail extends AbsSafeBoxRequest<ModUserSecMailInput, ModUserSecMailOutput> {

    public ModUserSecMail(Object from, McsCallback cb) {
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
    protected Class<ModUserSecMailOutput> getSubClass() {
        return ModUserSecMailOutput.class;
    }
}
