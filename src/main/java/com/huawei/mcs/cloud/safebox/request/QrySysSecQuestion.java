/*
 * Connects the system security question query beans to AbsSafeBoxRequest. Only the session flag
 * and the output class are defined here.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.QrySysSecQuestionInput;
import com.huawei.mcs.cloud.safebox.bean.QrySysSecQuestionOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

/**
 * 查询系统安全问题，请求和解析由 AbsSafeBoxRequest 完成
 */
public class QrySysSecQuestion extends AbsSafeBoxRequest<QrySysSecQuestionInput, QrySysSecQuestionOutput> {

    public QrySysSecQuestion(Object from, McsCallback cb) {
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
    protected Class<QrySysSecQuestionOutput> getSubClass() {
        return QrySysSecQuestionOutput.class;
    }
}
