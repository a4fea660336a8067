/*
 * Connects the combined security question and mail query beans to AbsSafeBoxRequest. Only the
 * session flag and the output class are defined here.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.QryUserSecQuesAndSecMailInput;
import com.huawei.mcs.cloud.safebox.bean.QryUserSecQuesAndSecMailOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

/**
 * 查询用户安全问题和安全邮箱，请求和解析由 AbsSafeBoxRequest 完成
 */
public class QryUserSecQuesAndSecMail extends AbsSafeBoxRequest<QryUserSecQuesAndSecMailInput, QryUserSecQuesAndSecMailOutput> {

    public QryUserSecQuesAndSecMail(Object from, McsCallback cb) {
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
    protected Class<QryUserSecQuesAndSecMailOutput> getSubClass() {
        return QryUserSecQuesAndSecMailOutput.class;
    }
}
