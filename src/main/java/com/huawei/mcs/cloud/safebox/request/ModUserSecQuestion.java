/*
 * Connects the modify security question beans to AbsSafeBoxRequest. Only the session flag and the
 * output class are defined here.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.ModUserSecQuestionInput;
import com.huawei.mcs.cloud.safebox.bean.ModUserSecQuestionOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

/**
 * 修改用户安全问题，请求和解析由 AbsSafeBoxRequest 完成
 */
public class ModUserSecQuestion extends AbsSafeBoxRequest<ModUserSecQuestionInput, ModUserSecQuestionOutput> {

    public ModUserSecQuestion(Object from, McsCallback cb) {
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
    protected Class<ModUserSecQuestionOutput> getSubClass() {
        return ModUserSecQuestionOutput.class;
    }
}
