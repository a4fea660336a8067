/*
 * Binds AbsSafeBoxRequest to SafeBoxVerSecQuestionInput and SafeBoxVerSecQuestionOutput and always
 * asks for a session id, adding no state of its own.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxVerSecQuestionInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxVerSecQuestionOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SafeBoxVerSecQuestion extends AbsSafeBoxRequest<SafeBoxVerSecQuestionInput, SafeBoxVerSecQuestionOutput> {

    /**
     * Both arguments are handed to the base constructor unchanged.
     */
    public SafeBoxVerSecQuestion(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected Class<SafeBoxVerSecQuestionOutput> getSubClass() {
        return SafeBoxVerSecQuestionOutput.class;
    }

    /**
     * true on every call.
     */
    @Override
    protected boolean needWithSessionId() {
        return true;
    }
}
