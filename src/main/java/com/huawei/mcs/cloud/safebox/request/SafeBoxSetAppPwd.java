/*
 * Pairs SafeBoxSetAppPwdReq with SafeBoxLoginOutput and lets the caller choose whether a session
 * id is used, through a flag that setWithSessionID writes and needWithSessionId reads.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxLoginOutput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxSetAppPwdReq;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SafeBoxSetAppPwd extends AbsSafeBoxRequest<SafeBoxSetAppPwdReq, SafeBoxLoginOutput> {

    /**
     * Defaults to false, so a caller that never calls setWithSessionID gets the no-session-id
     * mode.
     */
    private boolean withSessionID;

    public SafeBoxSetAppPwd(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected Class<SafeBoxLoginOutput> getSubClass() {
        return SafeBoxLoginOutput.class;
    }

    /**
     * Returns whatever the flag holds at the moment of the call, so setWithSessionID must run
     * before the base consults this.
     */
    @Override
    protected boolean needWithSessionId() {
        return withSessionID;
    }

    public void setWithSessionID(boolean withSessionID) {
        this.withSessionID = withSessionID;
    }
}
