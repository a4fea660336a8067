/*
 * Binds AbsSafeBoxRequest to SafeBoxGetIndividualContentInput and
 * SafeBoxGetIndividualContentOutput and always asks for a session id. It is the only request here
 * that also overrides getInput.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxGetIndividualContentInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxGetIndividualContentOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SafeBoxGetIndividualContent extends AbsSafeBoxRequest<SafeBoxGetIndividualContentInput, SafeBoxGetIndividualContentOutput> {

    public SafeBoxGetIndividualContent(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    /**
     * Returns the inherited input field as is, declared with this request's input type; whatever
     * was last assigned to input, including null, is what the caller gets.
     */
    @Override
    public SafeBoxGetIndividualContentInput getInput() {
        return input;
    }


    @Override
    protected Class<SafeBoxGetIndividualContentOutput> getSubClass() {
        return SafeBoxGetIndividualContentOutput.class;
    }

    /**
     * Constant true.
     */
    @Override
    protected boolean needWithSessionId() {
        return true;
    }
}
