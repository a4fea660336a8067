/*
 * Declares a request from SafeBoxQueryDpTaskIdListInput to SafeBoxQueryDpTaskIdListOutput on
 * AbsSafeBoxRequest that always asks for a session id; the remaining behaviour is inherited.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryDpTaskIdListInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryDpTaskIdListOutput;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SafeBoxQueryDpTaskIdList extends AbsSafeBoxRequest<SafeBoxQueryDpTaskIdListInput, SafeBoxQueryDpTaskIdListOutput> {


    /**
     * Both arguments go to the base constructor unchanged.
     */
    public SafeBoxQueryDpTaskIdList(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected Class<SafeBoxQueryDpTaskIdListOutput> getSubClass() {
        return SafeBoxQueryDpTaskIdListOutput.class;
    }

    /**
     * true on every call.
     */
    @Override
    protected boolean needWithSessionId() {
        return true;
    }
}
